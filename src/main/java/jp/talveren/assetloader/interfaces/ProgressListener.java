/*
 * Callbacks that report a byte total, once the size is known and during progress.
 */
package jp.talveren.assetloader.interfaces;

public interface ProgressListener {

    public void onProgress(long totalBytes);

    public void onSizeKnown(long totalBytes);

}
