/*
 * Stand-in for Firebase JobDispatcher's JobService (not served by any registry here): a plain
 * service that no dispatcher binds to, so it runs no jobs.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
