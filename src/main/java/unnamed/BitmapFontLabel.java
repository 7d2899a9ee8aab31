/*
 * Draws text with one bitmap font shared by every label. loadFont sets that font and the allowed
 * charset; until it runs, filterCharset only logs an error and passes text through unchanged.
 * setText swaps disallowed characters for the separator, and layoutText measures each line from
 * glyph sizes. Characters whose glyphs the font still lacks are queued in the static pendingText,
 * and the next draw of any label appends them to the font, saves its cache and invalidates that
 * label.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.lorsarix.pure2D.gl.gl10.GLState;

import jp.talveren.warofnations.HCBaseApplication;

public class BitmapFontLabel extends TextSprite {
    public static final String TAG = "BitmapFontLabel";

    public static BitmapFont sharedFont;
    public static String charset;
    public static String pendingText = "";

    public final String separator = "_";

    public BitmapFontLabel(String text) {
        super();

        setText(text);
        setFont(sharedFont);
        // The negative inset pulls each glyph 7 units toward the next one, so a space advances 20
        // + (-7) = 13.
        metrics.insetX = -7;
        metrics.spaceWidth = 20;
        // Layout reads glyph widths and these metrics from the font, so it runs only after them.
        layoutText();
        setAutoUpdateBounds(true);
    }

    @Override
    public void setText(String text) {
        // Sanitize from unsupported characters
        text = filterCharset(text);

        super.setText(text);
    }

    @Override
    public void layoutText() {
        // update metrics based on the current font
        metrics.getMultilineBounds(text, bounds);

        // layout text
        int length = text.length();
        float x = 0;
        float w = 0;
        int c = 0;

        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                x += (metrics.spaceWidth + metrics.insetX);
            } else if (ch == '\n') {
                // A newline ends a line only if more text follows, so a trailing newline adds no
                // empty line; c counts lines and indexes lineWidths.
                if (i < length - 1) {
                    lineWidths[c] = x;
                    x = 0;
                    c++;
                }
            } else {
                // A glyph missing from the atlas adds no width to x, so the line measures short.
                // The character is queued once in the static pendingText, which is shared by all
                // labels.
                AtlasRegion region = font.getGlyph(ch);
                if (region != null) {
                    x += (region.getSize().x + metrics.insetX);
                } else {
                    // Remember glyphs missing from the font so draw() can add them
                    if (pendingText.indexOf(ch) < 0){
                        pendingText += ch;
                    }
                }
            }

            if (x > w) {
                w = x;
            }
        }

        lineWidths[c] = x;

        // w is the widest line, and the right edge is inclusive. For example, "a b" with 10-wide
        // glyphs gives 3 + 13 + 3 = 19; with left 0, right is 18 and the width is 18 - 0 + 1 = 19.
        bounds.right = bounds.left + w - 1;
        setSize(bounds.right - bounds.left + 1, bounds.bottom - bounds.top + 1);
    }

    // Replaces characters missing from the font charset with the separator.
    public final String filterCharset(final String name) {
        if(charset == null) {
            Log.e(TAG, "BitmapFont has not been loaded yet properly.");
            return name;
        }

        String newName = "";

        // Unlike a missing charset, which returns the input as is, a null name is logged and
        // becomes an empty string.
        if(name != null) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < name.length(); i++) {
                char currentChar = name.charAt(i);

                // For example, with a charset holding only 'a' and 'b', "abc" becomes "ab_".
                if (charset.indexOf(currentChar) >= 0) {
                    builder.append(currentChar);
                } else {
                    builder.append(separator);
                }
            }

            newName = builder.toString();
        } else {
            Log.e(TAG, "Name is null.");
        }

        return newName;
    }

    @Override
    public boolean draw(GLState glState) {
        try {
            if (pendingText.length() > 0) {
                sharedFont.appendText(glState, pendingText);
                sharedFont.saveCache(HCBaseApplication.getAppContext());
                invalidate(1064960);
                // The queue is cleared only after appending, saving and invalidating all succeed;
                // if one of them throws, the characters stay queued and the next draw tries again.
                pendingText = "";
            }
        } catch (Exception e) {
            Logger2.log(TAG, "mTextToAdd: " + pendingText + ", exception: " + e.getMessage());
        }

        return super.draw(glState);
    }

    public static void loadFont(final Context context, final Resources resources, final GLState glState) {
        charset = CharacterSets.PRINTABLE_CHARSET + resources.getString(StringIds.special_char_pure2D) + ":. \u2026";

        final float fontSize = 18 * 2 / HCBaseApplication.layoutType;
        final TextStyle style = TextStyle.createDefault2();

        style.textPaint.setTypeface(FontManager.getDinFont());
        style.textPaint.setColor(Color.WHITE);
        style.textPaint.setTextSize(fontSize);
        style.marginBottom = 2;
        style.marginRight = 2;
        // The outline paint copies the text paint, then fills and strokes in black at a sixth of
        // the text size, for example 3 for size 18.
        style.paint = new Paint(style.textPaint);
        style.paint.setStrokeWidth(style.textPaint.getTextSize() / 6);
        style.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        style.paint.setColor(Color.BLACK);

        // A cached font is reused; only on a cache miss is a new one built from charset, given a
        // texture and cached.
        sharedFont = BitmapFont.loadFromCache(context, glState.getTextureManager(), style);
        if(sharedFont == null) {
            sharedFont = new BitmapFont(charset, style, 1024);
            sharedFont.loadTexture(glState);
            sharedFont.saveCache(context);
        }
    }
}
