/*
 * Stand-in for the AdX tracking SDK (served by no registry here): a plain analytics service that
 * sends nothing.
 */
package com.AdX.tag;

import android.content.Context;

public class AdXConnect {
    public static void getAdXConnectInstance(Context context, boolean update, int serverType) {
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
    }
}
