/*
 * A single-line AutoResizeTextView is laid out in a 200 by 60 px box, and its text size is checked
 * against the width of the text. Long text must shrink below the 40 px starting size but never
 * under minTextSize. Short text must keep or regain 40 px. widthAt measures the text with a copy
 * of the view's paint to confirm the shrunk size fits.
 */
package jp.talveren.uilib.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoResizeTextViewTest {

    private static final int WIDTH = 200;

    /**
     * Repeats a ten-character word with a trailing space and cuts the result to the exact length.
     * For example, 20 gives two full copies and nothing more.
     */
    private static String text(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append("Commander ");
        }
        return text.substring(0, length);
    }

    /** A one-line view with text size 40 px that may shrink to 10 px. */
    private static AutoResizeTextView newView() {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        view.setSingleLine(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(WIDTH, 60));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        // minTextSize is assigned directly to set the 10 px floor.
        view.minTextSize = 10;
        return view;
    }

    private static void layOut(AutoResizeTextView view) {
        // Measures with exact specs and then lays out, as a parent would, so the view fits its
        // text during this pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, 60);
    }

    /** How wide the view's text is at the given text size. */
    private static float widthAt(AutoResizeTextView view, float size) {
        // Copies the paint so that changing the size here leaves the view's own text size
        // untouched.
        TextPaint paint = new TextPaint(view.getPaint());
        paint.setTextSize(size);
        CharSequence text = view.getText();
        return paint.measureText(text, 0, text.length());
    }

    @Test
    public void aLongTextShrinksToItsWidthAndAShortOneGetsTheFullSizeBack() {
        AutoResizeTextView view = newView();

        view.setText(text(20));
        layOut(view);
        assertEquals(40f, view.getTextSize(), 0f);

        view.setText(text(400));
        layOut(view);
        float shrunk = view.getTextSize();
        assertTrue(shrunk < 40f && shrunk >= 10f);
        // Glyphs grow with the text size, so at the shrunk size the text fits the width.
        assertTrue(widthAt(view, 40f) > WIDTH);
        // Scales the full-size width to the shrunk size. For example, 800 px at size 40 with a
        // shrunk size of 10 gives 800 * 10 / 40 = 200, which just fits.
        assertTrue(widthAt(view, 40f) * shrunk / 40f <= WIDTH);

        // Short text again must bring back 40 px, so the view starts from its original size rather
        // than keeping the shrunk one.
        view.setText(text(20));
        layOut(view);
        assertEquals(40f, view.getTextSize(), 0f);
    }

    @Test
    public void theTextNeverShrinksBelowTheMinimumSize() {
        AutoResizeTextView view = newView();

        // 5000 characters cannot fit in 200 px even at 10 px, so the size stops at minTextSize.
        view.setText(text(5000));
        layOut(view);
        assertEquals(10f, view.getTextSize(), 0f);
    }
}
