/*
 * Shows or hides a row's info button for an army model. When the button is shown, it is tagged
 * with the army and given the caller's click listener.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

public class InfoButtonHolder extends BaseViewHolder {
    public final View infoButton;

    public InfoButtonHolder(View view) {
        super(view);
        infoButton = view.findViewById(ViewIds2.info_button);
    }

    @Override
    public void bindTrait(final LocalModel localModel, final View.OnClickListener onClickListener) {
        // Casts the model, so any model other than ArmyModel throws ClassCastException here.
        bindInfo((ArmyModel) localModel, onClickListener);
    }

    public void bindInfo(ArmyModel army, final View.OnClickListener onClickListener) {
        // A layout without the button, or a null army, changes nothing.
        if (infoButton == null || army == null) {
            return;
        }

        if (army.isInfoHidden()) {
            infoButton.setVisibility(View.GONE);
            return;
        } 

        infoButton.setVisibility(View.VISIBLE);
        // The tag carries the army, so the shared listener can read it from the clicked view.
        infoButton.setTag(army);
        infoButton.setOnClickListener(onClickListener);
    }
}
