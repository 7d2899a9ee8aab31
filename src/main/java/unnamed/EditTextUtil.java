package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A placeholder in a chat input that shows a label (e.g. a bragged achievement's name) in the
 * input's link colour and stands for a longer message: getText gives the input with each
 * placeholder replaced by its message, which is what gets sent.
 */
public class EditTextUtil extends ReplacementSpan {
    public final String label;
    public final String message;
    public final int color;

    public EditTextUtil(EditText target, String label, String message) {
        this.label = label;
        this.message = message;
        this.color = target.getLinkTextColors().getDefaultColor();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) Math.ceil(paint.measureText(label));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawText(label, x, y, paint);
        paint.setColor(oldColor);
    }

    public static String getText(EditText editText) {
        final SpannableStringBuilder text = new SpannableStringBuilder(editText.getText());
        EditTextUtil[] spans = text.getSpans(0, text.length(), EditTextUtil.class);
        // From the last placeholder back, so the earlier ones keep their positions.
        Arrays.sort(spans, new Comparator<EditTextUtil>() {
            @Override
            public int compare(EditTextUtil a, EditTextUtil b) {
                return text.getSpanStart(b) - text.getSpanStart(a);
            }
        });
        for (EditTextUtil span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.replace(start, end, span.message);
        }
        return text.toString();
    }
}
