/*
 * Inflates the wd_war_end_dialog layout and wires its leave_battle_button to the static
 * leaveBattle, which calls the base class's onCloseClicked on the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.dialog.HCDialogFragment;

public class WarEndDialogFragment extends HCDialogFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base class still runs first, but the view it returns is dropped in favour of the
        // inflated layout.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(LayoutIds.wd_war_end_dialog, viewGroup, false);
        rootView.findViewById(ViewIds2.leave_battle_button).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                WarEndDialogFragment.leaveBattle(WarEndDialogFragment.this);
            }
        });
        return rootView;
    }

    public static void leaveBattle(WarEndDialogFragment fragment) {
        fragment.onCloseClicked();
    }
}
