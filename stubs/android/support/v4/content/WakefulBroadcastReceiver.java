// Stand-in for the support library's android.support.v4.content.WakefulBroadcastReceiver: a
// plain BroadcastReceiver (no wake lock is held).
package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * It lacks startWakefulService and completeWakefulIntent, which the support class has.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
