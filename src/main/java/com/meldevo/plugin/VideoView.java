/*
 * Plays one video on this view's surface. setVideo builds a player for the descriptor, and
 * playback waits for a usable surface: surfaceCreated prepares and starts it, called by the holder
 * or directly by setVideo when the surface already exists. Natural completion, a permitted tap and
 * a failed prepare all go through finish, so the listener is told at most once per video. release
 * drops the player and resets the prepared and paused flags, so each video starts from a clean
 * state.
 */
package com.meldevo.plugin;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video from an asset file descriptor on its own surface. The player is prepared and
 * started once the surface exists; the listener hears when playback ends, or when the view is
 * tapped while stopping is allowed. The player is released when it finishes or the view is
 * detached.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "VideoView";

    public interface OnFinishListener {
        void onVideoFinish();
    }

    /**
     * Null before the first setVideo and after each release; every method that uses it checks for
     * null first.
     */
    private MediaPlayer mPlayer;
    private OnFinishListener mListener;
    private boolean mCanStop;
    /**
     * MediaPlayer only allows start, pause and stop after prepare, so pause and the tap handler
     * check this flag before touching the player.
     */
    private boolean mPrepared;
    private boolean mPaused;
    /**
     * Set by finish and cleared only by setVideo, so a completion that arrives after a tap already
     * finished the video does not call the listener a second time.
     */
    private boolean mFinished;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void setCanStop(boolean canStop) {
        mCanStop = canStop;
    }

    public void setVideo(AssetFileDescriptor afd) throws IOException {
        // Any previous player is dropped before the new one is built, so a view never holds two
        // players.
        release();
        mFinished = false;
        MediaPlayer player = new MediaPlayer();
        boolean opened = false;
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            opened = true;
        } finally {
            // If setDataSource throws, the new player is released and the exception reaches the
            // caller; the descriptor is closed on both paths.
            if (!opened) {
                player.release();
            }
            afd.close();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mPlayer = player;
        // The holder only calls surfaceCreated when a surface appears, so an already valid surface
        // would otherwise never start the new video.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            surfaceCreated(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setDisplay(holder);
        // On a recreated surface only the display is attached again, so a video that was already
        // prepared keeps its position instead of being prepared again.
        if (mPrepared) {
            return;
        }
        try {
            mPlayer.prepare();
            mPrepared = true;
            mPlayer.start();
        } catch (IOException e) {
            // finish still runs, so the listener hears of the end even when the video cannot be
            // opened.
            Log.e(TAG, "cannot play the video", e);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            // The player is kept, so the same video can be shown again when a new surface is
            // created.
            mPlayer.setDisplay(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mCanStop) {
            if (mPlayer != null && mPrepared) {
                mPlayer.stop();
            }
            finish();
        }
        // the video covers the game, so it takes every touch
        return true;
    }

    public void pause() {
        // mPaused is set only when this call actually paused playback, so resume never starts a
        // player that was paused by something else.
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPaused = true;
        }
    }

    public void resume() {
        if (mPlayer != null && mPaused) {
            mPlayer.start();
            mPaused = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        // The player is released before the listener runs, so the listener always finds the view
        // without a player.
        release();
        if (mListener != null) {
            mListener.onVideoFinish();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // The flags are cleared even when there was no player, so a new video never inherits a
        // prepared or paused state.
        mPrepared = false;
        mPaused = false;
    }
}
