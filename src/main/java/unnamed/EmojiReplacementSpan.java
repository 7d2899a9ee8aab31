/*
 * Sizes an emoji drawn in place of text so that it matches the height of the surrounding font.
 * getSize reads the paint's metrics and derives a scale from the glyph height. It stores the
 * scaled width and height in fields and copies the font's vertical metrics into the layout's
 * metrics.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

public abstract class EmojiReplacementSpan extends ReplacementSpan {
    public final Paint.FontMetricsInt mFontMetrics;
    public short mHeight;
    public final TypefaceEmojiRasterizer mRasterizer;
    public float mScale;
    public short mWidth;

    public EmojiReplacementSpan(TypefaceEmojiRasterizer rasterizer) {
        this.mFontMetrics = new Paint.FontMetricsInt();
        // -1 marks width and height as not yet measured until getSize runs.
        this.mWidth = (short) -1;
        this.mHeight = (short) -1;
        this.mScale = 1.0f;
        this.mRasterizer = (TypefaceEmojiRasterizer) Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
    }

    public final TypefaceEmojiRasterizer getRasterizer() {
        return this.mRasterizer;
    }

    public final int getWidth() {
        return this.mWidth;
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(this.mFontMetrics);
        Paint.FontMetricsInt fontMetricsInt = this.mFontMetrics;
        // Example: ascent -30 and descent 10 span 40; a glyph 20 high gives scale 2.0, height 40,
        // and width 30 for a glyph 15 wide. The casts to short drop any fraction.
        this.mScale = (Math.abs(fontMetricsInt.descent - fontMetricsInt.ascent) * 1.0f) / this.mRasterizer.getHeight();
        this.mHeight = (short) (this.mRasterizer.getHeight() * this.mScale);
        int width = (short) (this.mRasterizer.getWidth() * this.mScale);
        this.mWidth = (short) width;
        // fm may be null when only the width is wanted; otherwise the line takes the font's own
        // metrics, so the emoji leaves the line height unchanged.
        if (fm != null) {
            fm.ascent = this.mFontMetrics.ascent;
            fm.descent = this.mFontMetrics.descent;
            fm.top = this.mFontMetrics.top;
            fm.bottom = this.mFontMetrics.bottom;
        }
        return width;
    }
}
