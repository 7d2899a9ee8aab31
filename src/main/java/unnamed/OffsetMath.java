/*
 * Stateless float geometry for 2D offsets packed into a long by PackedOffsets. It covers angles,
 * lengths, unit vectors, rotation about a center, interpolation and a numeric minimizer.
 * ZERO_OFFSET is built once in the static block and serves as the default center.
 */
package unnamed;

import androidx.graphics.shapes.FindMinimumFunction;

public abstract class OffsetMath {
   public static final float PI = (float)Math.PI;
   public static final float TAU = (float)Math.PI * 2.0F;
   public static final long ZERO_OFFSET;

   public static final float angleOf(float x, float y) {
      // atan2 returns values in (-π, π], and adding TAU before the remainder maps them to [0,
      // TAU). For example, (0, -1) gives -π/2 + 2π = 3π/2.
      return ((float)Math.atan2(y, x) + TAU) % TAU;
   }

   public static final long fromAngle(float angle) {
      return PackedOffsets.pack((float)Math.cos(angle), (float)Math.sin(angle));
   }

   public static final long normalizeOffset(float x, float y) {
      float length = lengthOf(x, y);
      boolean positive;
      if (length > 0.0F) {
         positive = true;
      } else {
         positive = false;
      }

      if (positive) {
         return PackedOffsets.pack(x / length, y / length);
      } else {
         // A zero or NaN length fails the test above, so the method throws instead of dividing by
         // zero.
         throw new IllegalArgumentException("Required distance greater than zero");
      }
   }

   public static final float lengthOf(float x, float y) {
      return (float)Math.sqrt(x * x + y * y);
   }

   public static final float lengthSquared(float x, float y) {
      return x * x + y * y;
   }

   public static final float mod(float value, float divisor) {
      // Adding the divisor after the first remainder wraps negative values into [0, divisor) when
      // the divisor is positive. For example, mod(-1, 4) = (-1 + 4) % 4 = 3.
      return (value % divisor + divisor) % divisor;
   }

   public static final long negateOffset(long offset) {
      // Builds (-y, x) from the packed offset, which is a quarter-turn rotation of the vector.
      return PackedOffsets.pack(-PackedVectorKt.getY(offset), PackedVectorKt.getX(offset));
   }

   public static final long rotateOffset(float radius, float angle, long center) {
      return PackedVectorKt.plus(PackedVectorKt.times(fromAngle(angle), radius), center);
   }

   public static long rotateOffset$default(float radius, float angle, long center, int mask, Object marker) {
      // When mask bit 4 is set, the center argument is replaced by ZERO_OFFSET before delegating.
      if ((mask & 4) != 0) {
         center = ZERO_OFFSET;
      }

      return rotateOffset(radius, angle, center);
   }

   public static final float square(float value) {
      return value * value;
   }

   public static final float interpolate(float start, float stop, float fraction) {
      return (1 - fraction) * start + fraction * stop;
   }

   public static final float getPi() {
      return PI;
   }

   public static final float getTau() {
      return TAU;
   }

   static {
      ZERO_OFFSET = PackedOffsets.pack(0.0F, 0.0F);
   }

   // Ternary search for the minimum of the function on [start, end]
   public static final float findMinimum(float start, float end, float tolerance, FindMinimumFunction function) {
      NullChecks.checkParameterNotNull(function, "f");

      // Each round drops the third of [start, end] on the side of the larger sample, which assumes
      // a single minimum in the range. The midpoint of the final interval, no wider than
      // tolerance, is returned.
      while(end - start > tolerance) {
         float lowerThird = (2.0F * start + end) / 3.0F;
         float upperThird = (2.0F * end + start) / 3.0F;
         if (function.invoke(lowerThird) < function.invoke(upperThird)) {
            end = upperThird;
         } else {
            start = lowerThird;
         }
      }

      return (start + end) / 2;
   }
}
