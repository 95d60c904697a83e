/*
 * Turns a caller-supplied buffer of recorded audio into text with the cloud speech recognizer and
 * reports it through SDKService.onCallResult as a JSON message whose FuncName is SpeechRecognized.
 * The constructor creates the recognizer and publishes the object as the static instance.
 * SpeechRecognize sets parameters, starts a session, writes the whole buffer and stops. Results
 * then arrive asynchronously through mRecognizerListener, accumulate in mResultText until the last
 * chunk, and are sent once. An error with a non-zero code sends the same message with empty
 * content.
 */
package com.meldevo.plugin;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONException;
import org.json.JSONObject;

public class IatDelegate
{
  private static final String TAG = "PlatformHelper_Debug";
  /**
   * Set by the constructor, so the most recently created delegate wins;
   * PlatformHelper.SpeechRecognize dereferences it and needs one to exist.
   */
  public static IatDelegate instance = null;
  /**
   * Return code of the last startListening call; non-zero means the session did not start and no
   * audio was written.
   */
  int ret = 0;
  private PluginActivity mContext;
  private SpeechRecognizer mIat;
  private StringBuilder mResultText = new StringBuilder();
  private InitListener mInitListener = new InitListener()
  {
    public void onInit(int code)
    {
      if (code != 0)
        IatDelegate.this.showTip("" + code);
    }
  };

  private RecognizerListener mRecognizerListener = new RecognizerListener()
  {
    public void onBeginOfSpeech()
    {
      IatDelegate.this.showTip("");
    }

    public void onEndOfSpeech()
    {
      IatDelegate.this.showTip("");
    }

    public void onVolumeChanged(int volume, byte[] data)
    {
      IatDelegate.this.showTip("当前正在说话，音量大小：" + volume);
      Log.d(TAG, "" + data.length);
    }

    public void onResult(RecognizerResult results, boolean isLast)
    {
      IatDelegate.this.printResult(results, isLast);
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
    {
    }

    public void onError(SpeechError error)
    {
      IatDelegate.this.showTip(error.getPlainDescription(true));
      // Only non-zero codes send a reply; the empty content tells the receiver that recognition
      // produced no text.
      if (error.getErrorCode() != 0)
      {
        JSONObject jsonObj = new JSONObject();
        try
        {
          jsonObj.put("FuncName", "SpeechRecognized");
          jsonObj.put("content", "");
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }

        SDKService.onCallResult(jsonObj.toString());
      }
    }
  };

  public IatDelegate(PluginActivity pContext)
  {
    this.mContext = pContext;
    // The recognizer is created with mInitListener, whose onInit passes non-zero codes to showTip.
    this.mIat = SpeechRecognizer.createRecognizer(this.mContext, this.mInitListener);
    instance = this;
  }

  public void SpeechRecognize(byte[] data, int length)
  {
    setParam();
    // Cleared before each session so that text left by a session that errored before its last
    // chunk does not prefix the new result.
    this.mResultText.setLength(0);
    this.ret = this.mIat.startListening(this.mRecognizerListener);
    if (this.ret != 0)
      showTip("" + this.ret);
    else
    {
      // All length bytes from offset 0 go in one call and stopListening follows at once, so
      // results come back later through mRecognizerListener rather than from this method.
      this.mIat.writeAudio(data, 0, length);
      this.mIat.stopListening();
    }
  }

  private void showTip(String str)
  {
  }

  public void setParam()
  {
    this.mIat.setParameter("params", null);
    this.mIat.setParameter("engine_type", "cloud");
    this.mIat.setParameter("result_type", "json");
    this.mIat.setParameter("domain", "");
    this.mIat.setParameter("language", "");
    this.mIat.setParameter("accent", "mandarin ");
    this.mIat.setParameter("audio_source", "-1");
    // The audio given to SpeechRecognize is declared as sampled at 8000 Hz.
    this.mIat.setParameter("sample_rate", "8000");
  }

  // The engine may deliver a recognition in several chunks; the text is sent once the last arrives.
  private void printResult(RecognizerResult results, boolean isLast)
  {
    // Chunk texts are concatenated in arrival order; chunks yielding "hel" and then "lo" with
    // isLast give content "hello".
    this.mResultText.append(JsonParser.parseIatResult(results.getResultString()));
    if (!isLast)
      return;
    String text = this.mResultText.toString();
    // Reset after copying so the next session starts from empty text.
    this.mResultText.setLength(0);
    JSONObject jsonObj = new JSONObject();
    try
    {
      jsonObj.put("FuncName", "SpeechRecognized");
      jsonObj.put("content", text);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    SDKService.onCallResult(jsonObj.toString());
  }
}
