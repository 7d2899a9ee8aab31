package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.warroom.WarroomGeneralsCellAdapter;

/**
 * The war room's specialist base camp (war room button, warcom tutorial stage 5681): the player's
 * specialists, each cell showing the general's info. The arguments carry "title_text" and
 * "tap_button_text"; tapping the button moves the warcom tutorial on from this dialog's stage to
 * the next one and closes the dialog.
 */
public class WarroomInfoDialog extends HCDialogFragment implements View.OnClickListener, WarroomGeneralsCellAdapter.OnGeneralSelectedListener {
    public final List<PlayerGeneral> specialists = new ArrayList<>();
    public WarroomGeneralsCellAdapter specialistAdapter;
    public View rootView;

    /** The warcom tutorial stage this dialog belongs to. */
    protected int tutorialStage() {
        return 5681;
    }

    protected int layoutId() {
        return R.layout.warroom_tap_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId(), container, false);
        TextView title = rootView.findViewById(R.id.title_textview);
        TextView tapButton = rootView.findViewById(R.id.tap_button);
        Bundle args = getArguments();
        if (args != null) {
            title.setText(args.getString("title_text"));
            tapButton.setText(args.getString("tap_button_text"));
        }
        tapButton.setOnClickListener(this);

        specialists.addAll(HCApplication.getDataStore().itemModel.getGenerals());
        specialistAdapter = new WarroomGeneralsCellAdapter(getActivity(), this, specialists);
        RecyclerView specialistList = rootView.findViewById(R.id.specialist_recyclerview);
        specialistList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        specialistList.setAdapter(specialistAdapter);
        refreshViews(this);
        return rootView;
    }

    @Override
    public void onGeneralsSelected(ArrayList<PlayerGeneral> generals) {
    }

    @Override
    public void onClick(View v) {
        WarcomPreferences preferences = HCBaseApplication.currentConnectionManager();
        if (preferences.getWarcomTutorialStage() == tutorialStage()) {
            preferences.setWarcomTutorialStage(tutorialStage() + 1);
        }
        dismiss();
    }

    public static List<PlayerGeneral> getSpecialists(WarroomInfoDialog dialog) {
        return dialog.specialists;
    }

    public static void setSpecialists(WarroomInfoDialog dialog, List<PlayerGeneral> specialists) {
        if (specialists != dialog.specialists) {
            dialog.specialists.clear();
            dialog.specialists.addAll(specialists);
        }
    }

    /** Rebinds the specialist list; an empty list shows the empty text instead. */
    public static void refreshViews(WarroomInfoDialog dialog) {
        dialog.specialistAdapter.notifyDataSetChanged();
        dialog.rootView.findViewById(R.id.empty_textview).setVisibility(dialog.specialists.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
