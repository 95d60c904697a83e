/*
 * Sets up the JPush client for an activity and manages local notifications identified by string
 * keys. The constructor initialises the push interface with debug mode on, registers a receiver
 * for a custom message action, and publishes the object as the static instance that PlatformHelper
 * calls. Keys are turned into notification ids with hashCode, so add and remove must use the same
 * key string.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

public class JpushWapper
{
  public static JpushWapper instance = null;
  public static final String MESSAGE_RECEIVED_ACTION = "com.meldevo.mu.MESSAGE_RECEIVED_ACTION";
  public static final String KEY_TITLE = "title";
  public static final String KEY_MESSAGE = "message";
  public static final String KEY_EXTRAS = "extras";
  private MessageReceiver mMessageReceiver;
  private Activity context;

  public JpushWapper(Activity pContext)
  {
    instance = this;
    this.context = pContext;

    JPushInterface.init(this.context);

    JPushInterface.setDebugMode(true);

    registerMessageReceiver();
  }

  public void addLocalNotification(String key, String content, long time)
  {
    JPushLocalNotification ln = new JPushLocalNotification();

    ln.setBuilderId(0L);
    ln.setContent(content);
    ln.setTitle("");
    // The same key maps to the same id, which removeLocalNotification relies on; adding again with
    // a key reuses its id.
    ln.setNotificationId(key.hashCode());

    // time is given in seconds
    long delay = 1000L * time;
    // For time 30 the broadcast is set to the current time plus 30000 ms.
    ln.setBroadcastTime(System.currentTimeMillis() + delay);

    JPushInterface.addLocalNotification(this.context, ln);
  }

  public void clearLocalNotifications()
  {
    JPushInterface.clearAllNotifications(this.context);
  }

  public void removeLocalNotification(String key)
  {
    JPushInterface.removeLocalNotification(this.context, key.hashCode());
  }

  public void registerMessageReceiver()
  {
    this.mMessageReceiver = new MessageReceiver();
    IntentFilter filter = new IntentFilter();
    // Priority 1000 orders this receiver ahead of lower-priority receivers of an ordered
    // broadcast.
    filter.setPriority(1000);
    filter.addAction(MESSAGE_RECEIVED_ACTION);
    // Calling this again replaces mMessageReceiver, so the earlier receiver can no longer be
    // unregistered from here.
    this.context.registerReceiver(this.mMessageReceiver, filter);
  }

  public void unregisterMessageReceiver()
  {
    // Android throws IllegalArgumentException if this receiver is not currently registered, e.g.
    // on a second call.
    this.context.unregisterReceiver(this.mMessageReceiver);
  }

  private void setCostomMsg(String msg)
  {
  }

  public static boolean isEmpty(String s)
  {
    // Null, empty and whitespace-only strings count as empty; "  " trims to length 0.
    if (s == null)
      return true;

    if (s.length() == 0)
      return true;

    return s.trim().length() == 0;
  }

  public class MessageReceiver extends BroadcastReceiver
  {
    public void onReceive(Context context, Intent intent)
    {
      // Other actions are ignored; extras are appended only when non-blank, so a null extras gives
      // "message : hi\n" alone.
      if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
      {
        String message = intent.getStringExtra(KEY_MESSAGE);
        String extras = intent.getStringExtra(KEY_EXTRAS);
        StringBuilder showMsg = new StringBuilder();
        showMsg.append("message : " + message + "\n");
        if (!JpushWapper.isEmpty(extras))
          showMsg.append("extras : " + extras + "\n");

        JpushWapper.this.setCostomMsg(showMsg.toString());
      }
    }
  }
}
