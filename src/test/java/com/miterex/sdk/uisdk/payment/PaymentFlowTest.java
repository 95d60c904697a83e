/*
 * Drives the payment screens end to end. setUp initializes the SDK in debug mode, runs doLogin,
 * taps "Quick login" and opens the payment list with makePayWithGoodInfo. Tests tap views by
 * visible text or view id and compare the screen texts, joined with " | ". The PaymentHandler
 * backend's paid flag and wallet balance decide whether charges succeed. Some tests instead put
 * PaymentNoticeFragment or PaymentConfirmFragment in front directly, with hand-built argument
 * bundles. tearDown resets the backend values and the SDK listener.
 */
package com.miterex.sdk.uisdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meldevo.plugin.SDKService;
import com.miterex.backend.PaymentHandler;
import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.MiteRexSDKListener;
import com.miterex.sdk.R;
import com.miterex.sdk.TestSupport;
import com.miterex.sdk.activity.LoginActivity;
import com.miterex.sdk.internal.EventBus;
import com.miterex.sdk.uisdk.payment.codapay.CodaPayWebviewActivity;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.utils.CacheUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    private TestSupport game;
    /**
     * tearDown puts the paid flag back to false and the balance to 0, so each test starts from an
     * unpaid backend with an empty wallet unless it sets them.
     */
    private final PaymentHandler backend = TestSupport.backend().payment();

    @Before
    public void setUp() {
        game = TestSupport.startGame();
        SDKService.getInstance().jniCall("initSdk", "{\"debug\":\"1\"}");
        SDKService.getInstance().jniCall("doLogin", "{}");
        settle();
        tap("Quick login");
        SDKService.getInstance().jniCall("makePayWithGoodInfo", "{}");
        settle();
    }

    @After
    public void tearDown() {
        backend.setPaid(false);
        backend.setWalletCoin(0);
        // This restores SDKService as the listener, replacing the recording proxy set in the
        // wallet test.
        MiteRexSDK.getInstance().setMiteRexSDKListener(SDKService.getInstance());
    }

    private void settle() {
        game.settle();
    }

    private void tap(String view) {
        game.tap(view);
    }

    /**
     * A payment type is chosen first, then "Continue" moves on to that type's screen.
     */
    private void open(String type) {
        tap(type);
        tap("Continue");
    }

    private void has(String text) {
        // The full screen text is the failure message, so a failed check shows what was actually
        // displayed.
        assertTrue(game.texts(), game.texts().contains(text));
    }

    private void enter(String id, String value, String button) {
        game.type(id, value);
        tap(button);
    }

    /**
     * An alert is checked and then closed with back, so the screen beneath it is ready for the
     * next input.
     */
    private void alert(String text) {
        has(text);
        game.back();
    }

    private void show(Fragment f, Bundle args) {
        ((LoginActivity) game.top()).setView(f, true, args);
        game.settle();
    }

    @Test
    public void paymentTypesShowHelpAndAskGuestsToActivate() {
        has("Payment | Top-up card | Help | MiteRex Wallet | Help | Phone bill | Help | CodaPay | Help");
        ViewGroup list = (ViewGroup) game.find("payment_container");
        String[] links = {"card", "wallet", "phone-bill", "codapay"};
        // Child i of payment_container pairs with links[i]. Each help button must start an
        // ACTION_VIEW intent for its own help address.
        for (int i = 0; i < links.length; i++) {
            list.getChildAt(i).findViewById(R.id.payment_help).performClick();
            Intent view = shadowOf(game.top()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://help.example.com/" + links[i], view.getDataString());
        }
        // The quick-login user is first asked to activate, which leads to the MyID creation
        // screen. After going back, the same entry opens the phone bill list.
        tap("Phone bill");
        tap("Activate now");
        has("Create your MyID");
        game.back();
        open("Phone bill");
        has("Phone bill | MPT");
    }

    @Test
    public void emptyWalletLeadsToTopUpIntoTheWallet() {
        // Only a Telenor number is saved, so Telenor skips registration and goes straight to the
        // amount.
        CacheUtils.setPhoneBillInfo("{\"telenor\":\"0977\"}");
        open("MiteRex Wallet");
        has("MiteRex Wallet | Your wallet balance is 0. Please add more coins. | Add more coins");
        tap("Add more coins");
        // "Add more coins" must leave the wallet screen.
        assertFalse(game.texts().contains("MiteRex Wallet"));
        open("Phone bill");
        tap("Telenor");
        enter("txtNumCoin", "100", "btnConfirm");
        // Telenor shows a 10% bonus, so 100 paid is expected to give 110 wallet coins.
        has("Pay 100 by phone bill to get 110 wallet coins?");
    }

    @Test
    public void walletConvertsWithinTheBalanceAndReportsTheResultToTheGame() {
        backend.setWalletCoin(500);
        open("MiteRex Wallet");
        has("Your wallet has 500 coins.");
        // 501 is over the 500 balance and is refused on screen. 500 passes that check but fails at
        // the backend until setPaid(true). The confirm tap after that reuses the 500 still in the
        // field.
        enter("txtNumCoin", "501", "btnConfirm");
        alert("You do not have enough coins to convert.");
        enter("txtNumCoin", "500", "btnConfirm");
        alert("Payment failed: the wallet could not be charged.");
        backend.setPaid(true);
        tap("btnConfirm");
        has("MiteRex Wallet | success | Continue");
        // The Facebook stub logs purchases as "logPurchase: amount currency params", so this reads
        // back the amount and currency of the converted coins.
        assertTrue(last("Facebook").startsWith("logPurchase: 500.0 MMK"));
        final List<Boolean> results = new ArrayList<>();
        // The proxy records the first argument of each onPaymentResult call and returns null from
        // every method.
        MiteRexSDK.getInstance().setMiteRexSDKListener((MiteRexSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {MiteRexSDKListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onPaymentResult")) {
                        results.add((Boolean) a[0]);
                    }
                    return null;
                }));
        tap("Continue");
        // Exactly one result, true, must arrive after Continue, and the login screen must no
        // longer be in front.
        assertEquals("[true]", results.toString());
        assertFalse(game.top() instanceof LoginActivity);
    }

    private static String last(String tag) {
        // A tag with no log entries makes get(-1) throw.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    // the Coda Pay page that the shown screen started ended without a result: nothing to check
    private void closedWithoutResult() {
        // Request code 0 and null data go to whichever fragment is in view_container. The calling
        // tests go straight on tapping, so the screen must stay in place.
        game.top().getFragmentManager().findFragmentById(R.id.view_container).onActivityResult(0, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void phoneBillRegistersVerifiesAndCharges() {
        open("Phone bill");
        has("Phone bill | MPT | Help | Telenor | 10% bonus | Help | Ooredoo | Help");
        closedWithoutResult();
        tap("MPT");
        // "12345" is refused, because no verify button appears. "09123456789" is accepted and a
        // code is sent to it.
        enter("txtPhone", "12345", "btnRegister");
        assertNull(game.find("btnVerify"));
        enter("txtPhone", "09123456789", "btnRegister");
        has("A verification code has been sent to 09123456789.");
        enter("txtCode", "1234", "btnVerify");
        // After verification, the number is saved under the bill's name.
        assertEquals("{\"mpt\":\"09123456789\"}", CacheUtils.getPhoneBillInfo());
        has("Enter the amount to charge to the phone 09123456789.");
        // 99 is under the minimum of 100 and is refused with an alert.
        enter("txtNumCoin", "99", "btnConfirm");
        alert("The amount must be at least 100.");
        enter("txtNumCoin", "100", "btnConfirm");
        // Here 100 is shown as giving 90 MMK. The backend is unpaid, so Yes ends in the phone bill
        // failure message.
        has("MPT | Pay 100 to get 90 MMK? | No | Yes");
        tap("btnYes");
        has("Payment failed: the phone bill could not be charged.");
    }

    @Test
    public void codaPayOpensTheTransactionPageAndChecksOnReturn() {
        open("CodaPay");
        has("CodaPay | MPT via CodaPay | Help | Mytel via CodaPay | 5% bonus | Help");
        closedWithoutResult();
        tap("MPT via CodaPay");
        enter("txtNumCoin", "99", "btnConfirm");
        alert("The amount must be at least 100.");
        enter("txtNumCoin", "100", "btnConfirm");
        // Through CodaPay, the same 100 is shown as giving 80 MMK.
        has("Pay 100 to get 80 MMK?");
        tap("btnYes");
        Activity page = game.top();
        String url = page.getIntent().getStringExtra("url");
        // The page is given a local http address with a port and a txnId of the form txn-<digits>.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/codapay\\?txnId=txn-\\d+"));
        // The WebView is the first child of the page's content view and must have loaded exactly
        // that address.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Leaving the page with back, without finishing payment, is expected to give the Coda Pay
        // failure message.
        game.back();
        has("Payment failed: the Coda Pay payment was not completed.");
    }

    @Test
    public void topUpCardListsTheCards() {
        open("Top-up card");
        has("Top-up card | MPT card | Help | Telenor card | Help");
        ViewGroup cards = (ViewGroup) game.find("top_up_card_container");
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Every card row's icon must already hold a bitmap drawable.
            ImageView icon = (ImageView) cards.getChildAt(i).findViewById(R.id.icon_topup_card);
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        }
    }

    /**
     * The argument keys are written out as strings and keep their own spelling, such as
     * ARG_WALLET_COINT.
     */
    private static Bundle notice(int note, int coins, boolean chooseValue) {
        Bundle b = new Bundle();
        b.putInt("ARG_PAY_NOTE", note);
        b.putInt("ARG_WALLET_COINT", coins);
        b.putBoolean("CHOOSE_VALUE", chooseValue);
        return b;
    }

    @Test
    public void noticeButtonsFollowTheNoticeType() {
        // With 0 coins, "Transfer more gems" stays on the same notice. With 300 coins it opens the
        // wallet screen showing 300.
        show(new PaymentNoticeFragment(), notice(PaymentNoticeFragment.PaymentNoticeType.TRANSFER_MORE_GAME, 0, false));
        tap("Transfer more gems");
        has("Transfer more gems");
        show(new PaymentNoticeFragment(), notice(PaymentNoticeFragment.PaymentNoticeType.TRANSFER_MORE_GAME, 300, false));
        tap("Transfer more gems");
        has("Your wallet has 300 coins.");
        int convert = PaymentNoticeFragment.PaymentNoticeType.CONVERT_COIN_INTO_GAME_WITHOUT_PACKAGE;
        // With CHOOSE_VALUE true, btnChooseValue leads to the wallet screen. With false the button
        // is absent and "Add more coins" opens the payment list.
        show(new PaymentNoticeFragment(), notice(convert, 200, true));
        tap("btnChooseValue");
        has("Your wallet has 200 coins.");
        show(new PaymentNoticeFragment(), notice(convert, 200, false));
        assertNull(game.find("btnChooseValue"));
        tap("Add more coins");
        has("Payment | Top-up card | Help | Phone bill");
    }

    private Bundle confirm(String paymentType, int moneyRequire, int infoSaved) {
        PhoneBill bill = new PhoneBill();
        bill.name = "mpt";
        bill.displayName = "MPT";
        bill.paymentType = paymentType;
        bill.moneyRequire = moneyRequire;
        bill.infoSaved = infoSaved;
        Bundle b = new Bundle();
        // A null paymentType puts a null bill in the bundle, not a bill with a null type. The
        // amount is always 100 and the charge type "game_coin".
        b.putSerializable("ARG_PHONE_BILL", paymentType == null ? null : bill);
        b.putInt("ARG_AMOUNT", 100);
        b.putString("ARG_CHARGE_TYPE", "game_coin");
        return b;
    }

    @Test
    public void confirmChoosesWalletCodaPayRegistrationOrCharge() {
        // A null bill is charged to the wallet, and with the backend unpaid that fails. Type "228"
        // opens the Coda Pay web page. The string "null" with nothing saved asks for registration.
        // Saved info or a zero moneyRequire leads to a phone bill charge, which fails.
        show(new PaymentConfirmFragment(), confirm(null, 0, 0));
        tap("btnYes");
        alert("Payment failed: the wallet could not be charged.");
        PaymentConfirmFragment codaPay = new PaymentConfirmFragment();
        show(codaPay, confirm("228", 1, 0));
        tap("btnYes");
        assertTrue(game.top() instanceof CodaPayWebviewActivity);
        // Finishing the web page without a result gives the Coda Pay failure alert.
        game.top().finish();
        settle();
        alert("Payment failed: the Coda Pay payment was not completed.");
        // back on the bus after the web page covered it
        EventBus.getInstance().unregister(codaPay);
        closedWithoutResult();
        show(new PaymentConfirmFragment(), confirm("null", 1, 0));
        tap("btnYes");
        has("MPT | MyID:  | Register");
        show(new PaymentConfirmFragment(), confirm("", 1, 1));
        tap("btnYes");
        alert("Payment failed: the phone bill could not be charged.");
        show(new PaymentConfirmFragment(), confirm("0", 0, 0));
        tap("btnYes");
        alert("Payment failed: the phone bill could not be charged.");
    }

    @Test
    public void savedPhoneSkipsRegistrationOnlyForItsOwnBill() {
        // The saved number belongs to Telenor only. MPT still asks for registration with an empty
        // MyID, while Telenor goes straight to the amount for 0977.
        CacheUtils.setPhoneBillInfo("{\"telenor\":\"0977\"}");
        open("Phone bill");
        tap("MPT");
        has("MPT | MyID:  | Register");
        game.back();
        tap("Telenor");
        has("Enter the amount to charge to the phone 0977.");
    }
}
