/*
 * Plays a video from the app's assets on top of the activity, adding a VideoView to the window's
 * decor view and removing it when playback ends. All state is static and set by the constructor,
 * so the static playVideo works only after PluginActivity.onCreate has built an instance.
 * playVideo checks for OpenGL ES 2.0 and then runs play on the UI thread. Both a normal finish and
 * a failed asset open go through onVideoFinish to playVideoFinish, and the activity's pause and
 * resume reach the current view.
 */
package com.meldevo.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.io.IOException;

public class xiyouVideoDelegate implements VideoView.OnFinishListener {

	// 播放视频所在的Activity
	private static PluginActivity context;
	// 当前实例
	private static xiyouVideoDelegate instance;

	private static VideoView videoView;
	private static ViewGroup group;

	private static Button mBtn;

	// 是否可以跳过
	public static boolean bCanStop = false;
	// 视频文件名称
	public static String strFilePath = "";

	public xiyouVideoDelegate(PluginActivity pContext) {
		context = pContext;
		instance = this;

		Window window = context.getWindow();
		// Using the decor view puts the video above the activity's whole content instead of inside
		// it.
		group = (ViewGroup) window.getDecorView();
	}

	public static void playVideo(String filePath, boolean canStop) {
		bCanStop = false;
		strFilePath = filePath;
		// Without OpenGL ES 2.0 nothing is played and no finish callback is made.
		if (instance.detectOpenGLES20()) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					instance.play(strFilePath);
				}
			});
		}
	}

	public static native void nativePlayVideoFinish(boolean isSkip);

	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor in the lower,
		// so 0x20000 is 2.0, and a 3.0 device (0x30000) also passes.
		return (info.reqGlEsVersion >= 0x20000);
	}

	private void play(String name) {
		Log.i("", "name=" + name);

		videoView = new VideoView(context);
		videoView.setOnFinishListener(instance);
		videoView.setCanStop(bCanStop);
		try {
			// openFd only works for assets stored uncompressed; if it fails no view is added and
			// the video ends at once.
			AssetFileDescriptor afd = context.getAssets().openFd(name);
			videoView.setVideo(afd);
		} catch (IOException e) {
			e.printStackTrace();
			onVideoFinish();
			return;
		}
		group.addView(videoView);

		videoView.setZOrderMediaOverlay(true);
	}

	@Override
	public void onVideoFinish() {
		group.removeView(videoView);
		group.removeView(mBtn);
		// Clearing the field stops onPause and onResume from reaching a view that has already been
		// removed.
		videoView = null;
		playVideoFinish(false);
	}

	/**
	 * Does the same as the listener callback, but passes on whether playback was skipped.
	 */
	public void onVideoFinish(boolean isSkip) {
		group.removeView(videoView);
		group.removeView(mBtn);
		videoView = null;
		playVideoFinish(isSkip);
	}

	public void playVideoFinish(boolean isSkip) {
	}

	public void onPause() {
		// videoView is null when nothing is playing, and pause and resume are then ignored.
		if (videoView != null) {
			videoView.pause();
		}
	}

	public void onResume() {
		if (videoView != null) {
			videoView.resume();
		}
	}
}
