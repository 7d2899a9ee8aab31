package jp.talveren.assetloader.types;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

/**
 * Reads a resource as UTF-8 text. Downloads go to disk first; the text is kept in memory.
 */
public class StringParser extends Parser<String> {

    public StringParser(String diskCacheDirectory) {
        super(diskCacheDirectory);
    }

    @Override
    public String read(int source, String resourceAddress, Object extParams, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    @Override
    public int getSizeOf(String value) {
        return value.length() * 2 / 1024;
    }
}
