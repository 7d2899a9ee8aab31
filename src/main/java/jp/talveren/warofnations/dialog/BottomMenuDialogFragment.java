/*
 * Shows the bottom menu for one selected map hex: a header with name, level and owner or
 * coordinates, a timed progress panel, a capture panel and a row of action buttons. onCreateView
 * looks up the views, builds the button pool, both panels and the format strings, then calls
 * restoreState, which reads the fragment arguments and builds the buttons from boolean flags. Each
 * button carries a ButtonClickAction in its view tag, and the shared TagClickListener runs it.
 * Actions open other dialogs or send server commands whose callbacks update the data store and
 * close the menu. Between onStart and onStop the fragment listens for game events that refresh the
 * map, rebind the building or dismiss the menu.
 */
package jp.talveren.warofnations.dialog;

import jp.talveren.warofnations.util.HexUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildTown;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnitQueue;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.Stronghold;
import jp.talveren.warofnations.data.json.TOSNode;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.data.json.result.ConvertToSuperbaseResult;
import jp.talveren.warofnations.data.json.result.GuildResult;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.building.info.BuildingInfoDialogFragment;
import jp.talveren.warofnations.dialog.capture.CaptureInProgressDialogFragment;
import jp.talveren.warofnations.dialog.commander.defense.DefenseCommanderDialogFragment;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.dialog.morale.AddMoraleDialogFragment;
import jp.talveren.warofnations.dialog.reserves.TownReservesDialog;
import jp.talveren.warofnations.dialog.tos.TosLeagueDialog;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.BaseAppConfig;
import unnamed.QueuedItemInfo;
import unnamed.BookmarkCreateDialog;
import unnamed.BreakImmunityDialog;
import unnamed.BuildOutpostDialogFragment;
import unnamed.BuildingDemolishDialog;
import unnamed.BuildingTimerFragment;
import unnamed.BuildingUpgradeDialog2;
import unnamed.ColorIds2;
import unnamed.CommandCallback;
import unnamed.ResponseValidator;
import unnamed.ConfirmDialogFragment;
import unnamed.DestroyOutpostDialogFragment;
import unnamed.DrawableResources;
import unnamed.EnemyTroopsDialog;
import unnamed.FeatureFlags2;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import unnamed.GameSound;
import unnamed.GuildTownBuildDialog;
import unnamed.HexCell;
import unnamed.HexFlags;
import unnamed.HexUtils;
import unnamed.HoldoutDialogFragment;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.LocaleManager;
import unnamed.MissileAttackDialog;
import unnamed.MissileFactoryDialog;
import unnamed.PlayerBuildings;
import unnamed.QueuedItemInfo;
import unnamed.RepairDialog;
import unnamed.ReportsDialogFragment;
import unnamed.ResearchSelectDialog;
import unnamed.RoundTimeUtils;
import unnamed.SensorTowerStatusDialog;
import unnamed.ServerCommands;
import unnamed.SpeedUpBuildingDialog;
import unnamed.StringIds;
import unnamed.TechBoost;
import unnamed.TownPowerCalculator;
import unnamed.UiThreadHelper;
import unnamed.UnitQueueDialogFragment;
import unnamed.UpgradeCost;
import unnamed.ViewIds2;
import unnamed.ViewUtils;
import unnamed.WarRoomEnemyDialog;
import unnamed.WorldHexCache;
import jp.talveren.warofnations.util.PlayerHelper;

/**
 * The menu is also an EventManager listener, so its onEvent runs only while it is registered,
 * which is from onStart until onStop.
 */
public class BottomMenuDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {
    public static final String TAG = "BottomMenuDialogFragment";
    /**
     * Button count above which the scroll arrows appear: five visible buttons show them, four hide
     * them.
     */
    public final int visibleThreshold = 4;
    /**
     * One listener instance is shared by every pooled button, the morale button and the capture
     * info button, so behaviour comes from each view's tag and not from its listener.
     */
    public final TagClickListener clickListener = new TagClickListener();
    /**
     * Coordinates of the hex this menu describes. restoreState rewrites them, and click actions
     * read them when clicked, not when built, so they always use the hex that is shown now.
     */
    public final HexCoord hexCoord = new HexCoord();
    /**
     * Callback for the instant speed-up commands sent by the research and speed-up buttons; it
     * decides between demolish and upgrade handling by the state of the current building.
     */
    public final CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((CommandResponse) o);
        }

        // LoadingIndicator is hidden first, so the spinner shown before the command goes away on
        // both the success and the failure path.
        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            MapViewActivity currentMapActivity = (MapViewActivity) getActivity();

            // Data changes apply only when the fragment is still added, its activity exists and
            // the response passes validation; otherwise the error is logged and the building timer
            // dialog reopens.
            if (isAdded() && currentMapActivity != null && ResponseValidator.validate(response, currentMapActivity)) {
                // A building in the "demolishing" state is removed using the demolished_building
                // object in the response; any other state treats the response as a building result
                // and stores it.
                if (building != null && "demolishing".equals(building.state)) { // building demolished
                    DemolishedBuilding demolishedBuilding = new DemolishedBuilding(JsonParser.optJSONObject(response.getReturnValue(), "demolished_building"));
                    PlayerBuildings.getInstance().removeDemolished(demolishedBuilding);
                } else { //normal building upgrade
                    BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                    HCApplication.getDataStore().applyBuildingResult(buildingResult);
                }
            } else {
                Log.e(TAG, "RequestXMinInstantSpeedupBuilding Command Error");
                showDetailsDialog();
            }
        }
    };
    public TextView nameText;
    public TextView levelText;
    public TextView missileText;
    public CustomTextView missileIcon;
    public TextView topRightText;
    public TextView moraleText;

    /**
     * Capitalised copy of a label string, filled in onCreateView and not read anywhere else in
     * this class.
     */
    public String firstLabel;
    /**
     * Format applied by bindTownInfo to current and maximum morale, capitalised by capitalizeWord.
     */
    public String outpostInfoFormat;
    /**
     * Format applied by updateBuildingDisplay to current and maximum building health.
     */
    public String buildingLevelFormat;
    public MapViewActivity mapActivity;
    /**
     * Format applied by formatLevel to the level argument; capitalised once in onCreateView.
     */
    public String levelFormat;
    public CapturePanel capturePanel;

    /**
     * Building shown by the menu, or null for hexes without one. Many click actions serialize this
     * field when clicked, so a later setBuilding changes what they send.
     */
    public PlayerBuilding building;
    public WorldHex hex;
    public ButtonPool buttonPool;
    public ProgressPanel progressPanel;

    public LinearLayout buttonContainer;
    public ImageView scrollLeftArrow;
    public ImageView scrollRightArrow;
    public PlayerTown town;
    public View ccStatInfo;
    /**
     * Event fetched under the key "ror" when the view is created; createAttackButton and
     * createMaxUpgradeButton use it to disable their buttons.
     */
    public LocalEvent rorEvent;

    /**
     * The following fields keep the last view made for that button so getters and
     * setCloseButtonVisible can reach it after buildButtons.
     */
    public View trainButton;
    public View attackButton;
    public View missileAttackButton;
    public View queueButton;
    public View speedUpButton;
    public View cancelButton;
    public View buildButton;
    public View upgradeButton;
    public View warRoomButton;
    public View moraleButton;
    public View guildBuildButton;
    public View bookmarkButton;
    public View demolishButton;


    /**
     * Runs the update on the UI thread because events can arrive off it. building is checked again
     * inside the runnable since it may change before the post runs.
     */
    private void refreshOnTownsChanged(final List playerTowns) {
        // only refresh if the relative hex has a building
        if (building != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    if (building != null)
                        updateBuildingDisplay();
                }
            });
        }
    }

    /**
     * True only when superbase conversion is enabled in the shared properties and the player holds
     * at least one of the token item; for example quantity 0 gives false, quantity 1 gives true.
     */
    public static boolean hasSuperbaseItem() {
        boolean result = false;
        SharedGameProperty gameProperties = HCApplication.getDataStore().sharedGameProperty;
        if (gameProperties != null && gameProperties.enableOutpostConversionToSuperbase) {
            PlayerItem item = HCApplication.getDataStore().getItem(gameProperties.tokenItemIdForSuperbaseConversion);
            if (item != null && item.quantity > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Calls the base class close directly instead of this class's onCloseClicked override, which
     * itself calls hideAndRefresh and would otherwise loop forever.
     */
    private void hideAndRefresh() {
        super.onCloseClicked();
        closeDialog();
    }

    /**
     * Keeps the first character as it is and lower-cases the rest in the current locale, so "LEVEL
     * %d" becomes "Level %d". The string must be non-empty, since substring(0, 1) throws on an
     * empty string.
     */
    public static String capitalizeWord(String str) {
        return str.substring(0, 1).concat(str.substring(1).toLowerCase(LocaleManager.getCurrentLocale()));
    }

    /**
     * Panels are rebound first, then the header extras. Type 12 buildings with a known town show
     * the town stat block; any other building shows "current/max" health in the top-right text,
     * taken from the level data for its upgrade rank.
     */
    private void updateBuildingDisplay() {
        capturePanel.updateForBuilding(building);
        progressPanel.bind(building);
        Building buildingData = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);
        if (buildingData != null && buildingData.buildingTypeId == 12) {
            PlayerTown town = HCApplication.getDataStore().findTown(building.townId);
            // When the town is not in the data store, the stat block keeps whatever visibility it
            // already had.
            if (town != null) {
                ccStatInfo.setVisibility(View.VISIBLE);
                bindTownInfo(town);
            }
        } else {
            BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.buildingId, building.upgradeRank);
            if (buildingLevel != null) {
                topRightText.setVisibility(View.VISIBLE);
                topRightText.setText(String.format(buildingLevelFormat, building.currentHealth, buildingLevel.health));
            }
            ccStatInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Tiers 1 to 4 each fill the same wrapping string with a different inner string; any other
     * tier, including 0 and negatives, gives an empty label.
     */
    public static String buildTierLabel(Context context, int tier) {
        switch (tier) {
            case 1:
                return context.getString(StringIds.string_744, context.getString(StringIds.string_337));
            case 2:
                return context.getString(StringIds.string_744, context.getString(StringIds.string_446));
            case 3:
                return context.getString(StringIds.string_744, context.getString(StringIds.string_617));
            case 4:
                return context.getString(StringIds.string_744, context.getString(StringIds.string_672));
            default:
                return "";
        }
    }

    /**
     * Every create method follows the same pattern: take a button from the pool, set its text,
     * route its clicks through clickListener and store the action in its tag.
     */
    public final TextView createTrainButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_628));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                // Tutorial progress advances before the dialog opens, so the step counts even when
                // the dialog is closed at once.
                HCApplication.currentSettings().advanceToStep(900);
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle building_args = new Bundle();
                building_args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                showDialogWithArgs(getFragmentManager(), new UnitTrainingDialogFragment(), building_args);
            }
        });
        return result;
    }

    /**
     * Without a guild the button is shown disabled with a placeholder text, has no tag and no
     * listener, so clicks do nothing.
     */
    public final View createTravelButton() {
        TextView guildButton = buttonPool.obtain(true);

        if (HCApplication.getDataStore().getGuild() != null) {

            guildButton.setText(getString(StringIds.enter_guild_button_text));
            guildButton.setOnClickListener(clickListener);
            guildButton.setTag(new ButtonClickAction() {
                @Override
                public void perform(View view) {
                    HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                    // The menu closes before the guild town opens, so the map refresh in
                    // closeDialog happens first.
                    hideAndRefresh();
                    if (mapActivity != null && !mapActivity.isFinishing()) {
                        mapActivity.openGuildTown();
                    }
                }
            });

        } else {
            guildButton.setText(getString(StringIds.coming_soon));
            guildButton.setEnabled(false);
        }
        return guildButton;
    }

    /**
     * The hex is captured when the button is built. Type 5 hexes open the guild town build dialog
     * with no arguments instead of the building upgrade dialog.
     */
    public final TextView createUpgradeButton(final WorldHex hex) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_665));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle arguments = new Bundle();
                if (hex != null && hex.type == 5) {
                    showDialog(getFragmentManager(), new GuildTownBuildDialog());
                    return;
                }
                arguments.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                showDialogWithArgs(getFragmentManager(), new BuildingUpgradeDialog2(), arguments);
            }
        });
        return result;
    }

    /**
     * Secondary-style button that sends the max-upgrade command directly; BuildingUpgradeCallback
     * handles the reply and hides the spinner shown here.
     */
    public final TextView createMaxUpgradeButton(WorldHex hex) {
        TextView result = buttonPool.obtain(false);
        result.setText(getString(StringIds.upgrade_max));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                ServerCommands.upgradeBuildingMax(building.id, new BuildingUpgradeCallback());
                LoadingIndicator.show(getActivity());
            }
        });


        // Disabled only while a ror event exists and the building already sits at its maximum
        // upgrade rank; without the event the button stays enabled at any rank.
        if (rorEvent != null && building.upgradeRank == HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId).maxUpgradeRank) {
            result.setEnabled(false);
        }

        return result;
    }

    public final View createEnemyButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_682));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle building_args = new Bundle();
                // Coordinates travel as "hexX" and "hexY" ints, the keys the other dialogs here
                // also use.
                building_args.putInt("hexX", hexCoord.column);
                building_args.putInt("hexY", hexCoord.row);
                showDialogWithArgs(getFragmentManager(), new EnemyTroopsDialog(), building_args);
            }
        });
        return result;
    }

    /**
     * Holdout and TOS buttons both go through createEventButton and differ only in the event key
     * and the dialog instance.
     */
    public final View createHoldoutButton() {
        return createEventButton("koh", new HoldoutDialogFragment());
    }

    public final View createIncomingButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_683));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                // Opens the reports dialog on starting tab 2.
                args.putInt("jp.talveren.warofnations.extras.startingTab", 2);
                showDialogWithArgs(getFragmentManager(), new ReportsDialogFragment(), args);
            }
        });
        return result;
    }

    public final View createMissileButton() {
        TextView missileButton = buttonPool.obtain(true);
        missileButton.setText(getString(StringIds.bottom_missile_btn));
        missileButton.setOnClickListener(clickListener);
        missileButton.setTag(new ButtonClickAction() {
            @Override
            public void perform(View view) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                // The town id is stored under the PlayerTown class name as an int, not a
                // serialized town.
                args.putInt(PlayerTown.class.getSimpleName(), building.townId);
                showDialogWithArgs(getFragmentManager(), new MissileFactoryDialog(), args);
            }
        });
        return missileButton;
    }

    public final View createProgressButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_684));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                showDialogWithArgs(getFragmentManager(), new SpeedUpBuildingDialog(), args);
            }
        });
        return result;
    }

    public final View createQueueButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_685));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                showDialogWithArgs(getFragmentManager(), new UnitQueueDialogFragment(), args);
            }
        });
        return result;
    }

    public final View createStatusButton(final PlayerResource resource) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_686));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                // Type 13 buildings open the sensor tower status dialog with only the building;
                // every other type also receives the resource captured when the button was built.
                if (building.buildingTypeId == 13) {
                    showDialogWithArgs(getFragmentManager(), new SensorTowerStatusDialog(), args);
                } else {
                    args.putSerializable(PlayerResource.class.getSimpleName(), resource);
                    showDialogWithArgs(getFragmentManager(), new BuildingInfoDialogFragment(), args);
                }

            }
        });
        return result;
    }

    public final View createTosButton() {
        return createEventButton("tower", new TosLeagueDialog());
    }

    public final View createUnitButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_687));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle building_args = new Bundle();
                building_args.putInt("hexX", hexCoord.column);
                building_args.putInt("hexY", hexCoord.row);
                showDialogWithArgs(getFragmentManager(), new TownReservesDialog(), building_args);
            }
        });
        return result;
    }

    public final View createWarRoomButton(final long playerId, final String playerName) {
        TextView result = buttonPool.obtain(true);
        // setText receives a resource id here, which TextView resolves to the string.
        result.setText(StringIds.string_1192);
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                // The activity is captured before dismissAll so the war room dialog can be shown
                // on the activity's fragment manager after this menu is gone.
                FragmentActivity currentMapActivity = (MapViewActivity) getActivity();
                dismissAll();
                Bundle args = new Bundle();
                args.putLong("argsplayerid", playerId);
                args.putString("argsplayername", playerName);
                showDialogWithArgs(currentMapActivity.getSupportFragmentManager(), new WarRoomEnemyDialog(), args);
            }
        });
        return result;
    }

    /**
     * True only when strictly more than visibleThreshold buttons are VISIBLE, so buttons made GONE
     * do not count.
     */
    public final boolean isButtonRowFull() {
        return visibleThreshold < countVisibleButtons();
    }

    /**
     * A demolition only triggers a map refresh when it matches the building shown, compared by
     * player building id.
     */
    public final void onBuildingDemolished(DemolishedBuilding demolishedBuilding) {
        if (building != null && building.id == demolishedBuilding.playerBuildingId) {
            scheduleRefresh();
        }
    }

    /**
     * Replaces the shown building with the latest copy from PlayerBuildings by id; when the
     * building is no longer found, the old copy stays.
     */
    public final void refreshCurrentBuilding() {
        if (building == null) return;

        PlayerBuilding result = PlayerBuildings.getInstance().findBuildingById(building.id);
        if (result != null) {
            setBuilding(result);
        }
    }

    /**
     * An abandoned town refreshes the map only when the shown building belongs to that town.
     */
    public final void onTownAbandoned(PlayerTown town) {
        if (building != null && building.townId == town.townId) {
            scheduleRefresh();
        }
    }

    public final void buildOutpost() {
        // show the BuildOutpostDialogFragment or the TownSelectDialogFragment
        Bundle args = new Bundle();
        args.putInt("hexX", hexCoord.column);
        args.putInt("hexY", hexCoord.row);

        // The branch taken depends on shouldWarnInsufficientItems: with a warning due, the outpost
        // dialog opens unless the limit check applies; without one, town selection opens.
        if (shouldWarnInsufficientItems()) {
            // That limit applies only when BaseAppConfig.initialized is set; for example two
            // existing outposts show the error, one opens the dialog.
            if (BaseAppConfig.initialized && HCApplication.getDataStore().getOutpostCount() >= 2) {
                // can't establish more outposts
                DialogHelper.showError(getActivity(), "CAN_T_ESTABLISH_MORE_OUTPOSTS");
            } else {
                showDialogWithArgs(getFragmentManager(), new BuildOutpostDialogFragment(), args);
            }
        } else {
            MapViewActivity currentMapActivity = (MapViewActivity) getActivity();
            if (currentMapActivity != null) {
                currentMapActivity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, args);
            }
        }
    }

    /**
     * Opens town selection for the given hex with an action code; 2 comes from
     * checkAndStartOutpost and 3 from showCaptureChoice. Nothing happens when the map activity is
     * missing or finishing.
     */
    public final void openActionDialog(WorldHex world_hex, int actionType) {
        if (mapActivity == null || mapActivity.isFinishing()) {
            return;
        }

        HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
        Bundle args = new Bundle();
        args.putSerializable(WorldHex.class.getSimpleName(), world_hex);
        args.putInt("hexX", world_hex.hexCoord.column);
        args.putInt("hexY", world_hex.hexCoord.row);
        // The immunity prompt is not shown again here, since callers have already handled it
        // through confirmAction or PlayerHelper.
        args.putBoolean("show_break_immunity", false);
        args.putInt("jp.talveren.warofnations.action", actionType);
        mapActivity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, args);
    }

    /**
     * Counts only children with VISIBLE visibility; GONE and INVISIBLE children are skipped.
     */
    public final int countVisibleButtons() {
        int count = 0;
        int childCount = buttonContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = buttonContainer.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * The map-layer refresh is posted to the UI thread because event callbacks may arrive on
     * another thread.
     */
    public final void scheduleRefresh() {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                mapActivity.refreshMapLayers();
            }
        });
    }

    /**
     * Chooses the town selection action from what the hex holds: 1 with a building, 3 with a town
     * and no building, and 5 otherwise. The building or the hex goes along in the arguments.
     */
    public final void openBottomDialog() {
        Bundle args = new Bundle();
        args.putInt("hexX", hexCoord.column);
        args.putInt("hexY", hexCoord.row);

        if (building != null) {
            args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
            args.putInt("jp.talveren.warofnations.action", 1);
        } else if (town != null) {
            args.putSerializable(WorldHex.class.getSimpleName(), hex);
            args.putInt("jp.talveren.warofnations.action", 3);
        } else {
            args.putSerializable(WorldHex.class.getSimpleName(), hex);
            args.putInt("jp.talveren.warofnations.action", 5);
        }

        if (mapActivity != null && !mapActivity.isFinishing()) {
            mapActivity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, args);
        }
    }

    public void setMissileAttackVisible(boolean visible) {
        ViewUtils.setVisible(missileAttackButton, visible);
    }

    /**
     * Views are removed from the container before being returned to the pool, so reused buttons
     * have no parent when they are added again.
     */
    public void clearPanel() {
        nameText.setText("");
        levelText.setText("");
        topRightText.setText("");
        buttonContainer.removeAllViews();
        buttonPool.releaseAll();
        ccStatInfo.setVisibility(View.GONE);
    }

    public View getAttackButton() {
        return attackButton;
    }

    /**
     * The field is set at once, but the display update and the tile menu refresh are posted to the
     * UI thread. The tile menu is shown again for the same hex coordinates.
     */
    public final void setBuilding(final PlayerBuilding building) {
        this.building = building;

        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                if (BottomMenuDialogFragment.this.building != null) {
                    updateBuildingDisplay();
                }
                if (mapActivity != null && !mapActivity.isFinishing()) {

                    mapActivity.showTileMenu(hexCoord.column, hexCoord.row, false, false);
                }
            }
        });
    }

    public View getBuildButton() {
        return buildButton;
    }

    /**
     * Buttons appear from left to right in the order of these checks, not in the order of the
     * flags in the arguments. Every flag missing from the bundle reads as false.
     */
    public final void buildButtons(Bundle args, PlayerResource r, WorldHex w) {
        buttonContainer.removeAllViews();
        buttonPool.releaseAll();

        if (args.getBoolean("showViewHoldout")) {
            buttonContainer.addView(createHoldoutButton());
        }
        if (args.getBoolean("showViewTOS")) {
            buttonContainer.addView(createTosButton());
        }
        if (args.getBoolean("showReinforce")) {
            buttonContainer.addView(createReinforceButton());
        }
        if (args.getBoolean("showDefensePost")) {
            // showDefensePost and showCommanders read building.townId, so the arguments must
            // carry a building when either flag is set.
            buttonContainer.addView(createDefensePostButton(building.townId));
        }
        if (args.getBoolean("showViewUnit")) {
            buttonContainer.addView(createUnitButton());
        }
        if (args.getBoolean("showCapture")) {
            // Some buttons are also gated by server properties: "Delta" flags count only when
            // BaseAppConfig.initialized is set and "Classic" flags only when
            // BaseAppConfig.refreshing is set.
            if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaCaptureAttack) {
                buttonContainer.addView(createCaptureButton(w));
            }
        }
        if (args.getBoolean("showAttack")) {
            // The attack button is stored so getAttackButton can return it; "disableAttackButton"
            // defaults to false.
            attackButton = createAttackButton(w, args.getBoolean("disableAttackButton", false));
            buttonContainer.addView(attackButton);
        }
        // For example, with initialized true and shouldDisableDeltaMissile true, this button is
        // skipped whatever the flag says; with both config switches off, the flag alone decides.
        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicMissile) &&
                (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaMissile) &&
                args.getBoolean("showMissileAttack")) {
            missileAttackButton = createMissileAttackButton(w);
            buttonContainer.addView(missileAttackButton);
        }
        if (args.getBoolean("showBuildOutpost")) {
            if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaBuildOutpost) {
                buttonContainer.addView(createOutpostButton());
            }
        }
        if (args.getBoolean("showCommanders")) {
            buttonContainer.addView(createCommandersButton(building.townId));
        }
        // Research needs a building because createResearchButton reads its tech fields, so the
        // flag is ignored without one.
        if (building != null && args.getBoolean("showResearch")) {
            if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaResearch) {
                buttonContainer.addView(createResearchButton());
            }
        }
        if (args.getBoolean("showTrain")) {
            trainButton = createTrainButton();
            buttonContainer.addView(trainButton);
        }
        if (args.getBoolean("showViewQueue")) {
            queueButton = createQueueButton();
            buttonContainer.addView(queueButton);
        }
        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicMissile) &&
                (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaMissile) &&
                args.getBoolean("showViewMissile")) {
            buttonContainer.addView(createMissileButton());
        }
        if (args.getBoolean("showConvertToSuperbase")) {
            buttonContainer.addView(createSuperbaseButton());
        }
        if (args.getBoolean("showViewEnemy")) {
            buttonContainer.addView(createEnemyButton());
        }
        if (args.getBoolean("showViewIncoming")) {
            buttonContainer.addView(createIncomingButton());
        }
        if (args.getBoolean("showViewProgress")) {
            buttonContainer.addView(createProgressButton());
        }
        if (args.getBoolean("showViewStatus")) {
            buttonContainer.addView(createStatusButton(r));
        }
        if (args.getBoolean("showDemolish")) {
            demolishButton = createDemolishButton();
            buttonContainer.addView(demolishButton);
        }
        // Without BaseAppConfig.initialized the primary upgrade button opens the upgrade dialog;
        // with it, the secondary max-upgrade button sends the command directly.
        if (args.getBoolean("showUpgrade")) {
            if (!BaseAppConfig.initialized) {
                upgradeButton = createUpgradeButton(w);
            } else {
                upgradeButton = createMaxUpgradeButton(w);
            }
            buttonContainer.addView(upgradeButton);
        }
        if (args.getBoolean("showRepair")) {
            buttonContainer.addView(createRepairButton());
        }
        if (args.getBoolean("showBuild")) {
            buildButton = createBuildButton();
            buttonContainer.addView(buildButton);
        }
        if (args.getBoolean("showTeleport")) {
            buttonContainer.addView(createTeleportButton());
        }
        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicWarcom) &&
                (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaWarcom) &&
                args.getBoolean("showWarRoom")) {
            // Owner id and name come from the hex argument when the menu is built.
            warRoomButton = createWarRoomButton(w.playerId, w.playerName);
            buttonContainer.addView(warRoomButton);
        }
        if (args.getBoolean("showBookmark")) {
            bookmarkButton = createBookmarkButton();
            buttonContainer.addView(bookmarkButton);
        }
        if (args.getBoolean("showCancel")) {
            cancelButton = createCancelButton();
            buttonContainer.addView(cancelButton);
        }
        if (args.getBoolean("showSpeedUp")) {
            speedUpButton = createSpeedUpButton();
            buttonContainer.addView(speedUpButton);
        }
        if (args.getBoolean("showMessage")) {
            buttonContainer.addView(createMessageButton(w));
        }

        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicAllianceBase) &&
                (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAllianceBase) &&
                args.getBoolean("showBuildGuildTown")) {
            guildBuildButton = createGuildBuildButton(args);
            buttonContainer.addView(guildBuildButton);
        }

        // "showDonate" is read with an explicit false default, which is also what getBoolean
        // returns for a missing key.
        if (args.getBoolean("showDonate", false)) {
            buttonContainer.addView(createDonateButton());
        }
        if (args.getBoolean("showTravelGuildTown")) {
            buttonContainer.addView(createTravelButton());
        }
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        ViewUtils.setVisible(trainButton, visible);
        ViewUtils.setVisible(queueButton, visible);
        ViewUtils.setVisible(cancelButton, visible);
        ViewUtils.setVisible(speedUpButton, visible);
        ViewUtils.setVisible(bookmarkButton, visible);
        ViewUtils.setVisible(upgradeButton, visible);
        ViewUtils.setVisible(demolishButton, visible);
        super.setCloseButtonVisible(visible);
    }

    // add morale & missile details for outpost
    public final void bindTownInfo(final PlayerTown town) {
        // The tag is replaced on every bind, so the morale dialog always gets the town from the
        // latest bind and the building field as it is when clicked.
        moraleButton.setOnClickListener(clickListener);
        moraleButton.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                if (building != null) {
                    AddMoraleDialogFragment moraleInfoDialog = new AddMoraleDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PlayerTown.class.getSimpleName(), town);
                    bundle.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                    showDialogWithArgs(getFragmentManager(), moraleInfoDialog, bundle);
                }
            }
        });
        // Morale and power text change only when level data exists for the building's current
        // rank; the top-right text is cleared so the health line does not show beside the stat
        // block.
        BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.buildingId, building.upgradeRank);
        if (buildingLevel != null) {
            topRightText.setText("");
            moraleText.setText(String.format(outpostInfoFormat, town.morale, buildingLevel.maxMoraleAmount));
            missileText.setText("" + TownPowerCalculator.computeTownPower(town));
        }
    }

    /**
     * Checks the neighbours in the order HexUtil.getNeighbors returns them and gives back the
     * first loaded hex marked as a guild town centre, or null when none is found.
     */
    public final WorldHex findNearbyPlayerHex(WorldHex worldHex) {
        HexCoord hexCoord = worldHex.hexCoord;
        for (Point surroundedHex : HexUtil.getNeighbors(hexCoord.column, hexCoord.row)) {
            WorldHex hex = HCApplication.getDataStore().worldMap.getHex(surroundedHex.x, surroundedHex.y);
            if (hex != null && hex.isGuildTownCenter) {
                return hex;
            }
        }
        return null;
    }

    /**
     * The panel is cleared even when the activity is missing, but nothing is read or built in that
     * case.
     */
    public void restoreState(Bundle args) {
        clearPanel();

        FragmentActivity currentMapActivity = getActivity();
        if (currentMapActivity == null) {
            return;
        }

        if (args != null) {
            // Missing coordinates default to 0, so a bundle without them shows hex (0, 0).
            hexCoord.column = args.getInt("hexX", 0);
            hexCoord.row = args.getInt("hexY", 0);
            building = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getSimpleName());
            // hex and w are both read from the WorldHex key; hex feeds the header and title
            // checks, w is passed on to buildButtons and getTitle.
            hex = (WorldHex) args.getSerializable(WorldHex.class.getSimpleName());
            town = (PlayerTown) args.getSerializable(PlayerTown.class.getSimpleName());
            PlayerResource r = (PlayerResource) args.getSerializable(PlayerResource.class.getSimpleName());
            WorldHex w = (WorldHex) args.getSerializable(WorldHex.class.getSimpleName());
            HexCell cell = (HexCell) args.getSerializable(HexCell.class.getSimpleName());

            // The top-right text shows the player name, or failing that the guild name, wrapped in
            // a format string; hexes with neither show friendly coordinates.
            if (hex != null && (hex.playerName != null || hex.guildName != null)) {
                // generate top right text
                String playerName = HCBaseApplication.getAppContext().getString(StringIds.string_505);
                String ownerName;
                if (hex.playerName != null) {
                    ownerName = hex.playerName;
                } else if (hex.guildName != null) {
                    ownerName = hex.guildName;
                } else {
                    ownerName = playerName;
                }
                topRightText.setText(HCBaseApplication.getAppContext().getString(StringIds.string_962, ownerName));
            } else {
                topRightText.setText(HexUtil.friendlyHexFromHex(hexCoord).toString());
            }

            levelText.setText(formatLevel(args));

            // Without a building the capture panel is bound to the town argument, which may be
            // null and then hides it; binding the progress panel to null hides it too.
            if (building != null) {
                updateBuildingDisplay();
            } else {
                capturePanel.showForTown(town);
                progressPanel.bind(building);
            }

            // a destroyed building gets a red title
            boolean destroyed = building != null && building.destroyed;

            String name = getTitle(args, currentMapActivity, w, cell);

            int textColorResourceId;
            // A destroyed building's title is wrapped in another string and drawn red; a null
            // title stays null and stays white.
            if (destroyed && name != null) {
                name = HCBaseApplication.getAppContext().getString(StringIds.string_241, name);
                textColorResourceId = ColorIds2.red_primary;
            } else {
                textColorResourceId = ColorIds2.white_primary;
            }
            int nameTextColor = ResourcesCompat.getColor(HCBaseApplication.getAppContext().getResources(), textColorResourceId, null);
            nameText.setTextColor(nameTextColor);
            nameText.setText(name);

            buildButtons(args, r, w);
            updateArrows();
        }
    }

    @Override
    public String getDialogName() {
        return "BottomMenuDialogFragment";
    }

    /**
     * The "level" int defaults to 0, and only values above 0 are shown; for example 3 gives the
     * level format filled with 3, and 0 gives an empty string.
     */
    public final String formatLevel(Bundle bundle) {
        String text = "";
        int level = bundle.getInt("level");
        if (level > 0) {
            text = String.format(levelFormat, level);
        }
        return text;
    }

    /**
     * Title precedence with a hex: holdout, then TOS with its tier, then type 5 as an alliance
     * base with the phase of a neighbouring guild town centre, then the building name, then the
     * resource tier. Without a hex a HexCell's tier is used, else the "nameText" argument.
     */
    public final String getTitle(Bundle args, FragmentActivity currentMapActivity, WorldHex w, HexCell cell) {
        String name = null;

        if (w != null) {
            if (HexFlags.isHoldoutHex(hex)) {
                name = currentMapActivity.getString(StringIds.string_951) + " -";
            } else if (HexFlags.isTosHex(hex)) {
                name = currentMapActivity.getString(StringIds.TOS_BOTTOM_INFO) + " - Tier " + hex.eventEntityTier;
            } else if (w.type == 5) {
                WorldHex baseHex = findNearbyPlayerHex(w);
                // When no neighbouring guild town centre is loaded, the phase shown is 0.
                int phase = baseHex != null ? baseHex.guildTownPhase : 0;
                name = currentMapActivity.getString(StringIds.alliance_base) + " " + currentMapActivity.getString(StringIds.phase_x, String.valueOf(phase));
            } else {
                Building buildingData = HCBaseApplication.currentComponentRegistry().getBuilding(w.buildingId);
                if (buildingData != null) {
                    name = buildingData.name;
                } else {
                    name = buildTierLabel(currentMapActivity, w.resourceLevel);
                }
            }
        } else if (cell != null) {
            name = buildTierLabel(currentMapActivity, cell.tier);
        } else {
            name = args.getString("nameText");
        }
        return name;
    }

    /**
     * True only when the player lacks the item needed to build an outpost and the
     * "warnInsufficientCaptureItem" setting, default true, is on.
     */
    public boolean shouldWarnInsufficientItems() {
        return !PlayerTownHelper.hasEnoughItemToBuildOutpost() && HCBaseApplication.currentConnectionManager().getBoolean("warnInsufficientCaptureItem", true);
    }

    // asks about breaking immunity, then continues with the chosen action
    public final void confirmAction(final WorldHex hex, final int actionType) {
        // The dialog is shown before the dismiss listener is added; the chosen action runs only if
        // the player pressed continue.
        final BreakImmunityDialog dialog = new BreakImmunityDialog();
        showDialog(getFragmentManager(), dialog);
        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment dialog_) {
                if (dialog.getContinueClicked()) {
                    // Action codes: 2 attack, 3 capture, 0 outpost, 1 reinforce or move, 6 missile
                    // attack; any other code does nothing.
                    if (actionType == 2) {
                        checkAndStartOutpost(hex);
                    } else if (actionType == 3) {
                        showCaptureChoice(hex);
                    } else if (actionType == 0) {
                        buildOutpost();
                    } else if (actionType == 1) {
                        openBottomDialog();
                    } else if (actionType == 6) {
                        showAttackDialog(hex);
                    }
                }
            }
        });
    }

    public View getSpeedUpButton() {
        return speedUpButton;
    }

    /**
     * The menu closes first; a null name stops there, otherwise the chat channel opens with "/w
     * name " typed in.
     */
    public final void whisperPlayer(String playerName) {
        onCloseClicked();
        if (playerName != null) {
            mapActivity.openChannel("/w " + playerName + " ");
        }
    }

    public View getTrainButton() {
        return trainButton;
    }

    /**
     * Both steps are skipped when the map activity is missing or finishing.
     */
    public final void closeDialog() {
        if (mapActivity != null && !mapActivity.isFinishing()) {
            dismissAll();
            mapActivity.refreshMapLayers();
        }
    }

    /**
     * The click path is decided when clicked: actions that would break immunity ask first through
     * confirmAction, others go straight to checkAndStartOutpost.
     */
    public final View createAttackButton(final WorldHex hex, boolean disabled) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_119));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                if (PlayerHelper.actionWillBreakImmunity(2, hex)) {
                    confirmAction(hex, 2);
                } else {
                    checkAndStartOutpost(hex);
                }

            }
        });

        // Round index and server time are read once, so the enabled state is fixed when the button
        // is built and not updated as time passes.
        int index = RoundTimeUtils.getCurrentRoundIndex(rorEvent);
        long time = HCBaseApplication.currentResourceManager().getServerTimeMillis();
        HexUtils.isOutpostHex(hex);
        boolean warded = HexUtils.isConstructionHex(hex);

        // Without a ror event, round timers or an entry for the current round index, the button
        // stays enabled whatever disabled says.
        if (rorEvent != null && rorEvent.rorRound != null && rorEvent.rorRound.roundBasedLbTimers != null && rorEvent.rorRound.roundBasedLbTimers.roundTimes != null) {
            if (rorEvent.rorRound.roundBasedLbTimers.roundTimes.containsKey(index)) {
                RORRoundTime roundTime = (RORRoundTime) rorEvent.rorRound.roundBasedLbTimers.roundTimes.get(index);

                if (roundTime != null && roundTime.startTime != null && roundTime.endTime != null) {

                    long start_time = roundTime.startTime.getTime();
                    long end_time = roundTime.endTime.getTime();

                    // For example, with a round from 1000 to 2000 ms and a server time of 1500 the
                    // round is running; 500 is before the start; 2500 is after the end, which
                    // leaves the button enabled.
                    boolean canBuildOutpost = start_time < time && end_time > time;

                    boolean isPreStart = start_time > time;

                    if (canBuildOutpost) {
                        // During a running round the button is disabled when the hex counts as a
                        // construction hex and the store's flag is off, or when the caller passed
                        // disabled.
                        if ((warded && !HCApplication.getDataStore().isFlagEnabled) || disabled) {
                            result.setEnabled(false);
                        }
                    } else if (isPreStart) {
                        result.setEnabled(false);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The building is passed under the QueuedItemInfo key, which BuildingTimerFragment reads.
     */
    public final void showDetailsDialog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(QueuedItemInfo.class.getSimpleName(), building);
        showDialogWithArgs(getFragmentManager(), new BuildingTimerFragment(), bundle);
    }

    public final View createBookmarkButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_146));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                FragmentActivity activity = (MapViewActivity) getActivity();
                // The activity is captured before dismissAll so the bookmark dialog can still be
                // shown through the activity's fragment manager.
                dismissAll();
                if (activity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("hexX", hexCoord.column);
                    bundle.putInt("hexY", hexCoord.row);
                    showDialogWithArgs(activity.getSupportFragmentManager(), new BookmarkCreateDialog(), bundle);
                }
            }
        });

        return result;
    }

    /**
     * Holdout and TOS hexes are blocked with a lock message until event hexes can be attacked;
     * other hexes advance the tutorial and open town selection with action 2.
     */
    public final void checkAndStartOutpost(WorldHex mWorldHex) {
        if (HexFlags.isHoldoutHex(mWorldHex) && !FeatureFlags2.canAttackEventHexes()) {
            FeatureFlags2.showHoldoutLocked(getActivity());
        } else if (HexFlags.isTosHex(mWorldHex) && !FeatureFlags2.canAttackEventHexes()) {
            FeatureFlags2.showTosLocked(getActivity());
        } else {
            HCApplication.currentSettings().advanceToStep(1500);
            openActionDialog(mWorldHex, 2);
        }
    }

    /**
     * Event bundles are read with fully qualified class names as keys, while this fragment's own
     * arguments use simple class names, so the two cannot be mixed.
     */
    @Override
    public void onEvent(final String eventId, Bundle args) {
        switch (eventId) {
            case "onPlayerBuildingsChanged":
                PlayerBuilding building = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getName());
                DemolishedBuilding demolishedBuilding = (DemolishedBuilding) args.getSerializable(DemolishedBuilding.class.getName());
                // A changed building is shown directly; a demolition checks against the shown
                // building; an event carrying neither reloads the shown building by id.
                if (building != null) {
                    setBuilding(building);
                } else if (demolishedBuilding != null) {
                    onBuildingDemolished(demolishedBuilding);
                } else {
                    refreshCurrentBuilding();
                }
                break;
            case "onPlayerTownAbandoned":
                onTownAbandoned((PlayerTown) args.getSerializable(PlayerTown.class.getName()));
                break;
            case "onPlayerTownsChanged":
                // The towns list is passed along but the refresh only looks at the shown building.
                refreshOnTownsChanged(HCApplication.getDataStore().getTownsCopy());
                break;
            case "onStrongHoldUpdated":
                List<Stronghold> strongholds = HCApplication.getDataStore().getStrongholds();
                for (int i = 0; i < strongholds.size(); i++) {

                    // Dismisses when a stronghold now sits on this hex held by a guild other than
                    // the one shown, or when no hex was shown at all. A match with the same guild
                    // keeps the menu open.
                    if (strongholds.get(i).hexCoord.equals(hexCoord) && (hex == null || strongholds.get(i).guildId != hex.kohOccupyingGuildId)) {
                        dismiss();
                    }
                }
                break;
            case "onTOSUpdated":
                List<TOSNode> tosNodes = HCApplication.getDataStore().getTosNodes();
                for (int i = 0; i < tosNodes.size(); i++) {

                    // Same rule as for strongholds, matched on the event-occupying guild.
                    if (tosNodes.get(i).hexCoord.equals(hexCoord) && (hex == null || tosNodes.get(i).guildId != hex.eventOccupyingGuildId)) {
                        dismiss();
                    }
                }
                break;
            case "onGuildTownChanged":
                GuildTown previousGuildTown = (GuildTown) args.getSerializable("previousGuildTown");
                PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
                GuildTown currentGuildTown = playerGuild != null ? playerGuild.guildTown : null;
                // The map refreshes when the player's guild town column is within one of this
                // hex's column, or its row within one of this hex's row; for example a base at
                // column 10 refreshes the menu for a hex at column 11 on any row.
                if (currentGuildTown != null && (Math.abs(currentGuildTown.hexX - hexCoord.column) <= 1 || Math.abs(currentGuildTown.hexY - hexCoord.row) <= 1)) {
                    scheduleRefresh();
                }
                // the alliance base is gone, refresh if this is the hex where it was
                if (currentGuildTown == null && previousGuildTown != null) {
                    if (previousGuildTown.hexX == hexCoord.column && previousGuildTown.hexY == hexCoord.row) {
                        scheduleRefresh();
                    }
                }
                break;
        }
    }

    /**
     * Build does not close the menu; the map activity opens the build menu for the same
     * coordinates.
     */
    public TextView createBuildButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_150));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.currentSettings().advanceToStep(200);
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                if (mapActivity != null && !mapActivity.isFinishing()) {
                    mapActivity.openBuildMenu(hexCoord.column, hexCoord.row);
                }
            }
        });
        return result;
    }

    /**
     * When the warning applies, capture continues only if the destroy dialog asked to proceed or
     * the player now holds enough items; closing it otherwise stops the capture.
     */
    public final void showCaptureChoice(final WorldHex hex) {
        if (shouldWarnInsufficientItems()) {
            final DestroyOutpostDialogFragment dialog = new DestroyOutpostDialogFragment();
            showDialog(getFragmentManager(), dialog);
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dismissed) {
                    if (dialog.isDestroyRequested() || PlayerTownHelper.hasEnoughItemToBuildOutpost()) {
                        openActionDialog(hex, 3);
                    }
                }
            });
        } else {
            openActionDialog(hex, 3);
        }
    }

    /**
     * The same arguments bundle that built this menu goes on to the guild town build dialog, after
     * an in-bounds check on the coordinates.
     */
    public final View createGuildBuildButton(final Bundle args) {

        TextView result = buttonPool.obtain(true);
        result.setText(StringIds.alliance_base_build);
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                if (!HexUtil.hexInBounds(hexCoord)) {
                    DialogHelper.showError(getActivity(), "HEX_NOT_BUILDABLE");
                    return;
                }
                dismissAll();
                showDialogWithArgs(getActivity().getSupportFragmentManager(), new GuildTownBuildDialog(), args);
            }

        });

        return result;
    }

    /**
     * Same lock rules as checkAndStartOutpost, but a permitted hex opens the missile attack dialog
     * instead of town selection.
     */
    public final void showAttackDialog(final WorldHex mWorldHex) {
        if (HexFlags.isHoldoutHex(mWorldHex) && !FeatureFlags2.canAttackEventHexes()) {
            FeatureFlags2.showHoldoutLocked(getActivity());
        } else if (HexFlags.isTosHex(mWorldHex) && !FeatureFlags2.canAttackEventHexes()) {
            FeatureFlags2.showTosLocked(getActivity());
        } else {
            HCApplication.currentSettings().advanceToStep(1500);
            HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(WorldHex.class.getSimpleName(), mWorldHex);
            mBundle.putInt("hexX", hexCoord.column);
            mBundle.putInt("hexY", hexCoord.row);
            showDialogWithArgs(getFragmentManager(), new MissileAttackDialog(), mBundle);
        }
    }

    /**
     * Checks run in order when clicked: ten or more outposts shows the limit error, an
     * out-of-bounds hex shows the bounds error, then the immunity prompt, then buildOutpost.
     */
    public final View createOutpostButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_151));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                int maxoutpost = HCApplication.getDataStore().getOutpostCount();
                if (maxoutpost >= 10) {
                    DialogHelper.showError(getActivity(), "CAN_T_ESTABLISH_MORE_OUTPOSTS");
                } else if (!HexUtil.hexInBounds(hexCoord)) {
                    DialogHelper.showError(getActivity(), "BUILD_OUTPOST_OUT_OF_BOUNDS");
                } else if (PlayerHelper.actionWillBreakImmunity(0, null)) {
                    confirmAction(null, 0);
                } else {
                    buildOutpost();
                }
            }
        });
        return result;
    }

    /**
     * Must run after buildButtons, because it counts the buttons now in the container.
     */
    public final void updateArrows() {
        if (isButtonRowFull()) {
            scrollLeftArrow.setVisibility(View.VISIBLE);
            scrollRightArrow.setVisibility(View.VISIBLE);
        } else {
            scrollLeftArrow.setVisibility(View.GONE);
            scrollRightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloseClicked() {
        HCApplication.currentSettings().advanceToStepWith(1300, getActivity());
        hideAndRefresh();
    }

    public final View createCancelButton() {
        TextView result = buttonPool.obtain(true);
        // The label is upper-cased with the US locale, not the current locale used elsewhere.
        result.setText(getString(StringIds.string_165).toUpperCase(Locale.US));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                // A new listener object is made per click, holding the building as it is at that
                // moment.
                CancelBuildingListener cancelBuilding = new CancelBuildingListener(building, getActivity());
                cancelBuilding.cancelBuilding();
            }
        });
        return result;
    }

    /**
     * Checks immunity with action code 3 when clicked; confirmAction then continues to
     * showCaptureChoice, the same path taken without a prompt.
     */
    public final View createCaptureButton(final WorldHex hex) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_168));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                if (PlayerHelper.actionWillBreakImmunity(3, hex)) {
                    confirmAction(hex, 3);

                } else {
                    showCaptureChoice(hex);
                }
            }
        });
        return result;
    }

    /**
     * The town id is fixed when the button is built, which is why buildButtons needs a building
     * when this flag is set.
     */
    public final View createCommandersButton(final int townId) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_187));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putInt("playerTownId", townId);
                showDialogWithArgs(getFragmentManager(), new CommanderInventoryDialogFragment(), args);
            }
        });
        return result;
    }

    /**
     * Unlike the other buttons this one sets its own click listener, and the event is looked up by
     * key when clicked, so a missing event makes the click do nothing. The same dialog instance is
     * reused on every click.
     */
    public final View createEventButton(final String eventId, final HCDialogFragment dialog) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_681));
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                LocalEvent event = HCApplication.getDataStore().chatModel.getEvent(eventId);
                if (event != null) {
                    Bundle args = new Bundle();
                    args.putInt("hexX", hexCoord.column);
                    args.putInt("hexY", hexCoord.row);
                    args.putSerializable(WorldHex.class.getSimpleName(), hex);
                    args.putSerializable(LocalEvent.class.getName(), event);
                    showDialogWithArgs(getFragmentManager(), dialog, args);
                }
            }
        });
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getFragmentManager();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.bottom_menu_dialog, container, false);

        // The root view consumes clicks on the panel background so they do not fall through to the
        // map under it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // swallow clicks within this dialog
            }
        });

        nameText = view.findViewById(ViewIds2.name_textview);
        levelText = view.findViewById(ViewIds2.level_textview);
        scrollLeftArrow = view.findViewById(ViewIds2.hud_button_scroll_left_arrow);
        scrollRightArrow = view.findViewById(ViewIds2.hud_button_scroll_right_arrow);
        topRightText = view.findViewById(ViewIds2.bottom_menu_top_right_textview);
        ccStatInfo = view.findViewById(ViewIds2.cc_stat_info);
        moraleText = view.findViewById(ViewIds2.morale_info);
        missileText = view.findViewById(ViewIds2.missile_info);
        missileIcon = view.findViewById(ViewIds2.missile_icon);

        // Read once per view creation; a ror event that starts later is not seen until the view is
        // rebuilt.
        rorEvent = HCApplication.getDataStore().chatModel.getEvent("ror");

        // Either config switch with its matching disable flag hides the power text and icon;
        // INVISIBLE keeps their space in the layout.
        if (BaseAppConfig.refreshing && HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicMissile) {
            missileText.setVisibility(View.INVISIBLE);
            missileIcon.setVisibility(View.INVISIBLE);
        }

        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaMissile) {
            missileText.setVisibility(View.INVISIBLE);
            missileIcon.setVisibility(View.INVISIBLE);
        }

        buttonContainer = view.findViewById(ViewIds2.bottom_menu_button_container_linearlayout);

        moraleButton = view.findViewById(ViewIds2.add_morale_button);

        // The pool, panels, format strings and mapActivity must all exist before restoreState runs
        // below, since it uses every one of them.
        buttonPool = new ButtonPool(inflater);
        progressPanel = new ProgressPanel(view.findViewById(ViewIds2.progress_extension_panel));
        capturePanel = new CapturePanel(view.findViewById(ViewIds2.capture_extension_panel));

        Resources resources = getResources();
        firstLabel = capitalizeWord(resources.getString(StringIds.string_409));
        outpostInfoFormat = capitalizeWord(resources.getString(StringIds.string_1007));
        buildingLevelFormat = resources.getString(StringIds.string_312);
        levelFormat = capitalizeWord(resources.getString(StringIds.string_362));
        mapActivity = (MapViewActivity) getActivity();

        // Arguments may be null, and restoreState then only clears the panel.
        restoreState(getArguments());
        return view;
    }

    @Override
    public void onDetach() {
        // The progress timer runs on its own thread, so it is cancelled here to stop ticks after
        // the fragment leaves its activity.
        progressPanel.stopTimer();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // These six registrations match the six removals in onStop, so the menu receives events
        // only while started.
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
        EventManager.getInstance().addListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().addListener(this, "onPlayerTownsChanged");
        EventManager.getInstance().addListener(this, "onStrongHoldUpdated");
        EventManager.getInstance().addListener(this, "onTOSUpdated");
        EventManager.getInstance().addListener(this, "onGuildTownChanged");
        Bundle args = getArguments();
        // Menus built with the upgrade flag advance the tutorial to step 600 each time they start.
        if (args != null && args.getBoolean("showUpgrade")) {
            HCApplication.currentSettings().advanceToStep(600);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
        EventManager.getInstance().removeListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().removeListener(this, "onPlayerTownsChanged");
        EventManager.getInstance().removeListener(this, "onStrongHoldUpdated");
        EventManager.getInstance().removeListener(this, "onTOSUpdated");
        EventManager.getInstance().removeListener(this, "onGuildTownChanged");
    }

    /**
     * The shared properties are captured when the button is built; the token item id sent to the
     * server comes from that copy.
     */
    public final View createSuperbaseButton() {
        final SharedGameProperty gameProperty = HCApplication.getDataStore().sharedGameProperty;

        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.convert_to_superbasee));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                // The three checks run in order on the current arguments: the flag
                // isMaxSuperbaseConversionReached must be true, then the distance flag, then
                // hasSuperbaseItem; each failure shows its own error.
                if (getArguments().getBoolean("isMaxSuperbaseConversionReached")) {
                    if (getArguments().getBoolean("isDistanceEnoughForSuperbaseConversion")) {
                        if (BottomMenuDialogFragment.hasSuperbaseItem()) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("dialogTitle", StringIds.convert_to_superbase_dialog_heading);
                            bundle.putString("dialogMessage", getString(StringIds.convert_to_superbase_dialog_message));
                            bundle.putInt("confirmButtonText", StringIds.proceed);
                            bundle.putInt("cancelButtonText", StringIds.string_165);

                            final ConfirmDialogFragment confirm = new ConfirmDialogFragment();
                            // The dismiss listener is added after the confirm dialog is shown;
                            // only a confirmed dismiss sends the conversion command.
                            HCDialogFragment.showDialogInstance(getFragmentManager(), confirm, bundle, true);

                            confirm.addDismissListener(new HCDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismissed(HCDialogFragment dialog) {
                                    if (confirm.isConfirmed()) {
                                        // Town id and coordinates come from the menu arguments
                                        // when confirmed; ConvertToSuperbaseCallback hides the
                                        // spinner shown next.
                                        ServerCommands.convertOutpostToSuperbase(getArguments().getInt("convertToSuperbaseTownId"),
                                                getArguments().getInt("hexX"), getArguments().getInt("hexY"),
                                                gameProperty.tokenItemIdForSuperbaseConversion, new ConvertToSuperbaseCallback());

                                        LoadingIndicator.show(getActivity());
                                    }
                                }
                            });

                        } else {
                            DialogHelper.showError(getActivity(), "INSUFFICIENT_PLAYER_ITEMS");
                        }
                    } else {
                        DialogHelper.showError(getActivity(), "INSUFFICIENT_DISTANCE_FOR_SUPERBASE_CONVERSION");
                    }
                } else {
                    DialogHelper.showError(getActivity(), "REACHED_MAX_CONVERTED_SUPERBASE_LIMIT");
                }
            }
        });

        return result;
    }

    /**
     * Like the commanders button, it needs the building's town id when built and passes it as
     * "playerTownId".
     */
    public final View createDefensePostButton(final int townId) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_defensepost_btn));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putInt("playerTownId", townId);
                showDialogWithArgs(getFragmentManager(), new DefenseCommanderDialogFragment(), args);
            }
        });
        return result;
    }

    public final TextView createDemolishButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_232));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                showDialogWithArgs(getFragmentManager(), new BuildingDemolishDialog(), args);
            }
        });
        return result;
    }

    /**
     * Opens the guild town build dialog with no arguments, the same dialog createUpgradeButton
     * opens for type 5 hexes.
     */
    public final View createDonateButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_252));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                showDialog(getFragmentManager(), new GuildTownBuildDialog());
            }
        });

        return result;
    }

    public final View createMessageButton(final WorldHex hex) {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_398));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                // Type 5 hexes load the guild from the server and whisper its owner; other hexes
                // whisper the hex's player.
                if (hex.type == 5) {
                    LoadingIndicator.show(getActivity());
                    ServerCommands.loadGuildById(hex.guildId, new CommandCallback() {
                        @Override
                        public void onResponse(Object o) {
                            handleResponse((CommandResponse) o);
                        }

                        public void handleResponse(CommandResponse response) {
                            LoadingIndicator.hide();
                            FragmentActivity fa = getActivity();
                            // A reply arriving after the fragment has left its activity is dropped
                            // after the spinner is hidden.
                            if (fa == null) return;
                            if (ResponseValidator.validate(response, fa)) {
                                GuildResult guildResult = new GuildResult(response.getReturnValue());
                                Guild guild = guildResult.guild;
                                if (guild != null) whisperPlayer(guild.ownerName);
                            }
                        }
                    });
                } else { // look up the player name on nearby hexes when missing
                    String whisperUserName = hex.playerName;
                    if (whisperUserName == null) {
                        WorldHexCache hexCache = HCApplication.getDataStore().worldMap;
                        long playerId = hex.playerId;
                        // The label lets a match break out of both loops; the scan covers the 5 by
                        // 5 block from -2 to +2 around the hex and stops at the first loaded hex
                        // with the same player id and a name.
                        userNameSearch:
                        for (int x = -2; x <= 2; x++)
                            for (int y = -2; y <= 2; y++) {
                                if (mapActivity == null || mapActivity.isFinishing()) {
                                    break;
                                }
                                WorldHex newSearch = hexCache.getHex(hex.hexCoord.column + x, hex.hexCoord.row + y);
                                if (newSearch != null) {
                                    if (newSearch.playerId == playerId && newSearch.playerName != null) {
                                        whisperUserName = newSearch.playerName;
                                        break userNameSearch;
                                    }
                                }
                            }
                    }
                    // When no name is found, whisperPlayer only closes the menu.
                    whisperPlayer(whisperUserName);
                }
            }
        });
        return result;
    }

    /**
     * The local name hides the attackButton field; this button is stored in missileAttackButton by
     * buildButtons instead.
     */
    public final View createMissileAttackButton(final WorldHex hex) {
        TextView attackButton = buttonPool.obtain(true);
        attackButton.setText(getString(StringIds.bottom_attack_missile_btn));
        attackButton.setOnClickListener(clickListener);
        attackButton.setTag(new ButtonClickAction() {
            @Override
            public void perform(View view) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                // Immunity is checked with action code 6, which confirmAction maps back to
                // showAttackDialog.
                if (PlayerHelper.actionWillBreakImmunity(6, hex)) {
                    confirmAction(hex, 6);
                } else {
                    showAttackDialog(hex);
                }
            }
        });
        return attackButton;
    }

    public final View createReinforceButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_498));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                // Uses the hex field rather than a captured hex, and action code 1, which
                // confirmAction maps to openBottomDialog.
                if (PlayerHelper.actionWillBreakImmunity(1, hex)) {
                    confirmAction(hex, 1);
                } else {
                    openBottomDialog();
                }
            }
        });
        return result;
    }

    public final View createRepairButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_507));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                showDialogWithArgs(getFragmentManager(), new RepairDialog(), args);
            }
        });
        return result;
    }

    public final View createResearchButton() {
        TextView result;
        // The research select button shows when no research is set, no start time is set, or the
        // end time is not within the window; otherwise a secondary free-research button sends an
        // instant speed-up.
        if (building.techResearch == null || building.techProductionStartTime == null || !BuildingHelper.isDateWithinWindow(building.techProductionEndTime)) {
            result = buttonPool.obtain(true);
            result.setText(getString(StringIds.string_523));
            result.setTag(new ButtonClickAction() {
                @Override
                public void perform(View v) {
                    HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                    Bundle args = new Bundle();
                    args.putSerializable(QueuedItemInfo.class.getSimpleName(), building);
                    showDialogWithArgs(getFragmentManager(), new ResearchSelectDialog(), args);
                }
            });
        } else {
            result = buttonPool.obtain(false);
            result.setText(getString(StringIds.free_research));
            result.setTag(new ButtonClickAction() {
                @Override
                public void perform(View v) {
                    LoadingIndicator.show(getActivity());
                    // The -1 argument and the action names are passed unchanged to the server
                    // command; commandCallback stores the returned building.
                    ServerCommands.speedupBuildingDefault("x_min_instant_speedup", "research", building.id, -1, commandCallback);
                }
            });
        }
        result.setOnClickListener(clickListener);
        return result;
    }

    public final View createSpeedUpButton() {
        TextView result;
        // A finished building gets a secondary free speed-up button, made GONE when the delta free
        // speed-up is disabled; an unfinished one gets a primary speed-up button.
        if (BuildingHelper.isPlayerBuildingDone(building)) {
            result = buttonPool.obtain(false);

            if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaFreeSpeedup) {
                result.setVisibility(View.GONE);
            } else {
                result.setText(getString(StringIds.free_speedup));
            }
        } else {
            result = buttonPool.obtain(true);
            result.setText(getString(StringIds.string_573));
        }
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {
                HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                // Completion is checked again when clicked, so a building that finished after the
                // button was built takes the instant speed-up path.
                if (BuildingHelper.isPlayerBuildingDone(building)) {
                    LoadingIndicator.show(getActivity());
                    ServerCommands.speedupBuildingDefault("x_min_instant_speedup",
                            BuildingTimerFragment.getActionName(building), building.id, -1, commandCallback);
                } else {
                    HCApplication.currentSettings().advanceToStep(600);
                    showDetailsDialog();
                }
            }
        });
        result.setOnClickListener(clickListener);
        return result;
    }

    public final View createTeleportButton() {
        TextView result = buttonPool.obtain(true);
        result.setText(getString(StringIds.string_601));
        // The restriction is chosen by the distance from the capital town, cast to int, so 7.8
        // hexes uses the entry for 7; it is looked up once when the button is built.
        HexCoord toHex = new HexCoord(HCBaseApplication.currentStorage().capitalTown.hexCoord.column, HCBaseApplication.currentStorage().capitalTown.hexCoord.row);
        final TeleportOutpostRestriction restriction = HCBaseApplication.currentComponentRegistry().getTeleportOutpostRestriction((int) HexUtil.linearDistanceFrom(hexCoord, toHex));
        result.setOnClickListener(clickListener);
        result.setTag(new ButtonClickAction() {
            @Override
            public void perform(View v) {

                // A null restriction skips the level check; the level and bounds checks both stop
                // before town selection opens with action 4.
                if (restriction != null && HCApplication.getDataStore().player.level < restriction.levelRequirement) {
                    DialogHelper.showLevelRequired(getFragmentManager(), restriction.levelRequirement);
                    return;
                }

                if (!HexUtil.hexInBounds(hexCoord)) {
                    DialogHelper.showError(getActivity(), "BUILD_OUTPOST_OUT_OF_BOUNDS");
                    return;
                }

                MapViewActivity activity = (MapViewActivity) getActivity();
                if (activity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("hexX", hexCoord.column);
                    bundle.putInt("hexY", hexCoord.row);
                    bundle.putInt("jp.talveren.warofnations.action", 4);
                    activity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, bundle);
                }
            }
        });
        return result;
    }

    public interface ButtonClickAction {
        void perform(View v);
    }

    /**
     * Shared by max-upgrade requests. The map view is refreshed before validation, and the menu is
     * always dismissed at the end, even when the response fails.
     */
    public class BuildingUpgradeCallback extends CommandCallback {

        @Override
        public void onResponse(Object o) {
            handleResponse((CommandResponse) o);
        }

        public void handleResponse(CommandResponse response) {
            MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
            HCApplication.getDataStore().refreshMapView(mapViewActivity);

            if (ResponseValidator.validate(response, getActivity())) {
                // store updated building information locally.
                BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(buildingResult);

                if (mapViewActivity != null) {
                    mapViewActivity.refreshHudPanels();
                    // Receive upgrade costs to show in popup
                    BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.buildingId, building.upgradeRank + 1);
                    if (buildingLevel != null) {
                        UpgradeCost upgradeCost = new UpgradeCost(buildingLevel, false);
                        List<RewardPopups.ResourceAmount> rewards = new ArrayList<RewardPopups.ResourceAmount>();

                        // Instant upgrades add a gold entry of 0 before the resource entries; each
                        // cost is shown negated as a loss.
                        if (response.getMethod().equals("upgrade_building_instant")) {
                            rewards.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, 0L));
                        }
                        rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), -upgradeCost.money));
                        rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), -upgradeCost.oil));
                        rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), -upgradeCost.iron));

                        RewardPopups.showRewards(getActivity(), rewards);
                    }
                }
                HCApplication.getSoundPlayer().play(GameSound.upgradeBuilding);
            }
            LoadingIndicator.hide();
            finishUpgrade();
        }

        public void finishUpgrade() {
            dismissAll();
        }
    }

    /**
     * Drives the countdown bar from a java.util.Timer that ticks once a second on its own thread;
     * stopTimer must run before a new timer is made so only one ticks at a time.
     */
    public class ProgressPanel {
        public Timer timer;
        public View panel;
        public TextView descriptionText;
        public HCTimerTextView countdownText;
        public ProgressBar countdownBar;

        public ProgressPanel(View panel) {
            this.panel = panel;
            descriptionText = panel.findViewById(ViewIds2.description_textview);
            countdownText = panel.findViewById(ViewIds2.countdown_textview);
            countdownBar = panel.findViewById(ViewIds2.countdown_progressbar);
        }

        /**
         * Tech research takes priority over unit production; a building with neither, or no
         * building, hides the panel.
         */
        public void bind(PlayerBuilding building) {
            if (building != null) {
                if (!(building.techProductionStartTime == null || building.techResearch == null)) {
                    startBuildTimer(building);
                } else if (!(building.unitProductionEndTime == null || building.unitProduction.isEmpty())) {
                    startQueueTimer(building);
                } else {
                    panel.setVisibility(View.GONE);
                }
            } else {
                panel.setVisibility(View.GONE);
            }
        }

        /**
         * Bar maximum is the total research time in seconds. For example, total 600 with the end
         * 120 seconds away gives progress 480, then one more each second until the maximum hides
         * the panel.
         */
        public final void startBuildTimer(final PlayerBuilding building) {
            Context context = getActivity();
            stopTimer();
            if (context != null) {
                countdownBar.setMax((int) building.techProductionTotalTime);
                // Remaining time is whole seconds by integer division; a negative value means
                // research has ended, and the panel's visibility is left unchanged.
                int remainingSeconds = (int) ((building.techProductionEndTime.getTime() - HCBaseApplication.currentResourceManager().getServerDate().getTime()) / 1000L);
                if (remainingSeconds >= 0) {
                    countdownBar.setProgress((int) (building.techProductionTotalTime - remainingSeconds));
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (countdownBar.getProgress() < countdownBar.getMax()) {
                                countdownBar.setProgress(countdownBar.getProgress() + 1);
                            } else {
                                stopTimer();
                                // The timer thread cannot change views, so hiding is posted to the
                                // UI thread.
                                UiThreadHelper.runOnUiThread(BottomMenuDialogFragment.this, new HidePanelTask());
                            }
                        }
                    }, 1000L, 1000L);

                    if (countdownText != null) {
                        countdownText.setEndTime(building.techProductionEndTime.getTime());
                        countdownText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                        countdownText.startTimer(1000);
                    }

                    if (building.techResearch != null) {
                        String labelFormat;
                        TechBoost techBoost = HCApplication.getDataStore().reservesModel.getTech(building.techResearch.techId);
                        // Without a loaded tech the description keeps its previous text.
                        if (techBoost != null && techBoost.getTech() != null) {

                            labelFormat = context.getString(StringIds.string_527, techBoost.getTech().name);
                            descriptionText.setText(labelFormat.toUpperCase(LocaleManager.getCurrentLocale()));
                        }
                    }
                    panel.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Progress comes from PlayerBuildings.getElapsedSeconds on every tick, not by counting, so
         * the bar follows the real time elapsed.
         */
        public final void startQueueTimer(final PlayerBuilding building) {
            final int tms = (int) building.unitProductionTotalTime;
            int ms = PlayerBuildings.getElapsedSeconds(building);
            Context context = getActivity();

            Resources resources = null;
            if (context != null) {
                resources = context.getResources();
            }
            // Nothing happens without resources or when the elapsed time already exceeds the
            // total; for example 700 elapsed of 600 leaves the panel as it was.
            if (resources != null && ms <= tms) {
                countdownBar.setMax(tms);
                countdownBar.setProgress(ms);
                stopTimer();

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int seconds = PlayerBuildings.getElapsedSeconds(building);
                        if (seconds <= countdownBar.getMax()) {
                            countdownBar.setProgress(seconds);

                        } else {
                            stopTimer();
                            UiThreadHelper.runOnUiThread(BottomMenuDialogFragment.this, new HidePanelTask());
                        }
                    }
                }, 1000L, 1000L);

                if (countdownText != null) {
                    countdownText.setEndTime(building.unitProductionEndTime.getTime());
                    countdownText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                    countdownText.startTimer(1000);
                }

                if (building.unitProduction != null && !building.unitProduction.isEmpty()) {
                    // Only the first queue entry is described, as amount and upper-cased unit
                    // name.
                    PlayerUnitQueue displayedItem = (PlayerUnitQueue) building.unitProduction.get(0);
                    Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(displayedItem.unitId);
                    if (unit != null) {

                        String labelFormat = resources.getString(StringIds.string_636);
                        descriptionText.setText(String.format(labelFormat, displayedItem.amount, unit.name.toUpperCase(Locale.US)));
                    }
                }
                panel.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Synchronized because both the timer thread and the UI thread call it; the reference is
         * nulled so the null check prevents cancelling twice.
         */
        public synchronized void stopTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

        public final class HidePanelTask implements Runnable {
            @Override
            public void run() {
                panel.setVisibility(View.GONE);
            }
        }
    }


    public class CapturePanel {
        public final View panel;
        public final View infoButton;
        public final TextView descriptionText;

        public CapturePanel(View panel) {
            this.panel = panel;
            this.infoButton = panel.findViewById(ViewIds2.info_button);
            this.descriptionText = panel.findViewById(ViewIds2.description_textview);
        }

        /**
         * Tag replaced on each bind; the dialog gets the town from the bind and the building and
         * hex fields as they are when clicked.
         */
        public final void bindInfoButton(final PlayerTown town, final boolean isPlayerTown) {
            infoButton.setOnClickListener(clickListener);
            infoButton.setTag(new ButtonClickAction() {
                @Override
                public void perform(View v) {
                    HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PlayerTown.class.getSimpleName(), town);
                    bundle.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                    bundle.putSerializable(WorldHex.class.getSimpleName(), hex);
                    bundle.putBoolean(CaptureInProgressDialogFragment.IS_PLAYER_TOWN, isPlayerTown);
                    showDialogWithArgs(getFragmentManager(), new CaptureInProgressDialogFragment(), bundle);
                }
            });
        }

        public void updateForBuilding(PlayerBuilding building) {
            // Only type 12 buildings whose town is occupied show the panel; every other case
            // hides it.
            if (building != null && building.buildingTypeId == 12) {
                List<PlayerTown> playerTowns = HCApplication.getDataStore().getTownsCopy();
                for (PlayerTown town : playerTowns) {
                    if (town.townId == building.townId && town.occupiedPlayerId != 0) {
                        showForTown(town);
                        return;
                    }
                }
            }
            panel.setVisibility(View.GONE);
        }

        /**
         * isPlayerTown is true when the town's owner id differs from the current player's id, and
         * it chooses both the label and the flag passed to the info dialog.
         */
        public void showForTown(PlayerTown town) {
            if (town != null) {
                int labelText;
                boolean isPlayerTown = town.playerId != HCApplication.getDataStore().player.playerId;

                labelText = isPlayerTown ? StringIds.string_736 : StringIds.string_710;

                descriptionText.setText(labelText);
                bindInfoButton(town, isPlayerTown);
                panel.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses inflated buttons across rebuilds; each entry holds a button, its style, and whether
     * it is free to hand out.
     */
    public class ButtonPool {
        public final List<PooledButton> buttons = new ArrayList<PooledButton>();
        public final LayoutInflater inflater;

        public ButtonPool(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        // reuses a free button of the same kind, or inflates a new one
        public TextView obtain(boolean isPrimary) {
            // Only the first free entry is examined: a matching style is handed out, a mismatched
            // one is dropped from the pool and a new button is inflated instead.
            for (PooledButton pooledButton : buttons) {
                if (!pooledButton.available) {
                    continue;
                }
                if (isPrimary == pooledButton.primary || (!isPrimary && !pooledButton.primary)) {
                    pooledButton.available = false;

                    return pooledButton.button;
                } else {
                    // Removing during the for-each is followed at once by break, so the iterator
                    // is never advanced after the change.
                    buttons.remove(pooledButton);
                    break;
                }
            }

            PooledButton pooledButton = new PooledButton(inflateButton(isPrimary), isPrimary);
            pooledButton.available = false;
            buttons.add(pooledButton);

            buttons.size();

            return pooledButton.button;
        }

        public final TextView inflateButton(boolean isPrimary) {
            int layout = isPrimary ? LayoutIds.bottom_menu_generic_button : LayoutIds.bottom_menu_generic_secondary_button;
            // Inflated against the container for layout parameters but not attached; buildButtons
            // adds it.
            return (TextView) inflater.inflate(layout, buttonContainer, false);
        }

        /**
         * Returns every button to the pool with no tag, no listener and enabled again, since the
         * create methods only ever disable.
         */
        public void releaseAll() {
            for (PooledButton pooledButton : buttons) {
                pooledButton.available = true;
                pooledButton.button.setTag(null);
                pooledButton.button.setOnClickListener(null);
                pooledButton.button.setEnabled(true);
            }
        }

        public class PooledButton {
            public final TextView button;
            public boolean available;
            public final boolean primary;

            public PooledButton(TextView button, boolean isPrimary) {
                this.button = button;
                this.available = true;
                this.primary = isPrimary;
            }
        }
    }

    public class ConvertToSuperbaseCallback extends CommandCallback {

        @Override
        public void onResponse(Object o) {
            handleResponse((CommandResponse) o);
        }

        /**
         * The result is parsed before validation. On success the town is updated, its old
         * buildings are removed and the returned ones stored, in that order; the menu closes in
         * every case.
         */
        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            ConvertToSuperbaseResult apiCallResult = new ConvertToSuperbaseResult(response.getReturnValue());
            if (ResponseValidator.validate(response, getActivity())) {
                HCApplication.getDataStore().updateTown(apiCallResult.playerTown);
                PlayerBuildings.getInstance().demolishBuildings(apiCallResult.playerTown.townId);
                for (PlayerBuilding playerBuilding : (List<PlayerBuilding>) apiCallResult.playerBuildings) {
                    PlayerBuildings.getInstance().updateBuilding(playerBuilding);
                }
                mapActivity.updateGuildTown();
            }

            hideAndRefresh();
        }
    }

    public class TagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null tag, such as after releaseAll, makes the click do nothing.
            ButtonClickAction action = (ButtonClickAction) v.getTag();
            if (action != null) {
                action.perform(v);
            }
        }
    }
}
