/*
 * Lists the CodaPay phone-bill channels found in the cached payment-gate JSON under codaPay.child,
 * one tappable row each. A tap in package-purchase mode requests a CodaPay transaction and opens
 * CodaPayWebviewActivity with request code 0. onActivityResult then checks that transaction by its
 * txnID and shows PaymentNoticeFragment. Outside package mode, a tap forwards the entry and
 * payType to CodaPayConvertToGameFragment, where the amount is entered. payType, the phoneBill
 * field and the image loader are set in onCreate, before the view methods use them.
 */
package com.miterex.sdk.uisdk.payment.codapay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.R;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.lazyload.MultipleImageLoader;
import com.miterex.sdk.model.req.CheckCodaTransactionReq;
import com.miterex.sdk.model.req.GetCodaPayTransactionReq;
import com.miterex.sdk.model.res.CheckCodaTransactionRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.GetCodaPayTransactionRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.PaymentNoticeFragment;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.widget.HelpView;
import com.miterex.sdk.uisdk.widget.LabelTextView;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodaPayChooseTypeFragment extends BaseFragment {

    private LinearLayout llTopUpCardContainer;
    private int payType;
    /**
     * Read from the arguments. It supplies the screen title and the notice title. Locals and
     * parameters named phoneBill in onViewCreated and onClickPhoneBill hide this field.
     */
    private PhoneBill phoneBill;
    private MultipleImageLoader multipleImageLoader;

    public static CodaPayChooseTypeFragment newInstance() {
        CodaPayChooseTypeFragment fragment = new CodaPayChooseTypeFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payType = getArguments().getInt("ARG_PAY_TYPE");
            phoneBill = (PhoneBill) getArguments().getSerializable("ARG_PHONE_BILL");
        }

        // bindData uses this loader for every row, so it must exist before onViewCreated runs.
        multipleImageLoader = new MultipleImageLoader(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topup_card_choose_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title comes from the phoneBill field, so the ARG_PHONE_BILL argument must be
        // present.
        setTitle(view.findViewById(R.id.title), phoneBill.displayName);

        llTopUpCardContainer = (LinearLayout)view.findViewById(R.id.top_up_card_container);

        try {
            // getJSONObject and getJSONArray throw JSONException when "codaPay" or "child" is
            // missing. The catch below ends the loop, and rows already added stay on screen.
            JSONArray topupCard = CacheUtils.getPaymentGate()
                    .getJSONObject("codaPay")
                    .getJSONArray("child");
            View phoneBillPaymentItem;
            PhoneBill phoneBill;
            HelpView helpView;
            JSONObject phoneBillData;
            for (int i = 0; i < topupCard.length(); i++) {
                // attachToRoot is false so the container's layout params are applied. The row is
                // added explicitly at the end of the iteration.
                phoneBillPaymentItem = getActivity().getLayoutInflater().inflate(R.layout.item_phone_bill, llTopUpCardContainer, false);
                helpView = (HelpView) phoneBillPaymentItem.findViewById(R.id.help_top_up_card);
                phoneBill = new PhoneBill();
                phoneBillData = topupCard.getJSONObject(i);
                // optString returns an empty string for a missing key, so a missing field leaves
                // an empty value.
                phoneBill.name = phoneBillData.optString("name");
                phoneBill.displayName = phoneBillData.optString("displayName");
                phoneBill.type = phoneBillData.optString("type");
                phoneBill.image = phoneBillData.optString("image");
                phoneBill.promotion = phoneBillData.optString("promotion");
                phoneBill.paymentType = phoneBillData.optString("paymentType");
                // The same PhoneBill is the tag of both the help view and the row. The click
                // listener reads it back from the row tag, so each row resolves its own entry.
                helpView.setTag(phoneBill);

                phoneBillPaymentItem.setTag(phoneBill);
                bindData(phoneBill, phoneBillPaymentItem);
                phoneBillPaymentItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneBill phoneBill = (PhoneBill) v.getTag();
                        onClickPhoneBill(phoneBill);
                    }
                });
                llTopUpCardContainer.addView(phoneBillPaymentItem);
            }
        } catch (JSONException e) {
            // The error is only printed, and the list shows whatever rows were built before it.
            e.printStackTrace();
        }


    }

    private void onClickPhoneBill(final PhoneBill phoneBill) {
        // The host activity's package mode chooses between the direct web payment and the
        // amount-entry screen.
        if (getHostActivity().isPaymentWithPackage()) {
            // Charge type "game_package", the tapped entry's paymentType, and the price and name
            // of the host's current package.
            GetCodaPayTransactionReq req = new GetCodaPayTransactionReq(
                    getLoginToken(),
                    "game_package",
                    phoneBill.paymentType,
                    getHostActivity().getPackageInfo().getPackagePrice(),
                    getHostActivity().getCurrentPackageName(),
                    MiteRexSDK.getInstance().getServerID(),
                    Constant.ROLE_ID);

            new RequestAsyncTask<>(
                    getHostActivity(),
                    GetCodaPayTransactionRes.class,
                    new RequestAsyncTask.OnRequestResponse<GetCodaPayTransactionRes>() {
                        @Override
                        public void onSuccess(final GetCodaPayTransactionRes transactionRes) {
                            // The activity is started through runOnUiThread. Request code 0 is the
                            // value onActivityResult tests for.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivityForResult(
                                            CodaPayWebviewActivity.getIntent(
                                                    getActivity(),
                                                    transactionRes.txnId,
                                                    transactionRes.url),
                                            0);
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorRes errorRes) {
                            handleCommonErrorRequest(errorRes);
                        }
                    }
            ).execute(req);
        } else {
            // Uses the same keys that CodaPayConvertToGameFragment reads in onCreate.
            Bundle bundle = new Bundle();
            bundle.putInt("ARG_PAY_TYPE", payType);
            bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
            getHostActivity().setView(CodaPayConvertToGameFragment.newInstance(), true, bundle);
        }
    }

    /**
     * A null entry or view leaves the row unbound.
     */
    private void bindData(PhoneBill phoneBill, View view) {
        if (phoneBill == null || view == null) {
            return;
        }
        ImageView cardIcon = (ImageView) view.findViewById(R.id.icon_topup_card);
        multipleImageLoader.DisplayImage(phoneBill.image, cardIcon);

        TextView cardName = (TextView) view.findViewById(R.id.topup_card_name);
        cardName.setText(phoneBill.displayName);

        // The sale label is only ever made visible here. Rows without a promotion keep the
        // visibility set in item_phone_bill.
        if (!Utils.isEmpty(phoneBill.promotion)) {
            LabelTextView labelTextView = (LabelTextView) view.findViewById(R.id.saleoff);
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setLabelText(phoneBill.promotion);
        }

    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 0 and a data intent is handled, including a cancelled one.
        if (requestCode == 0 && data != null) {
            // getStringExtra returns null if the web activity set no "txnID" extra.
            String txnID = data.getStringExtra("txnID");

            // The check request carries the login token and the transaction ID returned by the web
            // activity.
            CheckCodaTransactionReq req = new CheckCodaTransactionReq(getLoginToken(), txnID);

            new RequestAsyncTask<>(
                    getHostActivity(),
                    CheckCodaTransactionRes.class,
                    new RequestAsyncTask.OnRequestResponse<CheckCodaTransactionRes>() {
                        @Override
                        public void onSuccess(CheckCodaTransactionRes checkRes) {
                            // payType GAME gives note OK, as in the wallet-to-game flow; any other
                            // payType gives note ADD_MORE_COIN.
                            int paymentNote = payType == Constant.PAYMENT_TYPE.GAME
                                    ? PaymentNoticeFragment.PaymentNoticeType.OK
                                    : PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN;
                            // The title uses the phoneBill field from the arguments, not the
                            // tapped entry. The wallet coin count comes from the check response.
                            Bundle bundle = setupBundleNotice(
                                    phoneBill.displayName,
                                    checkRes.getReturnMessage(),
                                    paymentNote,
                                    false,
                                    checkRes.getWalletCoin(),
                                    payType,
                                    false
                            );

                            getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);

                            // Example: payType GAME is tracked with checkRes.getAmount(), while
                            // WALLET is never tracked here.
                            if (payType != Constant.PAYMENT_TYPE.WALLET){
                                MiteRexSDK.getInstance().sdkTrackPerchase(checkRes.getAmount());
                            }
                        }

                        @Override
                        public void onError(ErrorRes errorRes) {
                            handleCommonErrorRequest(errorRes);
                        }
                    }
            ).execute(req);
        }
    }

}
