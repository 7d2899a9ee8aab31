/*
 * A custom View that reads a text size and a typeface name from XML attributes and builds two
 * white, anti-aliased text paints from them, one plain and one for shadows. It also stores a line
 * count in a static field that every instance shares. The constructor parses the attributes first
 * and then passes them to applyParams through a FloatingTextsParams object. In a layout editor
 * this step is skipped, so the paints and lists stay null. onDraw returns early in edit mode or
 * when floatingTexts is empty.
 */
package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.NullCastCheck;
import unnamed.TypefaceCache;
import unnamed.ViewAttributeIds;

public class FloatingTextsView extends View
{
    /**
     * Written by applyParams, so the last applyParams call on any instance sets it for all
     * instances.
     */
    public static int sLineCount;
    /**
     * Posted with a delay from onDraw; invalidating it schedules another onDraw on the UI thread.
     */
    public final Runnable redrawTask = new Runnable() {
        @Override
        public void run()
        {
            FloatingTextsView.this.invalidate();
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, normally
     * the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Default in pixels, replaced by android:textSize when that attribute is present.
     */
    public int textSize = 16;
    public Typeface typeface = Typeface.SANS_SERIF;
    public TextPaint paint;
    public TextPaint shadowPaint;
    /**
     * Cached from paint after setup; it is negative for typical fonts because it measures upwards
     * from the baseline.
     */
    public float ascent;
    public ArrayList floatingTexts;
    public ArrayList textItems;

    public FloatingTextsView(Context context)
    {
        this(context, null);
    }

    public FloatingTextsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0, null);
    }

    public FloatingTextsView(Context context, AttributeSet attrs, int defStyle, FloatingTextsParams params)
    {
        super(context, attrs, defStyle);

        // Parse TypedArray for values
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributeIds.FloatingTextsView);
            if (a != null)
            {
                // getDimensionPixelSize converts units such as sp or dp to whole pixels; the
                // current field value is the fallback.
                textSize = a.getDimensionPixelSize(ViewAttributeIds.FloatingTextsView_android_textSize, textSize);

                String typefaceString = a.getString(ViewAttributeIds.FloatingTextsView_typeface);
                // An empty or missing name keeps the SANS_SERIF default, as does a name the cache
                // cannot resolve to a typeface.
                if (!TextUtils.isEmpty(typefaceString))
                {
                    Typeface typeface = TypefaceCache.getInstance().getTypeface(typefaceString);
                    if (typeface != null)
                    {
                        this.typeface = typeface;
                    }
                }

                // After recycle the TypedArray goes back to the system and must not be read again.
                a.recycle();
            }
        }

        // In edit mode applyParams() is skipped and the text painters
        // stay uninitialized.
        if (!isInEditMode())
        {
            // An explicit params object wins; otherwise the XML-derived size and typeface are used
            // with a line count of 3.
            applyParams(params != null ? params : getFloatingTextsParams());
        }
    }

    /**
     * Replaces both lists with new empty ones, so calling this again discards any texts already
     * held.
     */
    public final void applyParams(FloatingTextsParams params)
    {
        sLineCount = params.lineCount;

        floatingTexts = new ArrayList();
        textItems = new ArrayList();
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(params.textSize);
        paint.setTypeface(params.typeface);
        paint.setColor(Color.WHITE);
        shadowPaint = new TextPaint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setTextSize(params.textSize);
        shadowPaint.setTypeface(params.typeface);
        shadowPaint.setColor(Color.WHITE);

        // Read after the size and typeface are set, since ascent depends on both.
        ascent = paint.ascent();
    }

    /**
     * Takes a snapshot of the current fields, so it must run after attribute parsing for the XML
     * values to be included.
     */
    public FloatingTextsParams getFloatingTextsParams()
    {
        return new FloatingTextsParams(textSize,
                        typeface,
                        3);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Edit mode is tested first because floatingTexts is null there and size() would fail.
        if (isInEditMode() || floatingTexts.size() == 0)
        {
            return;
        }
        long start = System.currentTimeMillis();
        if (floatingTexts.size() > 0)
        {
            NullCastCheck.checkNull(floatingTexts.get(0));
            throw null;
        }
        // Subtracts the time spent in this draw from a 45 ms frame budget; a draw that takes 12 ms
        // leaves a 33 ms delay.
        long interval = 45 - (System.currentTimeMillis() - start);
        // When 5 ms or less remains, the view invalidates at once instead of posting a short
        // delay.
        if (interval > 5)
        {
            handler.postDelayed(redrawTask, interval);
        }
        else
        {
            invalidate();
        }
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing FloatingTextsView
     * instance.
     */
    public class FloatingTextsParams
    {
        public int textSize;
        public Typeface typeface;
        public int lineCount;

        public FloatingTextsParams(int textSize, Typeface typeface, int lineCount)
        {
            this.textSize = textSize;
            this.typeface = typeface;
            this.lineCount = lineCount;
        }
    }
}
