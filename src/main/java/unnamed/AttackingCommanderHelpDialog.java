/*
 * Inflates a help layout and sends taps on its okay button through a DebouncedClickListener that
 * wraps this fragment, so they arrive at onClick, which closes the dialog with onCloseClicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.dialog.HCDialogFragment;

public class AttackingCommanderHelpDialog extends HCDialogFragment implements View.OnClickListener {
    public View okayButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(LayoutIds.gd_attacking_commander_help_dialog, viewGroup, false);
        View findViewById = inflate.findViewById(ViewIds2.okay_button);
        this.okayButton = findViewById;
        findViewById.setOnClickListener(new DebouncedClickListener(this));
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // The identity check ignores any view other than the stored okay button.
        if (view == this.okayButton) {
            onCloseClicked();
        }
    }
}
