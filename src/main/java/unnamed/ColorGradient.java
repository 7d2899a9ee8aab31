/*
 * Packs colors into a flat float buffer. When applied, it turns on the GL color array and points
 * it at that buffer. The constructor fills the buffer through setColors, which replaces any
 * earlier values.
 */
package unnamed;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.GLState;

public class ColorGradient extends GLFloatBuffer
{

    public ColorGradient(GLColor... colors)
    {
        setColors(colors);
    }

    public void apply(GLState glstate)
    {
        // When values is null, apply changes no GL state at all.
        if(values != null)
        {
            glstate.setColorArrayEnabled(true);
            glstate.setColorArray(this);
        }
    }

    public void setColors(GLColor... colors)
    {
        // Four floats per color in order r, g, b, a; e.g. 3 colors give a 12-float array.
        float af[] = new float[colors.length * 4];
        int i = 0;
        for(int j = 0; j < colors.length; j++)
        {
            GLColor gLColor = colors[j];
            af[i] = gLColor.r;
            af[i + 1] = gLColor.g;
            af[i + 2] = gLColor.b;
            af[i + 3] = gLColor.a;
            i += 4;
        }
        setValues(af);
    }
}
