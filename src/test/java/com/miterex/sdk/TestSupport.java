package com.miterex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.plugin.PluginActivity;
import com.miterex.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the parts of Unity and of Android's activity manager around the plug-in: starts the backend
 * stand-in and PluginActivity as the game does, launches the activities that the SDK starts for a result
 * and hands their results back, runs the main looper and the background work to rest, and taps, types
 * and reads the screens.
 */
public class TestSupport {
    /**
     * One backend for the whole JVM, shared by all tests and never stopped here.
     */
    private static BackendServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    /**
     * The next three fields mark what has already been reported, so the newX() methods return only
     * later items.
     */
    private int unitySeen;
    private int toastsSeen;
    private Dialog dialogSeen;

    public static BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
        }
        return server;
    }

    /** Starts the backend stand-in, then PluginActivity as Unity starts it, and lets start-up finish. */
    public static TestSupport startGame() {
        backend();
        TestSupport game = new TestSupport();
        // stack and requests stay index-paired; the game's entry is null because nothing started
        // it for a result.
        game.stack.add(Robolectric.buildActivity(PluginActivity.class).setup());
        game.requests.add(null);
        game.settle();
        return game;
    }

    public PluginActivity game() {
        // Index 0 is always the game, because finishTop never pops the last activity.
        return (PluginActivity) stack.get(0).get();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, the started activities and the background tasks until all are at rest. */
    public void settle() {
        // A hard 20 s limit, after which settle returns even if work is still running.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Rest means three checks in a row with nothing launched, finished or busy; a single check
        // can miss a task that the pool has not picked up yet.
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            // Only explicit intents are launched; an intent without a component is left alone.
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent);
                quiet = 0;
                continue;
            }
            if (top.isFinishing() && stack.size() > 1) {
                finishTop();
                quiet = 0;
                continue;
            }
            if (busy()) {
                quiet = 0;
                sleep(20);
            } else {
                quiet++;
                sleep(10);
            }
        }
    }

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The caller is paused before the new activity starts, as Android does.
            stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requests.add(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finishTop() {
        // Both lists are popped together to keep them paired.
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Intent request = requests.remove(requests.size() - 1);
        // The shadow is taken before destroy so that the result can still be read afterwards.
        ShadowActivity finished = shadowOf(done.get());
        done.pause().stop().destroy();
        Activity caller = top();
        // The original request intent goes back with the result, so the caller can match it to its
        // request.
        shadowOf(caller).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        stack.get(stack.size() - 1).resume();
    }

    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // taskCount above completedTaskCount catches tasks that are queued but not yet started,
        // which activeCount alone misses.
        return pool.getActiveCount() > 0 || pool.getTaskCount() > pool.getCompletedTaskCount()
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the settle loop carries on regardless.
            Thread.currentThread().interrupt();
        }
    }

    /** The dialog on top, if one is showing. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and a hidden one counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Finds a view by id name, else by its text, in the showing dialog, else in the top activity. */
    public View find(String idOrText) {
        View root = root();
        // getIdentifier returns 0 when no id has this name, and the search then goes by text.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "com.miterex.sdk");
        View v = id != 0 ? root.findViewById(id) : null;
        // A match by id that is not shown, such as one in a covered layout, falls back to the text
        // search.
        if (v == null || !v.isShown()) {
            v = findByText(root, idOrText);
        }
        return v;
    }

    private static View findByText(View v, String text) {
        // Hidden subtrees are never searched.
        if (!v.isShown()) {
            return null;
        }
        // The whole trimmed text must match, ignoring case; partial text does not count.
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view (or its nearest clickable parent) and settles. */
    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new AssertionError("no view '" + idOrText + "' in " + texts());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        // A match by text can be a label, so only an EditText is accepted.
        if (!(v instanceof EditText)) {
            throw new AssertionError("no EditText '" + idName + "' in " + texts());
        }
        ((EditText) v).setText(text);
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            Activity top = top();
            top.onBackPressed();
            // Robolectric's Activity.onBackPressed only marks the activity finished; Android's pops
            // the fragment back stack first, else calls the activity's own finish().
            if (top.isFinishing()) {
                shadowOf(top).resetIsFinishing();
                if (!top.getFragmentManager().popBackStackImmediate()) {
                    top.finish();
                }
            }
        }
        settle();
    }

    /** Every shown text of the dialog, else of the top activity, joined with " | ". */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        collect(root(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are skipped so that separators never double up.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The Unity messages sent since the last call, as "object.method: message". */
    public List<String> newUnityMessages() {
        List<String> out = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (int i = unitySeen; i < logs.size(); i++) {
            out.add(logs.get(i).msg);
        }
        // ShadowLog keeps every entry, so this index is what marks messages as already seen.
        unitySeen = logs.size();
        return out;
    }

    /** The text of the latest toast if one was shown since the last call, or null. */
    public String newToast() {
        int count = ShadowToast.shownToastCount();
        // Compares counts rather than texts, so the same text shown twice still counts as new.
        if (count == toastsSeen) {
            return null;
        }
        toastsSeen = count;
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a dialog that appeared since the last call, or null. */
    public String newDialogText() {
        Dialog d = dialog();
        // Compares by identity, so a dialog that is still showing is reported only once.
        if (d == null || d == dialogSeen) {
            return null;
        }
        dialogSeen = d;
        return texts();
    }

    /** Draws the top window (the dialog if one shows) into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = root();
        // A view that was never laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
