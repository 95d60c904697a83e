/*
 * Builds the list of phone-bill payment options from the cached payment gate's "phoneBill"
 * children and sends a tapped option to the next payment screen. onCreate reads the pay type and
 * root option from the arguments. onViewCreated inflates one row per child, sets the row's
 * PhoneBill as its tag, and the row's click handler reads it back. onClickPhoneBill chooses among
 * the amount-entry, confirm, register and Coda Pay paths, based on paymentType, saved phone info
 * and whether the host is paying for a package. On the Coda Pay package path,
 * getCodaPayTransaction keeps the option in codaPayPhoneBill and opens the web view with request
 * code 0; onActivityResult then hands the returned txnID to checkCodaPayTransaction, which shows
 * the result using that stored option.
 */
package com.miterex.sdk.uisdk.payment.phonebill;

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
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.lazyload.MultipleImageLoader;
import com.miterex.sdk.model.req.CheckCodaTransactionReq;
import com.miterex.sdk.model.req.GetCodaPayTransactionReq;
import com.miterex.sdk.model.res.CheckCodaTransactionRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.GetCodaPayTransactionRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.PaymentConfirmFragment;
import com.miterex.sdk.uisdk.payment.PaymentNoticeFragment;
import com.miterex.sdk.uisdk.payment.codapay.CodaPayConvertToGameFragment;
import com.miterex.sdk.uisdk.payment.codapay.CodaPayWebviewActivity;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.widget.HelpView;
import com.miterex.sdk.uisdk.widget.LabelTextView;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBillChooseTypeFragment extends BaseFragment {
	/**
	 * Option from ARG_PHONE_BILL. It supplies only the screen title, so the arguments must carry
	 * it or onViewCreated fails on its displayName.
	 */
	private PhoneBill rootPayment;
	private LinearLayout llTopUpCardContainer;
	/**
	 * Pay type from ARG_PAY_TYPE (0 when absent, as Bundle.getInt defaults). It is forwarded to
	 * every next screen and compared with Constant.PAYMENT_TYPE.GAME and WALLET when a Coda Pay
	 * check returns.
	 */
	private int payType;
	private MultipleImageLoader multipleImageLoader;
	/**
	 * Option of the Coda Pay transaction in progress. The activity result carries only the txnID,
	 * so checkCodaPayTransaction reads the option's display name from here.
	 */
	private PhoneBill codaPayPhoneBill;

	public static PhoneBillChooseTypeFragment newInstance() {
		PhoneBillChooseTypeFragment fragment = new PhoneBillChooseTypeFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			payType = getArguments().getInt("ARG_PAY_TYPE");
			rootPayment = (PhoneBill) getArguments().getSerializable(
					"ARG_PHONE_BILL");
		}

		multipleImageLoader = new MultipleImageLoader(getContext());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_topup_card_choose_type, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		setTitle(view.findViewById(R.id.title), rootPayment.displayName);
		llTopUpCardContainer = (LinearLayout) view
				.findViewById(R.id.top_up_card_container);
		try {
			// Throws JSONException when "phoneBill", "child" or an element is missing. The catch
			// below only prints the trace, so the rows added before the failure stay and the rest
			// are dropped.
			JSONArray topupCard = CacheUtils.getPaymentGate()
					.getJSONObject("phoneBill").getJSONArray("child");
			for (int i = 0; i < topupCard.length(); i++) {
				View phoneBillPaymentItem = getActivity().getLayoutInflater()
						.inflate(R.layout.item_phone_bill,
								llTopUpCardContainer, false);
				HelpView helpView = (HelpView) phoneBillPaymentItem.findViewById(R.id.help_top_up_card);
				PhoneBill phoneBill = new PhoneBill();
				JSONObject phoneBillData = topupCard.getJSONObject(i);
				phoneBill.name = phoneBillData.optString("name");
				phoneBill.displayName = phoneBillData.optString("displayName");
				phoneBill.type = phoneBillData.optString("type");
				phoneBill.image = phoneBillData.optString("image");
				phoneBill.promotion = phoneBillData.optString("promotion");
				phoneBill.paymentType = phoneBillData.optString("paymentType");
				phoneBill.moneyRequire = phoneBillData.optInt("requireMoney");
				phoneBill.savePhone = phoneBillData.optInt("savePhone");

				// Server values are overridden: no money required first, phone always saved
				phoneBill.moneyRequire = 0;
				phoneBill.savePhone = 1;

				helpView.setTag(phoneBill);
				// The tag lets the single click handler find the option for its row without
				// holding a reference to the loop variable.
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
			e.printStackTrace();
		}
	}

	/**
	 * Worked case: onViewCreated forces savePhone to 1 and moneyRequire to 0. A phone-bill option
	 * with a saved number goes to confirm (package) or amount entry. One without a saved number
	 * fails the moneyRequire check and goes to registration. Any exception is logged and the
	 * screen stays.
	 */
	private void onClickPhoneBill(PhoneBill phoneBill) {
		try{
		MiteRexSDKDebug.error(this, "PaymentType: " + phoneBill.paymentType);
		// Null, "0", the text "null" and empty all count as a plain phone-bill option. Any other
		// paymentType value is treated as Coda Pay.
		if (phoneBill.paymentType == null || phoneBill.paymentType.equals("0") || phoneBill.paymentType.equals("null") || phoneBill.paymentType.equals("")) {//Phone bill
			// Because of the short-circuit, the saved-info cache is only looked up when savePhone
			// is 1.
			if (phoneBill.savePhone == 1 && checkPhoneBillAvailable(phoneBill.name, phoneBill)) {
				// Marks that a number is already stored for this option before it is passed on.
				phoneBill.infoSaved = 1;

				if (getHostActivity().isPaymentWithPackage()) {
					confirmPayment(phoneBill);
				} else {
					// 0 selects PhoneBillConvertToGameFragment in setMoneyWantToCharge.
					setMoneyWantToCharge(0, phoneBill);
				}
			} else if (phoneBill.moneyRequire == 1 && !getHostActivity().isPaymentWithPackage()) {
				phoneBill.infoSaved = 0;
				setMoneyWantToCharge(1, phoneBill);
			} else {
				registerPhoneBill(phoneBill);
			}
		} else {//coda pay
			// Package purchases skip amount entry and start a Coda Pay transaction for the package
			// price. Other purchases open the Coda Pay amount screen.
			if (getHostActivity().isPaymentWithPackage()) {
				getCodaPayTransaction(phoneBill);
			} else {
				setMoneyWantToCharge(1, phoneBill);
			}
		}}catch (Exception exp){
			MiteRexSDKDebug.logExeption(exp);
		}
	}

	/**
	 * Parses the cached phone-bill info as a JSON object and returns true only when phoneBill.name
	 * is one of its keys. For example, a cache of {"A":...} and name "A" gives true. An empty
	 * cache, unparsable JSON or any exception gives false.
	 */
	private boolean checkPhoneBillAvailable(String name, PhoneBill phoneBill) {
		boolean pbResult = false;
		String phoneBillInfo = CacheUtils.getPhoneBillInfo();
		try {
			if (!Utils.isEmpty(phoneBillInfo)) {
				JSONObject jsonObject = new JSONObject(phoneBillInfo);
				if (jsonObject.has(phoneBill.name)) {
					pbResult = true;
				}

			}
		} catch (Exception e) {

		}
		return pbResult;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used when starting the Coda Pay web view, which puts the
		// transaction id in the "txnID" extra that the check call needs; without a data intent there
		// is nothing to check.
		if (requestCode == 0 && data != null) {
			String txnID = data.getStringExtra("txnID");
			checkCodaPayTransaction(txnID);
		}
	}

	/**
	 * Sends the option and pay type to the registration screen, where the number for this option
	 * is entered.
	 */
	private void registerPhoneBill(PhoneBill phoneBill) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
		bundle.putInt("ARG_PAY_TYPE", payType);
		getHostActivity().setView(PhoneBillRegisterFragment.newInstance(), true, bundle);
	}

	/**
	 * The message is built from the phone number looked up by option name and the host's package
	 * price, name and description. The charge type "game_package" marks a package purchase and is
	 * paired with amount 0.
	 */
	private void confirmPayment(PhoneBill phoneBill) {
		String messageConfirm = messageStorage.getStringFormat(R.string.confirm_buy_phone_bill, AppUtils.getPhoneNumberByPBName(phoneBill.name),
				getHostActivity().getPackageInfo().getPackagePrice(), getHostActivity().getCurrentPackageName(), getHostActivity().getPackageInfo().getDescriptTion());

		Bundle bundle = setupBundleConfirm(phoneBill.displayName, messageConfirm, 0, phoneBill);
		bundle.putString("ARG_CHARGE_TYPE", "game_package");

		getHostActivity().setView(PaymentConfirmFragment.newInstance(), true, bundle);
	}

	/**
	 * A value of 0 opens the phone-bill amount screen. Any other value opens the Coda Pay amount
	 * screen. Both receive the same pay type and option keys.
	 */
	private void setMoneyWantToCharge(int requireMoneyFirst, PhoneBill phoneBill) {
		if (requireMoneyFirst == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("ARG_PAY_TYPE", payType);
			bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
			getHostActivity().setView(PhoneBillConvertToGameFragment.newInstance(), true, bundle);
		} else {//voi coda
			Bundle bundle = new Bundle();
			bundle.putInt("ARG_PAY_TYPE", payType);
			bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
			getHostActivity().setView(CodaPayConvertToGameFragment.newInstance(), true, bundle);
		}
	}

	/**
	 * The request carries the login token, charge type "game_package", the option's paymentType as
	 * the Coda channel, the package price and name, and the SDK server id and role id.
	 */
	private void getCodaPayTransaction(PhoneBill phoneBill) {

		codaPayPhoneBill = phoneBill;
		GetCodaPayTransactionReq req = new GetCodaPayTransactionReq(getLoginToken(), "game_package",
				phoneBill.paymentType, getHostActivity().getPackageInfo().getPackagePrice(), getHostActivity().getCurrentPackageName(),
				MiteRexSDK.getInstance().getServerID(), Constant.ROLE_ID);

		new RequestAsyncTask<GetCodaPayTransactionRes>(getHostActivity(), GetCodaPayTransactionRes.class, new RequestAsyncTask.OnRequestResponse<GetCodaPayTransactionRes>() {
			@Override
			public void onSuccess(final GetCodaPayTransactionRes transactionRes) {
				// The activity is started through runOnUiThread, so it is not launched from
				// whatever thread delivered the response.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Request code 0 is the one onActivityResult checks before it verifies the
						// transaction.
						startActivityForResult(CodaPayWebviewActivity.getIntent(getActivity(), transactionRes.txnId, transactionRes.url), 0);
					}
				});

			}

			@Override
			public void onError(ErrorRes errorRes) {
				handleCommonErrorRequest(errorRes);
			}
		})

				.execute(req);
	}

	/**
	 * Asks the server for the final state of the transaction with this txnID. codaPayPhoneBill
	 * must already be set by getCodaPayTransaction, because the success path reads its
	 * displayName.
	 */
	private void checkCodaPayTransaction(String txnID) {
		CheckCodaTransactionReq req = new CheckCodaTransactionReq(getLoginToken(), txnID
		);

		new RequestAsyncTask<CheckCodaTransactionRes>(getHostActivity(), CheckCodaTransactionRes.class, new RequestAsyncTask.OnRequestResponse<CheckCodaTransactionRes>() {
			@Override
			public void onSuccess(final CheckCodaTransactionRes checkRes) {
				// The notice style is OK when payType is GAME and ADD_MORE_COIN otherwise; the
				// purchase is tracked for every payType except WALLET.
				int paymentNote = PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN;
				if (payType == Constant.PAYMENT_TYPE.GAME) {
					paymentNote = PaymentNoticeFragment.PaymentNoticeType.OK;
				}
				Bundle bundle = setupBundleNotice(codaPayPhoneBill.displayName, checkRes.getReturnMessage(), paymentNote, false, checkRes.getWalletCoin(), payType, false);
				getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
				if (payType != Constant.PAYMENT_TYPE.WALLET) {
					// The tracked purchase amount comes from the server's check response, not from
					// the package price.
					MiteRexSDK.getInstance().sdkTrackPerchase(checkRes.getAmount());
				}
			}

			@Override
			public void onError(ErrorRes errorRes) {
				handleCommonErrorRequest(errorRes);
			}
		})

				.execute(req);
	}


	/**
	 * Fills a row's icon, name and promotion label, and does nothing if either argument is null.
	 * The label is only made visible when promotion is non-empty. Rows are freshly inflated, so
	 * nothing has to be hidden again.
	 */
	private void bindData(PhoneBill phoneBill, View convertView) {
		if (phoneBill != null && convertView != null) {
			ImageView cardIcon = (ImageView) convertView
					.findViewById(R.id.icon_topup_card);
			multipleImageLoader.DisplayImage(phoneBill.image,
					cardIcon);
			TextView cardName = (TextView) convertView
					.findViewById(R.id.topup_card_name);
			cardName.setText(phoneBill.displayName);
			if (!Utils.isEmpty(phoneBill.promotion)) {
				LabelTextView labelTextView = (LabelTextView) convertView
						.findViewById(R.id.saleoff);
				labelTextView.setVisibility(View.VISIBLE);
				labelTextView.setLabelText(phoneBill.promotion);
			}
		}
	}


	/**
	 * Overrides the base hook with no action.
	 */
	@Override
	public void onBackPress() {

	}
}
