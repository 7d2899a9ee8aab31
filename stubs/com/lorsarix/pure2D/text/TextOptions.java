package com.lorsarix.pure2D.text;

import android.graphics.Paint;

/** Stand-in of the Pure2D engine's TextOptions: the paint a text is measured with. */
public class TextOptions {
    public final Paint inTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static TextOptions getDefault() {
        return new TextOptions();
    }
}
