// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage writes
// "object.method: message" to the log under the tag "Unity" instead of calling into the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + ": " + message);
    }
}
