/*
 * Holds a filesystem path, fixed at construction; marked for API level 18.
 */
package jp.talveren.assetloader.diskstats;

import android.annotation.TargetApi;

@TargetApi(18) public class DiskStats {
    
    public final String path;
    
    public DiskStats(String path) {
        this.path = path;
    }

}
