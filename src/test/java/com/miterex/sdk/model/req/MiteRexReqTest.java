package com.miterex.sdk.model.req;

import static org.junit.Assert.assertTrue;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.internal.constant.Constant;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiteRexReqTest {

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // "%032x" pads with leading zeros, which BigInteger's hex form would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void queriesCarryActionAuthCodeAndParams() throws Exception {
        BusinessReq log = new BusinessReq("enter_game", "s1", "Hero", "r42");
        log.setSessionID("S");
        // The time is read back from the log so that the expected strings match whatever the clock
        // gave.
        String t = log.getValues().get("time");
        LogSubmitReq logReq = new LogSubmitReq();
        logReq.setBusinessReq(log);
        // request, do=, authCode input after "type_method_key_appId", params, end
        Object[][] table = {
            {new AccountLoginReq("demo", "pw"), "account.login", "_demo_pw", "&myId=demo&password=pw"},
            {new AccountQuickLoginReq("d1"), "account.quickLogin", "_d1", "&deviceId=d1"},
            {new AccountSetSecretQAReq("t", "q", "a"), "account.setSecretQA", "_t_q_a", "&token=t&question=q&answer=a"},
            {new AccountUpdateInfoReq("t", "1990", "N", "e", "ad", "p"), "account.updateInfo", "_t_N_e_p_ad_1990_null",
                "&token=t&name=N&email=e&phone=p&address=ad&dob=1990"},
            {new AccountUpdateInfoReq("t", "fb"), "account.updateInfo", "_t_null_null_null_null_null_fb", "&token=t&utmSource=fb"},
            {new AccountUpgradeReq("t", "m", "pw"), "account.upgrade", "_t_m_pw", "&token=t&myId=m&password=pw"},
            {new AppConfigReq(), "app.getConfig", "", ""},
            {new ChargePhoneBillReq("mpt", "t", "500", "s1", "pk", "game_coin", "r42"), "phoneBill.charge", "_t_mpt_500",
                "&token=t&type=mpt&amount=500&chargeType=game_coin&packageName=pk&roleID=r42&serverId=s1"},
            {new CheckCodaTransactionReq("t", "x9"), "codapay.checkPayment", "_t_x9", "&token=t&TxnId=x9"},
            {new GetCodaPayTransactionReq("t", "228", "codaPay", 500, "pk", "s1", "r42"), "codapay.getTransaction", "_t",
                "&token=t&type=228&paymentGate=codaPay&price=500&packageId=pk&roleID=r42&serverId=s1"},
            {logReq, "log.submit", "_enter_game_S_" + t + "_s1_Hero_r42",
                "&logType=enter_game&sessionId=S&time=" + t + "&serverId=s1&roleName=Hero&roleId=r42"},
            {new PaymentChargeWalletReq("t", "s1", "game_coin", "pk", 5, "r42"), "payment.chargeWallet", "_t_game_coin_5",
                "&token=t&chargeType=game_coin&amount=5&packageName=pk&roleID=r42&serverId=s1"},
            {new PaymentWalletRemainCoinReq("t"), "payment.getWalletCoin", "_t", "&token=t"},
            {new PhoneBillReq("t", "0912", "mpt", "r42", 5, "pk"), "phoneBill.register", "_0912_mpt",
                "&token=t&phone=0912&type=mpt&roleID=r42"},
            {new TrackReq("Android", "15", "360x640x32", "en_US"), "track.install", "_Android_15_360x640x32_en_US",
                "&osType=Android&osVersion=15&resolution=360x640x32&nativeLanguage=en_US"},
            {new UpdatePackageCheckReq("t", "d"), "paraside.updatepackagelist", "_t", "&token=t", "&packageCheckData=d"},
            {new UpdateServerPingReq("t", "d"), "paraside.update", "_t", "&token=t", "&pingData=d"},
            {new VerifyPhoneReq("pt", "1234"), "phoneBill.verify", "_pt_1234", "&phoneBillToken=pt&verifyCode=1234"},
        };
        // In the authCode input, null fields appear as the text "null" and may come in a different
        // order from the params; in the params, null fields are left out.
        for (Object[] row : table) {
            String action = (String) row[1];
            // Dots in the action become underscores, for example "account.login" becomes
            // "account_login", then the fixed suffix and the row's fields follow.
            String auth = md5(action.replace('.', '_') + "_miterex-local-secret_1001" + row[2]);
            String q = ((MiteRexReq) row[0]).getQuery();
            // Params sit between appId and language; the log follows as a URL-encoded JSON object,
            // where %7B is "{".
            assertTrue(q, q.startsWith("do=" + action + "&authCode=" + auth + "&appId=1001" + row[3] + "&language=en&log=%7B"));
            // Rows with a fifth entry end with that extra param after the log; the others end with
            // the encoded "}".
            assertTrue(q, q.endsWith(row.length > 4 ? (String) row[4] : "%7D"));
        }
    }

    @Test
    public void languageFollowsTheCacheUnlessDebug() throws Exception {
        // A cached language id is sent as it is, unless debug forces "en".
        setLanguage(Constant.LANG_ID.MY);
        assertTrue(new AppConfigReq().getQuery().contains("&language=my&log="));
        MiteRexSDK.getInstance().setDebug(true);
        try {
            assertTrue(new AppConfigReq().getQuery().contains("&language=en&log="));
        } finally {
            // Debug is a flag on the shared singleton, so it is reset even when the assertion
            // fails.
            MiteRexSDK.getInstance().setDebug(false);
        }
    }

    private static void setLanguage(String language) {
        RuntimeEnvironment.getApplication().getSharedPreferences("miterex_sdk", 0).edit().putString(Constant.PREF_KEY.LANGUAGE_ID, language).commit();
    }
}
