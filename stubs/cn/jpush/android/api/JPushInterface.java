// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service here. Local
// notifications are shown through Android's NotificationManager when their broadcast time
// comes (a Handler on the main looper); init, setDebugMode, onPause and onResume only log.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static final String CHANNEL_ID = "jpush_local";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    // waiting and shown notifications, by notification id
    private static final Map<Integer, Runnable> pending = new HashMap<Integer, Runnable>();
    private static final Set<Integer> shown = new HashSet<Integer>();

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode: " + debug);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    /** Shows the notification at its broadcast time; one still waiting with the same id is replaced. */
    public static synchronized void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int id = (int) notification.getNotificationId();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                show(appContext, id, notification);
            }
        };
        Runnable previous = pending.put(id, show);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.postDelayed(show, Math.max(0L, notification.getBroadcastTime() - System.currentTimeMillis()));
    }

    /** Drops the notification if it is still waiting, and takes it away if it is shown. */
    public static synchronized void removeLocalNotification(Context context, long notificationId) {
        int id = (int) notificationId;
        Runnable waiting = pending.remove(id);
        if (waiting != null) {
            handler.removeCallbacks(waiting);
        }
        shown.remove(id);
        manager(context).cancel(id);
    }

    /** Takes away the notifications shown so far. */
    public static synchronized void clearAllNotifications(Context context) {
        NotificationManager manager = manager(context);
        for (Integer id : shown) {
            manager.cancel(id);
        }
        shown.clear();
    }

    @SuppressWarnings("deprecation")
    private static synchronized void show(Context context, int id, JPushLocalNotification notification) {
        pending.remove(id);
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true);
        manager.notify(id, builder.build());
        shown.add(id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
