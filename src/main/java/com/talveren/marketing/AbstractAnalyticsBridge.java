/*
 * Base for analytics bridges: subclasses must implement runConversionTrack and may override init,
 * which does nothing here; serviceToggle starts false.
 */
package com.talveren.marketing;

import android.content.Context;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public abstract class AbstractAnalyticsBridge {
    private static final SimpleDateFormat timestampFormat;
    protected boolean serviceToggle;

    protected abstract void runConversionTrack(Context context);

    static {
        timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    public AbstractAnalyticsBridge() {
        this.serviceToggle = false;
    }

    protected void init(Context context, JSONObject properties) {
    }
}
