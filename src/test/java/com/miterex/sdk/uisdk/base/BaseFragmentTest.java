/*
 * Checks BaseFragment.handleCommonErrorAfterLogin on the login fragment that doLogin puts in
 * view_container. It covers which error codes clear the cached user for a given login type, and
 * which message is shown for a given waitTime and for a missing response body. fail builds the
 * error, lets the UI settle and reads every shown text. It then presses back so the next call
 * starts from the same screen.
 */
package com.miterex.sdk.uisdk.base;

import static org.junit.Assert.*;

import com.meldevo.plugin.SDKService;
import com.miterex.sdk.R;
import com.miterex.sdk.TestSupport;
import com.miterex.sdk.model.res.AccountLoginRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    private TestSupport game;
    private BaseFragment<AccountLoginRes> screen;

    @Before
    @SuppressWarnings("unchecked")
    public void open() {
        game = TestSupport.startGame();
        SDKService.getInstance().jniCall("doLogin", "{}");
        game.settle();
        screen = (BaseFragment<AccountLoginRes>) game.top().getFragmentManager().findFragmentById(R.id.view_container);
        // With this cached token, the first assertions still find the user logged in.
        CacheUtils.setMytoken("t");
    }

    private String fail(int code, int wait, boolean body) throws Exception {
        // For code -1503 and wait 30 this parses {"returnCode":-1503,"result":{"waitTime":30}}.
        // When body is false the ErrorRes gets null instead of this response.
        AccountLoginRes res = new AccountLoginRes("{\"returnCode\":" + code + ",\"result\":{\"waitTime\":" + wait + "}}");
        screen.handleCommonErrorAfterLogin(new ErrorRes(code, "msg", body ? res : null), AccountLoginRes.class);
        game.settle();
        String text = game.texts();
        game.back();
        return text;
    }

    @Test
    public void tokenInvalidClearsUserUnlessQuickLogin() throws Exception {
        // With login type 4, code -1504 leaves the user logged in. With type 1, -1503 also keeps
        // the user, but -1504 clears it. The order matters, because the last call is the only one
        // expected to log out.
        CacheUtils.setLoginType(4);
        fail(-1504, 0, true);
        assertTrue(CacheUtils.isLogin());
        CacheUtils.setLoginType(1);
        fail(-1503, 0, true);
        assertTrue(CacheUtils.isLogin());
        fail(-1504, 0, true);
        assertFalse(CacheUtils.isLogin());
    }

    @Test
    public void waitTimeAndMissingBody() throws Exception {
        // A waitTime of 30 puts the seconds into the message, and 0 shows the server message
        // "msg". With no body, the network message is shown even when a wait is given.
        assertTrue(fail(-1503, 30, true).startsWith("Login failed too many times. Please wait 30 seconds"));
        assertTrue(fail(-1503, 0, true).startsWith("msg"));
        assertTrue(fail(-1504, 30, false).startsWith("Please check your network"));
    }
}
