/*
 * Overrides setInputMode to check that the window is non-null, then passes its layout attributes
 * with mode value 3 to DisplayCutoutHelper.setLayoutInDisplayCutoutMode.
 */
package unnamed;

import android.view.Window;

import androidx.annotation.DoNotInline;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WindowInputModeSetter extends EdgeToEdgeStyler {

    @DoNotInline
    @Override
    public void setInputMode(@NotNull Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        DisplayCutoutHelper.setLayoutInDisplayCutoutMode(
                window.getAttributes(),
                3
        );
    }
}
