/*
 * Binds a row's equip button: it is always shown, takes the given listener, and is enabled only
 * when that listener is non-null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;

public class EquipButtonHolder extends BaseViewHolder {
    public final TextView equipButton;

    public EquipButtonHolder(View root) {
        super(root);
        equipButton = root.findViewById(ViewIds2.equip_button);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener listener) {
        // Layouts without this button are left untouched.
        if (equipButton == null) return;

        if (listener == null) {
            equipButton.setEnabled(false);
        } else {
            equipButton.setEnabled(true);
        }

        equipButton.setVisibility(View.VISIBLE);
        equipButton.setOnClickListener(listener);
    }
}
