/*
 * Draws an emoji span in layers: a rectangle in the paint's background color when one is set, then
 * an optional indicator rectangle, then the glyph through the rasterizer. draw calls
 * obtainDrawPaint to get a paint carrying all CharacterStyles on the range, passes it to
 * drawBackground, then to the rasterizer. The indicator paint is a lazily created static shared by
 * all instances. Each instance reuses one TextPaint that obtainDrawPaint overwrites on every
 * styled call, so a returned paint is only valid until the next call on the same span.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

/**
 * Span that draws an emoji and, when the draw paint has one, its background color.
 */
public final class BackgroundEmojiSpan extends EmojiReplacementSpan {

    /**
     * Its color is read from EmojiCompat only when it is created, so a later change to the
     * indicator color does not reach it.
     */
    public static Paint sSharedPaint;
    /**
     * Scratch paint kept so styled draws don't allocate each time; textPaint.set replaces its
     * contents on every use.
     */
    public TextPaint mReusablePaint;

    public BackgroundEmojiSpan(final TypefaceEmojiRasterizer rasterizer) {
        super(rasterizer);
    }

    /**
     * EmojiCompat must already be initialized, because EmojiCompat.get() is called the first time
     * this runs.
     */
    public static Paint getSharedPaint() {
        if (sSharedPaint == null) {
            sSharedPaint = new TextPaint();
            sSharedPaint.setColor(EmojiCompat.get().getEmojiSpanIndicatorColor());
            sSharedPaint.setStyle(Paint.Style.FILL);
        }
        return sSharedPaint;
    }

    /**
     * If there is no {@link CharacterStyle} other than this span, return the {@code paint} back
     * (or null if it is not a TextPaint).
     * <p>
     * If there are other {@link CharacterStyle}s on the Spanned, copy the paint into a reusable
     * TextPaint and apply all of them to it.
     */
    public final TextPaint obtainDrawPaint(final CharSequence text, final int start,
                                      final int end,
                                      final Paint paint) {
        // Text that is not Spanned carries no styles, so the else branch returns the paint
        // unchanged, or null when it is not a TextPaint.
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            final CharacterStyle[] characterStyles = spanned.getSpans(start, end,
                    CharacterStyle.class);

            final boolean characterStyleVisible;
            // A range holding only this span counts as unstyled and returns the incoming paint;
            // this span plus, say, a BackgroundColorSpan gives length 2 and takes the copy path.
            if (characterStyles.length == 0 || (characterStyles.length == 1 && characterStyles[0]
                    == this)) {
                characterStyleVisible = false;
            } else {
                characterStyleVisible = true;
            }

            if (!characterStyleVisible) {
                if (paint instanceof TextPaint) {
                    return (TextPaint) paint;
                } else {
                    return null;
                }
            }

            TextPaint textPaint = mReusablePaint;
            if (textPaint == null) {
                textPaint = new TextPaint();
                mReusablePaint = textPaint;
            }
            // Copying first leaves the caller's paint unmodified while the styles are layered onto
            // the copy.
            textPaint.set(paint);

            // Styles are applied in getSpans order, so a later span overrides an earlier one for
            // the same attribute.
            for (int i = 0; i < characterStyles.length; i++) {
                characterStyles[i].updateDrawState(textPaint);
            }
            return textPaint;
        } else {
            if (paint instanceof TextPaint) {
                return (TextPaint) paint;
            } else {
                return null;
            }
        }
    }

    /**
     * Switches the paint to bgColor and FILL only for the rectangle, then restores color and style
     * so the glyph drawn next with the same paint keeps its text color.
     */
    public void drawBackground(final Canvas canvas, final TextPaint drawPaint,
                        final float left, final float right,
                        float top, float bottom) {
        final int c = drawPaint.getColor();
        final Paint.Style s = drawPaint.getStyle();

        drawPaint.setColor(drawPaint.bgColor);
        drawPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, drawPaint);

        drawPaint.setStyle(s);
        drawPaint.setColor(c);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start,
                     final int end,
                     final float x, final int top, final int y, final int bottom,
                     final Paint paint) {
        final TextPaint drawPaint = obtainDrawPaint(text, start, end, paint);
        // A bgColor of 0 is fully transparent, so nothing is drawn; a null paint also skips the
        // background.
        if (drawPaint != null && drawPaint.bgColor != 0) {
            drawBackground(canvas, drawPaint, x, x + getWidth(), top, bottom);
        }

        if (EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
            canvas.drawRect(x, top, x + getWidth(), bottom,
                    getSharedPaint());
        }

        // if draw paint is null use the original paint
        getRasterizer().draw(canvas, x, y, drawPaint != null ? drawPaint : paint);
    }

}
