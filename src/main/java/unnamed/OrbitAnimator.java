/*
 * Tween animator that spirals its target inward to the point where it stood when init ran. init
 * records that centre, the radius, a random starting angle and the sweep converted to radians.
 * start(radius, sweep, duration) runs init before starting the tween, so the centre is taken at
 * that moment.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.TweenAnimator;

import java.util.Random;

public class OrbitAnimator extends TweenAnimator {
   public float centerX;
   public float centerY;
   public float radius;
   /**
    * Each animator has its own Random, so each start can begin at a different angle.
    */
   public final Random random = new Random();
   public float startAngle;
   public float sweepRadians;

   public OrbitAnimator(Interpolator interpolator) {
      super(interpolator);
      this.startAngle = 0.0F;
   }

   // Moves the target along a spiral that shrinks to the center as progress reaches 1
   @Override
   public void applyValue(float progress) {
      Manipulatable target = this.mTarget;
      if (target != null) {
         double angle = (double)(this.startAngle + this.sweepRadians * progress);
         // Distance from the centre is radius times (1 - progress): with radius 100 it is 100 at
         // the start, 50 halfway and 0 at the end.
         target.moveTo(this.centerX + this.radius * (1.0F - progress) * (float)Math.cos(angle), this.centerY + this.radius * (1.0F - progress) * (float)Math.sin(angle));
      }

      super.applyValue(progress);
   }

   public final void init(float radius, float sweepDegrees, int duration) {
      Manipulatable target = this.mTarget;
      if (target != null) {
         this.centerX = target.getPosition().x;
         this.centerY = this.mTarget.getPosition().y;
      } else {
         this.centerY = this.centerX = 0.0F;
      }

      this.radius = radius;
      this.startAngle = this.random.nextFloat() * 360.0F;
      // For example, 720 degrees gives 4π radians, two full turns over the duration.
      this.sweepRadians = sweepDegrees / 180.0F * 3.1415927F;
      this.setDuration(duration);
   }

   public void start(float radius, float sweepDegrees, int duration) {
      this.init(radius, sweepDegrees, duration);
      this.start();
   }
}
