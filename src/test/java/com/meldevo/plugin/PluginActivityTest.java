/*
 * Checks how PluginActivity follows device settings and input. The auto-rotate setting is reported
 * to the game at start and on each change, and the system bars are hidden again when the window
 * gains focus and after the volume keys.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.miterex.sdk.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
    private static final String ROTATE = "Game.OnCallResult: {\"FuncName\":\"AndroidRotateStateChanged\",\"jsondata\":\"";

    @Test
    public void startReportsRotationAndFollowsItsChanges() {
        TestSupport game = TestSupport.startGame();
        // Start-up sends exactly one report, "0", before the setting has been touched.
        assertEquals(Arrays.asList(ROTATE + "0\"}"), game.newUnityMessages());
        Settings.System.putInt(game.game().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        game.settle();
        Settings.System.putInt(game.game().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 2);
        game.settle();
        // Setting 1 reports "1" and setting 2 reports "0", so only the value 1 counts as on.
        assertEquals(Arrays.asList(ROTATE + "1\"}", ROTATE + "0\"}"), game.newUnityMessages());
    }

    @Test
    public void systemBarsHiddenOnFocusAndAfterVolumeKeys() {
        PluginActivity a = TestSupport.startGame().game();
        View decor = a.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int[][] cases = {{KeyEvent.KEYCODE_VOLUME_UP, hidden}, {KeyEvent.KEYCODE_VOLUME_DOWN, hidden}, {KeyEvent.KEYCODE_A, 0}};
        for (int[] c : cases) {
            // Visibility is reset before each key so that a key which changes nothing reads as 0.
            decor.setSystemUiVisibility(0);
            // onKeyUp returns false for every key, so the event still goes on to default handling,
            // such as the volume change.
            assertEquals(false, a.onKeyUp(c[0], new KeyEvent(KeyEvent.ACTION_UP, c[0])));
            assertEquals(c[1], decor.getSystemUiVisibility());
        }
        a.onWindowFocusChanged(false);
        // Losing focus is expected to leave the flags as they are.
        assertEquals(0, decor.getSystemUiVisibility());
        a.onWindowFocusChanged(true);
        assertEquals(hidden, decor.getSystemUiVisibility());
    }
}
