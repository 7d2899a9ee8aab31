/*
 * Inflates the general info layout and, only when arguments are present, builds a GeneralEntry
 * from the database adapter, binds it through ViewBehaviorList and sets the description from the
 * entry's general.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A general's details from the store ("generalId" argument): name, type, image and description,
 * at the general's starting level and rank.
 */
public class GeneralInfoDialogFragment extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.general_info_dialog, container, false);
        Bundle args = getArguments();
        // Without arguments the inflated layout is returned unbound.
        if (args != null) {
            // Bundle.getInt returns 0 when "generalId" is absent, so the entry is then built for
            // id 0.
            GeneralEntry general = new GeneralEntry(HCBaseApplication.databaseAgent.adapter, args.getInt("generalId"));
            new ViewBehaviorList(root).bindModel(general, null);
            ((TextView) root.findViewById(ViewIds2.description_textview)).setText(general.general.description);
        }
        return root;
    }
}
