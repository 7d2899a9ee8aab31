package jp.talveren.assetloader.index.model;

import jp.talveren.assetloader.Parser;

/**
 * A loaded resource waiting to have its file checked against the asset index.
 */
public class CheckItem {

    public String prefixUrl;

    public String path;

    public Parser<?> parser;

    public static CheckItem getInstance(String prefixUrl, String path, Parser<?> parser) {
        CheckItem item = new CheckItem();
        item.prefixUrl = prefixUrl;
        item.path = path;
        item.parser = parser;
        return item;
    }

    /** Clears the item once it has been checked. */
    public void recycle() {
        prefixUrl = null;
        path = null;
        parser = null;
    }
}
