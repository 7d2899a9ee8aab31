/*
 * Writes the given display-cutout mode into window layout parameters. The caller must still apply
 * the parameters to the window.
 */
package unnamed;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int displayCutoutMode) {
        params.layoutInDisplayCutoutMode = displayCutoutMode;
    }
}
