package jp.talveren.assetloader.index.model;

/**
 * One row of an asset index: a resource path and the MD5 of its file.
 */
public class IndexRow {

    public String mPath;

    public String mMd5;

    /** Clears the row once the caller is done with it. */
    public void recycle() {
        mPath = null;
        mMd5 = null;
    }
}
