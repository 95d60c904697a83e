// Stand-in for iFlytek's com.iflytek.cloud.SpeechRecognizer: cloud speech can't run here. It
// keeps the parameters and the audio written; a session begins and ends normally, and then
// its listener gets an error, as no recognition service answers.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    // the error code sent when a session ends: no recognition service is reachable
    private static final int ERROR_NO_SERVICE = 20001;

    private static final String TAG = "SpeechRecognizer";

    private final Map<String, String> parameters = new HashMap<String, String>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    /** A null value removes the parameter; "params" with null removes them all. */
    public boolean setParameter(String key, String value) {
        if (value != null) {
            parameters.put(key, value);
        } else if ("params".equals(key)) {
            parameters.clear();
        } else {
            parameters.remove(key);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        audio.reset();
        listener.onBeginOfSpeech();
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return 0;
    }

    public void stopListening() {
        RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        listener = null;
        Log.i(TAG, "stopListening: " + audio.size() + " bytes of audio, parameters " + parameters);
        current.onEndOfSpeech();
        current.onError(new SpeechError(ERROR_NO_SERVICE, "No speech recognition service is available"));
    }
}
