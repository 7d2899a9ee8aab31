/*
 * Text view that can paint its text with a vertical gradient. initAttributes reads the colors and
 * height from layout attributes, and onLayout builds the shader from those values.
 */
package jp.talveren.uilib.gravity;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import jp.talveren.uilib.text.CustomTextView;

public class SPCustomTextView extends CustomTextView {
  public int startColor;
  public int endColor;
  public float gradientHeight;

  public SPCustomTextView(Context context) {
    this(context, null);
  }

  public SPCustomTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SPCustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The shader is rebuilt only when the bounds changed and only outside the layout preview. A
    // gradient height of 0 leaves the paint unchanged.
    if (!isInEditMode() && changed && gradientHeight != 0) {
      // The gradient runs from y=0 to y=gradientHeight, with endColor at the top and startColor at
      // the bottom; CLAMP extends the edge colors beyond that band.
      Shader shader = new LinearGradient(0, 0, 0, gradientHeight, new int[] { endColor, startColor }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
      getPaint().setShader(shader);
    }
  }

  @Override
  public void initAttributes(Context context, AttributeSet attrs) {
    super.initAttributes(context, attrs);

    startColor = GravityAttrs.getUnsignedIntAttr(attrs, "gradientColorStart", 0x00FFFFFF);
    endColor = GravityAttrs.getUnsignedIntAttr(attrs, "gradientColorEnd", 0x00FFFFFF);
    gradientHeight = GravityAttrs.getFloatAttr(attrs, "gradientColorHeight", 0);

  }
}
