/*
 * Shows ten preset army templates for a target hex and opens the create dialog for a new or tapped
 * template. onCreateView reads the hex and source town from the arguments and adds the create
 * button. Every onResume rebuilds the rows through refreshArmyList, which fills any missing
 * template slots, saves them through the connection manager and submits the ones with units
 * through ServerCommands. bindArmyView fills a row with the name and travel estimate and tags it
 * with its template, which onClick later reads back. When the create dialog saves, onTemplateSaved
 * rebinds just that row.
 */
package unnamed;

import jp.talveren.warofnations.models.ArmyTemplate;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

public class ArmySelectDialog extends HCDialogFragment implements View.OnClickListener,
        ArmyCreateDialogFragment.ArmyTemplateSaveListner {

    public PlayerTown town;
    public LinearLayout armiesLayout;
    public final HexCoord hexCoord = new HexCoord();
    /**
     * Maps template index to its inflated row, so rows can be removed on the next rebuild and
     * rebound one at a time after a save.
     */
    public HashMap armyViews = new HashMap();
    public DebouncedClickListener armyClickListener;
    public View back_button;
    public View close_button;
    public View createNewButton;

    /**
     * Reads keys 0 to size()-1 and keeps templates that have at least one unit; if none qualify,
     * no request is sent and no indicator is shown.
     */
    public final void submitArmyTemplates(SparseArray armyTemplates) {
        ArrayList<ArmyTemplate> armies = new ArrayList<ArmyTemplate>();
        for (int i = 0; i < armyTemplates.size(); i++) {
            ArmyTemplate newArmy = (ArmyTemplate) armyTemplates.get(i);
            if (newArmy != null && newArmy.units != null && newArmy.units.size() > 0) {
                armies.add(newArmy);
            }
        }

        if (armies.size() > 0) {
            LoadingIndicator.show(getContext());

            ServerCommands.getStoreArmyTemplate(armies, new CommandCallback() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((CommandResponse) response);
                }

                public void handleResponse(CommandResponse response) {
                    // The loading indicator is dismissed only when the validator accepts the
                    // response.
                    if (ResponseValidator.validate(response, ArmySelectDialog.this.getActivity())) {
                        LoadingIndicator.dismiss();
                    }
                }
            });
        }
    }

    public final void refreshArmyList() {
        // Drop rows from an earlier resume before building them again
        for (Object oldView : armyViews.values()) {
            armiesLayout.removeView((View) oldView);
        }
        armyViews.clear();
        // Build the views for the preset armies, creating any missing templates
        SparseArray armyTemplates = HCBaseApplication.currentConnectionManager().getArmyTemplates();

        boolean changed = false;
        // Slots 0 through 9 each get a row, in index order, appended after the create button added
        // in onCreateView.
        for (int i = 0; i < 10; i++) {
            ArmyTemplate template = (ArmyTemplate) armyTemplates.get(i, null);
            // A blank template is made for an empty slot and put into the shared array, marking
            // the set as changed so it is saved below.
            if (template == null) {
                changed = true;
                template = new ArmyTemplate(i);
                armyTemplates.put(i, template);
            }
            View buttonView = LayoutInflater.from(getContext()).inflate(LayoutIds.army_select_button, armiesLayout, false);
            armyViews.put(template.index, buttonView);

            bindArmyView(buttonView, template);

            buttonView.setOnClickListener(armyClickListener);

            armiesLayout.addView(buttonView);
        }

        // Runs only when at least one slot was filled in, so a resume with all ten templates
        // present sends nothing.
        if (changed) {
            HCBaseApplication.currentConnectionManager().saveArmyTemplates(armyTemplates);
            submitArmyTemplates(armyTemplates);
        }
    }

    /**
     * Looks up each unit's definition by unitId to estimate travel from the town's hex to the
     * target hex.
     */
    public final void bindArmyView(View armyView, ArmyTemplate armyTemplate) {
        // compute travel time estimate
        ArrayList units = new ArrayList();
        for (int i = 0; i < armyTemplate.units.size(); i++) {
            PlayerUnit playerUnit = (PlayerUnit) armyTemplate.units.valueAt(i);
            UnitPair unitPair = new UnitPair(playerUnit, HCBaseApplication.currentComponentRegistry().getUnit(playerUnit.unitId));
            units.add(unitPair);
        }
        long travelTime = ArmyUtils.getArmyTravelTime(null, units, town.hexCoord, hexCoord);

        String name = armyTemplate.name;
        // A null or empty name leaves the name view with whatever text it already had.
        if (name != null && !name.isEmpty()) {
            name = name.trim();
            TextView nameTextView = armyView.findViewById(ViewIds2.name_textview);
            nameTextView.getTextSize();

            nameTextView.setText(name);
        }

        // clear the travel time if there is none
        if (travelTime > 0) {
            String formattedTime = (HCBaseApplication.currentResourceManager().getTimeFormatter()).format(travelTime);
            ((TextView) armyView.findViewById(ViewIds2.travel_time_textview)).setText(formattedTime);
        } else {
            ((TextView) armyView.findViewById(ViewIds2.travel_time_textview)).setText(null);
        }

        // The tag is what onClick casts back to open this template for editing.
        armyView.setTag(armyTemplate);
    }

    @Override
    public void onTemplateSaved(ArmyTemplate template) {
        int id = template.index;
        if (armyViews.containsKey(id)) {
            bindArmyView((View) armyViews.get(id), template);
        }
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        // Routes the close action through onClick so the sound, back navigation and dismiss happen
        // the same way as a button tap.
        onClick(close_button);
    }

    @Override
    public void onClick(View v) {
        if (v == close_button || v == back_button) {
            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            dismiss();
        } else if (v == createNewButton) {
            openArmyCreateDialog(null);
        } else {
            // Any other clicked view is taken to be an army row, whose tag holds its template.
            openArmyCreateDialog((ArmyTemplate) v.getTag());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.army_select_dialog, container, false);
        // Row and back-button clicks go through this debounced wrapper around the dialog; the
        // create button is bound to the dialog directly.
        armyClickListener = new DebouncedClickListener(this);
        close_button = rootView.findViewById(ViewIds2.close_button);
        back_button = rootView.findViewById(ViewIds2.back_button);
        back_button.setOnClickListener(armyClickListener);
        armiesLayout = rootView.findViewById(ViewIds2.armies_linearlayout);
        Bundle bundle = getArguments();
        // Without arguments the target hex keeps its defaults, town stays null and no create
        // button is added.
        if (bundle != null) {
            hexCoord.column = bundle.getInt("hexX");
            hexCoord.row = bundle.getInt("hexY");
            town = (PlayerTown) bundle.getSerializable(PlayerTown.class.getSimpleName());
            createNewButton = inflater.inflate(LayoutIds.army_create_new_button, armiesLayout, false);
            createNewButton.setOnClickListener(this);
            armiesLayout.addView(createNewButton);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here makes the rows match the connection manager's current templates each
        // time the dialog resumes.
        refreshArmyList();
    }

    public final void openArmyCreateDialog(ArmyTemplate template) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity != null) {
            // -1 stands for the create button, which has no template.
            int id = template != null ? template.index : -1;
            // Copies this dialog's arguments, including hex and town, and adds the template index
            // so the create dialog works on the same target.
            Bundle bundle = new Bundle(getArguments());
            bundle.putInt("armyTemplate", id);
            ArmyCreateDialogFragment fragment = new ArmyCreateDialogFragment();
            fragment.setTemplateSaveListener(this);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), fragment, bundle);
        }
    }

}
