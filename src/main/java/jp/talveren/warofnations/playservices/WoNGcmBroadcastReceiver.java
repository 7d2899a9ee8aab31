/*
 * Redirects each received broadcast intent to WoNGcmIntentService in this app's package, starts
 * that service while holding a wake lock, and reports an OK result to the broadcast sender.
 */
package jp.talveren.warofnations.playservices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class WoNGcmBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = WoNGcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received a broadcast call");

        ComponentName comp = new ComponentName(context.getPackageName(),
                WoNGcmIntentService.class.getName());
        // setComponent returns the same intent, so its extras reach the service; the wake lock
        // stays held until completeWakefulIntent is called with it.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
