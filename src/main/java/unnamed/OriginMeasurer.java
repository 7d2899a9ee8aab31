package unnamed;

import androidx.graphics.shapes.Measurer;

/**
 * Measures cubics by the angle they sweep around a fixed origin.
 * <p/>
 * All measured distances are in [0, 2pi) (radians)
 */
public final class OriginMeasurer implements Measurer {
    /**
     * All coordinates are measured relative to this fixed origin.
     */
    public final float originX;
    public final float originY;

    public OriginMeasurer(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public float measureCubic(FloatArrayHolder c) {
        // Angles are measured around the origin, not along the curve. The difference is wrapped
        // into [0, TAU), so a small clockwise step becomes nearly a full turn.
        float rawAngle = OffsetMath.angleOf(c.getEndX() - originX, c.getEndY() - originY) -
                OffsetMath.angleOf(c.getStartX() - originX, c.getStartY() - originY);
        float angle = OffsetMath.mod(rawAngle, OffsetMath.getTAU());
        if (angle > OffsetMath.getTAU() - 0.0001f) {
            // A sweep of almost a full turn counts as zero.
            return 0f;
        }
        return angle;
    }

    /**
     * Finds the parameter t, in the range [0, 1], at which the angle swept around the origin from the start of the
     * cubic is closest to distance.
     *
     * @param c        the cubic to bisect
     * @param distance the distance to split at
     * @return the parameter to split at
     */
    @Override
    public float findCubicCutPoint(FloatArrayHolder c, float distance) {
        float baseAngle = OffsetMath.angleOf(c.getStartX() - originX, c.getStartY() - originY);
        // Searches t in [0, 1] with tolerance 1e-5 for the smallest gap between the wrapped sweep
        // from the start angle and distance. The sweep is wrapped the same way as in measureCubic.
        return OffsetMath.findMinimum(0f, 1f, 1e-05f, (t) -> {
            long pointAtT = c.pointAt(t);
            float angleAtT = OffsetMath.angleOf(PackedVectorKt.getX(pointAtT) - originX, PackedVectorKt.getY(pointAtT) - originY);
            return Math.abs(OffsetMath.mod(angleAtT - baseAngle, OffsetMath.getTAU()) - distance);
        });
    }
}
