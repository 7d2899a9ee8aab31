/*
 * Custom view that draws a row of star bitmaps for a fractional rating. The content width is split
 * into starCount equal slots, and each star is a square as tall as the content height, centered in
 * its slot. The bitmaps are decoded and scaled on first draw, and onSizeChanged drops them so the
 * next draw reloads them at the new size.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DrawableIds;

public class StarRatingBar extends View {

    public int starCount = 5;
    public float rating = 0;
    public Bitmap emptyStar;
    public Bitmap filledStar;
    public Bitmap halfStar;

    public StarRatingBar(Context context) {
        super(context);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final Bitmap loadScaledBitmap(int resId, int size) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId), size, size, false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        int starSize = (getWidth() - paddingLeft - paddingRight) / starCount;
        int heightWithoutPadding = getHeight() - paddingTop - paddingBottom;

        if (null == emptyStar) {
            emptyStar = loadScaledBitmap(DrawableIds.icon_star_empty, heightWithoutPadding);
            filledStar = loadScaledBitmap(DrawableIds.icon_star_fill, heightWithoutPadding);
            halfStar = loadScaledBitmap(DrawableIds.icon_star_half_fill, heightWithoutPadding);
        }

        // Left edge that centers a square star in its slot: 300 px of content for 5 stars gives 60
        // px slots, so a 40 px star starts 10 px into each.
        int x = (starSize - heightWithoutPadding) / 2 + paddingLeft;
        for (int i = 1; i <= starCount; i++) {
            // Stars up to the whole part of the rating are full. With rating 3.5, stars 1 to 3 are
            // full, star 4 uses the half bitmap and star 5 is empty.
            if (i <= rating) {
                canvas.drawBitmap(filledStar, x, paddingTop, null);
            } else if (i < rating + 1) {
                // If it's half star, just draw the halfstar image
                if (i + 0.5 == rating + 1) {
                    canvas.drawBitmap(halfStar, x, paddingTop, null);
                } else {
                    // Other fractions draw an empty star with the filled one on top, clipped to
                    // that fraction of its width: rating 3.25 with 40 px stars shows 10 px of fill
                    // on star 4.
                    canvas.drawBitmap(emptyStar, x, paddingTop, null);
                    int clipRight = (int) (rating % 1 * heightWithoutPadding) + x;
                    // Saving and restoring the canvas keeps the clip from affecting later stars.
                    int saveCount = canvas.save();
                    canvas.clipRect(paddingLeft, paddingTop, clipRight, paddingTop + heightWithoutPadding);
                    canvas.drawBitmap(filledStar, x, paddingTop, null);
                    canvas.restoreToCount(saveCount);
                }
            } else {
                canvas.drawBitmap(emptyStar, x, paddingTop, null);
            }
            x += starSize;
        }
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        emptyStar = null;
        filledStar = null;
        halfStar = null;
        invalidate();
    }

    public void setNumStars(int num) {
        starCount = num;
        invalidate();
    }

    public void setRating(float rating) {
        if (rating != this.rating) {
            // A rating above starCount is capped to starCount. The redraw is skipped only when the
            // value passed equals the stored one.
            this.rating = Math.min(rating, starCount);
            invalidate();
        }
    }
}
