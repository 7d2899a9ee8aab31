/*
 * Two-level asset cache keyed by string, with a memory layer and a disk layer whose serialization
 * is handed to subclasses. initCaches wires both layers back into this object: memory entries are
 * versioned through computeVersion, and disk entries are read and written through readFromStream
 * and writeToStream. Every put and get first maps the key through keyFor, so a subclass can fold
 * options into the stored id. downloadToDisk copies an input stream into a temporary disk entry
 * and renames it into place once complete.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.diskstats.DiskStats;
import jp.talveren.assetloader.interfaces.ProgressListener;

public abstract  class AssetCache2 {
    public final ProgressListener progressListener;
    public MemoryCache memoryCache;
    public DiskCache diskCache;
    public DiskStats diskStats;

    /**
     * Starts at 0 and changes only through setVersion.
     */
    public int version;

    public AssetCache2(String diskCacheDir) {
        this(diskCacheDir, null);
    }

    public AssetCache2(String diskCacheDir, ProgressListener progressListener) {
        // The caches are built before diskStats and the listener are set; their overrides call
        // back into this object only when used, not during construction.
        initCaches(diskCacheDir);

        // initialize version
        version = 0;
        diskStats = new DiskStats(diskCacheDir);
        this.progressListener = progressListener;
    }

    /**
     * Puts a resource/asset directly into memory.
     *
     * @param key the key of the resource we're putting onto memory
     * @param options options taken into account to calculate the resource's unique key.
     * @param asset the resource we're placing directly into memory.
     */
    public void putMemory(String key, Object options, Object asset) {
        // A null key or asset is ignored rather than stored.
        if (key != null && asset != null) {
            String id = keyFor(key, options);
            memoryCache.put(id, options, asset);
        }
    }

    public void putDisk(String key, Object options, Object asset) {
        if (key != null && asset != null) {
            String id = keyFor(key, options);
            diskCache.put(id, options, asset);
        }
    }

    /**
     * Removes a resource/asset from the cache.
     *
     * @param key key of the resource to be removed.
     */

    public void remove(String key) {
        // Passes the key as given, without keyFor, to both layers.
        if (key != null) {
            memoryCache.remove(key);
            diskCache.remove(key);
        }
    }

    public void clearDisk() {
        diskCache.clear();

    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public Object getMemory(String key, Object options, Task usedTask) {
        if (key != null) {
            String id = keyFor(key, options);
            return memoryCache.get(id, options, usedTask);
        } else {
            return null;
        }
    }

    /**
     * Shortcut for calling getMemory with a null options argument
     *
     * @param key       the key of the resource we're testing for.
     * @param usedTask the task that initiated this
     * @return the resource, if it exists in memory
     */
    public Object get(String key, Task usedTask) {
        return getMemory(key, null, usedTask);
    }

    public Object getDisk(String key, Object options, Task usedTask) {
        if (key != null) {
            String id = keyFor(key, options);
            return diskCache.get(id, options, usedTask);
        } else {
            return null;
        }
    }

    public int getVersion() {
        return version;
    }

    /**
     * Supplies the version the memory cache attaches to an entry for the given options.
     */
    public abstract int computeVersion(Object options);

    public final void initCaches(String diskDir) {
        memoryCache = new MemoryCache() {
            @Override
            public int versionOf(Object options) {
                return AssetCache2.this.computeVersion(options);
            }
        };
        diskCache = new DiskCache(diskDir) {
            @Override
            public Object read(String filename, Object options, InputStream inStream) throws IOException {
                // Passes 2 as the source id, the same number getStatusFor reports for a disk hit.
                return AssetCache2.this.readFromStream(2, filename, options, inStream);
            }

            @Override
            public void write(String filename, Object options, OutputStream outStream, Object data) {
                AssetCache2.this.writeToStream(filename, options, outStream, data);
            }
        };
    }

    public int getStatus(String key) {
        return getStatusFor(key, null);
    }

    public int getStatusFor(String key, Object options) {
        if (key != null) {
            // Check the cache in order of quickness
            String unique = keyFor(key, options);
            // Memory is checked first, so an entry in both layers reports 0; a miss in both or a
            // null key gives -1.
            if (memoryCache.contains(unique)) {
                return 0;
            } else if (diskCache.contains(unique)) {
                return 2;
            }
        }
        return -1;
    }

    public abstract Object readFromStream(int srcTaskId, String key, Object options, InputStream inStream) throws IOException;

    /**
     * Returns false for all options unless overridden.
     */
    public boolean isMemoryCacheable(Object options) {
        return false;
    }

    public boolean isDiskCacheable(Object options) {
        return false;
    }

    public boolean hasDiskSpace(Object options) {
        return diskCache.hasSpace();
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Identity by default, so options have no effect on the stored id.
     */
    public String keyFor(String key, Object options) {
        return key;
    }

    public void writeToStream(String key, Object options, OutputStream outStream, Object resource) {
        // For subclasses to override
    }

    public void downloadToDisk(String key, Object options, InputStream inStream, boolean showProgress) throws IOException {
        // A temp entry marks a download in progress: for key "a.png" the partial data goes to
        // "a.png_tmp", and a second call throws until that entry is renamed or removed.
        String tempKey = key + "_tmp";
        if (diskCache.contains(tempKey)) {
            throw new IOException("Already downloading this file " + key);
        }
        FileOutputStream diskOutStream = diskCache.openOutputStream(tempKey);
        // If we couldn't open the stream, then we couldn't write to the disk
        if (diskOutStream == null) {
            diskCache.remove(tempKey);
            throw new IOException("Could not write to sdcard " + key);
        }
        BufferedInputStream bufferedIn = new BufferedInputStream(inStream);
        BufferedOutputStream bufferedOut = new BufferedOutputStream(diskOutStream);

        int byteData;

        long bytesRead = 0;
        try {
            // Copies one byte at a time through buffered streams; when progress is wanted the
            // listener gets the running count after every byte, e.g. 1, 2, 3 for a three-byte
            // file.
            while ((byteData = bufferedIn.read()) != -1) {
                bufferedOut.write(byteData);
                if (progressListener != null && showProgress)
                    progressListener.onProgress(++bytesRead);
            }
        } catch (IOException e) {
            // On a failed read or write the partial temp entry is removed and a new IOException
            // naming the final key is thrown.
            Logger.info(Logger.ASSET_CACHE_TAG, "Error while writing file to sdcard " + tempKey);
            diskCache.remove(tempKey);
            throw new IOException("Could not write to sdcard " + key);
        } finally {
            // Output streams are closed on every path; this method does not close the input
            // stream.
            bufferedOut.close();
            diskOutStream.close();
        }

        // If the rename fails the temp entry is dropped and the method returns without throwing.
        if (!diskCache.rename(tempKey, key)) {
            diskCache.remove(tempKey);
        }
    }
}
