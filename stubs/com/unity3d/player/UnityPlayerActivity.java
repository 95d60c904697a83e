// Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity: an Activity whose
// content is a plain View standing for the game. Its other lifecycle methods are the
// Activity's own.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
