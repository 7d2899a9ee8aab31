/*
 * Maps an animation fraction onto a piecewise-linear curve through evenly spaced sample values,
 * returning exactly 0 or 1 for inputs at or outside the ends.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class ArrayInterpolator implements Interpolator {
   public final float[] values;
   public final float step;

   public ArrayInterpolator(float[] values) {
      this.values = values;
      this.step = 1.0F / (float)(values.length - 1);
   }

   public float getInterpolation(float input) {
      if (input >= 1.0F) {
         return 1.0F;
      } else if (input <= 0.0F) {
         return 0.0F;
      } else {
         // With five values the step is 0.25, so input 0.6 picks segment 2 (diff 0.1) and returns
         // values[2] plus 0.4 of the gap to values[3].
         int position = Math.min((int)((float)(this.values.length - 1) * input), this.values.length - 2);
         float quantized = (float)position * this.step;
         float diff = input - quantized;
         return this.values[position] + diff / this.step * (this.values[position + 1] - this.values[position]);
      }
   }
}
