/*
 * Applies edge-to-edge system bar styling to a window. Content is laid out behind the status and
 * navigation bars, each bar is coloured with the scrim its SystemBarStyle gives for the dark flag,
 * and the insets controller chooses light or dark bar icons.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.activity.SystemBarStyle;
import androidx.annotation.DoNotInline;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.jetbrains.annotations.NotNull;

public class EdgeToEdgeStyler extends SystemBarStyler {

    @DoNotInline
    @Override
    public void applySystemBarStyle(@NotNull SystemBarStyle statusBarStyle, @NotNull SystemBarStyle navigationBarStyle, @NotNull Window window, @NotNull View view, boolean darkStatusBar, boolean darkNavigationBar) {
        // Passing false lets the window draw under the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.getScrimWithEnforcedContrast$activity_release(darkStatusBar));
        window.setNavigationBarColor(navigationBarStyle.getScrimWithEnforcedContrast$activity_release(darkNavigationBar));
        // The status bar never gets enforced contrast. The navigation bar gets it only when its
        // style's night mode value is 0.
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(navigationBarStyle.getNightMode$activity_release() == 0);
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, view);
        // The light-appearance flags are the inverse of the dark flags, so a dark bar keeps light
        // icons and a light bar gets dark icons.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(!darkStatusBar);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(!darkNavigationBar);
    }
}
