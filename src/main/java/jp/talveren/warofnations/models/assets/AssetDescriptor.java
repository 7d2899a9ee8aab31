/*
 * Pairs a storage location with a path, printed as device:path.
 */
package jp.talveren.warofnations.models.assets;

public class AssetDescriptor {
	public static enum Device {
		ASSETS, CACHE
	};

	public Device device;
	public String path;

	@Override
	public String toString() {
		return (device + ":" + path);
	}
}
