/*
 * Shows the result of a payment step, with a title and HTML content from the arguments and an
 * action button whose label and click behaviour both follow the pay note type. TRANSFER_MORE_GAME
 * opens the wallet convert screen when the balance is positive, and the two add-coin types open
 * ChoosePaymentTypeFragment. OK_BUT_REDIRECT_TO_BUY_PACKAGE compares the balance with the host's
 * package price and opens either another notice or PaymentConfirmFragment. OK returns a payment
 * result to the caller and closes. A second choose-value button, shown only for the add-coin types
 * when CHOOSE_VALUE is true, also leads to the wallet convert screen.
 */
package com.miterex.sdk.uisdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.storage.MessageStorage;
import com.miterex.sdk.model.res.PaymentPackageInfoRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.widget.MMButtonView;
import com.miterex.sdk.utils.Utils;

public class PaymentNoticeFragment extends BaseFragment {
    /**
     * "ARG_PAY_TYPE" and "ENABLE_BACK" are read as literal strings rather than constants and must
     * match the keys the callers put in the bundle.
     */
    public static final String ARG_TITLE = "ARG_TITLE",
            ARG_CONTENT = "ARG_CONTENT",
            ARG_PAY_NOTE = "ARG_PAY_NOTE",
            ARG_WALLET_COINT = "ARG_WALLET_COINT",
            CHOOSE_VALUE = "CHOOSE_VALUE";

    private String title;
    private String content;
    private int payType;
    private int payNote;
    private int walletCoin;
    private boolean showChooseValue;

    /**
     * Values 1 to 5 drive both switches in onViewCreated. Any other value, including 0 when the
     * argument is missing, leaves the action button with its layout label and makes its click do
     * nothing.
     */
    public class PaymentNoticeType {
        public static final int TRANSFER_MORE_GAME = 1;
        public static final int ADD_MORE_COIN = 2;
        public static final int OK = 3;
        public static final int OK_BUT_REDIRECT_TO_BUY_PACKAGE = 4;
        public static final int CONVERT_COIN_INTO_GAME_WITHOUT_PACKAGE = 5;
    }

    private Button btnChooseValue, btnAction;
    private TextView txtContent;

    @Override
    public void onBackPress() {

    }

    public static PaymentNoticeFragment newInstance() {
        PaymentNoticeFragment fragment = new PaymentNoticeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            content = getArguments().getString(ARG_CONTENT);
            payType = getArguments().getInt("ARG_PAY_TYPE");
            payNote = getArguments().getInt(ARG_PAY_NOTE);
            showChooseValue = getArguments().getBoolean(CHOOSE_VALUE);
            walletCoin = getArguments().getInt(ARG_WALLET_COINT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The back action is enabled only when the arguments carry ENABLE_BACK true; it defaults
        // to false.
        getHostActivity().enableBack(getArguments().getBoolean("ENABLE_BACK", false));
        return inflater.inflate(R.layout.fragment_payment_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(view.findViewById(R.id.title), title);

        txtContent = (TextView) view.findViewById(R.id.txtContent);
        btnChooseValue = (Button) view.findViewById(R.id.btnChooseValue);
        btnAction = (Button) view.findViewById(R.id.btnAction);

        // Content is rendered as HTML; a null or empty value leaves the layout's text in place.
        if (!Utils.isEmpty(content)) {
            txtContent.setText(Html.fromHtml(content));
        }

        // Passes the balance and pay type on. The button's visibility is set only for the add-coin
        // note types in the label switch below; for other types it keeps the layout's visibility.
        btnChooseValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ARG_BALANCE", walletCoin);
                bundle.putInt("ARG_PAY_TYPE", payType);
                getHostActivity().setView(WalletConvertIntoGameFragment.newInstance(), true, bundle);
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ARG_PAY_TYPE", payType);
                switch (payNote) {
                    case PaymentNoticeType.TRANSFER_MORE_GAME:
                        transferMoreCoin(bundle);
                        break;
                    case PaymentNoticeType.ADD_MORE_COIN:
                    case PaymentNoticeType.CONVERT_COIN_INTO_GAME_WITHOUT_PACKAGE:
                        bundle.putBoolean("ADD_MORE_COIN", true);
                        getHostActivity().setView(ChoosePaymentTypeFragment.newInstance(), true, bundle);
                        break;
                    case PaymentNoticeType.OK_BUT_REDIRECT_TO_BUY_PACKAGE:
                        PaymentPackageInfoRes packageInfo = getHostActivity().getPackageInfo();
                        // A balance below the price shows a new add-coin notice with the
                        // choose-value button on. For example, a balance of 30 against a price of
                        // 50 gives a message formatted with 30 and 50. A balance equal to or above
                        // the price goes to confirmation.
                        if (walletCoin < packageInfo.getWalletCoin()) {
                            Bundle bundleNotice = setupBundleNotice(messageStorage.getString(R.string.miterex_wallet),
                                    messageStorage.getStringFormat(R.string.wallet_not_enough_money_to_buy_package_id,
                                            walletCoin, packageInfo.getWalletCoin()),
                                    PaymentNoticeType.ADD_MORE_COIN, true, walletCoin, payType, false);
                            getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundleNotice);
                        } else {
                            // Removes empty "()" pairs left when the package description is blank,
                            // as PaymentConfirmFragment also does.
                            String description = messageStorage.getStringFormat(R.string.payment_confirm_buy_package_with_coin,
                                    Integer.toString(packageInfo.getWalletCoin()), packageInfo.getPackageName(), packageInfo.getDescriptTion()).replace("()", "");
                            Bundle bundleConfirm = setupBundleConfirm(messageStorage.getString(R.string.miterex_wallet),
                                    description, walletCoin, null);
                            getHostActivity().setView(PaymentConfirmFragment.newInstance(), true, bundleConfirm);
                        }
                        break;
                    case PaymentNoticeType.OK:
                        Intent intent = new Intent();
                        // Returns the payment action with return code OK to the calling activity,
                        // and closes the flow.
                        intent.putExtra(Constant.Result.ACTION_TYPE, Constant.ActionType.PAYMENT);
                        intent.putExtra(Constant.Result.RETURN_CODE, Constant.Result.OK);
                        getHostActivity().setResult(0, intent);
                        getHostActivity().finish();
                        break;
                }
            }
        });

        // Sets the action button label for each note type. OK and OK_BUT_REDIRECT_TO_BUY_PACKAGE
        // share the continue label, and only the add-coin types change the choose-value button's
        // visibility.
        switch (payNote) {
            case PaymentNoticeType.TRANSFER_MORE_GAME:
                ((MMButtonView) btnAction).setMyanmarText(MessageStorage.getInstance().getString(R.string.transfer_more_gems));
                break;
            case PaymentNoticeType.ADD_MORE_COIN:
            case PaymentNoticeType.CONVERT_COIN_INTO_GAME_WITHOUT_PACKAGE:
                if (showChooseValue) {
                    btnChooseValue.setVisibility(View.VISIBLE);
                } else {
                    btnChooseValue.setVisibility(View.GONE);
                }
                ((MMButtonView) btnAction).setMyanmarText(MessageStorage.getInstance().getString(R.string.add_more_coins));
                break;
            case PaymentNoticeType.OK:
            case PaymentNoticeType.OK_BUT_REDIRECT_TO_BUY_PACKAGE:
                ((MMButtonView) btnAction).setMyanmarText(MessageStorage.getInstance().getString(R.string.continue_button));
                break;
        }
    }

    private void transferMoreCoin(final Bundle bundle) {
        // With a balance of 0 or less the click does nothing and the screen stays as it is.
        if (walletCoin > 0) {
            bundle.putInt("ARG_BALANCE", walletCoin);
            getHostActivity().setView(WalletConvertIntoGameFragment.newInstance(), true, bundle);
        }
    }
}
