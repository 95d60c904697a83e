/*
 * Declares a wakeful broadcast receiver whose onReceive takes no action on the intent it is given.
 */
package com.miterex.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
