package com.miterex.sdk.activity;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.meldevo.plugin.SDKService;
import com.miterex.sdk.TestSupport;
import com.miterex.sdk.uisdk.account.UpgradeAccountFragment;
import com.miterex.sdk.utils.CacheUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TestSupport game;

    @Before
    public void login() {
        game = TestSupport.startGame();
        // Drains the start-up messages so that unity() sees only the reply to the step under test.
        game.newUnityMessages();
        SDKService.getInstance().jniCall("doLogin", "{}");
        game.settle();
    }

    private JSONObject unity() throws Exception {
        List<String> m = game.newUnityMessages();
        // Exactly one message is expected; the list goes into the failure text.
        assertEquals(m.toString(), 1, m.size());
        // Strips the "object.method: " prefix, leaving only the JSON payload.
        return new JSONObject(m.get(0).replace("Game.OnCallResult: ", ""));
    }

    private void myId(String id, String password) {
        // No view has the id "MyID", so this tap matches by text.
        game.tap("MyID");
        game.type("txtLoginMyID", id);
        game.type("txtLoginPassword", password);
        game.tap("btnLogin");
    }

    private String hint(String id) {
        return ((EditText) game.find(id)).getHint().toString();
    }

    @Test
    public void quickLoginThenLogout() throws Exception {
        game.tap("Quick login");
        JSONObject data = new JSONObject(unity().getString("jsondata"));
        assertEquals(CacheUtils.getMytoken(), data.getString("accesstoken"));
        assertEquals(CacheUtils.getUserInfo().getUserID(), data.getString("uid"));
        assertFalse(data.getString("uid").isEmpty());
        SDKService.getInstance().jniCall("doLogout", "{}");
        game.settle();
        assertEquals("logoutSuccess", unity().getString("FuncName"));
        assertFalse(CacheUtils.isLogin());
    }

    @Test
    public void wrongPasswordShowsNotice() {
        myId("demo", "wrong");
        assertTrue(game.texts().contains("Wrong MyID or password."));
        assertTrue(game.newUnityMessages().isEmpty());
        assertTrue(game.top() instanceof LoginActivity);
    }

    @Test
    public void demoNeedsProfile() throws Exception {
        myId("demo", "demo1234");
        assertEquals("Email - required", hint("txtEmail"));
        assertEquals("Phone - required", hint("txtPhone"));
        // Back must not leave the profile screen, so btnSave is still found afterwards.
        game.back();
        assertNotNull(game.find("btnSave"));
        game.type("txtDob", "1985-03-02");
        // Tapping the typed date opens a picker preset to it; DatePicker months are zero-based, so
        // March is 2.
        game.tap("txtDob");
        DatePickerDialog picker = (DatePickerDialog) game.dialog();
        assertEquals(1985, picker.getDatePicker().getYear());
        assertEquals(2, picker.getDatePicker().getMonth());
        // Month 0 is January.
        picker.updateDate(1990, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.settle();
        assertEquals("1990-01-15", ((EditText) game.find("txtDob")).getText().toString());
        game.tap("btnSave");
        // Saving with an empty email and phone is refused with a notice.
        assertTrue(game.newDialogText().contains("Please enter your email and phone."));
        // Closes the notice dialog.
        game.back();
        game.tap("btnremindmelater");
        assertEquals("onLogin", unity().getString("FuncName"));
    }

    @Test
    public void securityQuestionAndSave() throws Exception {
        game.tap("Quick login");
        SDKService.getInstance().jniCall("doLogin", "{}");
        game.settle();
        // nanoTime gives a MyID that the shared backend has not seen in earlier runs.
        String id = "u" + System.nanoTime();
        ((LoginActivity) game.top()).setView(UpgradeAccountFragment.newInstance(), true, null);
        game.settle();
        game.type("txtUpgradeMyID", id);
        game.type("txtUpgradePassword", "pw");
        game.tap("btnUpgrade");
        myId(id, "pw");
        game.tap("btnSecurity");
        game.type("txtQuestion", "q");
        game.type("txtAnswer", "a");
        game.tap("btnSaveSecretQA");
        assertTrue(CacheUtils.isUpdateSecretQA());
        // Once the question is saved, the security button is no longer shown.
        assertNull(game.find("btnSecurity"));
        game.type("txtEmail", "a@b.c");
        game.type("txtPhone", "0912");
        game.newUnityMessages();
        game.tap("btnSave");
        assertEquals("onLogin", unity().getString("FuncName"));
        assertEquals("0912", CacheUtils.getUserInfo().getPhone());
    }
}
