package unnamed;

/**
 * Stand-in of the Pure2D engine's quad colour buffer, the colours of a sprite batch: four corners
 * (r, g, b, a) a quad, in the float array a that ColorGradient applies. A renderer is not rebuilt.
 */
public class QuadColorBuffer extends ColorGradient {

    public QuadColorBuffer(int quadCount) {
        resize(quadCount);
    }

    /** Grows the colours to hold the quads (new quads white); the colours already set stay. */
    public void resize(int quadCount) {
        float[] colors = values != null ? values : new float[0];
        if (quadCount * 16 > colors.length) {
            float[] grown = new float[quadCount * 16];
            java.util.Arrays.fill(grown, colors.length, grown.length, 1f);
            System.arraycopy(colors, 0, grown, 0, colors.length);
            setValues(grown);
        }
    }

    public float[] getColors() {
        return values;
    }

    /** Copies count quads' colours to the quads from startIndex on. */
    public void putColors(int startIndex, int count, float[] colors) {
        resize(startIndex + count);
        System.arraycopy(colors, 0, values, startIndex * 16, count * 16);
    }

    /** Hands the colours to GL in the engine; here they stay as they are. */
    public void refresh() {
    }
}
