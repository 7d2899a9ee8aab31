/*
 * Returns a WindowInsets.Builder seeded with the given insets' values.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetsUtils {

    public static WindowInsets.Builder newInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
