/*
 * Interpolates two rectangles edge by edge for property animations, optionally writing into one
 * reused Rect instead of allocating a result each frame.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator {
   public Rect reuseRect;

   public RectEvaluator() {
   }

   public RectEvaluator(Rect reuseRect) {
      this.reuseRect = reuseRect;
   }

   public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
      // Each edge is start plus (end minus start) times fraction, truncated toward zero: a left
      // edge moving 0 to 10 at fraction 0.55 gives 5.
      int left = startValue.left + (int)((float)(endValue.left - startValue.left) * fraction);
      int top = startValue.top + (int)((float)(endValue.top - startValue.top) * fraction);
      int right = startValue.right + (int)((float)(endValue.right - startValue.right) * fraction);
      int bottom = startValue.bottom + (int)((float)(endValue.bottom - startValue.bottom) * fraction);
      // With a reuse rectangle every call returns the same instance, so a kept result changes on
      // the next evaluation.
      if (this.reuseRect == null) {
         return new Rect(left, top, right, bottom);
      } else {
         this.reuseRect.set(left, top, right, bottom);
         return this.reuseRect;
      }
   }

   public Object evaluate(float fraction, Object startValue, Object endValue) {
      return this.evaluate(fraction, (Rect)startValue, (Rect)endValue);
   }
}
