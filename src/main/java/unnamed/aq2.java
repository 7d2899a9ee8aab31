package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Interpolates each edge of a Rect linearly. With a reuse Rect, the same instance is returned on
 * every call, so a result must be copied to be kept.
 */
public class aq2 implements TypeEvaluator {
   public Rect a;

   public aq2() {
   }

   public aq2(Rect reuseRect) {
      this.a = reuseRect;
   }

   public Rect a(float fraction, Rect startValue, Rect endValue) {
      // The cast truncates toward zero. A left edge going from 0 to 10 at fraction 0.55 gives 5.
      int left = startValue.left + (int)((float)(endValue.left - startValue.left) * fraction);
      int top = startValue.top + (int)((float)(endValue.top - startValue.top) * fraction);
      int right = startValue.right + (int)((float)(endValue.right - startValue.right) * fraction);
      int bottom = startValue.bottom + (int)((float)(endValue.bottom - startValue.bottom) * fraction);
      if (this.a == null) {
         return new Rect(left, top, right, bottom);
      } else {
         this.a.set(left, top, right, bottom);
         return this.a;
      }
   }

   public Object evaluate(float fraction, Object startValue, Object endValue) {
      return this.a(fraction, (Rect)startValue, (Rect)endValue);
   }
}
