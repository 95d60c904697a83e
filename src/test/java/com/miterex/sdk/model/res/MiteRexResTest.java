package com.miterex.sdk.model.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.utils.CacheUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiteRexResTest {

    private static String ok(String result) {
        return "{\"returnCode\":1,\"returnMessage\":\"m\",\"result\":" + result + "}";
    }

    @Test
    public void envelopeAndItsCacheFlag() throws Exception {
        try {
            // Null input throws instead of giving a failed response.
            new MiteRexRes(null);
            fail();
        } catch (JSONException expected) {
        }
        // Truncated JSON does not throw; the response is just not a success.
        assertFalse(new MiteRexRes("{\"returnCode\":1,").isSuccess());
        MiteRexRes list = new MiteRexRes(ok("[{\"isUpdateSecretQA\":1}]"));
        assertTrue(list.isSuccess());
        // A list result yields 0 and also clears the cached flag.
        assertEquals(0, list.getIsUpdateSecretQA());
        assertFalse(CacheUtils.isUpdateSecretQA());
        // Every parse of an object result writes this flag to the cache.
        assertEquals(1, new MiteRexRes(ok("{\"isUpdateSecretQA\":1}")).getIsUpdateSecretQA());
        assertTrue(CacheUtils.isUpdateSecretQA());
        MiteRexRes res = new MiteRexRes(ok("{\"isUpdateSecretQA\":0,\"needUpdateInfo\":{\"name\":1}}"));
        assertFalse(CacheUtils.isUpdateSecretQA());
        assertEquals("{\"name\":1}", res.getNeedUpdateInfo());
        // needUpdateInfo is kept only when it is a JSON object.
        assertNull(new MiteRexRes(ok("{\"needUpdateInfo\":\"name\"}")).getNeedUpdateInfo());
    }

    @Test
    public void appConfigSetsPaymentBannerAndHelperLinks() throws Exception {
        // Set to true first, so the failed response below is shown to leave it untouched.
        MiteRexSDK.getInstance().setEnablePayment(true);
        AppConfigRes failed = new AppConfigRes("{\"returnCode\":0,\"result\":{\"currency\":\"MMK\",\"banner\":{}}}");
        // With a failed returnCode the result is ignored entirely: no currency, no banner, and
        // payment unchanged.
        assertNull(failed.getCurrency());
        assertEquals("", banner());
        assertTrue(MiteRexSDK.getInstance().isEnablePayment());

        new AppConfigRes(ok("{\"banner\":{\"img\":\"b\"},\"helperLinks\":{\"card\":\"h\"}}"));
        // A successful config without paymentGate turns payment off.
        assertFalse(MiteRexSDK.getInstance().isEnablePayment());
        assertEquals("{\"img\":\"b\"}", banner());
        assertEquals("{\"card\":\"h\"}", CacheUtils.getHelpLink());

        AppConfigRes res = new AppConfigRes(ok("{\"paymentGate\":{\"wallet\":{}},\"currency\":\"MMK\"}"));
        assertTrue(MiteRexSDK.getInstance().isEnablePayment());
        assertTrue(res.getPaymentGate().has("wallet"));
        assertEquals("MMK", res.getCurrency());
        // A later config without banner or helperLinks clears both cached values.
        assertEquals("", banner());
        assertEquals("", CacheUtils.getHelpLink());
    }

    @Test
    public void codaTransactionFields() throws Exception {
        GetCodaPayTransactionRes tx = new GetCodaPayTransactionRes(ok("{\"resultCode\":7,\"txnId\":\"x9\",\"url\":\"u\"}"));
        assertEquals("7 x9 u", tx.resultCode + " " + tx.txnId + " " + tx.url);
        tx = new GetCodaPayTransactionRes("{\"returnCode\":0,\"result\":{\"resultCode\":7,\"txnId\":\"x9\",\"url\":\"u\"}}");
        // With a failed returnCode the fields keep their defaults, 0 and null.
        assertEquals("0 null null", tx.resultCode + " " + tx.txnId + " " + tx.url);
        CheckCodaTransactionRes check = new CheckCodaTransactionRes(ok("{\"walletCoin\":120,\"amount\":50}"));
        assertEquals(120, check.getWalletCoin());
        assertEquals(50, check.getAmount());
    }

    private static String banner() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("miterex_sdk", 0).getString(Constant.PREF_KEY.BANNER_INFO, "");
    }
}
