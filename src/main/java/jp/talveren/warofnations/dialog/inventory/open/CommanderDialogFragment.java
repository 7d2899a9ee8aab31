/*
 * Base for counted open dialogs tied to one commander. Before the view is built, it looks up the
 * commander whose id is in the arguments under COMMANDER_ID_KEY, and dismisses itself when none is
 * found.
 */
package jp.talveren.warofnations.dialog.inventory.open;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;

import unnamed.CommanderModel;
import unnamed.CountedOpenDialog;

public abstract class CommanderDialogFragment extends CountedOpenDialog {
    public static String COMMANDER_ID_KEY = "playerCommanderId";
    public CommanderModel commander;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0.
            this.commander = HCApplication.getDataStore().unitManager.getCommander(arguments.getInt(COMMANDER_ID_KEY));
        }
        if (this.commander == null) {
            dismiss();
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
