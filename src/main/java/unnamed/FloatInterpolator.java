/*
 * An Android Interpolator that also exposes a current float value, which subclasses supply.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class FloatInterpolator
  implements Interpolator
{
  public abstract float getValue();
}
