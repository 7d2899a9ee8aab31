/*
 * Draws animated floating text lines on a custom View and keeps redrawing itself until they
 * expire. addFloatingText takes a FloatingTextLine from a recycle pool, or makes a new one, hands
 * it the new values through setup and adds it to the active list. onDraw positions and fades each
 * active line from its remaining time to live, counts that time down in elapsed 60-per-second
 * frames and moves finished lines back to the pool. It then schedules the next frame through a
 * Handler or an immediate invalidate. The paints and lists are created in applyParams, which the
 * constructor runs except in edit mode.
 */
package jp.talveren.warofnations.activities.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloatingTextLine;

public class FloatingTextView extends View {
    /**
     * No animation.
     */
    public static final int ANIMATION_TYPE_NO_ANIM = 0;
    /**
     * For each text, a default upwards animation will be used.
     */
    public static final int ANIMATION_TYPE_GOING_TOP = 1;
    /**
     * For each text, an upwards animation with delay will be used.
     */
    public static final int ANIMATION_TYPE_GOING_TOP_WITH_DELAY = 2;
    /**
     * Bound to the constructing thread's looper and used to post the next frame's invalidate after
     * a short delay instead of at once.
     */
    private final Handler handler = new Handler();
    private final Runnable invalidateRunnable = new Runnable() {

        @Override
        public void run() {
            invalidate();
        }

    };
    /**
     * Shared by every line, so color, alpha and fake bold are set again before each drawText.
     */
    private TextPaint paint;
    /**
     * Has the same settings as paint but is not drawn with here; it is only exposed through
     * getSecondaryPaint.
     */
    private TextPaint altPaint;
    /**
     * This is the negative distance from the baseline to the top of the font, so -ascent is the
     * line height used in onDraw.
     */
    private float ascent;
    private ArrayList<FloatingTextLine> activeTexts;
    private ArrayList<FloatingTextLine> recycledTexts;
    /**
     * Displacement multiplier taken from the params of this view.
     */
    private int yDisplacementMultiplier;

    /**
     * Enum to store the different animations available for the floating texts.
     */
    public enum AnimationType {
        GOING_UP, GOING_UP_WITH_DELAY, NONE
    }

    public FloatingTextView(Context context) {
        this(context, null);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    public FloatingTextView(Context context, AttributeSet attrs, int defStyle, FloatingTextsParams params) {
        super(context, attrs, defStyle);

        // In the layout editor no params are applied, which leaves the paints and lists null;
        // onDraw also returns early in edit mode, so they are never touched.
        if (isInEditMode()) {
            return;
        }

        // Params values: the priority is given to the programmatically
        // specified params over the defaults
        applyParams(params == null ? getFloatingTextsParams() : params);
    }

    /**
     * Must run before any addFloatingText or onDraw, since it creates both lists. Values are
     * copied out of params, so later changes to that object do not reach this view.
     */
    private void applyParams(FloatingTextsParams params) {
        yDisplacementMultiplier = params.yDisplacementMultiplier;
        activeTexts = new ArrayList<FloatingTextLine>();
        recycledTexts = new ArrayList<FloatingTextLine>();
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(params.fontSize);
        paint.setTypeface(params.textTypeface);
        paint.setColor(Color.WHITE);

        altPaint = new TextPaint();
        altPaint.setAntiAlias(true);
        altPaint.setTextSize(params.fontSize);
        altPaint.setTypeface(params.textTypeface);
        altPaint.setColor(Color.WHITE);
        ascent = paint.ascent();
    }

    public static TextPaint getSecondaryPaint(FloatingTextView v) {
        return v.altPaint;
    }

    public FloatingTextsParams getFloatingTextsParams() {
        // The defaults are 32 px text, sans serif, and 1 px of rise per frame.
        return new FloatingTextsParams(this, 32, Typeface.SANS_SERIF, 1);
    }

    public void addFloatingText(List<String> texts, List<Integer> colors, float x, float y, AnimationType animation) {
        // The empty bold list passes the size check in the full overload.
        addFloatingText(texts, colors, x, y, animation, new ArrayList<Boolean>(), 0);
    }

    public void addFloatingText(List<String> texts, List<Integer> colors, float x, float y, AnimationType animation, List<Boolean> bold) {
        addFloatingText(texts, colors, x, y, animation, bold, 0);
    }

    public void addFloatingText(List<String> texts, List<Integer> colors, float x, float y, AnimationType animation, List<Boolean> bold, int delay) {
        // An empty list queues nothing and requests no redraw.
        if (texts.size() == 0) {
            return;
        }

        // colors needs exactly one entry or one per text; any other size, including zero, throws.
        if (colors.size() != 1 && texts.size() != colors.size()) {
            throw new IllegalArgumentException("The number of colors given must be 0 " + "(the default color is used), 1 (one color for all lines) or the "
                    + "same as the number of texts");
        }

        // bold may have zero or one entry, or one per text.
        if (bold.size() > 1 && texts.size() != bold.size()) {
            throw new IllegalArgumentException("The number of font weight given must be 0 " + "(the default color is used), 1 (one color for all lines) or the "
                    + "same as the number of texts");
        }
        FloatingTextLine floatingText;

        // Expired lines are reused from the pool instead of allocating, and setup receives all the
        // new values.
        if (!recycledTexts.isEmpty()) {
            floatingText = recycledTexts.remove(0);
        } else {
            floatingText = new FloatingTextLine(this, null);
        }
        floatingText.setup(texts, colors, x, y, animation, bold, delay);
        activeTexts.add(floatingText);
        // Starts the draw loop, which onDraw keeps going while lines are active.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        if (isInEditMode()) {
            return;
        }

        ArrayList<FloatingTextLine> recycledTexts = this.recycledTexts;
        ArrayList<FloatingTextLine> activeTexts = this.activeTexts;

        // With no active lines no further frame is scheduled, so the loop stops until the next
        // addFloatingText.
        if (activeTexts.size() == 0) {
            return;
        }

        long loopStartTimeMillis = System.currentTimeMillis();
        float fontHeight = -ascent;
        float textSpacing = 5;
        for (int i = 0; i < activeTexts.size(); i++) { // We can't use a for-each given the conditional removals
            FloatingTextLine floatingText = activeTexts.get(i);
            int yDelta;
            // Truncated to whole frames, this value drives both position and alpha.
            int timeRemaining = (int) floatingText.timeToLive; // Affects the alpha

            switch (floatingText.animationType) {
                case NONE:
                    yDelta = 0;
                    break;
                case GOING_UP:
                    // A line starts below startY and rises one multiplier step per frame. With
                    // multiplier 1, 200 frames left gives +75 px, 125 gives 0 and 25 gives -100.
                    yDelta = (timeRemaining - 125) * yDisplacementMultiplier;
                    break;
                case GOING_UP_WITH_DELAY:
                    // While more than 125 frames remain, the line is not drawn and loses one frame
                    // per draw rather than elapsed time. After that it rises like GOING_UP,
                    // starting from yDelta 0.
                    if (timeRemaining > 125) {
                        floatingText.timeToLive--;
                        continue;
                    }

                    yDelta = (timeRemaining - 125) * yDisplacementMultiplier;
                    break;
                default:
                    yDelta = 0;
                    break;
            }

            int numTexts = floatingText.messages.size();

            for (int lineNumber = 0; lineNumber < numTexts; lineNumber++) {
                // Lines stay fully opaque until fewer than 25 frames remain, then fade linearly:
                // 10 frames gives 102 and 0 gives 0.
                int alpha = Math.min((int) ((timeRemaining / 25f) * 255), 255);
                paint.setFakeBoldText(floatingText.boldFlags.get(lineNumber));
                float x = floatingText.xPositions[lineNumber];
                // -ascent puts the top of the first line at startY, and each further line sits
                // fontHeight plus 5 px lower.
                float y = floatingText.startY - ascent + yDelta + lineNumber * (fontHeight + textSpacing);
                // We set the dynamic values just before drawing the text
                paint.setColor(floatingText.colors.get(lineNumber));
                // Must follow setColor, which replaces alpha with the color's own alpha byte, and
                // 0x00FF00 has none.
                paint.setAlpha(alpha);
                c.drawText(floatingText.messages.get(lineNumber), x, y, paint);
            }

            // A lastUpdateMillis of -1 skips the decrement for this frame, and the time stamp set
            // below starts the measurement.
            if (floatingText.lastUpdateMillis != -1) {
                // Elapsed time expressed in frames at 60 frames per second
                float delta = (System.currentTimeMillis() - floatingText.lastUpdateMillis) / (1000 / 60f);
                floatingText.timeToLive -= delta;
            }
            floatingText.lastUpdateMillis = System.currentTimeMillis();

            if (floatingText.timeToLive <= 0) {
                // Stepping i back keeps the next line from being skipped after the removal shifts
                // the list.
                recycledTexts.add(activeTexts.remove(i));
                i--;

            }
        }

        long loopEndTimeMillis = System.currentTimeMillis();
        long loopDurationMillis = loopEndTimeMillis - loopStartTimeMillis;
        // Aims for about 16 ms per frame with 5 ms of margin. A 3 ms loop posts after 8 ms, while
        // a loop of 6 ms or more gives a delay of 5 or less and invalidates at once.
        long invalidateDelay = 16 - loopDurationMillis - 5;
        if (invalidateDelay > 5) {
            handler.postDelayed(invalidateRunnable, invalidateDelay);
        } else {
            invalidate();
        }
    }

    /**
     * Class for parameters values for the {@link FloatingTextView}.
     */
    public static class FloatingTextsParams {

        final FloatingTextView owner;

        /**
         * These fields are read once by applyParams, so changing them afterwards has no effect on
         * the view.
         */
        public int fontSize;
        public Typeface textTypeface;
        public int yDisplacementMultiplier;

        public FloatingTextsParams(FloatingTextView owner, int fontSize, Typeface textTypeface, int yDisplacementMultiplier) {
            this.owner = owner;
            this.fontSize = fontSize;
            this.textTypeface = textTypeface;
            this.yDisplacementMultiplier = yDisplacementMultiplier;
        }

    }

}
