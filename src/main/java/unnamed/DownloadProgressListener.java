/*
 * Turns asset download callbacks into EventManager events. onSizeKnown records and announces the
 * total size, and onProgress stores the byte count and announces it only when it crosses a 1% step
 * of that size. The two share databaseSize, so progress stays silent until a positive size has
 * arrived.
 */
package unnamed;

import android.os.Bundle;

import jp.talveren.assetloader.interfaces.ProgressListener;
import jp.talveren.warofnations.EventManager;

public class DownloadProgressListener implements ProgressListener {
    public long databaseSize;
    public long downloadedBytes;

    public DownloadProgressListener() {
        this.databaseSize = 0;
        this.downloadedBytes = 0;
    }

    @Override
    public void onProgress(long transferred) {
        long previous = this.downloadedBytes;
        this.downloadedBytes = transferred;
        // Fires whenever transferred moves into a different 1% step of the size: 5000 bytes gives a
        // step of 50. Sizes under 100 use a step of 1, so every change fires.
        long step = Math.max(this.databaseSize / 100, 1);
        // Size 0 (not yet known) suppresses events; with size 5000, moving from 120 to 160 bytes
        // gives 120/50 = 2 and 160/50 = 3, so one event fires.
        if(this.databaseSize > 0 && transferred / step != previous / step) {
            Bundle b = EventManager.getInstance().obtainBundle();
            b.putLong("HCAssetLoader.downloaded", this.downloadedBytes);
            EventManager.getInstance().dispatchEvent("HCAssetLoader.Update", b);
        }
    }

    @Override
    public void onSizeKnown(long fileSize) {
        // A size of 0 or below is ignored, so the last known size, initially 0, is kept and still
        // announced below.
        if(fileSize > 0) {
            this.databaseSize = fileSize;
        }
        Bundle b = EventManager.getInstance().obtainBundle();
        b.putLong("HCAssetLoader.DB_size", this.databaseSize);
        EventManager.getInstance().dispatchEvent("HCAssetLoader.Determined_db_download_size", b);
    }
}
