/*
 * Builds the dialog where the player picks units from a town's reserves, plus an optional
 * commander and boost, and sends them as an army. onCreateView reads the action type, target hex
 * and coordinates, template id and source town from the arguments. It derives the maximum army
 * size from the town's building level and fills an ArmyCreateAdapter with the allowed units. The
 * adapter, the commander and boost dialogs and war-room events call back into this fragment, which
 * recomputes the size limit, unit-count text, travel time and send-button state. trySendArmy
 * checks immunity and picks a server command by action type, and the shared ArmyResponseCallback
 * applies the result and dismisses the dialog.
 */
package jp.talveren.warofnations.dialog.army.create;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.BltDungeonNode;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.SendArmyResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.dialog.specialBoosts.HCSpecialBoostsAdapter;
import jp.talveren.warofnations.dialog.specialBoosts.SpecialBoostsDialog;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LayoutIds;
import unnamed.DebouncedClickListener;
import unnamed.HexUtils;
import unnamed.SpaceItemDecoration;
import unnamed.KeyboardUtil;
import unnamed.StringIds;
import unnamed.ActiveBuffBoost;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.ServerCommands;
import unnamed.LoadingIndicator;
import unnamed.ArmyUtils;
import unnamed.CommanderCalculator;
import unnamed.BuffUtils;
import unnamed.CommanderModel;
import unnamed.GameSound;
import unnamed.NumberUtils;
import unnamed.ColorIds2;
import unnamed.PlayerItemQty;
import jp.talveren.warofnations.models.ArmyTemplate;
import unnamed.UnitTypes;
import unnamed.CommandCallback;
import unnamed.UiThreadHelper;
import unnamed.ResponseValidator;
import unnamed.PlayerBuildings;
import unnamed.UnitPair;
import unnamed.BreakImmunityDialog;
import unnamed.DimenIds;
import unnamed.GeneralSlotUtils;
import jp.talveren.warofnations.util.PlayerHelper;

/**
 * Dialog for creating armies.
 */
public class ArmyCreateDialogFragment extends HCDialogFragment implements View.OnClickListener, ArmyCreateAdapter.CreateArmyListener, EventManager.OnEventReceivedListener, CommanderSelectAdapter.OnCommanderSelectedListener, HCSpecialBoostsAdapter.SpecialBoostItemSelectedListener {

    /**
     * Target hex from the arguments; read by the immunity check, the travel-buff check and the
     * attack and reinforce commands.
     */
    public WorldHex hex;
    // Action type passed in the dialog arguments.
    public int actionType;
    // The town that owns the army.
    public PlayerTown town;
    /**
     * Upper limit on units; starts at 1000, is replaced in onCreateView when a building level is
     * found, and is recomputed in updateUnitCounts, where it may include the extra-unit
     * percentage.
     */
    public int maxUnits = 1000;
    /**
     * Target coordinates from the arguments; used as the travel-time endpoint and as the
     * destination of the outpost command.
     */
    public int coordX;
    public int coordY;
    // Destination town when sending units to another town.
    public PlayerTown capitalTown;
    // Unit types that may not be added to this army.
    public List forbiddenUnits;
    public EditText templateEditText;
    public TextView templateNameLabel;
    public View templateEditView;
    public Button templateSaveButton;
    /**
     * Template edited in this dialog; loaded by id when the arguments carry one, otherwise a blank
     * ArmyTemplate(0).
     */
    public ArmyTemplate template;
    /**
     * True only when onCreateView loaded a template by id; ArmyResponseCallback then stores and
     * uploads the template after a successful send.
     */
    public boolean usingTemplate = false;
    public CommanderModel commander;
    /**
     * Boost chosen in SpecialBoostsDialog, or null; its player item id goes to the send commands.
     */
    public PlayerItemQty selectedBoost;
    public String unitsFormat;
    public String addUnitsFormat;
    public TextView unitsTextView;
    public TextView travelTimeView;
    public BuildingLevel buildingLevel;
    /**
     * One callback instance shared by every send command, so all send paths end in the same
     * success handling.
     */
    public final ArmyResponseCallback callback = new ArmyResponseCallback();
    public ArmyCreateAdapter adapter;
    public boolean showBreakImmunity;
    public View sendButton;
    public ArmyTemplateSaveListner templateSaveListener;
    /**
     * Size limit before the extra-unit percentage, set only by updateUnitCounts; it stays 0 until
     * that runs, so updateSendState then shows zero added units.
     */
    public int baseUnits = 0;

    /**
     * Reads the PlayerBuilding stored under its simple class name in the arguments and returns the
     * first data-store town with the same townId. Returns null when there are no arguments, no
     * building or no match; onCreateView stores the result as capitalTown.
     */
    public final PlayerTown findTownForBuilding(Bundle data) {
        PlayerTown ret = null;

        if (data != null) {
            PlayerBuilding building = (PlayerBuilding) data.getSerializable(
                    PlayerBuilding.class.getSimpleName());

            if (building != null) {
                int townId = building.townId;
                List<PlayerTown> towns = HCApplication.getDataStore().towns;
                Iterator<PlayerTown> iterator = towns.iterator();

                while (iterator.hasNext()) {
                    PlayerTown town = iterator.next();

                    if (town.townId == townId) {
                        ret = town;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * -1 tells the send commands that no boost is selected.
     */
    public final int getSelectedBoostId() {
        return selectedBoost != null ? selectedBoost.playerItem.id : -1;
    }

    /**
     * Advances the tutorial to step 1800, then opens CommanderSelectDialogFragment for this town
     * with filtering on. It hands over the currently selected units and the route from the town's
     * hex to the target coordinates, and registers this fragment as listener so the pick arrives
     * in onCommanderSelected.
     */
    @Override
    public void onCommanderRequested() {
        HCApplication.tutorial().advanceToStep(1800);
        Bundle bundle = new Bundle();
        bundle.putInt("town_id", town.townId);
        bundle.putString("comingFrom", ArmyCreateAdapter.class.getSimpleName());
        final CommanderSelectDialogFragment fragment = new CommanderSelectDialogFragment();
        fragment.setOnCommanderSelectedListener(this);
        fragment.filterEnabled = true;
        fragment.setArmyData(adapter.getSelectedUnits(),
                town.hexCoord,
                new HexCoord(coordX, coordY));
        showDialogWithArgs(getFragmentManager(), fragment, bundle);
    }

    /**
     * Ignores a null pick or a detached fragment. Otherwise it shows the defense-commander alert
     * with the commander's name, and setCommander runs only from the Consumer handed to that
     * alert. The context is cast to MapViewActivity, so the dialog must be hosted there.
     */
    @Override
    public void onCommanderSelected(final CommanderModel commander) {
        if (commander != null && getContext() != null) {
            String commanderAlertDesc = getContext().getString(StringIds.select_defense_commander_inarmy_alert_desc, commander.getName() + "");
            CommanderCalculator.showDefenseCommanderAlert((MapViewActivity) getContext(),
                    commander,
                    commanderAlertDesc,
                    new Consumer() {
                        @Override
                        public void accept(Object o) {
                            setCommander(commander);
                        }
                    },
                    null);
        }
    }

    /**
     * Positive durations are formatted by the time manager's duration formatter; zero or negative
     * shows the infinite string, which is why onCreateView starts with -1.
     */
    public final void setTravelTime(int travelTime) {
        if (travelTime > 0) {
            travelTimeView.setText(HCBaseApplication.getTimeManager().getDurationFormatter().format(travelTime));
        } else {
            travelTimeView.setText(StringIds.infinite);
        }
    }

    /**
     * Stores the boost, marks it in the adapter and recomputes the size limit, because the boost
     * changes the maximum army size.
     */
    @Override
    public void onBoostSelected(final PlayerItemQty boost) {
        selectedBoost = boost;
        adapter.setSelectedItem(boost);
        updateUnitCounts();
    }

    public void onBoostRemoved(int containerID) {}

    /**
     * Clears the boost in both the field and the adapter and recomputes the limit from the
     * unboosted size.
     */
    @Override
    public void onEmptySlotClicked() {
        selectedBoost = null;
        adapter.setSelectedItem(null);
        updateUnitCounts();
    }

    /**
     * Keeps the send button's visibility in step with the close button.
     */
    @Override
    public void setCloseButtonVisible(boolean visible) {
        ViewUtils.setVisible(sendButton, visible);
        super.setCloseButtonVisible(visible);
    }

    /**
     * Passes the commander type only when a commander with data is set, plus the current boost,
     * possibly null. Results come back through onBoostSelected or onEmptySlotClicked because this
     * fragment is the selection listener.
     */
    @Override
    public void onSpecialCommanderRequested() {
        SpecialBoostsDialog specialBoostsDialog = new SpecialBoostsDialog();
        final Bundle bundle = new Bundle();
        if (commander != null && commander.getCommander() != null) {
            bundle.putInt("commanderTypeId", commander.getCommander().commanderTypeId);
        }
        bundle.putSerializable("selected_boost_key", selectedBoost);
        specialBoostsDialog.setSelectionListener(this);
        showDialogWithArgs(getFragmentManager(), specialBoostsDialog, bundle);
    }

    /**
     * Order matters: the adapter gets the commander before onEmptySlotClicked clears any boost and
     * reruns updateUnitCounts, so the new limit includes this commander's bonus. updateSendState
     * then refreshes the travel time, which depends on the commander.
     */
    public final void setCommander(CommanderModel commander) {
        this.commander = commander;
        if (adapter != null) {
            adapter.setCommander(commander);
            onEmptySlotClicked();
        }
        updateSendState();
    }

    /**
     * Fills the list with the available units of the town, sorted by unit type, and sets up the
     * adapter.
     */
    public final void setupUnitList(RecyclerView rv, Map levelUnits) {
        // Null reserves yield an empty list and thus an empty grid.
        List<PlayerUnit> units = collectAvailableUnits(
                HCApplication.getDataStore().findTownReserves(town.townId));

        // Orders units by their registry Unit through UnitTypes.ORDER, so the grid lists them by
        // unit type.
        Collections.sort(units, new Comparator<PlayerUnit>() {
            public int compare(final PlayerUnit a, final PlayerUnit b) {
                final Unit playerUnitA = HCBaseApplication.currentComponentRegistry().getUnit(a.unitId);
                final Unit playerUnitB = HCBaseApplication.currentComponentRegistry().getUnit(b.unitId);
                return UnitTypes.ORDER.compare(playerUnitA, playerUnitB);
            }
        });

        // Built after onCreateView has set maxUnits, template and actionType, since the adapter
        // receives them here.
        adapter = new ArmyCreateAdapter(getActivity(), this, maxUnits, template, actionType,
                levelUnits);
        adapter.setUnits(units);
        adapter.setSpecialistsText("");

        rv.setHasFixedSize(true);

        final int itemDecorationWidth = getResources().getDimensionPixelSize(DimenIds.pixel_2dp);
        rv.addItemDecoration(new SpaceItemDecoration(itemDecorationWidth));
        // Two-column vertical grid; with the item animator removed, the frequent
        // notifyDataSetChanged calls redraw without change animations.
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
    }

    /**
     * Keeps only entries with a positive amount whose type passes isUnitAllowed, in reserve order.
     * For example, reserves with amounts 5, 0 and 3, none forbidden, give the first and third
     * entries.
     */
    public final List<PlayerUnit> collectAvailableUnits(PlayerTownReserves townReserves) {
        final List<PlayerUnit> units = new ArrayList<>();

        if (townReserves != null && townReserves.units != null) {
            for (PlayerUnit unit : (List<PlayerUnit>) townReserves.units) {
                if (unit.amount > 0 && isUnitAllowed(unit.unitId)) {
                    units.add(unit);
                }
            }
        }

        return units;
    }

    /**
     * Unknown unit ids are rejected. forbiddenUnits holds unit type ids, so the id is first
     * resolved through the registry; a null list forbids nothing.
     */
    public final boolean isUnitAllowed(int unitType) {
        final Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(unitType);

        return unit != null && (forbiddenUnits == null || !forbiddenUnits.contains(unit.unitTypeId));
    }

    /**
     * Returns the extra units from a commander's deployment-size skill, or 0. It takes the first
     * medal level whose buff type is deployment_size and whose skill group has a nonzero entry in
     * the skills JSON, reads the points spent there, and picks the skill level with that number.
     * The result is (skillIncreasePercent - 100) percent of baseUnits: 500 base units and a 120
     * level give 20 / 100.0 * 500 = 100. Chance-type skills apply only when rollChance succeeds,
     * so repeated calls can differ.
     */
    public final double computeCommanderBonus(int baseUnits) {
        Map commanderMedalXpLevels = HCBaseApplication.currentComponentRegistry().getCommanderTypes();
        double bonus = 0;
        if (commanderMedalXpLevels != null && commander != null && commander.getCommander() != null
                && commander.getCommander().medalXpGroupId > 0) {
            // Medal levels are looked up by the player commander's group id as a string key.
            List<CommanderMedalXPLevel> levels = (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get(commander.getPlayerCommander().medalXpGroupId + "");
            try {
                JSONObject commanderSkillsJsonObject = commander.getPlayerCommander().skillsJson != null ? new JSONObject(commander.getPlayerCommander().skillsJson) : null;
                if (commanderSkillsJsonObject != null) {
                    // First medal level that raises the deployment size and has points spent on it
                    CommanderMedalXPLevel deploymentLevel = null;
                    for (CommanderMedalXPLevel level : levels) {
                        // getInt throws JSONException when the skills JSON has no entry for a
                        // group; the outer catch records it and the method returns 0.
                        if (level.skillBuffType.equalsIgnoreCase("deployment_size")
                                && commanderSkillsJsonObject.getInt(level.skillGroupId + "") != 0) {
                            deploymentLevel = level;
                            break;
                        }
                    }
                    // No deployment-size level with points spent means no bonus.
                    if (deploymentLevel == null) {
                        return bonus;
                    }
                    int commanderSkillGroup = deploymentLevel.skillGroupId;
                    CommanderSkillLevel skillLevel = null;
                    Map commanderSkillLevels = HCBaseApplication.currentComponentRegistry().getCommanderSkillLevelsByGroup();
                    int pointsToSpend = 0;
                    try {
                        // A missing entry would leave pointsToSpend at 0 after the exception is
                        // recorded.
                        pointsToSpend = commanderSkillsJsonObject.getInt(commanderSkillGroup + "");
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                    List<CommanderSkillLevel> skillLevels = (List<CommanderSkillLevel>) commanderSkillLevels.get(commanderSkillGroup + "");
                    for (CommanderSkillLevel sl : skillLevels) {
                        // Takes the first level whose number equals the points spent; when none
                        // matches, skillLevel stays null and the bonus stays 0.
                        if (sl.level == pointsToSpend) {
                            skillLevel = sl;
                            break;
                        }
                    }

                    // The percentage is an int, but dividing by 100.0 keeps the fraction: a 105
                    // level with 30 base units gives 0.05 * 30 = 1.5.
                    int bonusPercent = 0;
                    if (deploymentLevel.skillApplicationType.equalsIgnoreCase("chance")) {
                        if (skillLevel != null && rollChance(skillLevel.probability)) {
                            bonusPercent = skillLevel.skillIncreasePercent - 100;
                            bonus = bonusPercent / 100.0 * baseUnits;
                        }
                    } else {
                        if (skillLevel != null) {
                            bonusPercent = skillLevel.skillIncreasePercent - 100;
                            bonus = bonusPercent / 100.0 * baseUnits;
                        }
                    }
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
        return bonus;
    }

    /**
     * Math.random() * 100 truncated gives 0 to 99, so a chance of 30 succeeds for 30 of those 100
     * values; 0 never succeeds and 100 or more always does.
     */
    public final boolean rollChance(final int percentageChanceToSucceed) {
        final int randomNumber = (int) (Math.random() * 100);
        return randomNumber < percentageChanceToSucceed;
    }

    @Override
    public void onPushed() {
        // The tutorial advances only if it is currently at step 2000.
        HCApplication.tutorial().advanceIfStep(this, 2000);

        super.onPushed();
    }

    public View getSendButton() {
        return sendButton;
    }

    // Collects the value of each selected unit entry for the send command.
    public final List extractUnitIds(List<UnitPair> unitSet) {
        List unitIds = new ArrayList<>();

        for (UnitPair unit : unitSet) {
            unitIds.add(unit.getPlayerUnit());
        }

        return unitIds;
    }

    /**
     * The send button goes to trySendArmy. The template button toggles modes: a save clears the
     * edit text, so the next press finds it empty and switches back into editing with the current
     * label text and a save caption. A press with text saves that text as the name.
     */
    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            trySendArmy();
        } else if (view == templateSaveButton && template != null) {
            String templateName = templateEditText.getText().toString();
            if (templateName != null && !templateName.isEmpty()) {
                templateEditText.setHint(templateName);
                templateEditText.setText("");
                templateNameLabel.setText(templateName);
                template.name = templateName;
                // Stores the renamed template through the connection manager, then uploads it only
                // when it has units.
                HCBaseApplication.currentConnectionManager().setArmyTemplate(template);
                if (template != null && template.units != null && template.units.size() > 0) {
                    sendTemplateUpdate(template);
                }
                hideTemplateInput();
                // The listener is notified after the keyboard is hidden, with the renamed
                // template.
                if (templateSaveListener != null) {
                    templateSaveListener.onTemplateSaved(template);
                }
                templateEditText.setVisibility(View.GONE);
                templateNameLabel.setVisibility(View.VISIBLE);
                templateSaveButton.setText(StringIds.edit);
            } else {
                templateName = templateNameLabel.getText().toString();
                templateEditText.setVisibility(View.VISIBLE);
                templateNameLabel.setVisibility(View.GONE);
                templateEditText.setText(templateName);
                templateSaveButton.setText(StringIds.save);
            }
        }
    }

    /**
     * Hides the keyboard for the template field and reapplies immersive mode; called on start, on
     * template load and after a save.
     */
    public final void hideTemplateInput() {
        KeyboardUtil.hideKeyboard(getContext(), templateEditText);
        applyImmersiveMode("ArmyCreateDialogFragment", false);
    }

    /**
     * Uploads the single template through the store-army-template command behind a loading
     * indicator; the response only hides the indicator and is passed to
     * ResponseValidator.isSuccess with the activity.
     */
    public final void sendTemplateUpdate(ArmyTemplate template) {
        List<ArmyTemplate> templates = new ArrayList<>();
        templates.add(template);
        LoadingIndicator.show(getContext());
        ServerCommands.getStoreArmyTemplate(templates, new CommandCallback() {
            private void handleResponse(CommandResponse response) {
                LoadingIndicator.hide();
                ResponseValidator.isSuccess(response, getActivity());
            }

            @Override
            public void onSuccess(Object object) {
                handleResponse((CommandResponse) object);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and text formats read before the arguments are handled, because that
        // handling sets template views and colours and updateSendState reads unitsFormat.
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(LayoutIds.army_create_dialog, container, false);
        sendButton = v.findViewById(ViewIds2.send_button);
        sendButton.setOnClickListener(new DebouncedClickListener(this));
        templateEditView = v.findViewById(ViewIds2.template_edit_view);
        templateEditText = v.findViewById(ViewIds2.template_edit_editText);
        templateNameLabel = v.findViewById(ViewIds2.template_name_label);
        templateSaveButton = v.findViewById(ViewIds2.template_edit_save_button);
        templateSaveButton.setOnClickListener(new DebouncedClickListener(this));
        unitsTextView = v.findViewById(ViewIds2.unites_textview);
        unitsFormat = getResources().getString(StringIds.string_28);
        addUnitsFormat = getResources().getString(StringIds.add_units);
        travelTimeView = v.findViewById(ViewIds2.travel_time_value_textview);
        final View travelBuffUsed = v.findViewById(ViewIds2.travel_buff_used_textview);
        // Shows infinite until updateSendState computes a real travel time.
        setTravelTime(-1);

        final Bundle data = getArguments();

        if (data != null) {
            // actionType and hex must be read before hasDungeonBoost and hasTravelBuff, which both
            // depend on them.
            actionType = data.getInt("jp.talveren.warofnations.action");
            coordX = data.getInt("hexX");
            coordY = data.getInt("hexY");
            // Read before setupUnitList, whose collectAvailableUnits filters on it.
            forbiddenUnits = data.getIntegerArrayList("forbiddenUnits");
            // Defaults to true, so the immunity warning is shown unless the caller turns it off.
            showBreakImmunity = data.getBoolean("show_break_immunity", true);
            hex = (WorldHex) data.getSerializable(WorldHex.class.getSimpleName());
            // An active dungeon or travel buff colours the travel time with common_rarity and
            // shows the buff label; otherwise the label is hidden.
            if (hasDungeonBoost() || hasTravelBuff()) {
                travelTimeView.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.common_rarity));
                travelBuffUsed.setVisibility(View.VISIBLE);
            } else {
                travelTimeView.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.white_secondary));
                travelBuffUsed.setVisibility(View.GONE);
            }
            // -1 when absent; any id of 0 or more loads that template through the connection
            // manager and shows its name in label mode.
            final int templateId = data.getInt("armyTemplate", -1);
            if (templateId >= 0) {
                usingTemplate = true;
                template = HCBaseApplication.currentConnectionManager().getArmyTemplate(templateId);
                templateEditView.setVisibility(View.VISIBLE);
                templateNameLabel.setVisibility(View.VISIBLE);
                templateEditText.setVisibility(View.GONE);
                templateSaveButton.setText(StringIds.edit);
                templateNameLabel.setText(template.name);
                templateEditText.setText("");
                hideTemplateInput();
            } else {
                usingTemplate = false;
                // Without a template id a blank template is used and the template editor is
                // hidden.
                template = new ArmyTemplate(0);
                templateEditView.setVisibility(View.GONE);
            }

            town = (PlayerTown) data.getSerializable(PlayerTown.class.getSimpleName());

            if (town != null) {
                // The size limit comes from the building at the town's hex and its upgrade rank.
                final PlayerBuilding building = PlayerBuildings
                        .getInstance()
                        .findBuildingAtCoord(town.hexCoord);

                if (building != null) {
                    buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.buildingId,
                            building.upgradeRank);
                } else {
                    buildingLevel = null;
                }

                // The unit list and first send-state update happen only when the town, its
                // building level and the getCommanderTypes map all exist; otherwise adapter stays
                // null and no units are listed.
                if (buildingLevel != null) {
                    // Initial limit from the building level; updateUnitCounts later recomputes it
                    // with commander and boost bonuses.
                    maxUnits = ArmyUtils.getMaxDeployedArmySize(buildingLevel);

                    RecyclerView recyclerView = v.findViewById(ViewIds2.create_army_recycler_view);

                    Map levelUnits =
                            HCBaseApplication.currentComponentRegistry().getCommanderTypes();
                    if (levelUnits != null) {
                        setupUnitList(recyclerView, levelUnits);
                        updateSendState();
                    }
                }
            }

            // capitalTown stays null when the arguments carry no matching building;
            // sendArmyToCapital then falls back to the data store's capital town.
            capitalTown = findTownForBuilding(data);
        }
        // With the tutorial disabled, the war room formation is submitted each time the view is
        // created.
        if (HCApplication.tutorial().isTutorialDisabled()) {
            GeneralSlotUtils.submitWarRoomFormation();
        }
        return v;
    }

    /**
     * Any change to the adapter's selection refreshes travel time, unit text and send button.
     */
    @Override
    public void onArmyChanged() {
        updateSendState();
    }

    @Override
    public void onFreeSlotsChanged(int freeSlots) {
        updateSendState();
    }

    /**
     * Hides the keyboard and listens for war-room boost changes while started; onStop removes the
     * listener, so a stopped dialog gets no onEvent calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        hideTemplateInput();

        EventManager.getInstance().addListener(this, "onPlayerWarRoomBoostChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerWarRoomBoostChanged");
    }

    /**
     * Callback for the send-army commands. Hides the loading indicator and, on a successful
     * response, dismisses the dialog.
     */
    public class ArmyResponseCallback extends CommandCallback {
        /**
         * Hides the loading indicator and refreshes the map view whatever the result. Only when
         * ResponseValidator accepts the response does it apply the send result, store and upload a
         * loaded template that has units, play a random sound and dismiss the dialog.
         */
        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            final MapViewActivity mapActivity = (MapViewActivity) getActivity();
            HCApplication.getDataStore().refreshMapView(mapActivity);
            if (ResponseValidator.isSuccess(response, getActivity())) {
                onArmySent(response);
                if (usingTemplate && template != null) {
                    HCBaseApplication.currentConnectionManager().setArmyTemplate(template);
                    if (template != null && template.units != null && template.units.size() > 0) {
                        sendTemplateUpdate(template);
                    }
                }
                HCApplication.soundManager().play(GameSound.randomSound());
                dismiss();
            }
        }

        @Override
        public void onSuccess(final Object object) {
            handleResponse((CommandResponse) object);
        }
    }

    /**
     * Returns true and opens the immunity dialog when the warning is enabled and PlayerHelper
     * reports that the action breaks immunity for this hex; callers stop sending on true.
     */
    public final boolean checkBreakImmunity(int action) {
        if (showBreakImmunity && PlayerHelper.actionWillBreakImmunity(action, hex)) {
            HCApplication.soundManager().play(GameSound.pickUpItem);
            showImmunityDialog();

            return true;
        }
        return false;
    }


    /**
     * After a continue, the warning is switched off before trySendArmy is retried, so the retry
     * passes checkBreakImmunity instead of reopening the dialog; any other dismissal leaves the
     * army unsent.
     */
    public final void showImmunityDialog() {
        final BreakImmunityDialog dialog = new BreakImmunityDialog();
        showDialog(getFragmentManager(), dialog);
        dialog.addDismissListener(new OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment dismissedDialog) {
                if (dialog.getContinueClicked()) {
                    showBreakImmunity = false;
                    trySendArmy();
                }
            }
        });
    }

    /**
     * Always returns false, so the blocked checks in trySendArmy never stop a send.
     */
    public final boolean isArmySendBlocked() {
        return false;
    }

    /**
     * Each action type maps to one command: 0 builds an outpost at the coordinates, 1 moves to the
     * capital, 2 attacks the hex, 3 attacks a target on the hex, and 5 reinforces. Types 0, 2 and
     * 3 require a commander and show an alert without one; type 1 never needs one. Type 5 needs
     * one only when the hex has an event entity. Other types, or a missing adapter, send nothing.
     */
    public final void trySendArmy() {
        if (checkBreakImmunity(actionType))
            return;

        if (adapter != null) {
            // The selected units are converted once and passed to whichever command the action
            // type picks.
            List army = extractUnitIds(adapter.getSelectedUnits());
            switch (actionType) {
                case 0:
                    if (commander != null) {
                        HCApplication.soundManager().play(GameSound.deployArmy);
                        sendArmyToCoords(army);
                    } else {
                        HCApplication.soundManager().play(GameSound.buttonClick4);
                        showNoCommanderError();
                    }
                    break;
                case 1:
                    HCApplication.soundManager().play(GameSound.deployArmy);
                    sendArmyToCapital(army);
                    break;
                case 3:
                    if (commander != null) {
                        HCApplication.soundManager().play(GameSound.deployArmy);
                        sendArmyToWorldHex(army);
                    } else {
                        HCApplication.soundManager().play(GameSound.buttonClick4);
                        showNoCommanderError();
                    }
                    break;
                case 2:
                    if (commander != null) {
                        if (!isArmySendBlocked() && !checkBreakImmunity(actionType)) {
                            HCApplication.soundManager().play(GameSound.deployArmy);
                            sendHexArmy(army);
                        }
                    } else {
                        HCApplication.soundManager().play(GameSound.buttonClick4);
                        showNoCommanderError();
                    }
                    break;
                case 5:
                    // Action type 5 reads hex here, so it needs a target hex in the arguments.
                    if (hex.eventEntityType != null && commander == null) {
                        HCApplication.soundManager().play(GameSound.buttonClick4);
                        showNoCommanderError();
                    } else if (!isArmySendBlocked()) {
                        HCApplication.soundManager().play(GameSound.deployArmy);
                        sendArmyToTown(army);
                    }
                    break;
            }
        }
    }

    public void sendArmyToWorldHex(List army) {
        // With no target hex nothing is sent and no loading indicator appears.
        if (hex != null) {
            // The town id falls back to 1 without a source town and the commander id to -1 without
            // a commander; the other send methods use the same defaults.
            int townId = town == null ? 1 : town.townId;
            int commanderId = commander != null ? (int) commander.getId() : -1;
            ServerCommands.sendArmyToAttackTarget(townId,
                    army,
                    hex,
                    commanderId,
                    getSelectedBoostId(),
                    adapter.getActiveSkillsArray(),
                    callback);
            LoadingIndicator.show(getActivity());
        }
    }

    public final void sendHexArmy(List army) {
        // A real command goes out only with the tutorial disabled. During the tutorial it advances
        // to step 2100 and feeds the tutorial's cached response to the shared callback, so the
        // same success path runs without a server call.
        if (HCApplication.tutorial().isTutorialDisabled()) {
            Building building = HCBaseApplication.currentComponentRegistry().getBuilding(hex.buildingId);
            // isCityCenter is true for a building of type 12 and is passed only to
            // sendArmyToAttack.
            boolean isCityCenter = building != null && building.buildingTypeId == 12;
            // Hexes with an event entity use the auto-attack command; other hexes use the normal
            // attack.
            if (hex.eventEntityType != null) {
                int townId = town != null ? town.townId : 1;
                int commanderId = commander != null ? (int) commander.getId() : -1;
                ServerCommands.sendArmyToAttackAuto(townId,
                        army,
                        hex,
                        commanderId,
                        getSelectedBoostId(),
                        adapter.getActiveSkillsArray(),
                        callback);
            } else {
                int townId = town != null ? town.townId : 1;
                int commanderId = commander != null ? (int) commander.getId() : -1;
                ServerCommands.sendArmyToAttack(townId,
                        army,
                        hex,
                        commanderId,
                        isCityCenter,
                        getSelectedBoostId(),
                        adapter.getActiveSkillsArray(),
                        callback);
            }
            LoadingIndicator.show(getActivity());
        } else {
            HCApplication.tutorial().advanceToStepWith(2100, getActivity());
            callback.handleResponse(HCApplication.tutorial().getCachedResponse());
        }
    }

    /**
     * Targets coordX and coordY rather than the hex, and carries the boost id and active skills.
     */
    public final void sendArmyToCoords(List army) {
        int townId = town == null ? 1 : town.townId;
        int commanderId = commander != null ? (int) commander.getId() : -1;
        ServerCommands.sendArmyToBuildOutpost(townId,
                army,
                coordX,
                coordY,
                commanderId,
                getSelectedBoostId(),
                adapter.getActiveSkillsArray(),
                callback);
        LoadingIndicator.show(getActivity());
    }

    /**
     * The capital move carries no boost id.
     */
    public final void sendArmyToCapital(List army) {
        if (capitalTown == null) {
            capitalTown = HCApplication.getDataStore().capitalTown;
        }
        int townId = town == null ? 1 : town.townId;
        int commanderId = commander != null ? (int) commander.getId() : -1;
        ServerCommands.sendArmyToTown(townId, army, capitalTown.townId, commanderId, adapter.getActiveSkillsArray(), callback);
        LoadingIndicator.show(getActivity());
    }

    /**
     * Reinforcement targets the hex and also carries no boost id.
     */
    public final void sendArmyToTown(List army) {
        int townId = town == null ? 1 : town.townId;
        ServerCommands.sendArmyToReinforce(townId, army, hex, commander != null ? (int) commander.getId() : -1, adapter.getActiveSkillsArray(), callback);
        LoadingIndicator.show(getActivity());
    }

    /**
     * Does nothing while the fragment is detached; otherwise it needs the adapter and town from
     * onCreateView. Travel time is computed from the commander, the selected units, the town's hex
     * and the target coordinates.
     */
    public final void updateSendState() {
        if (isAdded()) {
            List units = adapter.getSelectedUnits();
            HexCoord start = town.hexCoord;
            HexCoord end = new HexCoord(coordX, coordY);
            setTravelTime(ArmyUtils.getArmyTravelTime(commander, units, start, end));
            // Commanders of type 140 add a percentage of extra units
            if (commander != null
                    && commander.hasUnitBonus()
                    && HCApplication.getDataStore().modifiers != null
                    && HCApplication.getDataStore().modifiers.extraUnitsPercent > 0
                    && commander.getCommander().commanderTypeId == 140) {
                // For example, baseUnits 1000 and extraUnitsPercent 10 give 1000 * 10 / 100 = 100
                // added units, shown in blue.
                int addUnits = Math.round(baseUnits * HCApplication.getDataStore().modifiers.extraUnitsPercent / 100);
                String unitCount = getResources().getString(StringIds.add_units, adapter.getAssignedTotal(), maxUnits, getResources().getColor(ColorIds2.blue_text), addUnits);
                StringBuilder stringBuilder = new StringBuilder(unitCount);
                unitsTextView.setText(Html.fromHtml(stringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                unitsTextView.setText(String.format(unitsFormat, adapter.getAssignedTotal(), maxUnits));
            }
            // The over-limit text replaces the count text set above and disables sending: 1200
            // assigned with a limit of 1000 shows the red error, while exactly 1000 is still
            // allowed.
            if (adapter.getAssignedTotal() > maxUnits) {
                String unitCount = getResources().getString(StringIds.error_units, getResources().getColor(ColorIds2.red_primary), adapter.getAssignedTotal(), maxUnits);
                StringBuilder stringBuilder = new StringBuilder(unitCount);
                unitsTextView.setText(Html.fromHtml(stringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    /**
     * The NO_COMMANDER_ID alert is shown only while the fragment is attached.
     */
    public final void showNoCommanderError() {
        if (isAdded()) {
            DialogHelper.showAlert(getActivity(), "NO_COMMANDER_ID");
        }
    }

    /**
     * Wraps the response's return value in SendArmyResult and lets the data store apply it.
     */
    public final void onArmySent(CommandResponse response) {
        SendArmyResult sendArmyResult = new SendArmyResult(response.getReturnValue());
        HCApplication.getDataStore().applySendArmyResult(sendArmyResult);
    }

    /**
     * Only onPlayerWarRoomBoostChanged is registered in onStart. onDungeonChanged counts only when
     * its dungeonId matches the BltDungeonNode in the arguments, which is stored under the full
     * class name. A counted event resets the adapter's specialists text and redraws it on the UI
     * thread through UiThreadHelper.
     */
    @Override
    public void onEvent(String eventId, Bundle data) {
        boolean validWRBoost = false;
        switch (eventId) {
            case "onPlayerWarRoomBoostChanged":
                validWRBoost = true;
                break;
            case "onDungeonChanged":
                if (data != null) {
                    int dungeon = data.getInt("dungeonId", -1);
                    BltDungeonNode dungeonNode = (BltDungeonNode) getArguments().getSerializable(BltDungeonNode.class.getName());
                    if (dungeonNode != null && dungeon == dungeonNode.bltDungeonId) {
                        validWRBoost = true;
                    }
                }
        }
        if (validWRBoost) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.setSpecialistsText("");
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Recomputes the limit after a boost or commander change. With a building maxDeployedArmySize
     * of 1000, a 110 deployment skill and an unboosted size of 1000, baseUnits becomes 100 + 1000
     * = 1100. A type 140 commander with a unit bonus and extraUnitsPercent 10 then adds 110,
     * making maxUnits 1210. A boost whose itemId is 0 counts as no boost.
     */
    public final void updateUnitCounts() {
        if (isAdded()) {
            // With no building level the commander bonus is 0.
            double airfieldBonus = buildingLevel != null ? computeCommanderBonus(buildingLevel.maxDeployedArmySize) : 0;
            maxUnits = baseUnits = (int) Math.round(
                    airfieldBonus
                            + (selectedBoost != null && selectedBoost.playerItem.itemId != 0 ? ArmyUtils.getBoostedMaxArmySize(
                            buildingLevel,
                            HCBaseApplication.currentComponentRegistry().getBuffEffect(selectedBoost.getItem().buffId)) : ArmyUtils.getMaxDeployedArmySizeValue(
                            buildingLevel)));
            int addUnits = 0;
            if (commander != null
                    && commander.hasUnitBonus()
                    && HCApplication.getDataStore().modifiers != null
                    && HCApplication.getDataStore().modifiers.extraUnitsPercent > 0
                    && commander.getCommander().commanderTypeId == 140) {
                addUnits = Math.round(baseUnits * HCApplication.getDataStore().modifiers.extraUnitsPercent / 100);
                maxUnits += addUnits;
            }
            // The adapter receives the new limit before the text and button are refreshed; the
            // limit check below matches the one in updateSendState.
            adapter.setMaxArmySize(maxUnits);
            adapter.notifyDataSetChanged();
            if (commander != null
                    && commander.hasUnitBonus()
                    && HCApplication.getDataStore().modifiers != null
                    && HCApplication.getDataStore().modifiers.extraUnitsPercent > 0
                    && commander.getCommander().commanderTypeId == 140) {
                String unitCount = getResources().getString(StringIds.add_units, adapter.getAssignedTotal(), maxUnits, getResources().getColor(ColorIds2.blue_text), addUnits);
                StringBuilder stringBuilder = new StringBuilder(unitCount);
                unitsTextView.setText(Html.fromHtml(stringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                unitsTextView.setText(String.format(unitsFormat, adapter.getAssignedTotal(), maxUnits));
            }
            if (adapter.getAssignedTotal() > maxUnits) {
                String unitCount = getResources().getString(StringIds.error_units, getResources().getColor(ColorIds2.red_primary), adapter.getAssignedTotal(), maxUnits);
                StringBuilder stringBuilder = new StringBuilder(unitCount);
                unitsTextView.setText(Html.fromHtml(stringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The listener is called each time a template rename is saved in onClick.
     */
    public void setTemplateSaveListener(ArmyTemplateSaveListner listener) {
        this.templateSaveListener = listener;
    }

    public interface ArmyTemplateSaveListner {
        void onTemplateSaved(ArmyTemplate template);
    }

    /**
     * True when any active buff is stacking, checked only for action types 0, 2 and 3; types 2 and
     * 3 also require HexUtils.isBoostable on the hex. onCreateView uses the result to highlight
     * the travel time.
     */
    public final boolean hasTravelBuff() {
        if (actionType == 2 || actionType == 3) {
            if (HexUtils.isBoostable(hex)) {
                List<ActiveBuffBoost> buffBoosts = HCApplication.getDataStore().activeBuffs;
                for (ActiveBuffBoost buff : buffBoosts) {
                    if (buff.isStacking()) {
                        return true;
                    }
                }
            }
        } else if (actionType == 0) {
            List<ActiveBuffBoost> buffBoosts = HCApplication.getDataStore().activeBuffs;
            for (ActiveBuffBoost buff : buffBoosts) {
                if (buff.isStacking()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for action type 5 when any active buff reports isAvailable.
     */
    public final boolean hasDungeonBoost() {
        if (actionType != 5) {
            return false;
        }
        List<ActiveBuffBoost> buffBoosts = HCApplication.getDataStore().activeBuffs;
        for (ActiveBuffBoost buff : buffBoosts) {
            if (buff.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the simple class name, the same string passed to applyImmersiveMode.
     */
    @Override
    public String getDialogName() {
        return ArmyCreateDialogFragment.class.getSimpleName();
    }
}
