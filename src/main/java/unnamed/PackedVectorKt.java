/*
 * Static 2D vector math on vectors packed into one long, as the comment below describes. Each
 * operation unpacks the components with getX and getY, computes in float, and repacks the result
 * through FloatPairs.pack. Operations build on one another: normalize uses getMagnitude and
 * divide, and transform hands the components to a PointTransformer and repacks what it returns.
 */
package unnamed;

import androidx.graphics.shapes.PointTransformer;

// Vectors are packed into a long: x in the high 32 bits, y in the low 32 bits.
public abstract class PackedVectorKt {
   /**
    * Positive z of the 2D cross product means other lies counter-clockwise of vector. For example,
    * (1,0) and (0,1) give 1*1 - 0*0 = 1, so the result is true; a zero result, meaning collinear
    * vectors, gives false.
    */
   public static final boolean isCounterClockwise(long vector, long other) {
      float x = getX(vector);
      boolean counterClockwise;
      if (x * getY(other) - getY(vector) * getX(other) > 0.0F) {
         counterClockwise = true;
      } else {
         counterClockwise = false;
      }

      return counterClockwise;
   }

   public static final long divide(long vector, float divisor) {
      return FloatPairs.pack(getX(vector) / divisor, getY(vector) / divisor);
   }

   public static final float dotWithComponents(long vector, float otherX, float otherY) {
      return getX(vector) * otherX + getY(vector) * otherY;
   }

   public static final float dot(long vector, long other) {
      return getX(vector) * getX(other) + getY(vector) * getY(other);
   }

   /**
    * The negated comparison also rejects a NaN magnitude, not just zero, so the division below
    * always has a positive divisor.
    */
   public static final long normalize(long vector) {
      float magnitude = getMagnitude(vector);
      if (!(magnitude > 0.0F)) {
         throw new IllegalArgumentException("Can't get the direction of a 0-length vector");
      } else {
         return divide(vector, magnitude);
      }
   }

   /**
    * The squares are summed in float before being widened to double, so the whole calculation
    * keeps float precision.
    */
   public static final float getMagnitude(long vector) {
      return (float)Math.sqrt((double)(getX(vector) * getX(vector) + getY(vector) * getY(vector)));
   }

   public static final float getX(long vector) {
      // The arithmetic shift brings the high 32 bits down, and the int cast drops whatever sign
      // extension it added, leaving exactly the bits of x.
      return Float.intBitsToFloat((int)(vector >> 32));
   }

   public static final float getY(long vector) {
      // The mask keeps only the low 32 bits, which hold the float bits of y.
      return Float.intBitsToFloat((int)(4294967295L & vector));
   }

   public static final long lerp(long start, long stop, float fraction) {
      return FloatPairs.pack(OffsetMath.lerpFloat(getX(start), getX(stop), fraction), OffsetMath.lerpFloat(getY(start), getY(stop), fraction));
   }

   public static final long minus(long vector, long other) {
      return FloatPairs.pack(getX(vector) - getX(other), getY(vector) - getY(other));
   }

   public static final long plus(long vector, long other) {
      return FloatPairs.pack(getX(vector) + getX(other), getY(vector) + getY(other));
   }

   public static final long times(long vector, float factor) {
      return FloatPairs.pack(getX(vector) * factor, getY(vector) * factor);
   }

   /**
    * The transformer returns its own packed long, which is split with the same bit layout and then
    * repacked.
    */
   public static final long transform(long vector, PointTransformer f) {
      Intrinsics.checkNotNullParameter(f, "f");
      long transformed = f.a(getX(vector), getY(vector));
      return FloatPairs.pack(Float.intBitsToFloat((int)(transformed >> 32)), Float.intBitsToFloat((int)(4294967295L & transformed)));
   }
}
