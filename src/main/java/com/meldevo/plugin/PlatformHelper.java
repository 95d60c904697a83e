/*
 * Answers calls that arrive as a function name plus a JSON argument string. jniCall dispatches
 * them to device queries (brightness, battery, network, free memory) and to commands that drive
 * the web view, video playback and local notifications. The constructor publishes the object as
 * the static instance and registers two receivers. One keeps batteryLevel current as a fraction;
 * the other sends a ReachabilityChanged message through SDKService whenever connectivity changes.
 * Most static methods reach state through instance and the notification calls through
 * JpushWapper.instance, so both objects must be constructed before jniCall is used.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper
{
  private static final String TAG = "PlatformHelper_Debug";
  public static PlatformHelper instance = null;
  private Activity context;
  private BroadcastReceiver batteryLevelRcvr;
  private IntentFilter batteryLevelFilter;
  private BroadcastReceiver netStateRcvr;
  private IntentFilter netStateFilter;
  /**
   * Reported as 1.0 until the first battery broadcast arrives; ACTION_BATTERY_CHANGED is sticky,
   * so registering delivers the current level right away.
   */
  private String batteryLevel = "1.0";
  private ActivityManager am;

    public PlatformHelper(Activity pContext)
  {
    this.context = pContext;
    instance = this;
    monitorBatteryState();
    monitorNetState();

    am = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE));
  }

  /**
   * Both receivers are registered once in the constructor; a second call makes Android throw
   * IllegalArgumentException for a receiver no longer registered.
   */
  public void unregisterReceivers()
  {
    this.context.unregisterReceiver(this.batteryLevelRcvr);
    this.context.unregisterReceiver(this.netStateRcvr);
  }

  public static PlatformHelper getInstance()
  {
    return instance;
  }

  /**
   * Query functions return their value as a string; commands and unrecognised names fall through
   * to the empty string. Matching is exact and case-sensitive, and a null funcName throws
   * NullPointerException.
   */
  public static String jniCall(String funcName, String json)
  {
    if (funcName.equals("getChannelString"))
      return GetChannelString(json);

    if (funcName.equals("ShowWebView"))
      ShowWebView(json);
    else if (funcName.equals("CloseWebView"))
      CloseWebView(json);
    else if (funcName.equals("SetScreenBrightNess"))
      SetBrightness(json);
    else if (funcName.equals("GetScreenBrightNess"))
      return GetBrightness();
    else if (funcName.equals("GetBatteryLevel"))
      return GetBatteryLevel();
    else if (funcName.equals("GetNetworkState"))
      return GetNetWorkState();
    else if (funcName.equals("SetLocalNotification"))
      SetLocalNotification(json);
    else if (funcName.equals("DeleteLocalNotificationWithKey"))
      DeleteLocalNotificationWithKey(json);
    else if (funcName.equals("ClearAllLocalNotification"))
      JpushWapper.instance.clearLocalNotifications();
    else if (funcName.equals("GetAvailMemory"))
        return instance.dumpMemoryInfo();
    else if (funcName.equals("PlayMovieAtPath"))
        PlayVideo(json);

    return "";
  }

    public static void PlayVideo(String json)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(json);
            String videoPath = jsonObj.getString("Path");
            // A missing Path key throws JSONException, which is only printed, and nothing plays.
            xiyouVideoDelegate.playVideo(videoPath, false);

        }
        catch (JSONException e){
            e.printStackTrace();
        }

    }

    public String dumpMemoryInfo()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1048576 and truncating gives whole megabytes, so
        // 1610612736 bytes reports 1536.
        int memorysize = (int) (mi.availMem / 1048576.0);
        return String.valueOf(memorysize);
    }

  public static void SetLocalNotification(String json)
  {
    try
    {
      JSONObject jsonObj = new JSONObject(json);
      String key = jsonObj.getString("KEY");
      String message = jsonObj.getString("MESSAGE");
      // TIMEINTERVAL is a delay in seconds; Math.round turns 59.6 into 60, and a missing key skips
      // scheduling after printing the stack trace.
      double time = jsonObj.getDouble("TIMEINTERVAL");
      JpushWapper.instance.addLocalNotification(key, message, Math.round(time));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public static void DeleteLocalNotificationWithKey(String json)
  {
    try
    {
      String key = new JSONObject(json).getString("KEY");
      JpushWapper.instance.removeLocalNotification(key);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public void SpeechRecognize(byte[] data, int length)
  {
    // Not reachable through jniCall; callers need a PlatformHelper reference, and
    // IatDelegate.instance must already exist.
    IatDelegate.instance.SpeechRecognize(data, length);
  }

  public static String GetChannelString(String json)
  {
    // The JSON argument is ignored and the same fixed string is returned.
    return "sampleworks";
  }

  public static String GetBrightness()
  {
    WindowManager.LayoutParams lp = instance.context.getWindow().getAttributes();
    // A value of -1.0 means the window follows the system brightness; otherwise it lies between 0
    // and 1.
    return String.valueOf(lp.screenBrightness);
  }

  public static void SetBrightness(final String json)
  {
    // Window attributes are changed on the UI thread, since jniCall may run on another thread; the
    // JSON is parsed inside the Runnable, so parse errors are logged from there.
    instance.context.runOnUiThread(new Runnable()
    {
      public void run()
      {
        try
        {
          JSONObject jsonObj = new JSONObject(json);
          double bright = jsonObj.getDouble("brightness");
          Window window = PlatformHelper.instance.context.getWindow();
          WindowManager.LayoutParams lp = window.getAttributes();
          // A brightness of 0.5 sets half brightness for this window only; a negative value hands
          // control back to the system setting.
          lp.screenBrightness = (float) bright;
          window.setAttributes(lp);
        }
        catch (JSONException je)
        {
          Log.e(TAG, "SetBrightness json parse error!" + je.toString());
        }
      }
    });
  }

  public static void ShowWebView(String json)
  {
    try
    {
      JSONObject jsonObj = new JSONObject(json);
      String url = jsonObj.getString("URL");

        int x=jsonObj.getInt("");
        int y=jsonObj.getInt("");

        int width = jsonObj.getInt("WIDTH");
        int height = jsonObj.getInt("HEIGHT");

      WebViewDelegate.getInstance().displayWebView(url, x,y, width, height);
    }
    catch (JSONException e)
    {
      // A missing URL, WIDTH, HEIGHT or position key abandons the call before displayWebView, so
      // no web view appears.
      Log.e(TAG, "ShowWebView json parse error!");
    }
  }

  public static void CloseWebView(String json)
  {
    WebViewDelegate.getInstance().removeWebView();
  }

  public static String GetBatteryLevel()
  {
    return instance.batteryLevel;
  }

  public static String GetNetWorkState()
  {
    // -1 when there is no active, available network, 1 when Wi-Fi is connected, 0 when only mobile
    // data is connected, and 1 for any other active network.
    String result = "-1";
    ConnectivityManager connManager = (ConnectivityManager)instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
    if ((networkInfo != null) && (networkInfo.isAvailable()))
    {
      NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
      if (NetworkInfo.State.CONNECTED == wifi)
      {
        result = "1";
      }
      else
      {
        NetworkInfo.State mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

        // With Wi-Fi disconnected and mobile connected the result is 0; an active link with
        // neither connected falls to the else branch and gives 1.
        if (NetworkInfo.State.CONNECTED == mobile)
          result = "0";
        else
          result = "1";
      }
    }
    return result;
  }

  private void monitorBatteryState()
  {
    this.batteryLevelRcvr = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        float level = 1.0F;
        // Fraction of full charge: level 45 on scale 100 gives 0.45; missing extras (-1) or a zero
        // scale leave 1.0.
        if ((rawlevel >= 0) && (scale > 0))
          level = (float) rawlevel / scale;
        PlatformHelper.this.batteryLevel = String.valueOf(level);
      }
    };
    this.batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    this.context.registerReceiver(this.batteryLevelRcvr, this.batteryLevelFilter);
  }

  private void monitorNetState()
  {
    this.netStateRcvr = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
          JSONObject jsonObj = new JSONObject();
          try
          {
              jsonObj.put("FuncName", "ReachabilityChanged");
          }
          catch (JSONException e)
          {
              e.printStackTrace();
          }

         // The message carries no state, so the receiver must call GetNetworkState to learn the
         // new connection type.
         SDKService.onCallResult(jsonObj.toString());
      }
    };
    this.netStateFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    this.context.registerReceiver(this.netStateRcvr, this.netStateFilter);
  }
}
