/*
 * Returns a new, empty WindowInsets.Builder from one static factory method.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
    public static WindowInsets.Builder Builder() {
        return new WindowInsets.Builder();
    }
}
