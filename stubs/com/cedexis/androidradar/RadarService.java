/*
 * Stand-in for the Cedexis Radar network measurement service (served by no registry here): a
 * plain service that measures nothing.
 */
package com.cedexis.androidradar;

import android.app.IntentService;
import android.content.Intent;

public class RadarService extends IntentService {
    public RadarService() {
        super("RadarService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
