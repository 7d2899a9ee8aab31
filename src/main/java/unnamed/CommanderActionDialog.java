/*
 * Shows one player commander's name and image and wires five buttons, each of which opens a
 * follow-up dialog. Each click builds a new Bundle that carries the commander's id under
 * "playerCommanderId". onCreateView reads the id from the arguments and looks the commander up in
 * the data store's unit manager, and onClick reuses that id, so onCreateView must have run first.
 * The constructor chosen fixes the layout and whether the medal button shows.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsDialog;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Manage dialog of one player commander, opened from the commander inventory. The arguments carry
 * the player commander id under "commanderTypeId". Its buttons open the commander's boost dialog
 * (energy, level, star, medal) and the dismiss dialog. The medal button shows only for the
 * rank-seven and rank-ten forms; rank ten inflates its own layout.
 */
public class CommanderActionDialog extends HCDialogFragment implements View.OnClickListener {
    private final int layoutId;
    private final boolean medalEnabled;
    /**
     * Set in onCreateView and read by onClick. It stays 0 when the dialog has no arguments.
     */
    private int playerCommanderId;

    /**
     * The default form hides the medal button. Android also uses the no-argument constructor when
     * it recreates a fragment.
     */
    public CommanderActionDialog() {
        this(R.layout.commander_manage_dialog, false);
    }

    public CommanderActionDialog(boolean rankSeven) {
        this(R.layout.commander_manage_dialog, rankSeven);
    }

    /**
     * Any custom layout shows the medal button. That layout must still contain every button id
     * onCreateView looks up, because the findViewById results are used without null checks.
     */
    public CommanderActionDialog(int layoutId) {
        this(layoutId, true);
    }

    private CommanderActionDialog(int layoutId, boolean medalEnabled) {
        this.layoutId = layoutId;
        this.medalEnabled = medalEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        Bundle args = getArguments();
        if (args != null) {
            playerCommanderId = args.getInt("commanderTypeId");
        }
        CommanderModel commander = HCApplication.getDataStore().unitManager.findCommander(playerCommanderId);
        // An id that finds no commander leaves the layout's own name and image in place but still
        // wires all the buttons.
        if (commander != null) {
            ((TextView) view.findViewById(R.id.name_textview)).setText(commander.getName());
            ((HCAsyncImageView) view.findViewById(R.id.image_asyncimageview)).loadImage(commander.getImagePath());
        }
        view.findViewById(R.id.energy_boost_button).setOnClickListener(this);
        view.findViewById(R.id.level_boost_button).setOnClickListener(this);
        view.findViewById(R.id.star_boost_button).setOnClickListener(this);
        View medalButton = view.findViewById(R.id.medal_boost_button);
        medalButton.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden medal button takes no space.
        medalButton.setVisibility(medalEnabled ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dismiss_commander_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        Bundle bundle = new Bundle();
        bundle.putInt("playerCommanderId", playerCommanderId);
        int id = v.getId();
        HCDialogFragment dialog;
        if (id == R.id.dismiss_commander_button) {
            // The warning names the commander.
            CommanderModel commander = HCApplication.getDataStore().unitManager.findCommander(playerCommanderId);
            bundle.putString("name", commander == null ? "" : commander.getName());
            dialog = new CommanderDismissDialog();
        } else {
            // The boost types CommanderBoostsDialog switches on: 0 energy, 1 level, 2 star, 3 medal.
            int boostType = id == R.id.level_boost_button ? 1 : id == R.id.star_boost_button ? 2 : id == R.id.medal_boost_button ? 3 : 0;
            bundle.putInt("boostType", boostType);
            dialog = new CommanderBoostsDialog();
        }
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, bundle);
    }
}
