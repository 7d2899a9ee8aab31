/*
 * Compresses a string with a native routine and returns the result as Base64 text.
 */
package jp.talveren.networksdk.utils;

import android.util.Base64;

import java.io.IOException;

public class BZip2Util {

    public static String compressToBase64(String str) throws IOException {

        byte[] compressed = compress(str);
        // A null from the native call becomes an IOException.
        if (compressed == null) {
            throw new IOException("compress error");
        }
        return Base64.encodeToString(compressed, Base64.DEFAULT);
    }

    public static native byte[] compress(String str);
}
