package jp.talveren.assetloader.types;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.interfaces.ProgressListener;

/**
 * Gives the cached file itself. A resource read from the assets or the network is first copied to
 * the disk cache, so the file always lies there.
 */
public class FileParser extends Parser<File> {

    public FileParser(String diskCacheDirectory) {
        super(diskCacheDirectory);
    }

    public FileParser(String diskCacheDirectory, ProgressListener progressListener) {
        super(diskCacheDirectory, progressListener);
    }

    @Override
    public File read(int source, String resourceAddress, Object extParams, InputStream in) throws IOException {
        if (source == AssetLoader.SOURCE_ASSET || source == AssetLoader.SOURCE_NETWORK) {
            return getDiskCache().writeStream(resourceAddress, in, null);
        }
        return getDiskCache().getFile(resourceAddress);
    }

    @Override
    public boolean saveOnCacheAfterParsing(Object extParams) {
        return false;
    }
}
