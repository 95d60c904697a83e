/*
 * Drives PlatformHelper through its string-named jniCall entry point, the way the game calls it,
 * and checks the strings it returns, the messages it sends back to the game, and the views and
 * system services it changes. Each test starts the game through TestSupport and drains the
 * messages already queued at start, so only messages the test causes are compared. Robolectric
 * shadows supply the battery, memory, network, notification, web and media state that each test
 * sets.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.pm.ConfigurationInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.miterex.sdk.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelperTest {
    private TestSupport game;
    private PluginActivity a;

    @Before
    public void start() {
        game = TestSupport.startGame();
        a = game.game();
        // Drains what start-up sent, so later newUnityMessages calls hold only the messages this
        // test causes.
        game.newUnityMessages();
    }

    private String call(String func, String json) {
        String ret = PlatformHelper.jniCall(func, json);
        game.settle();
        return ret;
    }

    private <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Depth-first search in child order that returns the first match or null; a match on v
        // itself stops the search before its children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void channelBrightnessBatteryAndMemory() {
        assertEquals("sampleworks", call("getChannelString", "{}"));
        // Brightness is expected to read -1.0 before any set and the set value after one; the
        // battery reads 1.0 before any broadcast and then level / scale, 30 / 40 = 0.75.
        assertEquals("-1.0", call("GetScreenBrightNess", "{}"));
        call("SetScreenBrightNess", "{\"brightness\":0.25}");
        assertEquals("0.25", call("GetScreenBrightNess", "{}"));
        assertEquals("1.0", call("GetBatteryLevel", "{}"));
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 40));
        game.settle();
        assertEquals("0.75", call("GetBatteryLevel", "{}"));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 300 << 20 bytes is 300 MiB, and the call is expected to answer in whole megabytes,
        // "300".
        mi.availMem = 300L << 20;
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        assertEquals("300", call("GetAvailMemory", "{}"));
    }

    @Test
    public void networkStateAndReachability() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State up = NetworkInfo.State.CONNECTED, down = NetworkInfo.State.DISCONNECTED;
        // Each row is {wifi, mobile}: type 1 (ConnectivityManager.TYPE_WIFI) gets row[0], type 0
        // (TYPE_MOBILE) gets row[1], and wifi is made the active network when it is up, mobile
        // otherwise. The first two rows expect "1" for wifi and "0" for mobile.
        NetworkInfo.State[][] cases = {{up, down}, {down, up}, {down, down}};
        String[] expected = {"1", "0", "1"};
        for (int i = 0; i < cases.length; i++) {
            for (int type = 0; type < 2; type++) {
                NetworkInfo.State s = cases[i][1 - type];
                shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                        s == up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, s));
            }
            shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(cases[i][0] == up ? 1 : 0));
            assertEquals(expected[i], call("GetNetworkState", "{}"));
        }
        // With no active network at all the state is expected to be "-1".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-1", call("GetNetworkState", "{}"));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        game.settle();
        // One connectivity broadcast is expected to send exactly one ReachabilityChanged message
        // with no other fields.
        assertEquals(Arrays.asList("Game.OnCallResult: {\"FuncName\":\"ReachabilityChanged\"}"), game.newUnityMessages());
    }

    @Test
    public void webViewShownAndClosed() {
        call("ShowWebView", "{\"URL\":\"http://example.com/old\",\"\":5,\"WIDTH\":100,\"HEIGHT\":100}");
        call("ShowWebView", "{\"URL\":\"http://example.com/news\",\"\":12,\"WIDTH\":300,\"HEIGHT\":200}");
        // The WebView found carries the second call's size, margins and URL, so the second
        // ShowWebView is expected to replace the first.
        WebView web = find(a.getWindow().getDecorView(), WebView.class);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(12, 12, 300, 200), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        assertEquals("http://example.com/news", shadowOf(web).getLastLoadedUrl());
        call("CloseWebView", "{}");
        // After CloseWebView no WebView is left anywhere under the decor view.
        assertNull(find(a.getWindow().getDecorView(), WebView.class));
        WebViewDelegate.getInstance().openURL("http://example.com/");
        Intent view = shadowOf(a).getNextStartedActivity();
        // openURL is expected to hand the address to another app through an ACTION_VIEW intent
        // instead of using the embedded view.
        assertEquals(Intent.ACTION_VIEW + " http://example.com/", view.getAction() + " " + view.getDataString());
    }

    @Test
    public void localNotificationsShownAtTheirTime() {
        ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
        call("SetLocalNotification", "{\"KEY\":\"a\",\"MESSAGE\":\"Energy full\",\"TIMEINTERVAL\":59.6}");
        call("SetLocalNotification", "{\"KEY\":\"b\",\"MESSAGE\":\"Boss\",\"TIMEINTERVAL\":30}");
        // "b" is deleted before its 30 s have passed, so it never shows.
        call("DeleteLocalNotificationWithKey", "{\"KEY\":\"b\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // At 59 s nothing shows yet, since "a" is due at 59.6 s; one more second brings it.
        assertEquals(0, nm.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The test finds the notification by the key's String.hashCode() and checks its text in
        // the "android.text" extra.
        assertEquals("Energy full", nm.getNotification("a".hashCode()).extras.getString("android.text"));
        assertEquals(1, nm.size());
        call("ClearAllLocalNotification", "{}");
        assertEquals(0, nm.size());
    }

    @Test
    public void speechRecognizedSentToUnity() throws Exception {
        PlatformHelper.getInstance().SpeechRecognize(new byte[320], 320);
        game.settle();
        Field f = IatDelegate.class.getDeclaredField("mRecognizerListener");
        f.setAccessible(true);
        // The listener is read from its private field by reflection so the test can feed it
        // results directly.
        RecognizerListener listener = (RecognizerListener) f.get(IatDelegate.instance);
        // "open" and "oven" are two candidates for one word; the expected content takes the first,
        // giving "open shop".
        listener.onResult(new RecognizerResult(
                "{\"ws\":[{\"cw\":[{\"w\":\"open\"},{\"w\":\"oven\"}]},{\"cw\":[{\"w\":\" shop\"}]}]}"), true);
        // a result in two chunks is sent once, whole
        listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"buy\"}]}]}"), false);
        listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\" gems\"}]}]}"), true);
        // The first expected message has empty content and comes before both recognized results.
        assertEquals(Arrays.asList("Game.OnCallResult: {\"FuncName\":\"SpeechRecognized\",\"content\":\"\"}",
                "Game.OnCallResult: {\"FuncName\":\"SpeechRecognized\",\"content\":\"open shop\"}",
                "Game.OnCallResult: {\"FuncName\":\"SpeechRecognized\",\"content\":\"buy gems\"}"), game.newUnityMessages());
    }

    @Test
    public void movieFinishesAfterPlaying() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 declares OpenGL
        // ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        DataSource.setFileDescriptorTransform((fd, offset) -> "movie");
        // Every file descriptor maps to the data source "movie", and its media info gives a 3000
        // ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        call("PlayMovieAtPath", "{\"Path\":\"zipcode.db\"}");
        VideoView video = find(a.getWindow().getDecorView(), VideoView.class);
        // Fires the surface-created callback by hand so that playback can begin.
        shadowOf(video).getFakeSurfaceHolder().getCallbacks().iterator().next().surfaceCreated(video.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(video, find(a.getWindow().getDecorView(), VideoView.class));
        // At 2 s the 3 s movie is still showing; by 4 s it has ended and its view has been
        // removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(find(a.getWindow().getDecorView(), VideoView.class));
    }
}
