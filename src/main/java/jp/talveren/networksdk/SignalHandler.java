/*
 * Loads a native shared library on request; initBreakpad only triggers that load and does not use
 * its context, dump path or app name arguments.
 */
package jp.talveren.networksdk;

import android.content.Context;

import unnamed.Logger2;

public abstract class SignalHandler {
    public static final String TAG = SignalHandler.class.getSimpleName();

    // Always reports that Breakpad is unavailable, even when the library loads.
    public static boolean loadNativeLibrary() {
        try {
            System.loadLibrary("gnustl_shared");
        } catch (UnsatisfiedLinkError e) {
            // A load failure is logged and printed here, not rethrown, so callers never see the
            // link error.
            Logger2.log(TAG, "UnsatisfiedLinkError when loading Google Breakpad");
            e.printStackTrace();
        }
        return false;
    }

    public static void initBreakpad(Context context, String dumpPath, String appName) {
        loadNativeLibrary();
    }
}
