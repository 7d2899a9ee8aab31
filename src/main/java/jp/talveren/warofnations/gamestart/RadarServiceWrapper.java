package jp.talveren.warofnations.gamestart;

import android.content.Intent;

import com.cedexis.androidradar.RadarService;

import jp.talveren.assetloader.Logger;

/**
 * Wraps RadarService so that exceptions thrown by Radar are logged instead of crashing the app.
 */
public class RadarServiceWrapper extends RadarService {
    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // Only Exception is caught, so Errors still propagate. After the log line the intent
            // is not handled further.
            super.onHandleIntent(intent);
        } catch (Exception radarEx) {
            Logger.info("Radar", "Radar Service threw exception: " + radarEx);
        }
    }
}
