/*
 * Confirmation dialog whose second and third message lines and optional crate image come from the
 * argument bundle.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

public class CrateConfirmFragment extends ConfirmDialogFragment {
    @Override
    public void populateMessages(Bundle bundle) {
        // With a null bundle all three views are left as they are; absent line keys show empty
        // text.
        if (bundle != null) {
            ((TextView) this.rootView.findViewById(ViewIds2.message_line2_textview)).setText(bundle.getString("confirmLine2", ""));
            ((TextView) this.rootView.findViewById(ViewIds2.message_line3_textview)).setText(bundle.getString("confirmLine3", ""));
            HCAsyncImageView view = this.rootView.findViewById(ViewIds2.item_image_icon);
            // The image loads only when a path is supplied.
            if (bundle.containsKey("crateImagePath")) {
                view.loadImage(bundle.getString("crateImagePath"));
            }
        }
    }
}
