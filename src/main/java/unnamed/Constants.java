/*
 * Shared empty constants: a zero-length float array, which getEmptyFloats() returns, and a
 * Serializer constructed with 0.
 */
package unnamed;

public abstract class Constants {
    public static final float[] EMPTY_FLOATS = new float[0];
    public static final Serializer EMPTY_SERIALIZER = new Serializer(0);

    public static final float[] getEmptyFloats() {
        return EMPTY_FLOATS;
    }
}
