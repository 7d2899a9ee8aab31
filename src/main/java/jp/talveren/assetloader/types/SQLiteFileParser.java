package jp.talveren.assetloader.types;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.interfaces.ProgressListener;
import unnamed.CustomFile;

/**
 * A FileParser for database files, kept in the app's databases directory.
 */
public class SQLiteFileParser extends FileParser {

    public SQLiteFileParser(String databaseDirectory) {
        super(databaseDirectory);
    }

    public SQLiteFileParser(String databaseDirectory, ProgressListener progressListener) {
        super(databaseDirectory, progressListener);
    }

    @Override
    public CustomFile read(int source, String resourceAddress, Object extParams, InputStream in) throws IOException {
        return new CustomFile(super.read(source, resourceAddress, extParams, in).getPath());
    }

    /** The part after the last '/', e.g. "AssetIndex.db" for "images/asset_index/AssetIndex.db". */
    public static String getDatabaseFilename(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
