/*
 * Base sprite for shader-drawn layers. Before drawing, it uploads the model-view transform and a
 * scaled hex radius to the shader whenever those uniforms exist. It also keeps the last point it
 * was given, so callers can tell whether a new point differs and skip needless work.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lorsarix.pure2D.gl.gl10.GLState;

import jp.talveren.warofnations.util.HexUtil;

public abstract class ShaderLayer extends TexturedSprite2 {

    /**
     * Starts at the origin, so a first call with (0, 0) reports no change.
     */
    public PointF lastPoint;

    public ShaderLayer() {
        this.lastPoint = new PointF(0.0f, 0.0f);
    }

    @Override
    public void onDrawBuffers(GLState glState) {
        glState.c();
        int mvTransformLocation = glState.getUniformLocation("u_MVTransform");
        if (mvTransformLocation >= 0) {
            GLES20.glUniformMatrix4fv(mvTransformLocation, 1, false, glState.getTransform().matrix, 0);
        }
        int radiusLocation = glState.getUniformLocation("u_Radius");
        if (radiusLocation >= 0) {
            // The shader gets a tenth of the hex radius, for example 4.0 when the radius is 40.
            GLES20.glUniform1f(radiusLocation, HexUtil.getRadius() * 0.1f);
        }
    }

    /** Stores the point if it differs from the last one; returns whether it changed. */
    public boolean updateLastPoint(PointF pointF) {
        // true XOR equals is the negation of equals: a point equal to the last one gives false.
        boolean changed = true ^ pointF.equals(this.lastPoint);
        if (changed) {
            PointF point = this.lastPoint;
            // The coordinates are copied into the existing object instead of keeping the caller's
            // PointF, so later changes the caller makes to its point do not move lastPoint.
            point.x = pointF.x;
            point.y = pointF.y;
        }
        return changed;
    }
}
