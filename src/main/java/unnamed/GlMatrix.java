/*
 * Holds one 4x4 float matrix in the column-major layout of android.opengl.Matrix and changes it in
 * place. Products are written into scratchMatrix and copied back, because multiplyMM's result must
 * not overlap its inputs. A new instance starts as the identity.
 */
package unnamed;

import android.opengl.Matrix;

public class GlMatrix {

    public final float[] matrix;
    public final float[] scratchMatrix = new float[16];

    public GlMatrix() {
        this.matrix = new float[16];
        this.setIdentity();
    }

    /**
     * Builds a perspective projection with a fixed field of view. f is the cotangent of halfFov,
     * and the x scale is f divided by the width/height aspect, so width 200 and height 100 give
     * 0.5f. near and far must differ and both be positive; otherwise the depth terms would divide
     * by zero or flip sign.
     */
    public static void perspectiveM(final float[] m, final int offset, final float width, final float height, final float near, final float far) {
        if (near == far) {
            throw new IllegalArgumentException("near == far");
        }
        if (near <= 0.0f) {
            throw new IllegalArgumentException("near <= 0.0f");
        }
        if (far <= 0.0f) {
            throw new IllegalArgumentException("far <= 0.0f");
        }
        double halfFov = 0.46360272F;
        float f = (float)(Math.cos(halfFov) / Math.sin(halfFov));
        m[offset+0] = height / width * f;
        m[offset+1] = 0.0f;
        m[offset+2] = 0.0f;
        m[offset+3] = 0.0f;
        m[offset+4] = 0.0f;
        m[offset+5] = f;
        m[offset+6] = 0.0f;
        m[offset+7] = 0.0f;
        m[offset+8] = 0.0f;
        m[offset+9] = 0.0f;
        m[offset+10] = -(far + near) / (far -near);
        m[offset+11] = -1.0f;
        m[offset+12] = 0.0f;
        m[offset+13] = 0.0f;
        m[offset+14] = -(2.0f * far * near / (far - near));
        m[offset+15] = 0.0f;
    }

    public void setPerspective(final float left, final float right, final float top, final float bottom, final float near, final float far) {
        // Only the spans right-left and top-bottom are used, so the frustum is always centered.
        perspectiveM(this.matrix, 0, right-left, top-bottom, near, far);
    }

    public void setIdentity() {
        Matrix.setIdentityM(this.matrix, 0);
    }

    public void setLookAt(final float eyeX, final float eyeY, final float eyeZ, final float centerX, final float centerY, final float centerZ, final float upX, final float upY, final float upZ) {
        Matrix.setLookAtM(this.matrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public void preMultiply(final GlMatrix other) {
        // The result is other times this, so other's transform is applied after this one.
        Matrix.multiplyMM(this.scratchMatrix, 0, other.matrix, 0, this.matrix, 0);
        System.arraycopy(this.scratchMatrix, 0, this.matrix, 0, this.matrix.length);
    }

    public void multiply(final float[] other) {
        // Same order as preMultiply: the array is the left operand.
        Matrix.multiplyMM(this.scratchMatrix, 0, other, 0, this.matrix, 0);
        System.arraycopy(this.scratchMatrix, 0, this.matrix, 0, this.matrix.length);
    }

    public void multiply(final GlMatrix other) {
        // The result is this times other, so other's transform is applied to vectors first.
        Matrix.multiplyMM(this.scratchMatrix, 0, this.matrix, 0, other.matrix, 0);
        System.arraycopy(this.scratchMatrix, 0, this.matrix, 0, this.matrix.length);
    }

    public void setOrtho(final float left, final float right, final float bottom, final float top, final float near, final float far) {
        Matrix.orthoM(this.matrix, 0, left, right, bottom, top, near, far);
    }

    public void rotate(final float angle, final float x, final float y, final float z) {
        // The angle is in degrees, as rotateM expects.
        Matrix.rotateM(this.matrix, 0, angle, x, y, z);
    }

    public void scale(final float x, final float y, final float z) {
        Matrix.scaleM(this.matrix, 0, x, y, z);
    }

    public void copyFrom(final GlMatrix other) {
        this.copyFrom(other.matrix);
    }

    public void copyFrom(final float[] other) {
        // Copies exactly 16 values; a shorter source throws ArrayIndexOutOfBoundsException.
        System.arraycopy(other, 0, this.matrix, 0, this.matrix.length);
    }

    public void translate(final float x, final float y, final float z) {
        Matrix.translateM(this.matrix, 0, x, y, z);
    }
}
