package unnamed;

import android.view.Window;

import androidx.annotation.DoNotInline;

import org.jetbrains.annotations.NotNull;

public final class WindowInputModeSetter extends EdgeToEdgeStyler {

    @DoNotInline
    @Override
    public void setInputMode(@NotNull Window window) {
        gb1.f(window, "window");
        DisplayCutoutHelper.setLayoutInDisplayCutoutMode(
                window.getAttributes(),
                3
        );
    }
}
