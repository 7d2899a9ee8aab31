/*
 * Stand-in for Firebase Performance's URL connection instrumentation (firebase-perf is served by
 * no registry here): hands back the real connection and stream unchanged.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
