/*
 * Measures text for a TextStyle. It fills its own font-metric fields from the style's paint,
 * scaled by the style's y scale, and derives horizontal and vertical padding from the right and
 * bottom margins. Multi-line bounds come from measuring each line, padding it, and stacking the
 * lines one line height apart. configure must run again whenever the style changes, because every
 * later result uses the stored values.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TextMeasurer extends Paint.FontMetrics {
	public float spaceWidth;
	public float insetX;
	public float paddingX;
	public float paddingY;
	public Rect bounds;
	public TextStyle config;

	public TextMeasurer(TextStyle config) {
		spaceWidth = insetX = paddingX = paddingY = 0;
		configure(config);
	}

	public void configure(TextStyle config) {
		this.config = config;
		Paint textPaint = config.textPaint;
		// The paint writes its metrics straight into this object, which is why the class extends
		// FontMetrics; the values are then scaled in place.
		textPaint.getFontMetrics(this);
		top *= config.scaleY;
		ascent *= config.scaleY;
		descent *= config.scaleY;
		bottom *= config.scaleY;
		leading *= config.scaleY;
		paddingX = config.marginRight * config.scaleX;
		paddingY = config.marginBottom * config.scaleY;

		// A negative inset that cancels one padding per gap between characters; see the per-line
		// inset below.
		insetX = -paddingX * 2;

		float spChar = textPaint.measureText(String.valueOf(' ')) * config.scaleX;
		// A space counts its own scaled width plus padding on both sides.
		spaceWidth = spChar + 2 * paddingX;
	}

	public void getMultilineBounds(String text, RectF out) {
		int N = text.length();
		int i_start = 0;
		// Each line spans i_start to i_end inclusive; text without a newline is measured as a
		// single line.
		int i_end = text.indexOf('\n') < 0 ? N - 1 : text.indexOf('\n') - 1;
		int length = i_end - i_start + 1;

		if (bounds == null)
			bounds = new Rect();

		out.setEmpty();

		float y_offset = 0;
		// measure each line, stacking the lines vertically
		do {
			config.textPaint.getTextBounds(text, i_start, i_start + length, bounds);

			bounds.left *= config.scaleX;
			bounds.right *= config.scaleX;
			bounds.top *= config.scaleY;
			bounds.bottom *= config.scaleY;

			// Widens each side by paddingX*length - paddingX*(length-1), which is one paddingX
			// rounded up, and the top and bottom by paddingY. Example: paddingX 2 and length 5
			// give 10 - 8 = 2.
			bounds.inset(-(int) Math.ceil(paddingX * length + insetX * (length - 1) * 0.5f), -(int) Math.ceil(paddingY));
			bounds.offset(0, (int) Math.ceil(y_offset));
			out.union(bounds.left, bounds.top, bounds.right, bounds.bottom);

			// Steps past the newline: for "ab\ncd", the second line starts at index 3 and ends at
			// 4.
			i_start = i_end + 2;
			i_end = text.indexOf('\n', i_start) < 0 ? N - 1 : text.indexOf('\n', i_start) - 1;
			length = i_end - i_start + 1;

			// Each following line is shifted down by the full scaled line height, bottom minus
			// top.
			y_offset += bottom - top;
		} while (i_start < N);
	}
}
