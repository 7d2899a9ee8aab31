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
 * The war room's specialist base camp step (war room button, warcom tutorial stage 5681). The
 * arguments carry "title_text" and "tap_button_text"; tapping the button moves the warcom
 * tutorial on from this dialog's stage to the next one and closes the dialog.
 */
public class WarroomInfoDialog extends HCDialogFragment implements View.OnClickListener {
    /** The warcom tutorial stage this dialog belongs to. */
    protected int tutorialStage() {
        return 5681;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warroom_tap_dialog, container, false);
        TextView title = view.findViewById(R.id.title_textview);
        TextView tapButton = view.findViewById(R.id.tap_button);
        Bundle args = getArguments();
        if (args != null) {
            title.setText(args.getString("title_text"));
            tapButton.setText(args.getString("tap_button_text"));
        }
        tapButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        WarcomPreferences preferences = HCBaseApplication.currentConnectionManager();
        if (preferences.getWarcomTutorialStage() == tutorialStage()) {
            preferences.setWarcomTutorialStage(tutorialStage() + 1);
        }
        dismiss();
    }
}
