package jp.talveren.warofnations.models.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Process;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.core.io.IoUtil;
import jp.talveren.warofnations.HCApplication;

/**
 * Wrapper that provides access to asset storage on the phone. Assets can be stored in two locations:
 * the APK's assets directory, or one of 2 cache directories:
 * 1) &lt;external storage&gt;/Android/data/&lt;package&gt;/files/
 * 2) &lt;app cache dir&gt;/Android/data/&lt;package&gt;/files/
 * PhoneDevice writes assets to (1) when external storage is writable, otherwise to (2).
 */
public class PhoneDevice {

    private final AssetManager assetManager;
    private final String externalDir;
    private final String packageFilesPath;
    private final String cacheDir;
    /**
     * Assigned only in the constructor. delete, find and getStorage all choose between external
     * and cache storage with it.
     */
    private volatile boolean externalWritable;

    public PhoneDevice(final Context android) {
        String state = Environment.getExternalStorageState();
        final String packageName = HCApplication.getConfiguration().getAssetPhonePackage();
        assetManager = android.getAssets();
        packageFilesPath = "/Android/data/" + packageName + "/files/";
        // External storage counts as writable only when its state is MEDIA_MOUNTED.
        externalWritable = state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Empty when not writable; it is only read while externalWritable is true.
        externalDir = externalWritable ? Environment.getExternalStorageDirectory() + packageFilesPath : "";
        cacheDir = android.getCacheDir() + packageFilesPath;
    }

    /**
     * Delete an asset on the device's storage.
     *
     * @param relativePath the asset's relative path
     */
    public void delete(final String relativePath) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        // Uses the same location rule and query stripping as getStorage, so this removes the file
        // that store or download wrote.
        String path = externalWritable ? externalDir + relativePath : cacheDir + relativePath;
        path = sanitizePath(path);
        final File f = new File(path);
        f.delete();
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Find a valid descriptor for the given asset, in the APK or on the device's storage.
     *
     * @param relativePath the asset's relative path
     * @return an asset descriptor, or null if none was found
     */
    public AssetDescriptor find(final String relativePath) {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // first check APK
            try {
                // open throws IOException when the asset is not in the APK. The catch lets the
                // search go on to the storage directories.
                final InputStream apkStream = assetManager.open(sanitizePath(relativePath));
                if (apkStream != null) {
                    IoUtil.close(apkStream);
                    return descriptor(AssetDescriptor.Device.ASSETS, sanitizePath(relativePath));
                }
            } catch (final IOException e) {}
            // next check external storage
            if (externalWritable) {
                // Lookup order is APK, then external storage, then the internal cache. The first
                // readable hit wins.
                final File extFile = new File(externalDir, sanitizePath(relativePath));
                if (extFile.exists() && extFile.canRead()) {
                    return descriptor(AssetDescriptor.Device.CACHE, externalDir + sanitizePath(relativePath));
                }
            }
            // finally check the internal cache
            final File cacheFile = new File(cacheDir, sanitizePath(relativePath));
            if (cacheFile.exists() && cacheFile.canRead()) {
                return descriptor(AssetDescriptor.Device.CACHE, cacheDir + sanitizePath(relativePath));
            }
            // Null when the asset is in none of the three places.
            return null;
        } finally {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }
    }

    /**
     * Create a location in device storage. Allocate directories as needed along the way.
     *
     * @param relativePath the asset's relative path
     * @return an AssetDescriptor for a new, empty asset
     */
    public Pair<AssetDescriptor, OutputStream> getStorage(final String relativePath) throws IOException {
        // The query string is removed after joining, so "a.png?v=2" is stored as "a.png".
        String path = externalWritable ? externalDir + relativePath : cacheDir + relativePath;
        path = sanitizePath(path);
        final File cachedFile = new File(path);
        // Creates the missing parent directory before the stream opens, since FileOutputStream
        // cannot create directories.
        ensureNoMediaDirectory(cachedFile);
        // The caller owns the returned stream and must flush and close it.
        return new Pair<AssetDescriptor, OutputStream>(descriptor(AssetDescriptor.Device.CACHE, path),
                new FileOutputStream(cachedFile));
    }

    /**
     * Load an asset's file, including the APK.
     * Callers should not re-read the same descriptor without validating the descriptor again.
     *
     * @param asset the asset whose file should be opened
     * @return a stream over the asset's file
     */
    public InputStream load(final AssetDescriptor asset) throws IOException {
        // APK assets are opened through the AssetManager. Everything else is a plain file path.
        return asset.device == AssetDescriptor.Device.ASSETS ?
                assetManager.open(asset.path) :
                new FileInputStream(asset.path);
    }

    /**
     * A descriptor of an asset at the given path on the given device: the APK asset's name, or the
     * file's full path, which load opens.
     */
    private static AssetDescriptor descriptor(final AssetDescriptor.Device device, final String path) {
        final AssetDescriptor asset = new AssetDescriptor();
        asset.device = device;
        asset.path = path;
        return asset;
    }

    /**
     * Remove any GET parameters from the given path.
     *
     * @param relativePath an asset's path, potentially including query parameters
     * @return the asset's path with no parameters
     */
    public String sanitizePath(final String relativePath) {
        final int splitIndex = relativePath.indexOf("?");
        // Only text before the first "?" is kept: "map/bg.jpg?v=3" becomes "map/bg.jpg". A path
        // without "?" is returned unchanged.
        return (splitIndex == -1) ? relativePath : relativePath.substring(0, splitIndex);
    }

    /**
     * Write an asset's body to disk.
     *
     * @param relativePath the asset's relative path
     * @param body         a Writeable that can write the asset's body
     * @return an asset descriptor for a new asset, or null on failure
     */
    public AssetDescriptor store(final String relativePath, final Writeable body) {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
            Pair<AssetDescriptor, OutputStream> outputPair = getStorage(relativePath);
            // On IOException the method returns null and the priority is still reset.
            try {
                body.write(outputPair.second);
                outputPair.second.flush();
            } finally {
                outputPair.second.close();
            }
            return outputPair.first;
        } catch (IOException e) {
        } finally {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }
        return null;
    }

    /**
     * Creates the missing parent directory of the given file together with a ".nomedia" marker inside it, so
     * that the device media manager does not index the cached files.
     *
     * @param toCreate file to ensure the parent of exists
     * @throws IOException unable to create the marker
     */
    private synchronized void ensureNoMediaDirectory(final File toCreate) throws IOException {
        // Only the first file written into a directory that does not yet exist goes past these
        // checks.
        if (toCreate == null || toCreate.exists()) {
            return;
        }
        final File parent = toCreate.getParentFile();
        if (parent == null || parent.exists()) {
            return;
        }
        final File nomedia = new File(parent, ".nomedia");
        // Up to three attempts to create the parent directory, sleeping 200 ms after each failed
        // one; the marker is then a file in it.
        for (int i = 0; i < 3; i++) {
            if (parent.mkdirs()) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (final InterruptedException e) {
            }
        }
        nomedia.createNewFile();
    }
}
