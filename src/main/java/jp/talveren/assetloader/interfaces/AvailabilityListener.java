package jp.talveren.assetloader.interfaces;

/**
 * Told whether a resource is available: -1 if not, otherwise where it lies (an AssetLoader
 * SOURCE_ constant).
 */
public interface AvailabilityListener {

    void isAvailable(int result);
}
