/*
 * Hosts the Unity player and attaches its helpers: onCreate builds the SDK bridge, the web-view
 * overlay, speech input, push messaging, the video player and a settings observer. The lifecycle
 * overrides then pass pause, resume, destroy and activity results on to the helpers that take
 * them. The auto-rotate setting is sent to Unity as a JSON message once at creation, and again
 * whenever the system setting changes while the observer is registered. Whenever the window
 * regains focus or a volume key is released, the navigation and status bars are hidden again.
 */
package com.meldevo.plugin;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.miterex.sdk.MiteRexSDK;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class PluginActivity extends UnityPlayerActivity {
	private PlatformHelper mPlatformHelper;
	private JpushWapper mJpushWapper;
	// 视频播放
	private xiyouVideoDelegate mVideoDelegate;
	// 监听屏幕旋转
	private RotationObserver mRotationObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sdk
		new SDKService(this);
		// webview
		mPlatformHelper = new PlatformHelper(this);
		// The object is not stored here; it registers itself in a static field and adds its
		// overlay layout to this activity's content view.
		new WebViewDelegate(this);
		// 科大讯飞
		SpeechUtility.createUtility(PluginActivity.this, "appid=IFLYTEK_APP_ID");
		new IatDelegate(this);
		// 极光推送
		mJpushWapper = new JpushWapper(this);
		// 视频播放
		mVideoDelegate = new xiyouVideoDelegate(this);
		// 监听屏幕旋转
		mRotationObserver = new RotationObserver(new Handler());
		// The current value is sent straight away because the observer reports only later changes
		// and is not registered until onResume; a missing setting is sent as "0".
		this.sendAndroidOrientationStatus(Integer.toString(mRotationObserver
				.getRotationStatus(PluginActivity.this)));
	}

	public void hideNavigationBar() {
		// The layout flags keep content laid out as if both bars were hidden, so it does not shift
		// when they appear or disappear.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar

		// IMMERSIVE_STICKY exists from API 19; with it, a swipe shows the bars only briefly before
		// they hide again by themselves. Older versions get LOW_PROFILE instead, which only dims
		// the bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MiteRexSDK.getInstance().onDestroy();
		// 监听屏幕旋转
		mRotationObserver.stopObserver();
		mPlatformHelper.unregisterReceivers();
		mJpushWapper.unregisterMessageReceiver();
	}

	@Override
	protected void onPause() {
		// JPush is notified before the Unity player pauses, and in onResume before it resumes.
		JPushInterface.onPause(this);
		super.onPause();
		MiteRexSDK.getInstance().onPause();
		// 视频播放
		mVideoDelegate.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
		MiteRexSDK.getInstance().onResume(this);
		// 视频播放
		mVideoDelegate.onResume();
		// 监听屏幕旋转
		mRotationObserver.startObserver();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The result of super is ignored and false is returned for every key, so the event is
		// always reported as unhandled; releasing either volume key also re-applies
		// hideNavigationBar.
		super.onKeyUp(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			hideNavigationBar();
		}

		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only gaining focus re-applies the flags; losing focus leaves them as they are.
		if (hasFocus) {
			hideNavigationBar();
		}
	}

	// 用于返回手机自动旋转开关状态，1是开启，0是关闭
	private void sendAndroidOrientationStatus(String jsonString) {
		// Builds the envelope Unity's OnCallResult receives, e.g.
		// {"FuncName":"AndroidRotateStateChanged","jsondata":"1"}; any exception while building it
		// is swallowed and nothing is sent.
		try {
			JSONObject jotounity = new JSONObject();
			jotounity.put("FuncName", "AndroidRotateStateChanged");
			jotounity.put("jsondata", jsonString);
			SDKService.onCallResult(jotounity.toString());
		} catch (Exception e) {
		}
	}

	// 监听屏幕旋转
	private class RotationObserver extends ContentObserver {
		ContentResolver mResolver;

		public int getRotationStatus(Context context) {
			int sensorRotation = 0;
			try {
				// ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when it is off; if the
				// setting is not found, the stack trace is printed and 0 is returned.
				sensorRotation = Settings.System.getInt(context
						.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return sensorRotation;
		}

		/**
		 * onChange runs on this handler's looper; onCreate passes one created on the main thread.
		 */
		public RotationObserver(Handler handler) {
			super(handler);
			mResolver = PluginActivity.this.getContentResolver();
		}

		public void setScreenRotation() {
			// Any value other than 1 is reported as "0".
			if (getRotationStatus(PluginActivity.this) == 1) {
				PluginActivity.this.sendAndroidOrientationStatus("1");
			} else {
				PluginActivity.this.sendAndroidOrientationStatus("0");
			}
		}

		@Override
		public void onChange(boolean selfChange) {
			// selfChange is ignored; the setting is read afresh on every notification.
			super.onChange(selfChange);
			setScreenRotation();
		}

		/**
		 * Registered in onResume and unregistered in onDestroy; a registration left from an earlier
		 * resume is dropped first, so the observer is registered once.
		 */
		public void startObserver() {
			mResolver.unregisterContentObserver(this);
			mResolver
					.registerContentObserver(
							Settings.System
									.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
							false, this);
		}

		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the SDK after Unity's own handling, whatever the request code.
		MiteRexSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
