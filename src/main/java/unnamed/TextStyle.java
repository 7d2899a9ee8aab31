/*
 * Extends BitmapOptions with a text paint, four margins, and an optional paint and bitmap; the
 * constructor sets the margins to zero and the paint and bitmap to null. createDefault2 copies
 * BitmapOptions.createDefault into a fresh style, then makes the text paint antialiased, white,
 * sans-serif and 32 pixels high.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextStyle extends BitmapOptions {
	
	public TextPaint textPaint;
	
	public float marginTop;
	public float marginLeft;
	public float marginRight;
	public float marginBottom;
	
	public Paint paint;
	public Bitmap bitmap;
	
	public TextStyle() {
		super();
		textPaint = new TextPaint();
		
		marginTop = 0;
		marginLeft = 0;
		marginRight = 0;
		marginBottom = 0;
		
		paint = null;
		bitmap = null;
	}
	
	public static TextStyle createDefault2(){
		TextStyle style = new TextStyle();

		BitmapOptions base = BitmapOptions.createDefault();
		style.copyFrom(base);

		style.textPaint.setAntiAlias(true);
		style.textPaint.setColor(Color.WHITE);
		style.textPaint.setTextSize(32);
		style.textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		return style;
	}
}
