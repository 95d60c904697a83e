package com.miterex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.meldevo.plugin.SDKService;
import com.miterex.backend.CoreHandler;
import com.miterex.sdk.internal.MiteRexSDKConfig;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.AppConfigReq;
import com.miterex.sdk.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests share one backend and one SDK singleton, so each test measures only what happens after its
 * own start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class MiteRexSDKTest {
    private static final String ROLE = "{\"serverId\":\"s1\",\"roleID\":\"r42\",\"roleName\":\"Hero\"}";
    private CoreHandler core;
    private int logsBefore;
    private int tracksBefore;
    private TestSupport game;

    @Before
    public void start() {
        // The backend's log and track lists still hold earlier tests' entries, so their sizes are
        // recorded before this test adds any.
        core = TestSupport.backend().core();
        logsBefore = core.logs().size();
        tracksBefore = core.tracks().size();
        // The domain is a static field that initSdkSetsTheDomainOfRequests and the resend test
        // change, so it is reset before every test.
        MiteRexSDKConfig.MITEREX_DOMAIN = "";
        game = TestSupport.startGame();
        // Start-up work finishes on pool threads, so wait until tracking, the app config
        // (currency) and the log session are all in place.
        settleUntil(() -> CacheUtils.isTrackRequest() && !CacheUtils.getCurrency().isEmpty()
                && !CacheUtils.getLogSessionID().isEmpty());
    }

    // settle() may return while a pool thread is about to take its task
    private void settleUntil(BooleanSupplier done) {
        // Gives up silently after 200 rounds, and the caller's assertions then report what never
        // arrived.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            game.settle();
        }
    }

    private List<Map<String, String>> logs(String type) {
        List<Map<String, String>> all = core.logs();
        List<Map<String, String>> found = new ArrayList<>();
        // Only logs added since this test began, in the order the backend received them.
        for (Map<String, String> log : all.subList(logsBefore, all.size())) {
            if (type.equals(log.get("logType"))) {
                found.add(log);
            }
        }
        return found;
    }

    private Map<String, String> log(String type) {
        List<Map<String, String>> found = logs(type);
        // The first match, or null when there is none, so callers can poll on null.
        return found.isEmpty() ? null : found.get(0);
    }

    private static String url(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void initSdkSetsTheDomainOfRequests() {
        AppConfigReq req = new AppConfigReq();
        // The request was built before initSdk, yet its domain follows each later change, so the
        // domain is read on every call.
        assertEquals(url(R.string.miterex_url_production), req.getDomain());
        SDKService.getInstance().jniCall("initSdk", "{\"debug\":\"1\"}");
        assertEquals(url(R.string.miterex_url_development), MiteRexSDKConfig.MITEREX_DOMAIN);
        assertEquals(MiteRexSDKConfig.MITEREX_DOMAIN, req.getDomain());
        SDKService.getInstance().jniCall("initSdk", "{\"debug\":\"0\"}");
        assertEquals(url(R.string.miterex_url_production), req.getDomain());
    }

    @Test
    public void startUpCachesTheAppConfig() {
        assertTrue(CacheUtils.getPaymentGate().has("wallet"));
        assertEquals("[4,1,2,3]", CacheUtils.getLoginGate().toString());
        assertEquals("MMK", CacheUtils.getCurrency());
        assertEquals("https://help.example.com/tnc", CacheUtils.getTncLink());
        assertEquals("100000000000001", CacheUtils.getFacebookAppID());
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(MiteRexSDK.getInstance().isEnablePayment());
    }

    @Test
    public void appCloseCarriesTheSessionOfAppStart() {
        String session = log("app_start").get("sessionId");
        assertEquals(session, CacheUtils.getLogSessionID());
        // Hiding the UI is what produces app_close here.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        settleUntil(() -> log("app_close") != null);
        assertEquals(session, log("app_close").get("sessionId"));
        // without a session, events are dropped
        SDKService.getInstance().jniCall("UserEnterGameSuccess", ROLE);
        game.settle();
        assertNull(log("enter_game"));
    }

    @Test
    public void logTrackServiceResendsTheLogsTheBackendMissed() {
        // Nothing listens on port 1, so every send fails and the logs go to the FAILED_LOGS queue.
        MiteRexSDKConfig.MITEREX_DOMAIN = "http://127.0.0.1:1/api";
        MiteRexSDK.getInstance().sdkTrackOpenApp();
        // A numeric session id shows that app_start has been issued.
        settleUntil(() -> CacheUtils.getLogSessionID().matches("\\d+"));
        SDKService.getInstance().jniCall("UserCreateRole", ROLE);
        SharedPreferences queue = RuntimeEnvironment.getApplication().getSharedPreferences("miterex_sdk_logs", 0);
        // Both logs must be queued, in this order, before the domain is restored.
        settleUntil(() -> queue.getString("FAILED_LOGS", "").matches(".*app_start.*create_character.*"));
        MiteRexSDKConfig.MITEREX_DOMAIN = "";
        String session = CacheUtils.getLogSessionID();
        assertTrue(session, session.matches("\\d+"));
        assertNull(log("create_character"));
        LogTrackService service = Robolectric.buildService(LogTrackService.class).create().startCommand(0, 1).get();
        // Two app_start logs are expected: one from the start-up in start(), and one resent from
        // the queue.
        settleUntil(() -> log("create_character") != null && logs("app_start").size() == 2);
        // The service shuts its pool down once the queue has been resent.
        assertTrue(service.pool.isShutdown());
        assertEquals(2, logs("app_start").size());
        // A resent log keeps the session it was created with, not a new one.
        assertEquals(session, log("create_character").get("sessionId"));
    }

    @Test
    public void installSourceIsTrackedOnce() {
        // The first track sent after this test's start-up, with the resolution given as width x
        // height x 32.
        Map<String, String> track = core.tracks().get(tracksBefore);
        assertEquals("Android", track.get("osType"));
        assertTrue(track.get("resolution"), track.get("resolution").matches("\\d+x\\d+x32"));
        // Initializing again must not send a second install track.
        MiteRexSDK.getInstance().initialize(game.game());
        game.settle();
        assertEquals(tracksBefore + 1, core.tracks().size());
    }

    @Test
    public void enterGameAndCreateRoleAreLoggedWithTheRole() {
        // Cleared, so the assertion below shows the role id came from the ROLE payload.
        Constant.ROLE_ID = "";
        SDKService.getInstance().jniCall("UserCreateRole", ROLE);
        SDKService.getInstance().jniCall("UserEnterGameSuccess", ROLE);
        settleUntil(() -> log("create_character") != null && log("enter_game") != null);
        assertEquals("r42", Constant.ROLE_ID);
        assertEquals("s1", MiteRexSDK.getInstance().getServerID());
        for (String type : new String[] {"create_character", "enter_game"}) {
            Map<String, String> log = log(type);
            assertEquals(CacheUtils.getLogSessionID() + " s1 Hero r42", log.get("sessionId") + " "
                    + log.get("serverId") + " " + log.get("roleName") + " " + log.get("roleId"));
        }
    }

    @Test
    public void logoutForgetsTheUserAndTellsUnity() {
        CacheUtils.setMytoken("t1");
        CacheUtils.setMyID("demo");
        // Drains earlier Unity messages so that only the logout reply remains.
        game.newUnityMessages();
        SDKService.getInstance().jniCall("doLogout", "{}");
        game.settle();
        assertEquals("[Game.OnCallResult: {\"FuncName\":\"logoutSuccess\"}]", game.newUnityMessages().toString());
        assertFalse(CacheUtils.isLogin());
        assertEquals("", CacheUtils.getMyID());
        // After logout, no SDK activity is left above the game.
        assertSame(game.game(), game.top());
    }
}
