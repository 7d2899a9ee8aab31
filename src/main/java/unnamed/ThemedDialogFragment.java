/*
 * DialogFragment that builds a ThemedDialog with the fragment's theme and applies the dialog
 * styles to it directly; any other dialog gets the standard setup.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class ThemedDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ThemedDialog(getContext(), getTheme());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        if (dialog instanceof ThemedDialog) {
            ThemedDialog systemDialog = (ThemedDialog) dialog;

            switch (style) {
                // No-input dialogs get flags that block focus and touch, then fall through so they
                // also lose the title like no-frame and no-title dialogs; other styles change
                // nothing.
                case STYLE_NO_INPUT:
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // fall through
                case STYLE_NO_FRAME:
                case STYLE_NO_TITLE:
                    systemDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
            }
        }
        else {
            super.setupDialog(dialog, style);
        }
    }
}
