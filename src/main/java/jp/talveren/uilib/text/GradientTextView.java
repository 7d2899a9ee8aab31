/*
 * A TextView that paints its text with a two-colour linear gradient whose direction comes from an
 * angle in degrees. The constructor reads startColor, endColor and angle by matching attribute
 * names in the XML attribute set. createGradient turns the view size and the angle into gradient
 * endpoints centred on the view. onDraw builds the shader lazily, while onMeasure and the colour
 * setters drop it so the next draw rebuilds it for the new size or colours. setGradient applies
 * the same calculation to any TextView.
 */
package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView
{
    public int endColor;
    public int startColor;
    public float angle;
    public LinearGradient gradient;

    public GradientTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Both colours default to 0, which is fully transparent, unless the attributes set them.
        endColor = startColor = 0;
        String attr;

        // Collects each attribute's resource id so that TypedArray index i lines up with attribute
        // i of the set, which the loop below relies on.
        int[] attrIds = new int[attrs.getAttributeCount()];
        for (int i = 0; i < attrs.getAttributeCount(); i++)
        {
            attrIds[i] = attrs.getAttributeNameResource(i);
        }
        TypedArray array = context.obtainStyledAttributes(attrs, attrIds, defStyle, 0);
        int i = 0;
        for (; i < attrs.getAttributeCount(); i++)
        {
            attr = attrs.getAttributeName(i);
            if (attr != null)
            {
                // Unrecognised names are ignored; a colour that is absent stays 0, and the angle
                // stays 0 degrees.
                if (attr.equals("startColor"))
                {
                    startColor = array.getColor(i, Color.WHITE);
                }
                else if (attr.equals("endColor"))
                {
                    endColor = array.getColor(i, Color.WHITE);
                }
                else if (attr.equals("angle"))
                {
                    angle = array.getFloat(i, 0);
                }
            }
        }
        array.recycle();
    }

    /**
     * cosValue is used only as a direction flag (1, -1 or 0), not a real cosine. Angles above 180
     * degrees set it to -1, and their gradient runs upwards.
     */
    static public LinearGradient createGradient(int width, int height, float angle, int startColor, int endColor)
    {
        double angleInRadians = Math.toRadians(angle);
        double tanValue = Math.tan(angleInRadians);
        double cosValue = 1;
        if (tanValue == Double.POSITIVE_INFINITY)
        {
            tanValue = 1;
            cosValue = 0;
        }
        else if (tanValue == Double.NEGATIVE_INFINITY)
        {
            cosValue = 0;
            tanValue = -1;
        }
        else if (angleInRadians > Math.PI)
        {
            cosValue = -1;
        }

        // x is the horizontal half-extent of the gradient line: the distance from the centre to
        // whichever edge the line meets first.
        double x;
        if (cosValue == 0)
        {
            x = height / 2 / tanValue;
        }
        else if (tanValue == 0)
        {
            // Horizontal case: at 0 degrees on a view 200 wide, x = 100, which gives endpoints (0,
            // h/2) and (200, h/2).
            x = width / 2 / cosValue;
        }
        else
        {
            // x1 is where the line reaches the top or bottom edge and x2 is where it reaches a
            // side; the smaller magnitude wins. On a 200x100 view at 45 degrees, x1 = 50 and x2 =
            // 100, so x = 50 and the gradient runs from (50,0) to (150,100).
            double x1 = height / 2 / tanValue;
            // copySign gives x2 the sign of the slope, so it has the same sign as x1 before their
            // magnitudes are compared.
            double x2 = Math.copySign(width / 2, tanValue);
            x = Math.abs(x2) < Math.abs(x1) ? x2 : x1;
        }

        double dx = cosValue * x;
        // When cosValue is -1, both dx and dy flip sign, so the line runs from the right edge
        // towards the left.
        double dy = (cosValue < 0 ? -x : x) * tanValue;
        // width / 2 and height / 2 use integer division, and the endpoints are truncated to int;
        // CLAMP extends the end colours past the ends of the line.
        return new LinearGradient((int) ((width / 2) - dx), (int) ((height / 2) - dy), (int) ((width / 2) + dx), (int) ((height / 2) + dy), startColor, endColor, Shader.TileMode.CLAMP);
    }

    static public void setGradient(TextView textview, float angle, int startColor, int endColor)
    {
        // Measures with the layout-param width and height; the resulting measured size sets the
        // extent of the gradient.
        textview.measure(textview.getLayoutParams().width, textview.getLayoutParams().height);
        LinearGradient gradient = createGradient(textview.getMeasuredWidth(), textview.getMeasuredHeight(), angle, startColor, endColor);
        textview.getPaint().setShader(gradient);
    }

    public int getEndColor()
    {
        return endColor;
    }

    public int getStartColor()
    {
        return startColor;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Built here rather than earlier because the measured size is known only after
        // measurement.
        if (gradient == null)
        {
            gradient = createGradient(getMeasuredWidth(), getMeasuredHeight(), angle, startColor, endColor);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared after every measure so that the next draw uses the new size.
        this.gradient = null;
    }

    public void setEndColor(int endColor)
    {
        this.endColor = endColor;
        // Clearing the cached gradient and invalidating makes the next onDraw rebuild it with the
        // new colour.
        this.gradient = null;
        invalidate();
    }

    public void setStartColor(int startColor)
    {
        this.startColor = startColor;
        this.gradient = null;
        invalidate();
    }
}
