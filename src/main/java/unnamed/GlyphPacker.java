package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs glyph rectangles into rows of an atlas no wider than maxWidth (BitmapFont). Rectangles are
 * placed in insertion order, left to right, and a new row starts when one does not fit; with
 * smoothing on, one pixel is left between rectangles so filtered glyphs do not bleed.
 */
public class GlyphPacker {
    public final int maxWidth;
    public final int gap;
    public boolean sortEnabled;
    public boolean rotationEnabled;
    public final List<Rect> rects = new ArrayList<>();
    public int cursorX;
    public int cursorY;
    public int rowHeight;
    public int width;

    public GlyphPacker(int maxWidth, boolean smoothing) {
        this.maxWidth = maxWidth;
        this.gap = smoothing ? 1 : 0;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    /** Places a rectangle of that size and returns where it went. */
    public Rect insert(int w, int h) {
        if (cursorX > 0 && cursorX + w > maxWidth) {
            cursorX = 0;
            cursorY += rowHeight + gap;
            rowHeight = 0;
        }
        Rect rect = new Rect(cursorX, cursorY, cursorX + w, cursorY + h);
        rects.add(rect);
        cursorX += w + gap;
        rowHeight = Math.max(rowHeight, h);
        width = Math.max(width, rect.right);
        return rect;
    }

    public Rect getRect(int index) {
        return rects.get(index);
    }

    public int getWidth() {
        return Math.max(1, width);
    }

    public int getHeight() {
        return Math.max(1, cursorY + rowHeight);
    }

    public void reset() {
        rects.clear();
        cursorX = 0;
        cursorY = 0;
        rowHeight = 0;
        width = 0;
    }
}
