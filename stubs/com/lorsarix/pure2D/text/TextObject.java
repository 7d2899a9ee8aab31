package com.lorsarix.pure2D.text;

import android.graphics.Rect;

import com.lorsarix.pure2D.DisplayObject;

/**
 * Stand-in of the Pure2D engine's TextObject: keeps its text and takes its size from the text
 * measured with the options' paint; nothing is drawn.
 */
public class TextObject extends DisplayObject {
    protected String mText = "";
    protected TextOptions mOptions = TextOptions.getDefault();

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        setText(text, mOptions, true);
    }

    public void setText(String text, TextOptions options, boolean updateSize) {
        mText = text != null ? text : "";
        mOptions = options != null ? options : mOptions;
        if (updateSize) {
            updateTextBounds();
        }
    }

    public void updateTextBounds() {
        Rect bounds = new Rect();
        mOptions.inTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        setSize(bounds.width(), bounds.height());
    }
}
