package unnamed;

import androidx.graphics.shapes.PointTransformer;

public final class ShapePointTransformer extends FloatArrayHolder {
    public ShapePointTransformer() {
        super(null, 1, null);
    }

    /**
     * The array holds four points as consecutive x,y pairs, so the even offsets 0 to 6 cover
     * indices 0 to 7.
     */
    public final void transformAll(PointTransformer f) {
        transformPoint(f, 0);
        transformPoint(f, 2);
        transformPoint(f, 4);
        transformPoint(f, 6);
    }

    /**
     * index must be even; x is read from index and y from index + 1.
     */
    public final void transformPoint(PointTransformer f, int index) {
        long result = f.a(getFloats()[index], getFloats()[index + 1]);
        // the transformed x and y come back packed into the high and low halves of a long
        getFloats()[index] = Float.intBitsToFloat((int) (result >> 32));
        getFloats()[index + 1] = Float.intBitsToFloat((int) (result & 0xffffffffL));
    }
}
