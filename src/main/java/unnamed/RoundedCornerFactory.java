/*
 * Static helper that builds an Android RoundedCorner from its position, radius and center, passing
 * them through unchanged.
 */
package unnamed;

import android.view.RoundedCorner;

public abstract class RoundedCornerFactory {
    public static RoundedCorner create(int position, int radius, int centerX, int centerY) {
        return new RoundedCorner(position, radius, centerX, centerY);
    }
}
