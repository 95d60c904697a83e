/*
 * Checks UpdateInformationFragment inside LoginActivity: which input hints get the
 * language-specific suffix from the requirement JSON, and that saving with no logged-in user does
 * nothing visible. Each test starts the game through TestSupport and runs doLogin in open. After
 * that, show puts a new fragment carrying the given requirement string in front. hints then reads
 * the email and phone hints, joined by a slash.
 */
package com.miterex.sdk.uisdk.account;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.widget.EditText;

import com.meldevo.plugin.SDKService;
import com.miterex.sdk.TestSupport;
import com.miterex.sdk.activity.LoginActivity;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.res.UserInfo;
import com.miterex.sdk.utils.CacheUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateInformationFragmentTest {
    private TestSupport game;

    @Before
    public void open() {
        game = TestSupport.startGame();
        // show casts the top activity to LoginActivity, so this call must leave that screen in
        // front before any test runs.
        SDKService.getInstance().jniCall("doLogin", "{}");
        game.settle();
    }

    private void show(String require) {
        Bundle args = new Bundle();
        // The key keeps its own spelling. A null require, as in saveWithoutLoginSendsNothing, is
        // stored as a null string.
        args.putString(UpdateInformationFragment.REQUIRE_UPTATE_INFO, require);
        ((LoginActivity) game.top()).setView(UpdateInformationFragment.newInstance(UpdateInformationFragment.AFTER_LOGIN), false, args);
        game.settle();
    }

    private String hints() {
        return ((EditText) game.find("txtEmail")).getHint() + "/" + ((EditText) game.find("txtPhone")).getHint();
    }

    @Test
    public void hintLanguageAndFields() {
        CacheUtils.setUserInfo(new UserInfo(new JSONObject()));
        // The JSON uses single quotes, which org.json accepts. For my_MM the "my" entry 'M' is
        // used, so with fields 'phone' the test expects "Phone - M" and a bare "Email". With en
        // and 'name,email', only the email hint gets " - E".
        String hint = "{'hint':{'en':'E','my':'M'},'fields':";
        // The language is written before each show, since the expected suffix changes with it
        // between the two checks.
        setLanguage("my_MM");
        show(hint + "'phone'}");
        assertEquals("Email/Phone - M", hints());
        setLanguage("en");
        show(hint + "'name,email'}");
        assertEquals("Email - E/Phone", hints());
    }

    @Test
    public void saveWithoutLoginSendsNothing() {
        // No user info is cached in this test, and the requirement string is null. The test
        // expects no dialog, no new toast and an activity still open after Save.
        show(null);
        game.type("txtEmail", "a@b.c");
        game.type("txtPhone", "1");
        game.tap("btnSave");
        assertNull(game.dialog());
        assertNull(game.newToast());
        assertFalse(game.top().isFinishing());
    }

    private static void setLanguage(String language) {
        // commit writes synchronously, so the fragment created by the next show already sees the
        // new language id.
        RuntimeEnvironment.getApplication().getSharedPreferences("miterex_sdk", 0).edit().putString(Constant.PREF_KEY.LANGUAGE_ID, language).commit();
    }
}
