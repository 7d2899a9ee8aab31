/*
 * Shows a read-only preview of an opponent's army in a dialog. The army arrives serialized in the
 * fragment arguments and is handed to a DefendingArmyComponent; an info button opens help and an
 * OK button closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.DefendingArmyComponent;
import jp.talveren.warofnations.models.scs.OpponentArmy;

public class BattlePreviewDialog extends HCDialogFragment {
    public OpponentArmy opponentArmy;
    public DefendingArmyComponent defendingArmy;
    public View okButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle extras) {
        super.onCreateView(layoutInflater, parentView, extras);
        // Inflated without attaching to parentView because the fragment returns this view itself.
        final View root = layoutInflater.inflate(LayoutIds.battle_preview_dialog, parentView, false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            this.opponentArmy = (OpponentArmy) bundle.getSerializable("BattleDeployDialogFragment.defendingArmy");
            // Falls back to the shared game property help URL when no help URL is passed.
            String helpUrl = bundle.getString("BattleDeployDialogFragment.helpUrl", HCApplication.getDataStore().sharedGameProperty.helpUrl);
            root.findViewById(ViewIds2.info_button).setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), helpUrl));
            this.defendingArmy = root.findViewById(ViewIds2.defending_army);
            // The component's drop-down layout is hidden, leaving only the army display.
            this.defendingArmy.findViewById(ViewIds2.drop_down_layout).setVisibility(View.GONE);
            this.okButton = root.findViewById(ViewIds2.ok_button);
            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BattlePreviewDialog.this.dismiss();
                }
            });

            // opponentArmy is null when the argument key is absent, and the component is then left
            // without an army.
            if (this.defendingArmy != null && this.opponentArmy != null) {
                this.defendingArmy.setOpponentArmy(this.opponentArmy);
            }
        } else {
            // Without arguments there is nothing to preview, so the dialog closes at once, but the
            // inflated root is still returned.
            this.dismiss();
        }

        return root;
    }
}
