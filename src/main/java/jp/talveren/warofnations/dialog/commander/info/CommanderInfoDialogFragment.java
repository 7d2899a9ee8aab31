/*
 * Dialog that only inflates the commander_info layout and adds nothing to HCDialogFragment beyond
 * that view.
 */
package jp.talveren.warofnations.dialog.commander.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class CommanderInfoDialogFragment extends HCDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.commander_info, container, false);
    }
}
