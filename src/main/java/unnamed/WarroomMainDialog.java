/*
 * Runs the war room screen as a dialog fragment: it shows the active formation's generals slot by
 * slot, the summed buff and debuff values as a table of text cells or as a list, five formation
 * buttons, and a picker panel for putting a general into a slot. Requests go out through
 * ServerCommands, and the four CommandCallback fields handle the replies by updating the shared
 * data store and hiding the loading indicator. View refreshes arrive as EventManager events, which
 * are registered in onStart and removed in onStop. refreshWarroom is the main entry point: it
 * looks up the boost cells, fills the subheadings, binds the formations, builds the filter popups
 * and then applies the tutorial state. A tutorial stage stored through the connection manager
 * drives showTutorialStage, while reopenAfterDialog and skipTutorialResume decide in onPushed how
 * the screen resumes after a child dialog closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.FormationInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.GeneralBoostLimit;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.RewardPopups;
import jp.talveren.warofnations.warroom.WarroomGeneralsAdapter;
import jp.talveren.warofnations.warroom.WarroomGeneralsCellAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the interfaces it implements in the matching methods below: onClick for buttons, onEvent
 * for EventManager broadcasts, onFormationCellClicked, onFormationCellSelected and
 * onGeneralRemoved for the slot adapter, onGeneralsSelected for the picker, and onLongClick for
 * renaming formations. onCreateView finds every view and then calls refreshWarroom, so no other
 * method may touch view fields before it has run.
 */
public class WarroomMainDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener,
    WarroomGeneralsAdapter.FormationCellOnClickListener, WarroomGeneralsCellAdapter.OnGeneralSelectedListener,
    View.OnLongClickListener {

  /**
   * Vertical list of formation slots; populateGenerals gives it a new WarroomGeneralsAdapter and
   * layout manager on every call.
   */
  public RecyclerView generalsRecyclerView;
  public View rootView;
  public View specialistBaseCampButton;
  public View warcomButton;
  public View upgradeButton;
  public View buyIncreaseButton;
  public View promoteButton;
  public View buyMoreButton;
  public LinearLayout showDescriptionBtn;
  /**
   * Rebuilt by each populateGenerals call and null until the first one, which is why the tutorial
   * code checks it for null before resetting it.
   */
  public WarroomGeneralsAdapter generalsAdapter;
  /**
   * Written only through setActiveFormation with a non-null value; onEvent ignores every event
   * while this is still null.
   */
  public PlayerWarRoomFormation activeFormation;
  public RelativeLayout formationOneBtn;
  public RelativeLayout formationTwoBtn;
  public RelativeLayout formationThreeBtn;
  public RelativeLayout formationFourBtn;
  public RelativeLayout formationFiveBtn;
  /**
   * Sample slot cell used only by the tutorial; showDummyMutantSlot fills it and
   * resetSelectedFormationSlot empties it again.
   */
  public RelativeLayout dummyMutantGeneralCell;
  public RelativeLayout warcomTutorialPageOne;
  public RelativeLayout warcomTutorialPageTwo;
  public RelativeLayout warcomTutorialPageThree;
  public RelativeLayout warcomTutorialPageEight;
  public RelativeLayout headerLayout;
  public RelativeLayout boostsLayout;
  public RelativeLayout warcomGeneralsLayout;
  public LinearLayout formationsLayout;
  public ImageView mainContentBg;
  public ImageView bottomLayoutBg;
  public RelativeLayout boostsListView;
  public RelativeLayout boostViewSwitch;
  public RelativeLayout boostViewSwitchListFormat;
  public ScrollView boostsTableView;
  public View mainContentLayout;
  public View generalSelectionLayout;
  public View closeSelectionBoxButton;
  /**
   * Formation id sent with assign and remove requests; the cell handlers store -1 here when the
   * tapped cell came without a formation.
   */
  public int selectedSlotFormationId;
  /**
   * Set together with selectedGeneral and selectedFormation by the two cell handlers;
   * toggleSelectionPanel(true), populateSelectableGenerals and updateSelectedGeneralHeader all
   * read selectedSlot.id, so a cell must have been chosen before any of them runs.
   */
  public WarRoomSlot selectedSlot;
  /**
   * Null when the chosen slot is empty; this picks between the two title strings and between
   * bindGeneralSlot and bindEmptySlot for the picker header.
   */
  public PlayerGeneral selectedGeneral;
  public PlayerWarRoomFormation selectedFormation;
  public CustomTextView buffSubheading;
  public CustomTextView debuffSubheading;
  public CustomTextView buffVsSubheading;
  public CustomTextView mutantBoostsAppliedIndication;
  public CustomTextView startTutorialButton;
  public RecyclerView boostsListRecyclerView;
  /**
   * Adapter for the list form of the boosts, replaced on each populateBoosts call with one built
   * on the full boost list.
   */
  public WarroomBoostsAdapter boostsAdapter;
  /**
   * Created in onCreateView from the root view's context; it supplies the two alpha factors used
   * for tutorial dimming and the sample general's name and image.
   */
  public UnitStatsSource unitStats;
  public View tutorialBg;
  /**
   * Holds the five formation buttons in F1 to F5 order, as added in onCreateView; index i is
   * paired with the i-th FormationButtonModel in refreshFormations and with the i-th store
   * formation in FormationClickListener.
   */
  public final ArrayList formationButtons = new ArrayList<>();

  // Buff values
  public AutoResizeTextView damageAllUnitsPercentage;
  public AutoResizeTextView damageVehiclePercentage;
  public AutoResizeTextView damageAerialPercentage;
  public AutoResizeTextView damageMechPercentage;
  public AutoResizeTextView damageVsAllUnitsPercentage;
  public AutoResizeTextView damageVsVehiclePercentage;
  public AutoResizeTextView damageVsAerialPercentage;
  public AutoResizeTextView damageVsMechPercentage;
  public AutoResizeTextView healthAllUnitsPercentage;
  public AutoResizeTextView healthVehiclePercentage;
  public AutoResizeTextView healthAerialPercentage;
  public AutoResizeTextView healthMechPercentage;
  public AutoResizeTextView healthVsAllUnitsPercentage;
  public AutoResizeTextView healthVsVehiclePercentage;
  public AutoResizeTextView healthVsAerialPercentage;
  public AutoResizeTextView healthVsMechPercentage;
  public AutoResizeTextView rangeAllUnitsPercentage;
  public AutoResizeTextView rangeVehiclePercentage;
  public AutoResizeTextView rangeAerialPercentage;
  public AutoResizeTextView rangeMechPercentage;
  public AutoResizeTextView rangeVsAllUnitsPercentage;
  public AutoResizeTextView rangeVsVehiclePercentage;
  public AutoResizeTextView rangeVsAerialPercentage;
  public AutoResizeTextView rangeVsMechPercentage;
  public AutoResizeTextView speedAllUnitsPercentage;
  public AutoResizeTextView speedVehiclePercentage;
  public AutoResizeTextView speedAerialPercentage;
  public AutoResizeTextView speedMechPercentage;
  public AutoResizeTextView speedVsAllUnitsPercentage;
  public AutoResizeTextView speedVsVehiclePercentage;
  public AutoResizeTextView speedVsAerialPercentage;
  public AutoResizeTextView speedVsMechPercentage;

  // Buff change indicators
  public ImageView damageAllUnitsChangeIndicator;
  public ImageView damageVehicleIndicator;
  public ImageView damageAerialIndicator;
  public ImageView damageMechIndicator;
  public ImageView damageVsAllUnitsIndicator;
  public ImageView damageVsVehicleIndicator;
  public ImageView damageVsAerialIndicator;
  public ImageView damageVsMechIndicator;
  public ImageView healthAllUnitsIndicator;
  public ImageView healthVehicleIndicator;
  public ImageView healthAerialIndicator;
  public ImageView healthMechIndicator;
  public ImageView healthVsAllUnitsIndicator;
  public ImageView healthVsVehicleIndicator;
  public ImageView healthVsAerialIndicator;
  public ImageView healthVsMechIndicator;
  public ImageView rangeAllUnitsIndicator;
  public ImageView rangeVehicleIndicator;
  public ImageView rangeAerialIndicator;
  public ImageView rangeMechIndicator;
  public ImageView rangeVsAllUnitsIndicator;
  public ImageView rangeVsVehicleIndicator;
  public ImageView rangeVsAerialIndicator;
  public ImageView rangeVsMechIndicator;
  public ImageView speedAllUnitsIndicator;
  public ImageView speedVehicleIndicator;
  public ImageView speedAerialIndicator;
  public ImageView speedMechIndicator;
  public ImageView speedVsAllUnitsIndicator;
  public ImageView speedVsVehicleIndicator;
  public ImageView speedVsAerialIndicator;
  public ImageView speedVsMechIndicator;

  // Debuff values
  public AutoResizeTextView debuffDamageAllUnitsPercentage;
  public AutoResizeTextView debuffDamageVehiclePercentage;
  public AutoResizeTextView debuffDamageAerialPercentage;
  public AutoResizeTextView debuffDamageMechPercentage;
  public AutoResizeTextView debuffDamageVsAllUnitsPercentage;
  public AutoResizeTextView debuffDamageVsVehiclePercentage;
  public AutoResizeTextView debuffDamageVsAerialPercentage;
  public AutoResizeTextView debuffDamageVsMechPercentage;
  public AutoResizeTextView debuffHealthAllUnitsPercentage;
  public AutoResizeTextView debuffHealthVehiclePercentage;
  public AutoResizeTextView debuffHealthAerialPercentage;
  public AutoResizeTextView debuffHealthMechPercentage;
  public AutoResizeTextView debuffHealthVsAllUnitsPercentage;
  public AutoResizeTextView debuffHealthVsVehiclePercentage;
  public AutoResizeTextView debuffHealthVsAerialPercentage;
  public AutoResizeTextView debuffHealthVsMechPercentage;
  public AutoResizeTextView debuffRangeAllUnitsPercentage;
  public AutoResizeTextView debuffRangeVehiclePercentage;
  public AutoResizeTextView debuffRangeAerialPercentage;
  public AutoResizeTextView debuffRangeMechPercentage;
  public AutoResizeTextView debuffRangeVsAllUnitsPercentage;
  public AutoResizeTextView debuffRangeVsVehiclePercentage;
  public AutoResizeTextView debuffRangeVsAerialPercentage;
  public AutoResizeTextView debuffRangeVsMechPercentage;
  public AutoResizeTextView debuffSpeedAllUnitsPercentage;
  public AutoResizeTextView debuffSpeedVehiclePercentage;
  public AutoResizeTextView debuffSpeedAerialPercentage;
  public AutoResizeTextView debuffSpeedMechPercentage;
  public AutoResizeTextView debuffSpeedVsAllUnitsPercentage;
  public AutoResizeTextView debuffSpeedVsVehiclePercentage;
  public AutoResizeTextView debuffSpeedVsAerialPercentage;
  public AutoResizeTextView debuffSpeedVsMechPercentage;

  // Debuff change indicators
  public ImageView debuffDamageAllUnitsIndicator;
  public ImageView debuffDamageVehicleIndicator;
  public ImageView debuffDamageAerialIndicator;
  public ImageView debuffDamageMechIndicator;
  public ImageView debuffDamageVsAllUnitsIndicator;
  public ImageView debuffDamageVsVehicleIndicator;
  public ImageView debuffDamageVsAerialIndicator;
  public ImageView debuffDamageVsMechIndicator;
  public ImageView debuffHealthAllUnitsIndicator;
  public ImageView debuffHealthVehicleIndicator;
  public ImageView debuffHealthAerialIndicator;
  public ImageView debuffHealthMechIndicator;
  public ImageView debuffHealthVsAllUnitsIndicator;
  public ImageView debuffHealthVsVehicleIndicator;
  public ImageView debuffHealthVsAerialIndicator;
  public ImageView debuffHealthVsMechIndicator;
  public ImageView debuffRangeAllUnitsIndicator;
  public ImageView debuffRangeVehicleIndicator;
  public ImageView debuffRangeAerialIndicator;
  public ImageView debuffRangeMechIndicator;
  public ImageView debuffRangeVsAllUnitsIndicator;
  public ImageView debuffRangeVsVehicleIndicator;
  public ImageView debuffRangeVsAerialIndicator;
  public ImageView debuffRangeVsMechIndicator;
  public ImageView debuffSpeedAllUnitsIndicator;
  public ImageView debuffSpeedVehicleIndicator;
  public ImageView debuffSpeedAerialIndicator;
  public ImageView debuffSpeedMechIndicator;
  public ImageView debuffSpeedVsAllUnitsIndicator;
  public ImageView debuffSpeedVsVehicleIndicator;
  public ImageView debuffSpeedVsAerialIndicator;
  public ImageView debuffSpeedVsMechIndicator;

  /**
   * The three filter popups are built by createFilterPopups and stay null until it runs, so
   * filterAndSortGenerals and updateFilterButtons depend on refreshWarroom having run first.
   */
  public FilterData primaryFilterPopup;
  public FilterData secondaryFilterPopup;
  public FilterData tertiaryFilterPopup;
  /**
   * Each of these three buttons opens the popup of the same rank: level opens primary, rank opens
   * secondary, name opens tertiary.
   */
  public CustomTextView levelFilterButton;
  public CustomTextView rankFilterButton;
  public CustomTextView nameFilterButton;
  public CustomTextView titleTextView;
  /**
   * Shown in place of the boost list when populateBoosts gets an empty list.
   */
  public CustomTextView emptyTextviewBoostList;
  /**
   * Starts false and is only set to true in this class, by onFormationCellClicked; from then on
   * populateBoosts compares each cell's old and new values and animates the matching indicator.
   */
  public boolean showBoostChanges = false;
  /**
   * Recomputed by updateTabVisibility; while true, handleBack ignores the back key, and
   * populateGenerals blanks the values during stages 5678 and 5679.
   */
  public boolean tutorialMode = false;
  /**
   * Set when onClick opens the info, upgrade or promotion dialog; onPushed reads it once when this
   * dialog is back on top and then clears it.
   */
  public boolean reopenAfterDialog = false;
  /**
   * Set by tutorial stage 5681 just before it opens the info dialog; it makes onPushed call
   * refreshWarroom, which continues the stored tutorial, instead of hiding the tutorial panels.
   */
  public boolean skipTutorialResume = false;

  /**
   * Receives the reply to ServerCommands.upgradeGeneralInventory, which showSpeedupDialog sends
   * either directly or after the gold confirmation.
   */
  public final CommandCallback speedupCallback = new CommandCallback() {
    @Override
    public void onResponse(Object responseObject) {
      handleResponse((CommandResponse) responseObject);
    }

    // On a valid reply it shows a reward popup and then copies the new limits from the payload
    // into the store; the loading indicator is hidden whether or not the reply passes validation.
    public void handleResponse(CommandResponse response) {
      if (ResponseValidator.validate(response, WarroomMainDialog.this.getActivity())) {
        // The popup uses the local expansion count before the payload below overwrites it; with a
        // count of 2 and a maximum of 5, the cost shown is that of expansion 3.
        int expansionCount = HCApplication.getDataStore().itemModel.getExpansionCount();
        if (HCBaseApplication.getStaticData().getMaxGeneralExpansions() > expansionCount) {
          int cost = HCBaseApplication.getStaticData().getGeneralExpansionCost(expansionCount + 1);
          List rewardList = new ArrayList<>(1);
          // A cost of zero or less adds no gold line; a positive cost is shown as a negative
          // amount, meaning gold spent.
          if (cost > 0) {
            rewardList.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -cost));
          }
          // Adds four capacity lines, one per general class string, each with the same
          // expansionValue from the shared game properties.
          rewardList.add(new RewardPopups.ResourceAmount(HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue, rootView.getResources().getString(
              StringIds.mutant_general_capacity_increase)));
          rewardList.add(new RewardPopups.ResourceAmount(HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue, rootView.getResources().getString(
              StringIds.soldier_general_capacity_increase)));
          rewardList.add(new RewardPopups.ResourceAmount(HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue, rootView.getResources().getString(
              StringIds.engineer_general_capacity_increase)));
          rewardList.add(new RewardPopups.ResourceAmount(HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue, rootView.getResources().getString(
              StringIds.tactician_general_capacity_increase)));
          RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), rewardList);
        }

        JSONObject payload = response.getReturnValue();
        try {
          // Both keys must be present or neither value is applied; the values are read as strings
          // and converted with Integer.parseInt, and only JSONException is handled by the catch
          // below.
          if (payload.has("player_max_generals") && payload.has("player_general_expansions")) {
            FormationRoster formationRoster = HCApplication.getDataStore().itemModel;
            formationRoster.setMaxGenerals(Integer.parseInt(payload.getString("player_max_generals")));
            formationRoster.setExpansionCount(Integer.parseInt(payload.getString("player_general_expansions")));
          }
        } catch (JSONException e) {
          Log.e(getClass().getSimpleName(), "No mapping found in response");
          e.printStackTrace();
        }
      }
      // Runs after both branches so the indicator shown by showSpeedupDialog is hidden even when
      // validation fails.
      LoadingIndicator.hide();
    }
  };

  /**
   * Shared by the assign request in requestFormationAction and the remove request in
   * applyFormationSwap; both replies carry the updated formation.
   */
  public final CommandCallback formationSwapCallback = new CommandCallback() {
    @Override
    public void onResponse(Object responseObject) {
      handleResponse((CommandResponse) responseObject);
    }

    public void handleResponse(CommandResponse response) {
      if (ResponseValidator.validate(response, WarroomMainDialog.this.getActivity())) {
        try {
          // Reads the formation object under the key "war_room_formation_id"; if the key is
          // missing, a JSONException is printed, the store is left alone and the picker panel
          // stays open.
          PlayerWarRoomFormation warRoomFormation = new PlayerWarRoomFormation(response.getReturnValue()
              .getJSONObject("war_room_formation_id"));
          HCApplication.getDataStore().itemModel.updateFormation(warRoomFormation);
          // Closes the picker only after the store holds the new formation, returning the user to
          // the slot list.
          toggleSelectionPanel(false);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      LoadingIndicator.hide();
    }
  };

  /**
   * Receives the reply to updateAllFormations sent when an unlocked formation button is tapped; a
   * null or empty "updated_formations" list leaves the store untouched.
   */
  public final CommandCallback formationsUpdatedCallback = new CommandCallback() {
    @Override
    public void onResponse(Object responseObject) {
      handleResponse((CommandResponse) responseObject);
    }

    public void handleResponse(CommandResponse response) {
      if (ResponseValidator.validate(response, WarroomMainDialog.this.getActivity())) {
        List formations = JsonParser.optObjectList(response.getReturnValue(), "updated_formations", PlayerWarRoomFormation.class);
        if (formations != null && formations.size() > 0) {
          HCApplication.getDataStore().itemModel.updateFormations(formations);
        }
      }
      LoadingIndicator.hide();
    }
  };

  /**
   * Receives the reply from the unlock dialog opened for a locked formation button, with the
   * player's full formation list.
   */
  public final CommandCallback formationsLoadedCallback = new CommandCallback() {
    @Override
    public void onResponse(Object responseObject) {
      handleResponse((CommandResponse) responseObject);
    }

    public void handleResponse(CommandResponse response) {
      // Hidden first, before validation, so the early return further down cannot leave the
      // indicator showing.
      LoadingIndicator.hide();
      if (ResponseValidator.validate(response, WarroomMainDialog.this.getActivity())) {
        List formations = JsonParser.optObjectList(response.getReturnValue(), "formations", PlayerWarRoomFormation.class);
        // The list goes to the store even when it is null; only the search for the active
        // formation is guarded by the size check.
        HCApplication.getDataStore().itemModel.updateFormations(formations);
        if (formations != null && formations.size() > 0) {
          // The first formation with isActive above zero becomes active, and the loop stops there,
          // so any later active entries are ignored.
          for (PlayerWarRoomFormation formation : (List<PlayerWarRoomFormation>) formations) {
            if (formation.isActive > 0) {
              setActiveFormation(formation);
              break;
            }
          }
          // If nothing in the reply is active and no earlier call set activeFormation, nothing is
          // shown; otherwise the formation kept from before is shown.
          if (activeFormation == null) {
            return;
          }
          showFormationInfo(activeFormation);
        }
      }
    }
  };

  /**
   * Shows the page of the war room tutorial that matches the stored tutorial stage.
   */
  private void showTutorialStage() {
    HCBaseApplication.currentConnectionManager().getWarcomTutorialStage();
    int currentStage = HCBaseApplication.currentConnectionManager().getWarcomTutorialStage();
    // -1 is the entry stage and shows page one. Each page's tap handler stores the next stage and
    // calls this method again, giving the chain -1, 5678, 5679, 5681; every skip button goes to
    // speedUpTutorial instead.
    if (currentStage == -1) {
      warcomTutorialPageOne.setVisibility(View.VISIBLE);
      warcomTutorialPageTwo.setVisibility(View.GONE);
      warcomTutorialPageThree.setVisibility(View.GONE);
      warcomTutorialPageEight.setVisibility(View.GONE);
      dummyMutantGeneralCell.setVisibility(View.GONE);
      warcomTutorialPageOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Stores the next stage before calling this method again, because the switch below reads
          // the stored value and not a parameter.
          setTutorialState(5678);
          showTutorialStage();
        }
      });
      warcomTutorialPageOne.findViewById(ViewIds2.skip_button).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          speedUpTutorial();
        }
      });
    } else {
      switch (currentStage) {
        case 5678:
          // The adapter is null before the first populateGenerals; in that case resetBoostValues
          // is skipped as well.
          if (generalsAdapter != null) {
            generalsAdapter.resetForTutorial();
            generalsAdapter.notifyDataSetChanged();
            resetBoostValues();
          }
          // Shows the dark backdrop and the sample cell, then gives the other panels the smaller
          // alpha factor; hideWarroomPanels later puts them back to the factor of one.
          tutorialBg.setVisibility(View.VISIBLE);
          dummyMutantGeneralCell.setVisibility(View.VISIBLE);
          warcomTutorialPageTwo.setVisibility(View.VISIBLE);
          warcomTutorialPageOne.setVisibility(View.GONE);
          warcomTutorialPageThree.setVisibility(View.GONE);
          warcomTutorialPageEight.setVisibility(View.GONE);
          generalsRecyclerView.setAlpha(unitStats.getScaleFactorSmall());
          headerLayout.setAlpha(unitStats.getScaleFactorSmall());
          boostsLayout.setAlpha(unitStats.getScaleFactorSmall());
          formationsLayout.setAlpha(unitStats.getScaleFactorSmall());
          mainContentBg.setAlpha(unitStats.getScaleFactorSmall());
          bottomLayoutBg.setAlpha(unitStats.getScaleFactorSmall());
          specialistBaseCampButton.setAlpha(unitStats.getScaleFactorSmall());
          upgradeButton.setAlpha(unitStats.getScaleFactorSmall());
          promoteButton.setAlpha(unitStats.getScaleFactorSmall());
          warcomTutorialPageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              setTutorialState(5679);
              showTutorialStage();
            }
          });
          warcomTutorialPageTwo.findViewById(ViewIds2.skip_button_stagetwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              speedUpTutorial();
            }
          });
          break;
        case 5679:
          tutorialBg.setVisibility(View.VISIBLE);
          dummyMutantGeneralCell.setVisibility(View.VISIBLE);
          warcomTutorialPageTwo.setVisibility(View.GONE);
          warcomTutorialPageOne.setVisibility(View.GONE);
          warcomTutorialPageThree.setVisibility(View.VISIBLE);
          warcomTutorialPageEight.setVisibility(View.GONE);
          if (generalsAdapter != null) {
            generalsAdapter.resetForTutorial();
            generalsAdapter.notifyDataSetChanged();
            resetBoostValues();
          }
          // Runs after resetBoostValues above, so the sample percentages that showDummyMutantSlot
          // writes are not wiped out at once.
          showDummyMutantSlot();
          generalsRecyclerView.setAlpha(unitStats.getScaleFactorSmall());
          headerLayout.setAlpha(unitStats.getScaleFactorSmall());
          warcomGeneralsLayout.setAlpha(unitStats.getScaleFactorSmall());
          // On this page the boosts panel keeps the factor of one while the other panels are
          // dimmed, so it stands out from the rest.
          boostsLayout.setAlpha(unitStats.getScaleFactorOne());
          formationsLayout.setAlpha(unitStats.getScaleFactorSmall());
          mainContentBg.setAlpha(unitStats.getScaleFactorSmall());
          bottomLayoutBg.setAlpha(unitStats.getScaleFactorSmall());
          specialistBaseCampButton.setAlpha(unitStats.getScaleFactorSmall());
          upgradeButton.setAlpha(unitStats.getScaleFactorSmall());
          promoteButton.setAlpha(unitStats.getScaleFactorSmall());
          warcomTutorialPageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              setTutorialState(5681);
              showTutorialStage();
            }
          });
          warcomTutorialPageThree.findViewById(ViewIds2.skip_button_stagethree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              speedUpTutorial();
            }
          });
          break;
        // performClick goes through onClick's specialist branch: the info dialog opens and
        // reopenAfterDialog becomes true. With skipTutorialResume set here, onPushed calls
        // refreshWarroom when this dialog returns to the top, and the stage stored then decides
        // which page follows.
        case 5681:
          warcomTutorialPageTwo.setVisibility(View.GONE);
          warcomTutorialPageOne.setVisibility(View.GONE);
          warcomTutorialPageThree.setVisibility(View.GONE);
          warcomTutorialPageEight.setVisibility(View.GONE);
          resetBoostValues();
          specialistBaseCampButton.performClick();
          skipTutorialResume = true;
          break;
        // These stages draw nothing in this dialog; the screen keeps whatever state it already
        // had.
        case 5682:
        case 5683:
        case 5684:
        case 5686:
          break;
        case 5685:
          // Repeats the steps of refreshWarroom except updateTabVisibility, which would call this
          // method again, and then shows page eight.
          findBoostViews();
          updateBoostCapSubheadings();
          refreshFormations(rootView);
          createFilterPopups();
          warcomTutorialPageTwo.setVisibility(View.GONE);
          warcomTutorialPageOne.setVisibility(View.GONE);
          warcomTutorialPageThree.setVisibility(View.GONE);
          warcomTutorialPageEight.setVisibility(View.VISIBLE);
          warcomTutorialPageEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Ends the tutorial: the stage goes back to -1 and the shown count goes up by one,
              // so updateTabVisibility computes tutorialMode false unless the caller asks for the
              // tutorial. For example, a count of 0 becomes 1.
              setTutorialState(-1);
              HCBaseApplication.currentConnectionManager().incrementWarcomTutorialsShown();
              updateTabVisibility(false);
            }
          });
          warcomTutorialPageEight.findViewById(ViewIds2.skip_button_stageeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              speedUpTutorial();
            }
          });
          break;
        default:
          // Any stage value not listed above is reset to -1 and the normal screen is shown.
          setTutorialState(-1);
          updateTabVisibility(false);
          break;
      }
    }
  }

  /**
   * Gives each filter button the selected background when its popup has at least one filter
   * chosen, and the plain one otherwise; this also replaces the pressed background that onClick
   * sets when a popup opens.
   */
  private void updateFilterButtons() {
    int primaryFilterSetCount = primaryFilterPopup.getSelectedFilters().size();
    int secondaryFilterSetCount = secondaryFilterPopup.getSelectedFilters().size();
    int tertiaryFilterSetCount = tertiaryFilterPopup.getSelectedFilters().size();

    if (primaryFilterSetCount > 0) {
      levelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));
    } else {
      levelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));
    }

    if (secondaryFilterSetCount > 0) {
      rankFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));
    } else {
      rankFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));
    }

    if (tertiaryFilterSetCount > 0) {
      nameFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selected_selector, null));
    } else {
      nameFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.formation_button_selector, null));
    }
  }

  /**
   * Shows one dialog in two forms. Below the static maximum of expansions it offers the next
   * expansion for gold; at or above it, it shows a message with only an OK button.
   */
  private void showSpeedupDialog() {
    final ConfirmUnlockDialogFragment unlockDialog = new ConfirmUnlockDialogFragment();
    Bundle args = new Bundle();

    int expansionCount = HCApplication.getDataStore().itemModel.getExpansionCount();
    int maxExpansions = HCBaseApplication.getStaticData().getMaxGeneralExpansions();
    if (maxExpansions > expansionCount) {
      // The message is formatted with the capacity gained per expansion, turned into a string by
      // concatenation.
      String message = getString(StringIds.string_1203, "" + HCApplication.getDataStore().sharedGameProperty.generalInventoryExpansionValue);
      final int nextCost = HCBaseApplication.getStaticData().getGeneralExpansionCost(expansionCount + 1);

      args.putInt("dialogTitle", StringIds.string_1202);
      args.putString("dialogMessage", message);
      // A next cost of -1 hides the unlock button; the cost is still passed to the dialog in both
      // cases.
      args.putBoolean("show_unlock_button", nextCost != -1);
      args.putInt("unlock_cost", nextCost);
      args.putString("unlock_button_text", getResources().getString(StringIds.increase));
      // Nothing is sent unless the user dismissed the dialog by pressing unlock.
      unlockDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
        @Override
        public void onDismissed(HCDialogFragment dialog) {
          if (unlockDialog.isUnlockClicked()) {
            // Asks for a gold confirmation only when BaseAppConfig.initialized is false and the
            // stored "confirmSpeedup" setting, which defaults to true, is on; otherwise the
            // request is sent at once.
            if (!BaseAppConfig.initialized && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) {
              ConfirmDialogHelper.show(WarroomMainDialog.this.getContext(), WarroomMainDialog.this.getFragmentManager(), nextCost,
                  new ConfirmDialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed) {
                      if (confirmed) {
                        LoadingIndicator.show(WarroomMainDialog.this.getActivity());
                        ServerCommands.upgradeGeneralInventory(speedupCallback);
                      }
                    }
                  });
              // Returns so the request is sent only from the confirmation callback and not a
              // second time below.
              return;
            }
            LoadingIndicator.show(WarroomMainDialog.this.getActivity());
            ServerCommands.upgradeGeneralInventory(speedupCallback);
          }
        }
      });
    } else {
      // Maximum reached: no unlock button and no dismiss listener, so closing this dialog sends
      // nothing.
      args.putInt("dialogTitle", StringIds.string_1202);
      args.putString("dialogMessage", getString(StringIds.string_1204));
      args.putBoolean("show_unlock_button", false);
      args.putBoolean("show_ok_button", true);
    }
    HCDialogFragment.showDialogWithArgs(getFragmentManager(), unlockDialog, args);
  }

  /**
   * Saves the stage through the connection manager; showTutorialStage, speedUpTutorial and
   * updateTabVisibility all read it back from there.
   */
  private void setTutorialState(int tutorialState) {
    HCBaseApplication.currentConnectionManager().setWarcomTutorialStage(tutorialState);
  }

  /**
   * Builds three popups with the same settings except the integer passed to the constructor and
   * their widths. Each call creates new instances, so calling it again from refreshWarroom or
   * stage 5685 throws away any filters chosen earlier.
   */
  private void createFilterPopups() {
    int clearAllText = StringIds.filter_clearall;
    int confirmText = StringIds.filter_confirm;
    // A dimension resource id that is resolved to pixels for each popup's item height.
    int itemHeight = DimenIds.pixel_65dp;

    tertiaryFilterPopup = new FilterData(rootView.getContext(), 9, new ArrayList<>(), true);
    tertiaryFilterPopup.setShowClearAllButton(true);
    tertiaryFilterPopup.setClearAllText(getResources().getString(clearAllText));
    tertiaryFilterPopup.setClearAllPosition(1);
    tertiaryFilterPopup.setShowConfirmButton(true);
    tertiaryFilterPopup.setConfirmText(getResources().getString(confirmText));
    tertiaryFilterPopup.setConfirmPosition(0);
    tertiaryFilterPopup.setDismissOnConfirm(true);
    tertiaryFilterPopup.setMinWidth((int) getResources().getDimension(DimenIds.pixel_75dp));
    tertiaryFilterPopup.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_95dp));
    tertiaryFilterPopup.setItemHeight((int) getResources().getDimension(itemHeight));
    tertiaryFilterPopup.setShowSearch(false);

    primaryFilterPopup = new FilterData(rootView.getContext(), 10, new ArrayList<>(), true);
    primaryFilterPopup.setShowClearAllButton(true);
    primaryFilterPopup.setClearAllText(getResources().getString(clearAllText));
    primaryFilterPopup.setClearAllPosition(1);
    primaryFilterPopup.setShowConfirmButton(true);
    primaryFilterPopup.setConfirmText(getResources().getString(confirmText));
    primaryFilterPopup.setConfirmPosition(0);
    primaryFilterPopup.setDismissOnConfirm(true);
    primaryFilterPopup.setMinWidth((int) getResources().getDimension(DimenIds.pixel_110dp));
    primaryFilterPopup.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_135dp));
    primaryFilterPopup.setItemHeight((int) getResources().getDimension(itemHeight));
    primaryFilterPopup.setShowSearch(false);

    secondaryFilterPopup = new FilterData(rootView.getContext(), 11, new ArrayList<>(), true);
    secondaryFilterPopup.setShowClearAllButton(true);
    secondaryFilterPopup.setClearAllText(getResources().getString(clearAllText));
    secondaryFilterPopup.setClearAllPosition(1);
    secondaryFilterPopup.setShowConfirmButton(true);
    secondaryFilterPopup.setConfirmText(getResources().getString(confirmText));
    secondaryFilterPopup.setConfirmPosition(0);
    secondaryFilterPopup.setDismissOnConfirm(true);
    secondaryFilterPopup.setMinWidth((int) getResources().getDimension(DimenIds.pixel_145dp));
    secondaryFilterPopup.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_170dp));
    secondaryFilterPopup.setItemHeight((int) getResources().getDimension(itemHeight));
    secondaryFilterPopup.setShowSearch(false);
  }

  /**
   * The shown count goes up first. If the stage is already -1, the panels are hidden directly.
   * Otherwise the stage is set to -1 and refreshWarroom rebuilds everything; its
   * updateTabVisibility(false) then sees a non-zero count and stage -1, computes tutorialMode
   * false and hides the panels.
   */
  private void speedUpTutorial() {
    HCBaseApplication.currentConnectionManager().incrementWarcomTutorialsShown();
    HCBaseApplication.currentConnectionManager().getWarcomTutorialStage();
    if (HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() == -1) {
      // Writes -1 even though it was just read as -1, and then hides the panels without rebuilding
      // the data.
      HCBaseApplication.currentConnectionManager().setWarcomTutorialStage(-1);
      hideWarroomPanels();
      updateTabVisibility(false);
      return;
    }
    HCBaseApplication.currentConnectionManager().setWarcomTutorialStage(-1);
    refreshWarroom();
  }

  @Override
  public void onGeneralRemoved(PlayerGeneral general) {
    if (general != null) {
      applyFormationSwap(general.getPlayerId());
    }
  }

  @Override
  public void onFormationCellClicked(WarRoomSlot slot, PlayerGeneral general, PlayerWarRoomFormation formation) {
    selectedSlotFormationId = formation != null ? formation.id : -1;
    selectedFormation = formation;
    selectedGeneral = general;
    selectedSlot = slot;
    // From this tap on, populateBoosts marks every changed cell with an up or down indicator.
    showBoostChanges = true;
    // The picker opens only if hasActiveGenerals reports true for the slot's type id; otherwise a
    // message dialog with a buy option is shown.
    if (GeneralSlotUtils.hasActiveGenerals(slot.id)) {
      populateSelectableGenerals();
      updateSelectedGeneralHeader();
      toggleSelectionPanel(true);
      return;
    }
    String confirmTitle = getString(StringIds.string_1208, getString(StringIds.string_1198));
    String confirmMessage = getString(StringIds.string_1209, getString(StringIds.string_1210));
    GeneralSlotUtils.showMessageDialogWithBuy(getFragmentManager(), confirmTitle, confirmMessage);
  }

  /**
   * Gives each popup the full list so its options come from all the generals, then runs the
   * filters in a chain on a copy: primary, then secondary, then tertiary. For example, with 10
   * generals, 6 passing primary and 2 of those passing secondary, tertiary sees 2. The result is
   * sorted with boostComparator.
   */
  public final List filterAndSortGenerals(List generals) {
    // Brings the button backgrounds up to date first, since the filter choices may have changed
    // since the last call.
    updateFilterButtons();
    tertiaryFilterPopup.setGenerals(generals);
    secondaryFilterPopup.setGenerals(generals);
    primaryFilterPopup.setGenerals(generals);
    List convertedGeneralsList = new ArrayList<>();
    convertedGeneralsList.addAll(generals);
    List filteredGenerals = primaryFilterPopup.filter(convertedGeneralsList);
    filteredGenerals = secondaryFilterPopup.filter(filteredGenerals);
    filteredGenerals = tertiaryFilterPopup.filter(filteredGenerals);
    Collections.sort(filteredGenerals, GeneralSlotUtils.boostComparator);
    return filteredGenerals;
  }

  public final void requestFormationAction(int generalId) {
    // Assigns the general to the saved slot formation; formationSwapCallback handles the reply and
    // closes the picker.
    ServerCommands.assignGeneralToFormation(selectedSlotFormationId, generalId, formationSwapCallback);
    LoadingIndicator.show(getActivity());
  }

  /**
   * Undoes everything showTutorialStage changes on screen: it hides all four pages, the sample
   * cell and the backdrop, and puts every dimmed panel back to the factor of one.
   */
  public final void hideWarroomPanels() {
    dummyMutantGeneralCell.setVisibility(View.GONE);
    warcomTutorialPageOne.setVisibility(View.GONE);
    warcomTutorialPageTwo.setVisibility(View.GONE);
    warcomTutorialPageThree.setVisibility(View.GONE);
    warcomTutorialPageEight.setVisibility(View.GONE);
    tutorialBg.setVisibility(View.GONE);
    generalsRecyclerView.setAlpha(unitStats.getScaleFactorOne());
    headerLayout.setAlpha(unitStats.getScaleFactorOne());
    warcomGeneralsLayout.setAlpha(unitStats.getScaleFactorOne());
    boostsLayout.setAlpha(unitStats.getScaleFactorOne());
    formationsLayout.setAlpha(unitStats.getScaleFactorOne());
    mainContentBg.setAlpha(unitStats.getScaleFactorOne());
    bottomLayoutBg.setAlpha(unitStats.getScaleFactorOne());
    specialistBaseCampButton.setAlpha(unitStats.getScaleFactorOne());
    upgradeButton.setAlpha(unitStats.getScaleFactorOne());
    promoteButton.setAlpha(unitStats.getScaleFactorOne());
  }

  @Override
  public void onGeneralsSelected(ArrayList generals) {
    if (generals != null && generals.size() > 0) {
      requestFormationAction(((PlayerGeneral) generals.get(0)).getPlayerId());
    }
  }

  /**
   * Remembers the text currently shown in each boost cell, keyed by the cell.
   */
  public final HashMap<TextView, String> buildBoostViewMap(List<RankedItem> listData) {
    // Must run before resetBoostValues overwrites the cells, because the map holds the text each
    // cell had beforehand.
    HashMap<TextView, String> boostsMapToView = new HashMap<TextView, String>();
    String buffName;

    // Names are compared in lowercase by substring, and the first matching branch wins. "Damage vs
    // Aircraft" becomes "damage vs aircraft", which holds "damage" and "aircraft" and also " vs "
    // with its spaces, so it maps to damageVsAerialPercentage.
    for (RankedItem rankedItem : listData) {
      buffName = rankedItem.name.toLowerCase();
      TextView buffTextView = null;
      // Only the label "PercentIncrease" counts as a buff; every other label, including null, goes
      // to the debuff cells.
      if ("PercentIncrease".equals(rankedItem.label)) {
        // "unit" is tested before vehicle, aircraft and mech, so a name that holds both "unit" and
        // "vehicle" lands in the all-units cell.
        if (buffName.contains("damage") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsAllUnitsPercentage;
          } else {
            buffTextView = damageAllUnitsPercentage;
          }
        } else if (buffName.contains("damage") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsVehiclePercentage;
          } else {
            buffTextView = damageVehiclePercentage;
          }
        } else if (buffName.contains("damage") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsAerialPercentage;
          } else {
            buffTextView = damageAerialPercentage;
          }
        } else if (buffName.contains("damage") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsMechPercentage;
          } else {
            buffTextView = damageMechPercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsAllUnitsPercentage;
          } else {
            buffTextView = healthAllUnitsPercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsVehiclePercentage;
          } else {
            buffTextView = healthVehiclePercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsAerialPercentage;
          } else {
            buffTextView = healthAerialPercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsMechPercentage;
          } else {
            buffTextView = healthMechPercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsAllUnitsPercentage;
          } else {
            buffTextView = rangeAllUnitsPercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsVehiclePercentage;
          } else {
            buffTextView = rangeVehiclePercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsAerialPercentage;
          } else {
            buffTextView = rangeAerialPercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsMechPercentage;
          } else {
            buffTextView = rangeMechPercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsAllUnitsPercentage;
          } else {
            buffTextView = speedAllUnitsPercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsVehiclePercentage;
          } else {
            buffTextView = speedVehiclePercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsAerialPercentage;
          } else {
            buffTextView = speedAerialPercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsMechPercentage;
          } else {
            buffTextView = speedMechPercentage;
          }
        }
      } else {
        if (buffName.contains("damage") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffDamageVsAllUnitsPercentage;
          } else {
            buffTextView = debuffDamageAllUnitsPercentage;
          }
        } else if (buffName.contains("damage") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffDamageVsVehiclePercentage;
          } else {
            buffTextView = debuffDamageVehiclePercentage;
          }
        } else if (buffName.contains("damage") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffDamageVsAerialPercentage;
          } else {
            buffTextView = debuffDamageAerialPercentage;
          }
        } else if (buffName.contains("damage") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffDamageVsMechPercentage;
          } else {
            buffTextView = debuffDamageMechPercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffHealthVsAllUnitsPercentage;
          } else {
            buffTextView = debuffHealthAllUnitsPercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffHealthVsVehiclePercentage;
          } else {
            buffTextView = debuffHealthVehiclePercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffHealthVsAerialPercentage;
          } else {
            buffTextView = debuffHealthAerialPercentage;
          }
        } else if (buffName.contains("health") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffHealthVsMechPercentage;
          } else {
            buffTextView = debuffHealthMechPercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffRangeVsAllUnitsPercentage;
          } else {
            buffTextView = debuffRangeAllUnitsPercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffRangeVsVehiclePercentage;
          } else {
            buffTextView = debuffRangeVehiclePercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffRangeVsAerialPercentage;
          } else {
            buffTextView = debuffRangeAerialPercentage;
          }
        } else if (buffName.contains("range") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffRangeVsMechPercentage;
          } else {
            buffTextView = debuffRangeMechPercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffSpeedVsAllUnitsPercentage;
          } else {
            buffTextView = debuffSpeedAllUnitsPercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffSpeedVsVehiclePercentage;
          } else {
            buffTextView = debuffSpeedVehiclePercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffSpeedVsAerialPercentage;
          } else {
            buffTextView = debuffSpeedAerialPercentage;
          }
        } else if (buffName.contains("speed") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = debuffSpeedVsMechPercentage;
          } else {
            buffTextView = debuffSpeedMechPercentage;
          }
        }
      }
      // Names that match no branch are skipped; two items that share a cell store the same current
      // text, so the second put changes nothing.
      if (buffTextView != null) {
        boostsMapToView.put(buffTextView, buffTextView.getText().toString());
      }
    }
    return boostsMapToView;
  }

  /**
   * Looks up all 64 value cells and all 64 indicators in rootView. It has to run before
   * resetBoostValues, populateBoosts or showDummyMutantSlot touch those fields, and it ends by
   * stopping any blinking indicators.
   */
  public final void findBoostViews() {
    damageAllUnitsPercentage = rootView.findViewById(ViewIds2.damage_all_units_percentage);
    damageVehiclePercentage = rootView.findViewById(ViewIds2.damage_vehicle_percentage);
    damageAerialPercentage = rootView.findViewById(ViewIds2.damage_aerial_percentage);
    damageMechPercentage = rootView.findViewById(ViewIds2.damage_mech_percentage);

    damageAllUnitsChangeIndicator = rootView.findViewById(ViewIds2.damage_all_units_change_indicator);
    damageVehicleIndicator = rootView.findViewById(ViewIds2.damage_vehicle_indicator);
    damageAerialIndicator = rootView.findViewById(ViewIds2.damage_aerial_indicator);
    damageMechIndicator = rootView.findViewById(ViewIds2.damage_mech_indicator);

    healthAllUnitsPercentage = rootView.findViewById(ViewIds2.health_all_units_percentage);
    healthVehiclePercentage = rootView.findViewById(ViewIds2.health_vehicle_percentage);
    healthAerialPercentage = rootView.findViewById(ViewIds2.health_aerial_percentage);
    healthMechPercentage = rootView.findViewById(ViewIds2.health_mech_percentage);

    healthAllUnitsIndicator = rootView.findViewById(ViewIds2.health_all_units_indicator);
    healthVehicleIndicator = rootView.findViewById(ViewIds2.health_vehicle_indicator);
    healthAerialIndicator = rootView.findViewById(ViewIds2.health_aerial_indicator);
    healthMechIndicator = rootView.findViewById(ViewIds2.health_mech_indicator);

    rangeAllUnitsPercentage = rootView.findViewById(ViewIds2.range_all_units_percentage);
    rangeVehiclePercentage = rootView.findViewById(ViewIds2.range_vehicle_percentage);
    rangeAerialPercentage = rootView.findViewById(ViewIds2.range_aerial_percentage);
    rangeMechPercentage = rootView.findViewById(ViewIds2.range_mech_percentage);

    rangeAllUnitsIndicator = rootView.findViewById(ViewIds2.range_all_units_indicator);
    rangeVehicleIndicator = rootView.findViewById(ViewIds2.range_vehicle_indicator);
    rangeAerialIndicator = rootView.findViewById(ViewIds2.range_aerial_indicator);
    rangeMechIndicator = rootView.findViewById(ViewIds2.range_mech_indicator);

    speedAllUnitsPercentage = rootView.findViewById(ViewIds2.speed_all_units_percentage);
    speedVehiclePercentage = rootView.findViewById(ViewIds2.speed_vehicle_percentage);
    speedAerialPercentage = rootView.findViewById(ViewIds2.speed_aerial_percentage);
    speedMechPercentage = rootView.findViewById(ViewIds2.speed_mech_percentage);

    speedAllUnitsIndicator = rootView.findViewById(ViewIds2.speed_all_units_indicator);
    speedVehicleIndicator = rootView.findViewById(ViewIds2.speed_vehicle_indicator);
    speedAerialIndicator = rootView.findViewById(ViewIds2.speed_aerial_indicator);
    speedMechIndicator = rootView.findViewById(ViewIds2.speed_mech_indicator);

    damageVsAllUnitsPercentage = rootView.findViewById(ViewIds2.damage_vs_all_units_percentage);
    damageVsVehiclePercentage = rootView.findViewById(ViewIds2.damage_vs_vehicle_percentage);
    damageVsAerialPercentage = rootView.findViewById(ViewIds2.damage_vs_aerial_percentage);
    damageVsMechPercentage = rootView.findViewById(ViewIds2.damage_vs_mech_percentage);

    damageVsAllUnitsIndicator = rootView.findViewById(ViewIds2.damage_vs_all_units_indicator);
    damageVsVehicleIndicator = rootView.findViewById(ViewIds2.damage_vs_vehicle_indicator);
    damageVsAerialIndicator = rootView.findViewById(ViewIds2.damage_vs_aerial_indicator);
    damageVsMechIndicator = rootView.findViewById(ViewIds2.damage_vs_mech_indicator);

    healthVsAllUnitsPercentage = rootView.findViewById(ViewIds2.health_vs_all_units_percentage);
    healthVsVehiclePercentage = rootView.findViewById(ViewIds2.health_vs_vehicle_percentage);
    healthVsAerialPercentage = rootView.findViewById(ViewIds2.health_vs_aerial_percentage);
    healthVsMechPercentage = rootView.findViewById(ViewIds2.health_vs_mech_percentage);

    healthVsAllUnitsIndicator = rootView.findViewById(ViewIds2.health_vs_all_units_indicator);
    healthVsVehicleIndicator = rootView.findViewById(ViewIds2.health_vs_vehicle_indicator);
    healthVsAerialIndicator = rootView.findViewById(ViewIds2.health_vs_aerial_indicator);
    healthVsMechIndicator = rootView.findViewById(ViewIds2.health_vs_mech_indicator);

    rangeVsAllUnitsPercentage = rootView.findViewById(ViewIds2.range_vs_all_units_percentage);
    rangeVsVehiclePercentage = rootView.findViewById(ViewIds2.range_vs_vehicle_percentage);
    rangeVsAerialPercentage = rootView.findViewById(ViewIds2.range_vs_aerial_percentage);
    rangeVsMechPercentage = rootView.findViewById(ViewIds2.range_vs_mech_percentage);

    rangeVsAllUnitsIndicator = rootView.findViewById(ViewIds2.range_vs_all_units_indicator);
    rangeVsVehicleIndicator = rootView.findViewById(ViewIds2.range_vs_vehicle_indicator);
    rangeVsAerialIndicator = rootView.findViewById(ViewIds2.range_vs_aerial_indicator);
    rangeVsMechIndicator = rootView.findViewById(ViewIds2.range_vs_mech_indicator);

    speedVsAllUnitsPercentage = rootView.findViewById(ViewIds2.speed_vs_all_units_percentage);
    speedVsVehiclePercentage = rootView.findViewById(ViewIds2.speed_vs_vehicle_percentage);
    speedVsAerialPercentage = rootView.findViewById(ViewIds2.speed_vs_aerial_percentage);
    speedVsMechPercentage = rootView.findViewById(ViewIds2.speed_vs_mech_percentage);

    speedVsAllUnitsIndicator = rootView.findViewById(ViewIds2.speed_vs_all_units_indicator);
    speedVsVehicleIndicator = rootView.findViewById(ViewIds2.speed_vs_vehicle_indicator);
    speedVsAerialIndicator = rootView.findViewById(ViewIds2.speed_vs_aerial_indicator);
    speedVsMechIndicator = rootView.findViewById(ViewIds2.speed_vs_mech_indicator);

    // Debuff Damage
    debuffDamageAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_damage_all_units_percentage);
    debuffDamageVehiclePercentage = rootView.findViewById(ViewIds2.debuff_damage_vehicle_percentage);
    debuffDamageAerialPercentage = rootView.findViewById(ViewIds2.debuff_damage_aerial_percentage);
    debuffDamageMechPercentage = rootView.findViewById(ViewIds2.debuff_damage_mech_percentage);

    debuffDamageAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_damage_all_units_indicator);
    debuffDamageVehicleIndicator = rootView.findViewById(ViewIds2.debuff_damage_vehicle_indicator);
    debuffDamageAerialIndicator = rootView.findViewById(ViewIds2.debuff_damage_aerial_indicator);
    debuffDamageMechIndicator = rootView.findViewById(ViewIds2.debuff_damage_mech_indicator);

    // Debuff Health
    debuffHealthAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_health_all_units_percentage);
    debuffHealthVehiclePercentage = rootView.findViewById(ViewIds2.debuff_health_vehicle_percentage);
    debuffHealthAerialPercentage = rootView.findViewById(ViewIds2.debuff_health_aerial_percentage);
    debuffHealthMechPercentage = rootView.findViewById(ViewIds2.debuff_health_mech_percentage);

    debuffHealthAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_health_all_units_indicator);
    debuffHealthVehicleIndicator = rootView.findViewById(ViewIds2.debuff_health_vehicle_indicator);
    debuffHealthAerialIndicator = rootView.findViewById(ViewIds2.debuff_health_aerial_indicator);
    debuffHealthMechIndicator = rootView.findViewById(ViewIds2.debuff_health_mech_indicator);

    // Debuff Range
    debuffRangeAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_range_all_units_percentage);
    debuffRangeVehiclePercentage = rootView.findViewById(ViewIds2.debuff_range_vehicle_percentage);
    debuffRangeAerialPercentage = rootView.findViewById(ViewIds2.debuff_range_aerial_percentage);
    debuffRangeMechPercentage = rootView.findViewById(ViewIds2.debuff_range_mech_percentage);

    debuffRangeAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_range_all_units_indicator);
    debuffRangeVehicleIndicator = rootView.findViewById(ViewIds2.debuff_range_vehicle_indicator);
    debuffRangeAerialIndicator = rootView.findViewById(ViewIds2.debuff_range_aerial_indicator);
    debuffRangeMechIndicator = rootView.findViewById(ViewIds2.debuff_range_mech_indicator);

    // Debuff Speed
    debuffSpeedAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_speed_all_units_percentage);
    debuffSpeedVehiclePercentage = rootView.findViewById(ViewIds2.debuff_speed_vehicle_percentage);
    debuffSpeedAerialPercentage = rootView.findViewById(ViewIds2.debuff_speed_aerial_percentage);
    debuffSpeedMechPercentage = rootView.findViewById(ViewIds2.debuff_speed_mech_percentage);

    debuffSpeedAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_speed_all_units_indicator);
    debuffSpeedVehicleIndicator = rootView.findViewById(ViewIds2.debuff_speed_vehicle_indicator);
    debuffSpeedAerialIndicator = rootView.findViewById(ViewIds2.debuff_speed_aerial_indicator);
    debuffSpeedMechIndicator = rootView.findViewById(ViewIds2.debuff_speed_mech_indicator);

    // Debuff Damage VS
    debuffDamageVsAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_damage_vs_all_units_percentage);
    debuffDamageVsVehiclePercentage = rootView.findViewById(ViewIds2.debuff_damage_vs_vehicle_percentage);
    debuffDamageVsAerialPercentage = rootView.findViewById(ViewIds2.debuff_damage_vs_aerial_percentage);
    debuffDamageVsMechPercentage = rootView.findViewById(ViewIds2.debuff_damage_vs_mech_percentage);

    debuffDamageVsAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_damage_vs_all_units_indicator);
    debuffDamageVsVehicleIndicator = rootView.findViewById(ViewIds2.debuff_damage_vs_vehicle_indicator);
    debuffDamageVsAerialIndicator = rootView.findViewById(ViewIds2.debuff_damage_vs_aerial_indicator);
    debuffDamageVsMechIndicator = rootView.findViewById(ViewIds2.debuff_damage_vs_mech_indicator);

    // Debuff Health VS
    debuffHealthVsAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_health_vs_all_units_percentage);
    debuffHealthVsVehiclePercentage = rootView.findViewById(ViewIds2.debuff_health_vs_vehicle_percentage);
    debuffHealthVsAerialPercentage = rootView.findViewById(ViewIds2.debuff_health_vs_aerial_percentage);
    debuffHealthVsMechPercentage = rootView.findViewById(ViewIds2.debuff_health_vs_mech_percentage);

    debuffHealthVsAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_health_vs_all_units_indicator);
    debuffHealthVsVehicleIndicator = rootView.findViewById(ViewIds2.debuff_health_vs_vehicle_indicator);
    debuffHealthVsAerialIndicator = rootView.findViewById(ViewIds2.debuff_health_vs_aerial_indicator);
    debuffHealthVsMechIndicator = rootView.findViewById(ViewIds2.debuff_health_vs_mech_indicator);

    // Debuff Range VS
    debuffRangeVsAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_range_vs_all_units_percentage);
    debuffRangeVsVehiclePercentage = rootView.findViewById(ViewIds2.debuff_range_vs_vehicle_percentage);
    debuffRangeVsAerialPercentage = rootView.findViewById(ViewIds2.debuff_range_vs_aerial_percentage);
    debuffRangeVsMechPercentage = rootView.findViewById(ViewIds2.debuff_range_vs_mech_percentage);

    debuffRangeVsAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_range_vs_all_units_indicator);
    debuffRangeVsVehicleIndicator = rootView.findViewById(ViewIds2.debuff_range_vs_vehicle_indicator);
    debuffRangeVsAerialIndicator = rootView.findViewById(ViewIds2.debuff_range_vs_aerial_indicator);
    debuffRangeVsMechIndicator = rootView.findViewById(ViewIds2.debuff_range_vs_mech_indicator);

    // Debuff Speed VS
    debuffSpeedVsAllUnitsPercentage = rootView.findViewById(ViewIds2.debuff_speed_vs_all_units_percentage);
    debuffSpeedVsVehiclePercentage = rootView.findViewById(ViewIds2.debuff_speed_vs_vehicle_percentage);
    debuffSpeedVsAerialPercentage = rootView.findViewById(ViewIds2.debuff_speed_vs_aerial_percentage);
    debuffSpeedVsMechPercentage = rootView.findViewById(ViewIds2.debuff_speed_vs_mech_percentage);

    debuffSpeedVsAllUnitsIndicator = rootView.findViewById(ViewIds2.debuff_speed_vs_all_units_indicator);
    debuffSpeedVsVehicleIndicator = rootView.findViewById(ViewIds2.debuff_speed_vs_vehicle_indicator);
    debuffSpeedVsAerialIndicator = rootView.findViewById(ViewIds2.debuff_speed_vs_aerial_indicator);
    debuffSpeedVsMechIndicator = rootView.findViewById(ViewIds2.debuff_speed_vs_mech_indicator);

    stopAllBoostBlinks();
  }

  /**
   * Calls startBoostBlink with false on every one of the 64 indicators, in the same order the
   * fields are declared.
   */
  private void stopAllBoostBlinks() {
    // Damage
    GeneralSlotUtils.startBoostBlink(damageAllUnitsChangeIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(damageVsMechIndicator, getContext(), false);
    // Health
    GeneralSlotUtils.startBoostBlink(healthAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(healthVsMechIndicator, getContext(), false);
    // Range
    GeneralSlotUtils.startBoostBlink(rangeAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(rangeVsMechIndicator, getContext(), false);
    // Speed
    GeneralSlotUtils.startBoostBlink(speedAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(speedVsMechIndicator, getContext(), false);
    // Debuff Damage
    GeneralSlotUtils.startBoostBlink(debuffDamageAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffDamageVsMechIndicator, getContext(), false);
    // Debuff Health
    GeneralSlotUtils.startBoostBlink(debuffHealthAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffHealthVsMechIndicator, getContext(), false);
    // Debuff Range
    GeneralSlotUtils.startBoostBlink(debuffRangeAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffRangeVsMechIndicator, getContext(), false);
    // Debuff Speed
    GeneralSlotUtils.startBoostBlink(debuffSpeedAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedMechIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedVsAllUnitsIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedVsVehicleIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedVsAerialIndicator, getContext(), false);
    GeneralSlotUtils.startBoostBlink(debuffSpeedVsMechIndicator, getContext(), false);
  }

  /**
   * Fills a slot cell for a slot with no general: text and rank views are hidden while keeping
   * their space, the torso image depends on whether this is the mutant slot, and the colours and
   * stripes come from the slot name.
   */
  public final void bindEmptySlot(View view, WarRoomSlot slot) {
    Context context = rootView.getContext();
    view.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.GONE);
    view.findViewById(ViewIds2.tap_to_add_icon).setVisibility(View.GONE);
    view.findViewById(ViewIds2.type_textview).setVisibility(View.INVISIBLE);
    view.findViewById(ViewIds2.name_textview).setVisibility(View.INVISIBLE);
    view.findViewById(ViewIds2.traits_main_layout).setVisibility(View.INVISIBLE);
    view.findViewById(ViewIds2.ranklevel_layout).setVisibility(View.INVISIBLE);
    ((HCAsyncImageView) view.findViewById(ViewIds2.image_asyncimageview)).loadImage("");
    // The slot name is compared, ignoring case, with the mutant slot name from string resources;
    // when they are equal, the mutant torso image is used.
    if (slot.name.toLowerCase().equalsIgnoreCase(rootView.getContext().getResources().getString(StringIds.mutant_slot_name))) {
      view.findViewById(ViewIds2.image_asyncimageview)
          .setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_mutant_general_torso, null));
    } else {
      view.findViewById(ViewIds2.image_asyncimageview)
          .setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.generic_general_torso, null));
    }
    // GeneralSlotUtils gets a null general and the slot name, the reverse of what bindGeneralSlot
    // passes, so the slot type alone picks the styling.
    view.findViewById(ViewIds2.main_layout).setBackground(GeneralSlotUtils.getSlotCellBackgroundUnselected(null, slot.name, context));
    ((ImageView) view.findViewById(ViewIds2.bottom_stripe)).setImageDrawable(GeneralSlotUtils.getBottomStripeDrawable(null, slot.name, context));
    ((ImageView) view.findViewById(ViewIds2.top_line)).setImageDrawable(GeneralSlotUtils.getTopStripeDrawable(null, slot.name, context));
    ((ImageView) view.findViewById(ViewIds2.verticalline)).setImageDrawable(GeneralSlotUtils.getSlotVerticalLine(null, slot.name, context));
    ((ImageView) view.findViewById(ViewIds2.general_type_icon)).setImageDrawable(GeneralSlotUtils.getBadgeDrawable(null, slot.name, context));
    ((CustomTextView) view.findViewById(ViewIds2.tap_to_add_txtvw)).setTextColor(GeneralSlotUtils.getSlotColor(null, slot.name, context));
  }

  /**
   * Fills a slot cell for an owned general: the hidden views are shown again, the background image
   * is cleared, the model is bound through DecoratorList, and every text view, trait views
   * included, takes the general's slot colour.
   */
  public final void bindGeneralSlot(View view, PlayerGeneral general) {
    Context context = rootView.getContext();
    view.findViewById(ViewIds2.type_textview).setVisibility(View.VISIBLE);
    view.findViewById(ViewIds2.name_textview).setVisibility(View.VISIBLE);
    view.findViewById(ViewIds2.traits_main_layout).setVisibility(View.VISIBLE);
    view.findViewById(ViewIds2.ranklevel_layout).setVisibility(View.VISIBLE);
    view.findViewById(ViewIds2.ranklevel_layout).setBackground(GeneralSlotUtils.getRankLevelBgDrawable(general, null, context));
    view.findViewById(ViewIds2.tap_to_add_txtvw).setVisibility(View.GONE);
    view.findViewById(ViewIds2.tap_to_add_icon).setVisibility(View.GONE);
    view.findViewById(ViewIds2.image_asyncimageview).setBackground(null);
    DecoratorList cellBinder = new DecoratorList(view);
    // Decorations are turned off before binding, so only the general's own data is drawn into this
    // cell.
    cellBinder.setDecorationsEnabled(false);
    cellBinder.bindModel(general, null);
    ((CustomTextView) view.findViewById(ViewIds2.name_textview)).setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
    ((CustomTextView) view.findViewById(ViewIds2.type_textview)).setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
    ((CustomTextView) view.findViewById(ViewIds2.rank_textview)).setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
    ((CustomTextView) view.findViewById(ViewIds2.level_textview)).setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
    // The trait name views and the trait percentage views are found separately, and both get the
    // same colour.
    for (TextView traitView : BaseViewHolder.findTraitTextViews(view)) {
      traitView.setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
    }
    for (TextView traitView : BaseViewHolder.findTraitPercentViews(view)) {
      traitView.setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
    }
    view.findViewById(ViewIds2.main_layout).setBackground(GeneralSlotUtils.getGeneralBgDrawable(general, null, context));
    ((ImageView) view.findViewById(ViewIds2.bottom_stripe)).setImageDrawable(GeneralSlotUtils.getBottomStripeDrawable(general, null, context));
    ((ImageView) view.findViewById(ViewIds2.top_line)).setImageDrawable(GeneralSlotUtils.getTopStripeDrawable(general, null, context));
    ((ImageView) view.findViewById(ViewIds2.verticalline)).setImageDrawable(GeneralSlotUtils.getSlotVerticalLine(general, null, context));
    ((ImageView) view.findViewById(ViewIds2.general_type_icon)).setImageDrawable(GeneralSlotUtils.getBadgeDrawable(general, null, context));
    ((CustomTextView) view.findViewById(ViewIds2.tap_to_add_txtvw)).setTextColor(GeneralSlotUtils.getSlotColor(general, null, context));
  }

  public final void applyFormationSwap(int generalId) {
    // Sends a remove request for the general from the saved slot formation; formationSwapCallback
    // handles the reply just as it does for an assignment.
    ServerCommands.removeGeneralFromFormation(selectedSlotFormationId, generalId, formationSwapCallback);
    LoadingIndicator.show(getActivity());
  }

  /**
   * Writes the warcom_default_boost_value string into all 64 cells and stops the indicators.
   * populateBoosts reads that exact string back as 0.0 when it compares old and new values.
   */
  public final void resetBoostValues() {
    int defaultBoostValue = StringIds.warcom_default_boost_value;
    damageAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    damageVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    damageAerialPercentage.setText(getResources().getString(defaultBoostValue));
    damageMechPercentage.setText(getResources().getString(defaultBoostValue));
    damageVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    damageVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    damageVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    damageVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    healthAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    healthVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    healthAerialPercentage.setText(getResources().getString(defaultBoostValue));
    healthMechPercentage.setText(getResources().getString(defaultBoostValue));
    healthVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    healthVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    healthVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    healthVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    rangeAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    rangeVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    rangeAerialPercentage.setText(getResources().getString(defaultBoostValue));
    rangeMechPercentage.setText(getResources().getString(defaultBoostValue));
    rangeVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    rangeVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    rangeVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    rangeVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    speedAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    speedVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    speedAerialPercentage.setText(getResources().getString(defaultBoostValue));
    speedMechPercentage.setText(getResources().getString(defaultBoostValue));
    speedVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    speedVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    speedVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    speedVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffDamageVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffHealthVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffRangeVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedMechPercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedVsAllUnitsPercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedVsVehiclePercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedVsAerialPercentage.setText(getResources().getString(defaultBoostValue));
    debuffSpeedVsMechPercentage.setText(getResources().getString(defaultBoostValue));
    stopAllBoostBlinks();
  }

  /**
   * Returns the tutorial sample cell to its empty look, undoing showDummyMutantSlot;
   * updateTabVisibility calls it before it shows a tutorial page.
   */
  public final void resetSelectedFormationSlot() {
    ((HCAsyncImageView) dummyMutantGeneralCell.findViewById(ViewIds2.image_asyncimageview)).loadImage("");
    dummyMutantGeneralCell.findViewById(ViewIds2.empty_general_imgvw).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.empty_traits).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.level_layout).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.rank_layout).setVisibility(View.INVISIBLE);
    ((CustomTextView) dummyMutantGeneralCell.findViewById(ViewIds2.swap_button)).setText(rootView.getResources().getString(StringIds.string_1198));
    ((AutoResizeTextView) dummyMutantGeneralCell.findViewById(ViewIds2.name_textview)).setText("");
    dummyMutantGeneralCell.findViewById(ViewIds2.one).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.two).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.three).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.four).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.five).setVisibility(View.INVISIBLE);
  }

  /**
   * Accepts only "F1" to "F5", ignoring case, and stores the label through the connection manager,
   * from which refreshFormationLabels reads it back; any other id is ignored.
   */
  public final void saveFormationName(String formationNumber, String newLabel) {
    if (formationNumber.equalsIgnoreCase("F1")) {
      HCBaseApplication.currentConnectionManager().setFormationOneLabel(newLabel);
    } else if (formationNumber.equalsIgnoreCase("F2")) {
      HCBaseApplication.currentConnectionManager().setFormationTwoLabel(newLabel);
    } else if (formationNumber.equalsIgnoreCase("F3")) {
      HCBaseApplication.currentConnectionManager().setFormationThreeLabel(newLabel);
    } else if (formationNumber.equalsIgnoreCase("F4")) {
      HCBaseApplication.currentConnectionManager().setFormationFourLabel(newLabel);
    } else if (formationNumber.equalsIgnoreCase("F5")) {
      HCBaseApplication.currentConnectionManager().setFormationFiveLabel(newLabel);
    }
  }

  public final void scrollToChangedSlot() {
    try {
      // Any exception is logged and the scroll is skipped. For example, before any cell has been
      // chosen selectedSlot is null, and the lookup fails inside the try.
      generalsRecyclerView.scrollToPosition(GeneralSlotUtils.getSlotTypeIndex(selectedGeneral, selectedSlot.name, getActivity()));
    } catch (Exception e) {
      Log.e("scrollToChangedSlot", "Unable to scroll to position -> " + e.getMessage());
    }
  }

  /**
   * The cast relies on onCreateView having added only RelativeLayout buttons to the list.
   */
  public final void setFormationsVisibility(int visibility) {
    for (RelativeLayout button : (ArrayList<RelativeLayout>) formationButtons) {
      button.setVisibility(visibility);
    }
  }

  @Override
  public void onEvent(String eventType, Bundle args) {
    Activity activity = getActivity();
    // Ignores events once the activity is gone or finishing, the fragment is detached, or no
    // formation is active yet.
    if (activity == null || activity.isFinishing() || activeFormation == null || !isAdded()) {
      return;
    }
    if ("onPlayerWarRoomFormationChanged".equals(eventType)) {
      // Events may come from any thread, so each view update is posted to the UI thread, and a
      // failure there is logged instead of thrown.
      UiThreadHelper.runOnUiThread(this, new Runnable() {
        @Override
        public void run() {
          try {
            refreshFormations(rootView);
          } catch (Exception e) {
            Log.e(WarroomMainDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
          }
        }
      });
    } else if ("onPlayerWarRoomBoostChanged".equals(eventType)) {
      // Reads the generals and boosts from the event bundle before posting, then shows them for
      // the current active formation.
      final HashMap generals = (HashMap) args.getSerializable("warcomActiveFormationGenerals");
      final ArrayList boosts = (ArrayList) args.getSerializable("warRoomBoosts");
      UiThreadHelper.runOnUiThread(this, new Runnable() {
        @Override
        public void run() {
          try {
            populateGenerals(activeFormation, generals, boosts);
          } catch (Exception e) {
            Log.e(WarroomMainDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
          }
        }
      });
    } else if ("onLocalPlayerGeneralsChanged".equals(eventType)) {
      // Without a change list the formation is always refreshed
      try {
        // When the event carries a change map, the screen refreshes only if a changed id belongs
        // to a general in the active formation. For example, a map keyed {12} with slots holding 5
        // and 12 triggers a refresh, while {7} does not. An empty map returns with no refresh.
        if (args != null && args.getSerializable("warRoomPlayerGenerals") != null) {
          Map changedGeneralsMap = (HashMap) args.getSerializable("warRoomPlayerGenerals");
          if (changedGeneralsMap == null || changedGeneralsMap.size() == 0) {
            return;
          }
          boolean formationGeneralChanged = false;
          // Walks the slot-to-general values of the SparseArray by index; changed-map keys are
          // compared with those Integer ids.
          for (int i = 0; i < activeFormation.slotGeneralMap.size(); i++) {
            Integer generalId = (Integer) activeFormation.slotGeneralMap.valueAt(i);
            if (changedGeneralsMap.containsKey(generalId)) {
              formationGeneralChanged = true;
              break;
            }
          }
          if (!formationGeneralChanged) {
            return;
          }
        }
      } catch (Exception e) {
        // Any failure while checking the map, such as a bad cast of the extra, logs and skips the
        // refresh.
        Log.e(toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
        return;
      }
      UiThreadHelper.runOnUiThread(this, new Runnable() {
        @Override
        public void run() {
          try {
            showFormationInfo(activeFormation);
          } catch (Exception e) {
            Log.e(WarroomMainDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
          }
        }
      });
    } else if ("EVENT_UPDATE_FILTEREDCOMMANDER".equals(eventType)) {
      // The filter events update the picker's list and the state of the filter buttons, both on
      // the UI thread.
      UiThreadHelper.runOnUiThread(this, new Runnable() {
        @Override
        public void run() {
          try {
            populateSelectableGenerals();
          } catch (Exception e) {
            Log.e(WarroomMainDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
          }
        }
      });
    } else if ("EVENT_CLOSE_FILTERLAYOUT".equals(eventType)) {
      UiThreadHelper.runOnUiThread(this, new Runnable() {
        @Override
        public void run() {
          try {
            updateFilterButtons();
          } catch (Exception e) {
            Log.e(WarroomMainDialog.this.toString(), "Event received from other Dialogs as We have some Open Dialog Graf");
          }
        }
      });
    }
  }

  /**
   * Has two modes. If the arguments set "argsformationsvisibility" to false, the buttons are
   * hidden and the enemy generals and boost totals from the arguments are shown with no formation.
   * Otherwise it builds one button model per static formation expansion, binds the buttons and
   * loads the active formation.
   */
  public final void refreshFormations(View parent) {
    Bundle args = getArguments();
    // Missing arguments, or a missing key, fall back to true, which is the player's own
    // formations.
    if (args != null && !args.getBoolean("argsformationsvisibility", true)) {
      setFormationsVisibility(View.INVISIBLE);
      populateGenerals(null, (HashMap) args.getSerializable("argsenemygenerals"),
          (ArrayList) args.getSerializable("argsenemytotalboostlist"));
    } else {
      setFormationsVisibility(View.VISIBLE);
      List formationExpansions = HCBaseApplication.getStaticData().getFormationExpansions();
      List playersFormations = HCApplication.getDataStore().itemModel.getFormations();
      List formationsModel = new ArrayList<>();
      getString(StringIds.formation);
      // The player's i-th formation unlocks the i-th expansion. With 5 expansions and 3
      // formations, models 0 to 2 are unlocked and carry the expansion id as label, and models 3
      // and 4 are locked and show their gold cost.
      for (int i = 0; i < formationExpansions.size(); i++) {
        FormationInventoryExpansion currentExpansion = (FormationInventoryExpansion) formationExpansions.get(i);

        // a formation known to the server for this slot is unlocked
        if (i < playersFormations.size()) {
          PlayerWarRoomFormation thisPlayersFormation = (PlayerWarRoomFormation) playersFormations.get(i);
          formationsModel.add(new FormationButtonModel("" + currentExpansion.id, currentExpansion.cost, thisPlayersFormation.isActive > 0, true));
          if (thisPlayersFormation.isActive > 0) {
            // Each active formation seen replaces the previous one, so if several are active the
            // last one wins.
            setActiveFormation(thisPlayersFormation);
          }
        } else {
          formationsModel.add(new FormationButtonModel(getString(StringIds.string_1199), currentExpansion.cost, false, false));
        }
      }
      // Reads formationsModel.get(i) for each of the five buttons, so the static data must list at
      // least five formation expansions.
      for (int i = 0; i < formationButtons.size(); i++) {
        View currentButton = (RelativeLayout) formationButtons.get(i);
        View unlockedLayout = (RelativeLayout) currentButton.findViewById(ViewIds2.unlocked_layout);
        TextView labelText = (CustomTextView) currentButton.findViewById(ViewIds2.formation_label);
        View lockedButton = (LinearLayout) currentButton.findViewById(ViewIds2.locked_layout);
        FormationButtonModel formationModel = (FormationButtonModel) formationsModel.get(i);

        if (formationModel.unlocked) {
          unlockedLayout.setVisibility(View.VISIBLE);
          lockedButton.setVisibility(View.GONE);
          labelText.setText(getResources().getString(StringIds.formation_label, formationModel.label));
          currentButton.setActivated(formationModel.active);
        } else {
          unlockedLayout.setVisibility(View.GONE);
          lockedButton.setVisibility(View.VISIBLE);
          ((CustomTextView) lockedButton.findViewById(ViewIds2.formation_gold_cost)).setText("" + formationModel.goldCost);
        }

        // Each refresh puts a new listener on every button, holding that button's model and index.
        currentButton.setOnClickListener(new FormationClickListener(getFragmentManager(), formationModel, i));
      }
      // Shows whatever activeFormation holds, which may have been set by an earlier call if no
      // formation in this pass is active.
      showFormationInfo(activeFormation);
    }
    // Runs last so stored custom labels replace the default labels just written above.
    refreshFormationLabels();
  }

  @Override
  public void handleBack() {
    // During the tutorial, back does nothing; otherwise it closes the picker first and, on a
    // second press, dismisses the top dialog.
    if (!tutorialMode) {
      if (generalSelectionLayout.getVisibility() == View.VISIBLE) {
        toggleSelectionPanel(false);
        return;
      }
      HCDialogFragment.dismissTop();
    }
  }

  /**
   * For each button, a non-blank stored label fills both the shown label and the edit field. A
   * null or blank label leaves the shown label from refreshFormations and puts the default "F1" to
   * "F5" into the edit field only.
   */
  public final void refreshFormationLabels() {
    if (HCBaseApplication.currentConnectionManager().getFormationOneLabel() != null
        && !HCBaseApplication.currentConnectionManager().getFormationOneLabel().trim().equalsIgnoreCase("")) {
      ((TextView) formationOneBtn.findViewById(ViewIds2.formation_label)).setText(HCBaseApplication.currentConnectionManager().getFormationOneLabel());
      ((TextView) formationOneBtn.findViewById(ViewIds2.formation_edit_label)).setText(HCBaseApplication.currentConnectionManager().getFormationOneLabel());
    } else {
      ((TextView) formationOneBtn.findViewById(ViewIds2.formation_edit_label)).setText("F1");
    }

    if (HCBaseApplication.currentConnectionManager().getFormationTwoLabel() != null
        && !HCBaseApplication.currentConnectionManager().getFormationTwoLabel().trim().equalsIgnoreCase("")) {
      ((TextView) formationTwoBtn.findViewById(ViewIds2.formation_label)).setText(HCBaseApplication.currentConnectionManager().getFormationTwoLabel());
      ((TextView) formationTwoBtn.findViewById(ViewIds2.formation_edit_label)).setText(HCBaseApplication.currentConnectionManager().getFormationTwoLabel());
    } else {
      ((TextView) formationTwoBtn.findViewById(ViewIds2.formation_edit_label)).setText("F2");
    }

    if (HCBaseApplication.currentConnectionManager().getFormationThreeLabel() != null
        && !HCBaseApplication.currentConnectionManager().getFormationThreeLabel().trim().equalsIgnoreCase("")) {
      ((TextView) formationThreeBtn.findViewById(ViewIds2.formation_label)).setText(HCBaseApplication.currentConnectionManager().getFormationThreeLabel());
      ((TextView) formationThreeBtn.findViewById(ViewIds2.formation_edit_label)).setText(HCBaseApplication.currentConnectionManager().getFormationThreeLabel());
    } else {
      ((TextView) formationThreeBtn.findViewById(ViewIds2.formation_edit_label)).setText("F3");
    }

    if (HCBaseApplication.currentConnectionManager().getFormationFourLabel() != null
        && !HCBaseApplication.currentConnectionManager().getFormationFourLabel().trim().equalsIgnoreCase("")) {
      ((TextView) formationFourBtn.findViewById(ViewIds2.formation_label)).setText(HCBaseApplication.currentConnectionManager().getFormationFourLabel());
      ((TextView) formationFourBtn.findViewById(ViewIds2.formation_edit_label)).setText(HCBaseApplication.currentConnectionManager().getFormationFourLabel());
    } else {
      ((TextView) formationFourBtn.findViewById(ViewIds2.formation_edit_label)).setText("F4");
    }

    if (HCBaseApplication.currentConnectionManager().getFormationFiveLabel() != null
        && !HCBaseApplication.currentConnectionManager().getFormationFiveLabel().trim().equalsIgnoreCase("")) {
      ((TextView) formationFiveBtn.findViewById(ViewIds2.formation_label)).setText(HCBaseApplication.currentConnectionManager().getFormationFiveLabel());
      ((TextView) formationFiveBtn.findViewById(ViewIds2.formation_edit_label)).setText(HCBaseApplication.currentConnectionManager().getFormationFiveLabel());
    } else {
      ((TextView) formationFiveBtn.findViewById(ViewIds2.formation_edit_label)).setText("F5");
    }
  }

  /**
   * Closes every rename editor and shows the normal layout on all five buttons, locked or not;
   * beginFormationRename calls it so that only one editor is open at a time.
   */
  public final void showFormationEditLabels() {
    formationOneBtn.findViewById(ViewIds2.unlocked_layout).setVisibility(View.VISIBLE);
    formationTwoBtn.findViewById(ViewIds2.unlocked_layout).setVisibility(View.VISIBLE);
    formationThreeBtn.findViewById(ViewIds2.unlocked_layout).setVisibility(View.VISIBLE);
    formationFourBtn.findViewById(ViewIds2.unlocked_layout).setVisibility(View.VISIBLE);
    formationFiveBtn.findViewById(ViewIds2.unlocked_layout).setVisibility(View.VISIBLE);

    formationOneBtn.findViewById(ViewIds2.edit_label_layout).setVisibility(View.GONE);
    formationTwoBtn.findViewById(ViewIds2.edit_label_layout).setVisibility(View.GONE);
    formationThreeBtn.findViewById(ViewIds2.edit_label_layout).setVisibility(View.GONE);
    formationFourBtn.findViewById(ViewIds2.edit_label_layout).setVisibility(View.GONE);
    formationFiveBtn.findViewById(ViewIds2.edit_label_layout).setVisibility(View.GONE);
  }

  @Override
  public void onCloseClicked() {
    if (generalSelectionLayout.getVisibility() == View.VISIBLE) {
      toggleSelectionPanel(false);
      return;
    }
    HCDialogFragment.dismissTop();
  }

  public final void showFormationInfo(PlayerWarRoomFormation formation) {
    // Gives the formation and the store's slot map to WarRoomFormationTask, started with the
    // current activity; this method shows nothing by itself.
    Map boostsById = HCApplication.getDataStore().itemModel.getSlotMap();
    new WarRoomFormationTask(HCBaseApplication.databaseAgent, formation, boostsById).execute(getActivity());
  }

  /**
   * Builds a new slot adapter and the boost display for the given formation. With no generals,
   * every static war room slot is mapped to null so each one shows empty; a null boost list is
   * treated as empty.
   */
  public final void populateGenerals(PlayerWarRoomFormation formation, Map generalsBySlot, List boosts) {
    Map warRoomSlots = HCBaseApplication.getStaticData().getWarRoomSlots();
    if (generalsBySlot != null && generalsBySlot.size() != 0) {
      generalsAdapter = new WarroomGeneralsAdapter(getActivity(), generalsBySlot, formation, this);
    } else {
      // every slot is shown empty
      generalsBySlot = new HashMap<>();
      for (Integer index : (Set<Integer>) warRoomSlots.keySet()) {
        generalsBySlot.put((WarRoomSlot) warRoomSlots.get(index), null);
      }
      generalsAdapter = new WarroomGeneralsAdapter(getActivity(), generalsBySlot, formation, this);
    }
    if (boosts == null) {
      boosts = new ArrayList<>();
    }

    generalsRecyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    generalsRecyclerView.setLayoutManager(linearLayout);
    generalsRecyclerView.setAdapter(generalsAdapter);
    generalsAdapter.notifyDataSetChanged();

    // Finds the one static slot named like the mutant slot and stops there. The "applied" label
    // shows only when that slot holds a mutant general whose tier equals the general's maxRank,
    // such as tier 5 with maxRank 5.
    for (WarRoomSlot slot : (Collection<WarRoomSlot>) warRoomSlots.values()) {
      if (!slot.name.equalsIgnoreCase(getActivity().getResources().getString(StringIds.mutant_slot_name))) {
        continue;
      }
      PlayerGeneral mutantGeneral = (PlayerGeneral) generalsBySlot.get(slot);
      if (mutantGeneral != null && mutantGeneral.getGeneral().isGeneralMutant
          && mutantGeneral.getTier() == mutantGeneral.getGeneral().maxRank) {
        mutantBoostsAppliedIndication.setVisibility(View.VISIBLE);
      } else {
        mutantBoostsAppliedIndication.setVisibility(View.INVISIBLE);
      }
      break;
    }

    // Boosts are drawn after the adapter is set, and the list then scrolls to the slot chosen
    // last, if there is one.
    populateBoosts(boosts);
    scrollToChangedSlot();

    // During tutorial stages 5678 and 5679 the real data just bound is blanked again, so those
    // pages show empty cells.
    if (tutorialMode && (HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() == 5678
        || HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() == 5679)) {
      resetBoostValues();
      if (generalsAdapter != null) {
        generalsAdapter.resetForTutorial();
        generalsAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onFormationCellSelected(WarRoomSlot slot, PlayerGeneral general, PlayerWarRoomFormation formation) {
    selectedSlotFormationId = formation != null ? formation.id : -1;
    selectedFormation = formation;
    selectedGeneral = general;
    selectedSlot = slot;
    if (GeneralSlotUtils.hasActiveGenerals(slot.id)) {
      populateSelectableGenerals();
      updateSelectedGeneralHeader();
      toggleSelectionPanel(true);
      return;
    }
    String confirmTitle = getString(StringIds.string_1208, getString(StringIds.string_1198));
    String confirmMessage = getString(StringIds.string_1209, getString(StringIds.string_1210));
    GeneralSlotUtils.showMessageDialogWithBuy(getFragmentManager(), confirmTitle, confirmMessage);
  }

  @Override
  public void onPushed() {
    // Called when this dialog is back on top. Only a return from a dialog opened by onClick acts:
    // either the tutorial panels are hidden, or, after tutorial stage 5681, the whole screen is
    // rebuilt so the stored stage goes on.
    super.onPushed();
    if (reopenAfterDialog) {
      if (!skipTutorialResume) {
        hideWarroomPanels();
        updateTabVisibility(false);
      } else {
        refreshWarroom();
        skipTutorialResume = false;
      }
      // Cleared after use so a later return from an unrelated dialog changes nothing.
      reopenAfterDialog = false;
    }
  }

  /**
   * Opens the inline rename editor on one formation button, but only if its normal layout is
   * showing, which skips a button already being edited.
   */
  public final void beginFormationRename(View currentButton, final String formationNumber) {
    final RelativeLayout unlockedLayout = currentButton.findViewById(ViewIds2.unlocked_layout);
    if (unlockedLayout.getVisibility() == View.VISIBLE) {
      showFormationEditLabels();
      unlockedLayout.setVisibility(View.GONE);
      final RelativeLayout editLabelLayout = currentButton.findViewById(ViewIds2.edit_label_layout);
      editLabelLayout.setVisibility(View.VISIBLE);
      final TextView labelEdit = editLabelLayout.findViewById(ViewIds2.formation_edit_label);
      labelEdit.requestFocus();
      View saveButton = editLabelLayout.findViewById(ViewIds2.saveLabel);
      // Whether saving is allowed is decided once, from the text when the editor opens. The field
      // is usually filled by refreshFormationLabels with a label or "F1" to "F5", so it is
      // normally enabled.
      if (!labelEdit.getText().toString().equalsIgnoreCase("")) {
        saveButton.setEnabled(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String newLabel = labelEdit.getText().toString();
            saveFormationName(formationNumber, newLabel);
            unlockedLayout.setVisibility(View.VISIBLE);
            editLabelLayout.setVisibility(View.GONE);
            ((TextView) unlockedLayout.findViewById(ViewIds2.formation_label)).setText(newLabel);
          }
        });
        return;
      }
      saveButton.setEnabled(false);
    }
  }

  /**
   * Writes the boost values into the table cells and the list, marking changed cells with an up or down indicator.
   */
  public final void populateBoosts(List listData) {
    // Reads the old cell texts before resetBoostValues wipes them; the change indicators compare
    // against this map.
    HashMap<TextView, String> viewBoostsMap = buildBoostViewMap(listData);
    resetBoostValues();

    List buffsToList = new ArrayList<>();
    List debuffsToList = new ArrayList<>();
    Iterator iterator = listData.iterator();
    while (iterator.hasNext()) {
      RankedItem rankedItem = (RankedItem) iterator.next();
      String buffName = rankedItem.name.toLowerCase();
      Context context = HCBaseApplication.getAppContext();
      // The value shown is the weight times 100, formatted by ChatTextFormatter.decimalFormat and
      // put into string_940; a weight of 0.2275 gives 22.75 before formatting.
      String boostText = context.getString(StringIds.string_940, ChatTextFormatter.decimalFormat.format(rankedItem.weight * 100.0));

      // The same name matching as buildBoostViewMap, so each item's old text and new text belong
      // to the same cell, together with that cell's indicator.
      if ("PercentIncrease".equals(rankedItem.label)) {
        buffsToList.add(rankedItem);
        TextView buffTextView;
        ImageView indicator;

        if (buffName.contains("damage") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsAllUnitsPercentage;
            indicator = damageVsAllUnitsIndicator;
          } else {
            buffTextView = damageAllUnitsPercentage;
            indicator = damageAllUnitsChangeIndicator;
          }
        } else if (buffName.contains("damage") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsVehiclePercentage;
            indicator = damageVsVehicleIndicator;
          } else {
            buffTextView = damageVehiclePercentage;
            indicator = damageVehicleIndicator;
          }
        } else if (buffName.contains("damage") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsAerialPercentage;
            indicator = damageVsAerialIndicator;
          } else {
            buffTextView = damageAerialPercentage;
            indicator = damageAerialIndicator;
          }
        } else if (buffName.contains("damage") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = damageVsMechPercentage;
            indicator = damageVsMechIndicator;
          } else {
            buffTextView = damageMechPercentage;
            indicator = damageMechIndicator;
          }
        } // Health
        else if (buffName.contains("health") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsAllUnitsPercentage;
            indicator = healthVsAllUnitsIndicator;
          } else {
            buffTextView = healthAllUnitsPercentage;
            indicator = healthAllUnitsIndicator;
          }
        } else if (buffName.contains("health") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsVehiclePercentage;
            indicator = healthVsVehicleIndicator;
          } else {
            buffTextView = healthVehiclePercentage;
            indicator = healthVehicleIndicator;
          }
        } else if (buffName.contains("health") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsAerialPercentage;
            indicator = healthVsAerialIndicator;
          } else {
            buffTextView = healthAerialPercentage;
            indicator = healthAerialIndicator;
          }
        } else if (buffName.contains("health") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = healthVsMechPercentage;
            indicator = healthVsMechIndicator;
          } else {
            buffTextView = healthMechPercentage;
            indicator = healthMechIndicator;
          }
        } // Range
        else if (buffName.contains("range") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsAllUnitsPercentage;
            indicator = rangeVsAllUnitsIndicator;
          } else {
            buffTextView = rangeAllUnitsPercentage;
            indicator = rangeAllUnitsIndicator;
          }
        } else if (buffName.contains("range") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsVehiclePercentage;
            indicator = rangeVsVehicleIndicator;
          } else {
            buffTextView = rangeVehiclePercentage;
            indicator = rangeVehicleIndicator;
          }
        } else if (buffName.contains("range") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsAerialPercentage;
            indicator = rangeVsAerialIndicator;
          } else {
            buffTextView = rangeAerialPercentage;
            indicator = rangeAerialIndicator;
          }
        } else if (buffName.contains("range") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = rangeVsMechPercentage;
            indicator = rangeVsMechIndicator;
          } else {
            buffTextView = rangeMechPercentage;
            indicator = rangeMechIndicator;
          }
        } // Speed
        else if (buffName.contains("speed") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsAllUnitsPercentage;
            indicator = speedVsAllUnitsIndicator;
          } else {
            buffTextView = speedAllUnitsPercentage;
            indicator = speedAllUnitsIndicator;
          }
        } else if (buffName.contains("speed") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsVehiclePercentage;
            indicator = speedVsVehicleIndicator;
          } else {
            buffTextView = speedVehiclePercentage;
            indicator = speedVehicleIndicator;
          }
        } else if (buffName.contains("speed") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsAerialPercentage;
            indicator = speedVsAerialIndicator;
          } else {
            buffTextView = speedAerialPercentage;
            indicator = speedAerialIndicator;
          }
        } else if (buffName.contains("speed") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            buffTextView = speedVsMechPercentage;
            indicator = speedVsMechIndicator;
          } else {
            buffTextView = speedMechPercentage;
            indicator = speedMechIndicator;
          }
        } else {
          buffTextView = null;
          indicator = null;
        }

        // Strips "%" from both texts and reads the default value string as 0.0. A rise from 10.00
        // to 22.75 shows the up icon and blinks, a fall shows the down icon, and an equal value
        // hides the indicator. A name that matches no cell makes the lookup null, which throws
        // inside the try and is only logged.
        if (showBoostChanges) {
          try {
            String oldBoosts = viewBoostsMap.get(buffTextView).replace("%", "");
            String newBoosts = boostText.replace("%", "");
            double oldBoostsDouble = 0.0, newBoostsDouble = 0.0;
            if (!oldBoosts.equalsIgnoreCase(getResources().getString(StringIds.warcom_default_boost_value)))
              oldBoostsDouble = Double.parseDouble(oldBoosts);
            if (!newBoosts.equalsIgnoreCase(getResources().getString(StringIds.warcom_default_boost_value)))
              newBoostsDouble = Double.parseDouble(newBoosts);

            if (newBoostsDouble > oldBoostsDouble) {
              indicator.setImageResource(DrawableResources.icon_up);
              GeneralSlotUtils.startBoostBlink(indicator, getContext(), true);
              GeneralSlotUtils.scheduleBlink(indicator, getContext());
            } else if (newBoostsDouble < oldBoostsDouble) {
              indicator.setImageResource(DrawableResources.icon_down);
              GeneralSlotUtils.startBoostBlink(indicator, getContext(), true);
              GeneralSlotUtils.scheduleBlink(indicator, getContext());
            } else {
              indicator.setVisibility(View.GONE);
            }
          } catch (Exception e) {
            Log.e("BoostUIIndication", "Boost change indication had Issue - " + e.getMessage());
          }
        }

        // Unmatched names change no cell but still appear in the list view built below.
        if (null != buffTextView)
          buffTextView.setText(boostText);

      } else {
        // Debuffs follow the same matching and comparison as buffs, using the debuff cells and
        // indicators; an unchanged value stops the indicator's blink.
        debuffsToList.add(rankedItem);
        TextView debuffTextView;
        ImageView debuffIndicator;
        if (buffName.contains("damage") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffDamageVsAllUnitsPercentage;
            debuffIndicator = debuffDamageVsAllUnitsIndicator;
          } else {
            debuffTextView = debuffDamageAllUnitsPercentage;
            debuffIndicator = debuffDamageAllUnitsIndicator;
          }
        } else if (buffName.contains("damage") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffDamageVsVehiclePercentage;
            debuffIndicator = debuffDamageVsVehicleIndicator;
          } else {
            debuffTextView = debuffDamageVehiclePercentage;
            debuffIndicator = debuffDamageVehicleIndicator;
          }
        } else if (buffName.contains("damage") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffDamageVsAerialPercentage;
            debuffIndicator = debuffDamageVsAerialIndicator;
          } else {
            debuffTextView = debuffDamageAerialPercentage;
            debuffIndicator = debuffDamageAerialIndicator;
          }
        } else if (buffName.contains("damage") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffDamageVsMechPercentage;
            debuffIndicator = debuffDamageVsMechIndicator;
          } else {
            debuffTextView = debuffDamageMechPercentage;
            debuffIndicator = debuffDamageMechIndicator;
          }
        } // Health
        else if (buffName.contains("health") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffHealthVsAllUnitsPercentage;
            debuffIndicator = debuffHealthVsAllUnitsIndicator;
          } else {
            debuffTextView = debuffHealthAllUnitsPercentage;
            debuffIndicator = debuffHealthAllUnitsIndicator;
          }
        } else if (buffName.contains("health") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffHealthVsVehiclePercentage;
            debuffIndicator = debuffHealthVsVehicleIndicator;
          } else {
            debuffTextView = debuffHealthVehiclePercentage;
            debuffIndicator = debuffHealthVehicleIndicator;
          }
        } else if (buffName.contains("health") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffHealthVsAerialPercentage;
            debuffIndicator = debuffHealthVsAerialIndicator;
          } else {
            debuffTextView = debuffHealthAerialPercentage;
            debuffIndicator = debuffHealthAerialIndicator;
          }
        } else if (buffName.contains("health") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffHealthVsMechPercentage;
            debuffIndicator = debuffHealthVsMechIndicator;
          } else {
            debuffTextView = debuffHealthMechPercentage;
            debuffIndicator = debuffHealthMechIndicator;
          }
        } // Range
        else if (buffName.contains("range") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffRangeVsAllUnitsPercentage;
            debuffIndicator = debuffRangeVsAllUnitsIndicator;
          } else {
            debuffTextView = debuffRangeAllUnitsPercentage;
            debuffIndicator = debuffRangeAllUnitsIndicator;
          }
        } else if (buffName.contains("range") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffRangeVsVehiclePercentage;
            debuffIndicator = debuffRangeVsVehicleIndicator;
          } else {
            debuffTextView = debuffRangeVehiclePercentage;
            debuffIndicator = debuffRangeVehicleIndicator;
          }
        } else if (buffName.contains("range") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffRangeVsAerialPercentage;
            debuffIndicator = debuffRangeVsAerialIndicator;
          } else {
            debuffTextView = debuffRangeAerialPercentage;
            debuffIndicator = debuffRangeAerialIndicator;
          }
        } else if (buffName.contains("range") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffRangeVsMechPercentage;
            debuffIndicator = debuffRangeVsMechIndicator;
          } else {
            debuffTextView = debuffRangeMechPercentage;
            debuffIndicator = debuffRangeMechIndicator;
          }
        } // Speed
        else if (buffName.contains("speed") && buffName.contains("unit")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffSpeedVsAllUnitsPercentage;
            debuffIndicator = debuffSpeedVsAllUnitsIndicator;
          } else {
            debuffTextView = debuffSpeedAllUnitsPercentage;
            debuffIndicator = debuffSpeedAllUnitsIndicator;
          }
        } else if (buffName.contains("speed") && buffName.contains("vehicle")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffSpeedVsVehiclePercentage;
            debuffIndicator = debuffSpeedVsVehicleIndicator;
          } else {
            debuffTextView = debuffSpeedVehiclePercentage;
            debuffIndicator = debuffSpeedVehicleIndicator;
          }
        } else if (buffName.contains("speed") && buffName.contains("aircraft")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffSpeedVsAerialPercentage;
            debuffIndicator = debuffSpeedVsAerialIndicator;
          } else {
            debuffTextView = debuffSpeedAerialPercentage;
            debuffIndicator = debuffSpeedAerialIndicator;
          }
        } else if (buffName.contains("speed") && buffName.contains("mech")) {
          if (buffName.contains(" vs ")) {
            debuffTextView = debuffSpeedVsMechPercentage;
            debuffIndicator = debuffSpeedVsMechIndicator;
          } else {
            debuffTextView = debuffSpeedMechPercentage;
            debuffIndicator = debuffSpeedMechIndicator;
          }
        } else {
          debuffTextView = null;
          debuffIndicator = null;
        }

        if (showBoostChanges) {
          try {
            String oldBoosts = viewBoostsMap.get(debuffTextView).replace("%", "");
            String newBoosts = boostText.replace("%", "");
            double oldBoostsDouble = 0.0, newBoostsDouble = 0.0;
            if (!oldBoosts.equalsIgnoreCase(getResources().getString(StringIds.warcom_default_boost_value)))
              oldBoostsDouble = Double.parseDouble(oldBoosts);
            if (!newBoosts.equalsIgnoreCase(getResources().getString(StringIds.warcom_default_boost_value)))
              newBoostsDouble = Double.parseDouble(newBoosts);

            if (newBoostsDouble > oldBoostsDouble) {
              debuffIndicator.setImageResource(DrawableResources.icon_up);
              GeneralSlotUtils.startBoostBlink(debuffIndicator, getContext(), true);
              GeneralSlotUtils.scheduleBlink(debuffIndicator, getContext());
            } else if (newBoostsDouble < oldBoostsDouble) {
              debuffIndicator.setImageResource(DrawableResources.icon_down);
              GeneralSlotUtils.startBoostBlink(debuffIndicator, getContext(), true);
              GeneralSlotUtils.scheduleBlink(debuffIndicator, getContext());
            } else {
              GeneralSlotUtils.startBoostBlink(debuffIndicator, getContext(), false);
            }
          } catch (Exception e) {
            Log.e("BoostUIIndication", "Boost change indication had Issue - " + e.getMessage());
          }
        }
        if (null != debuffTextView)
          debuffTextView.setText(boostText);
      }
    }

    // The list view gets the full list, buffs and debuffs alike, in the order given.
    boostsAdapter = new WarroomBoostsAdapter(rootView.getContext(), listData);
    boostsListRecyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayout = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
    boostsListRecyclerView.setLayoutManager(linearLayout);
    boostsListRecyclerView.setAdapter(boostsAdapter);
    boostsAdapter.notifyDataSetChanged();

    // An empty list shows the empty message and makes the list invisible while keeping its space.
    emptyTextviewBoostList.setVisibility(listData.size() > 0 ? View.GONE : View.VISIBLE);
    boostsListRecyclerView.setVisibility(listData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Register the OnClickListener with anything that could be clicked on
   */
  @Override
  public void onClick(View view) {
    // Plays the pick-up sound for every click handled here before working out which view was
    // clicked.
    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
    Bundle args = new Bundle();
    if (view == startTutorialButton) {
      updateTabVisibility(true);
    } else if (view == buyIncreaseButton) {
      showSpeedupDialog();
    } else if (view == specialistBaseCampButton) {
      // Each of the info, upgrade and promotion branches closes the picker, dismisses every dialog
      // above the new one and sets reopenAfterDialog so that onPushed runs when the user comes
      // back.
      toggleSelectionPanel(false);
      args.putString("tap_button_text", getString(StringIds.string_589));
      args.putString("title_text", getString(StringIds.string_1194));
      HCDialogFragment dialog = HCDialogFragment.showDialogWithArgs(getFragmentManager(), new WarroomInfoDialog(), args);
      if (dialog != null) {
        HCDialogFragment.dismissAllAbove(dialog);
      }
      reopenAfterDialog = true;
    } else if (view == upgradeButton) {
      toggleSelectionPanel(false);
      // The upgrade dialog opens only if the store holds at least one general; with none, a
      // message with a buy option is shown instead.
      if (HCApplication.getDataStore().itemModel.getGeneralCount() > 0) {
        args.putString("tap_button_text", getString(StringIds.string_599));
        args.putString("title_text", getString(StringIds.string_665));
        HCDialogFragment dialog = HCDialogFragment.showDialogWithArgs(getFragmentManager(), new WarroomUpgradeDialog(), args);
        if (dialog != null) {
          HCDialogFragment.dismissAllAbove(dialog);
        }
        reopenAfterDialog = true;
      } else {
        String confirmTitle = getString(StringIds.string_1208, getString(StringIds.string_665));
        String confirmMessage = getString(StringIds.string_1209, getString(StringIds.string_1211));
        GeneralSlotUtils.showMessageDialogWithBuy(getFragmentManager(), confirmTitle, confirmMessage);
      }
    } else if (view == promoteButton) {
      toggleSelectionPanel(false);
      HCDialogFragment dialog = HCDialogFragment.showDialog(getFragmentManager(), new WarroomPromotionDialog());
      if (dialog != null) {
        HCDialogFragment.dismissAllAbove(dialog);
      }
      reopenAfterDialog = true;
    } else if (view == buyMoreButton) {
      toggleSelectionPanel(false);
      HCDialogFragment.showDialog(getFragmentManager(), new GoldStoreDialog("warcoms", false));
    } else if (view == showDescriptionBtn) {
      // This button's click listener is replaced in onCreateView by the help opener, so it returns
      // here without acting.
      return;
    } else if (view == closeSelectionBoxButton) {
      toggleSelectionPanel(false);
    } else if (view == levelFilterButton) {
      // Shows the pressed background while the popup is open; updateFilterButtons puts back the
      // selected or plain background when the popup sends EVENT_CLOSE_FILTERLAYOUT.
      levelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));
      primaryFilterPopup.show(getActivity());
    } else if (view == rankFilterButton) {
      rankFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));
      secondaryFilterPopup.show(getActivity());
    } else if (view == nameFilterButton) {
      nameFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.green_corner_pressed_btn, null));
      tertiaryFilterPopup.show(getActivity());
    } else if (view == boostViewSwitch) {
      // The chosen format is saved through the connection manager, and updateTabVisibility reads
      // it back on the next refresh.
      HCApplication.currentConnectionManager().setGeneralBoostInListFormat(true);
      boostsListView.setVisibility(View.VISIBLE);
      boostsTableView.setVisibility(View.GONE);
    } else if (view == boostViewSwitchListFormat) {
      HCBaseApplication.currentConnectionManager().setGeneralBoostInListFormat(false);
      boostsListView.setVisibility(View.GONE);
      boostsTableView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    super.onCreateView(inflater, parent, savedInstanceState);
    // Inflates the layout without attaching it; every later view lookup goes through rootView.
    rootView = inflater.inflate(LayoutIds.warroom_main_revamped_dialog, parent, false);
    generalsRecyclerView = rootView.findViewById(ViewIds2.generals_recyclerview);
    unitStats = new UnitStatsSource(rootView.getContext());

    buyMoreButton = rootView.findViewById(ViewIds2.buy_more_button);
    buyMoreButton.setOnClickListener(this);
    warcomButton = rootView.findViewById(ViewIds2.warcom_button);
    tutorialBg = rootView.findViewById(ViewIds2.tutorial_bg);
    specialistBaseCampButton = rootView.findViewById(ViewIds2.specialistbasecamp_button);
    specialistBaseCampButton.setOnClickListener(this);
    upgradeButton = rootView.findViewById(ViewIds2.upgrade_button);
    upgradeButton.setOnClickListener(this);
    promoteButton = rootView.findViewById(ViewIds2.promote_button);
    promoteButton.setOnClickListener(this);
    buyIncreaseButton = rootView.findViewById(ViewIds2.buy_increase_button);
    buyIncreaseButton.setOnClickListener(this);
    startTutorialButton = rootView.findViewById(ViewIds2.start_tutorial_button);
    startTutorialButton.setOnClickListener(this);
    titleTextView = rootView.findViewById(ViewIds2.title_textview);
    dummyMutantGeneralCell = rootView.findViewById(ViewIds2.dummy_mutant_general_cell);
    warcomTutorialPageOne = rootView.findViewById(ViewIds2.warcom_tutorial_page_one);
    warcomTutorialPageTwo = rootView.findViewById(ViewIds2.warcom_tutorial_page_two);
    warcomTutorialPageThree = rootView.findViewById(ViewIds2.warcom_tutorial_page_three);
    warcomTutorialPageEight = rootView.findViewById(ViewIds2.warcom_tutorial_page_eight);
    headerLayout = rootView.findViewById(ViewIds2.header_layout);
    boostsLayout = rootView.findViewById(ViewIds2.boosts_layout);
    warcomGeneralsLayout = rootView.findViewById(ViewIds2.warcom_generals_layout);
    formationsLayout = rootView.findViewById(ViewIds2.formations_layout);
    mainContentBg = rootView.findViewById(ViewIds2.main_content_bg);
    bottomLayoutBg = rootView.findViewById(ViewIds2.bottom_layout_bg);
    buffSubheading = rootView.findViewById(ViewIds2.buff_subheading);
    debuffSubheading = rootView.findViewById(ViewIds2.debuff_subheading);
    buffVsSubheading = rootView.findViewById(ViewIds2.buff_vs_subheading);
    emptyTextviewBoostList = rootView.findViewById(ViewIds2.empty_textview_boost_list);
    mutantBoostsAppliedIndication = rootView.findViewById(ViewIds2.mutant_boosts_applied_indication);
    boostsListRecyclerView = rootView.findViewById(ViewIds2.boosts_list_recyclerview);

    // The war room tab is drawn as selected, and the three other tabs use the tab selector.
    warcomButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.tab_button_selected, null));
    specialistBaseCampButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.warcom_tabs_selector, null));
    upgradeButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.warcom_tabs_selector, null));
    promoteButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.warcom_tabs_selector, null));

    levelFilterButton = rootView.findViewById(ViewIds2.level_filter_btn);
    rankFilterButton = rootView.findViewById(ViewIds2.rank_filter_btn);
    nameFilterButton = rootView.findViewById(ViewIds2.name_filter_btn);

    rankFilterButton.setOnClickListener(this);
    levelFilterButton.setOnClickListener(this);
    nameFilterButton.setOnClickListener(this);

    showDescriptionBtn = rootView.findViewById(ViewIds2.show_description_btn);
    String url = HCApplication.getDataStore().sharedGameProperty.warRoomMainHelpUrl;
    // Tapping the description button opens the help URL from the shared game properties.
    showDescriptionBtn.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), url));

    promoteButton = rootView.findViewById(ViewIds2.promote_button);
    promoteButton.setOnClickListener(this);
    closeSelectionBoxButton = rootView.findViewById(ViewIds2.close_selectionbox_button);
    closeSelectionBoxButton.setOnClickListener(this);
    boostsTableView = rootView.findViewById(ViewIds2.boosts_table_view);
    boostsListView = rootView.findViewById(ViewIds2.boosts_list_view);
    boostViewSwitch = rootView.findViewById(ViewIds2.boost_view_switch);
    boostViewSwitchListFormat = rootView.findViewById(ViewIds2.boost_view_switch_listformat);

    boostViewSwitch.setOnClickListener(this);
    boostViewSwitchListFormat.setOnClickListener(this);

    formationOneBtn = rootView.findViewById(ViewIds2.formation_one_btn);
    formationTwoBtn = rootView.findViewById(ViewIds2.formation_two_btn);
    formationThreeBtn = rootView.findViewById(ViewIds2.formation_three_btn);
    formationFourBtn = rootView.findViewById(ViewIds2.formation_four_btn);
    formationFiveBtn = rootView.findViewById(ViewIds2.formation_five_btn);
    // The order added here fixes which formation index each button stands for.
    formationButtons.add(formationOneBtn);
    formationButtons.add(formationTwoBtn);
    formationButtons.add(formationThreeBtn);
    formationButtons.add(formationFourBtn);
    formationButtons.add(formationFiveBtn);
    mainContentLayout = rootView.findViewById(ViewIds2.main_content_layout);
    generalSelectionLayout = rootView.findViewById(ViewIds2.generalselection_layout);
    // Starts with the slot list visible and the picker hidden; toggleSelectionPanel switches
    // between the two.
    mainContentLayout.setVisibility(View.VISIBLE);
    generalSelectionLayout.setVisibility(View.GONE);
    formationOneBtn.setOnLongClickListener(this);
    formationTwoBtn.setOnLongClickListener(this);
    formationThreeBtn.setOnLongClickListener(this);
    formationFiveBtn.setOnLongClickListener(this);
    formationFourBtn.setOnLongClickListener(this);

    // Runs only after every view field above has been set, since it reads them.
    refreshWarroom();
    return rootView;
  }

  @Override
  public boolean onLongClick(View v) {
    if (v == formationOneBtn) {
      beginFormationRename(v, "F1");
    } else if (v == formationTwoBtn) {
      beginFormationRename(v, "F2");
    } else if (v == formationThreeBtn) {
      beginFormationRename(v, "F3");
    } else if (v == formationFourBtn) {
      beginFormationRename(v, "F4");
    } else if (v == formationFiveBtn) {
      beginFormationRename(v, "F5");
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    // Registers for the five events handled in onEvent while the fragment is started; onStop
    // removes the same five.
    EventManager.getInstance().addListener(this, "onPlayerWarRoomFormationChanged");
    EventManager.getInstance().addListener(this, "onPlayerWarRoomBoostChanged");
    EventManager.getInstance().addListener(this, "onLocalPlayerGeneralsChanged");
    EventManager.getInstance().addListener(this, "EVENT_CLOSE_FILTERLAYOUT");
    EventManager.getInstance().addListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
    super.onStart();
  }

  @Override
  public void onStop() {
    EventManager.getInstance().removeListener(this, "onPlayerWarRoomFormationChanged");
    EventManager.getInstance().removeListener(this, "onPlayerWarRoomBoostChanged");
    EventManager.getInstance().removeListener(this, "onLocalPlayerGeneralsChanged");
    EventManager.getInstance().removeListener(this, "EVENT_CLOSE_FILTERLAYOUT");
    EventManager.getInstance().removeListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
    super.onStop();
  }

  /**
   * Fills the tutorial sample cell with the sample general's image and name from unitStats and
   * shows its rank, level and trait views. It then writes fixed sample percentages into seven
   * cells, which stay until the next resetBoostValues or populateBoosts.
   */
  public final void showDummyMutantSlot() {
    ((HCAsyncImageView) dummyMutantGeneralCell.findViewById(ViewIds2.image_asyncimageview))
        .loadImage(ImagePaths.getGeneralImagePath(unitStats.getLilithImageName()));
    dummyMutantGeneralCell.findViewById(ViewIds2.empty_general_imgvw).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.empty_traits).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.level_layout).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.rank_layout).setVisibility(View.VISIBLE);
    ((CustomTextView) dummyMutantGeneralCell.findViewById(ViewIds2.swap_button)).setText(rootView.getResources().getString(StringIds.string_1193));
    ((AutoResizeTextView) dummyMutantGeneralCell.findViewById(ViewIds2.name_textview)).setText(unitStats.getLilithName());
    dummyMutantGeneralCell.findViewById(ViewIds2.empty_traits).setVisibility(View.INVISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.one).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.two).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.three).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.four).setVisibility(View.VISIBLE);
    dummyMutantGeneralCell.findViewById(ViewIds2.five).setVisibility(View.VISIBLE);

    // Sample boost values shown during the tutorial
    healthMechPercentage.setText("48.80%");
    damageAllUnitsPercentage.setText("22.75%");
    damageAerialPercentage.setText("297.00%");
    rangeVehiclePercentage.setText("120.50%");
    rangeVsAerialPercentage.setText("10.00%");
    debuffDamageVsAerialPercentage.setText("13.50%");
    debuffRangeAllUnitsPercentage.setText("128.80%");
  }

  /**
   * The order matters: the boost cells must be found before any boost drawing, the formations bind
   * before the filter popups are built, and updateTabVisibility runs last so the tutorial state is
   * applied on top of the bound data.
   */
  public final void refreshWarroom() {
    findBoostViews();
    updateBoostCapSubheadings();
    refreshFormations(rootView);
    createFilterPopups();
    updateTabVisibility(false);
  }

  public void onClosed(boolean closedByCloseButton) {
  }

  /**
   * Turns each static cap into a percentage. A limit above 1 is read as a multiplier, so 1.5
   * becomes 0.5 and then 50.0; a limit of at most 1 is used as it is. A trailing ".00" is removed
   * from the formatted text before " %" is added.
   */
  public final void updateBoostCapSubheadings() {
    Map boostLimits = HCBaseApplication.getStaticData().getGeneralBoostLimits();
    try {
      float damageLimit = ((GeneralBoostLimit) boostLimits.get("unit_attack_damage_bonus")).boostMaxLimit;
      float damageFraction = damageLimit > 1.0F ? damageLimit - 1.0F : damageLimit;
      float debuffLimit = ((GeneralBoostLimit) boostLimits.get("unit_attack_debuff")).boostMaxLimit;
      float debuffFraction = debuffLimit > 1.0F ? debuffLimit - 1.0F : debuffLimit;
      NumberFormat format = ChatTextFormatter.decimalFormat;
      double buffPercent = damageFraction * 100.0;

      buffSubheading.setText(rootView.getResources().getString(StringIds.max_cap_string, format.format(buffPercent).replace(".00", ""))
          + " %");
      buffVsSubheading.setText(rootView.getResources().getString(StringIds.max_cap_string, format.format(buffPercent).replace(".00", ""))
          + " %");
      debuffSubheading.setText(rootView.getResources().getString(StringIds.max_cap_string, format.format(debuffFraction * 100.0).replace(".00", ""))
          + " %");
    } catch (Exception ex) {
      Log.e("WarroomMainRevamp", ex.getMessage());
      buffSubheading.setText("");
      buffVsSubheading.setText("");
      debuffSubheading.setText("");
    }

    // All three subheadings are made invisible at the end whatever happened above; the text is
    // prepared but not shown.
    buffSubheading.setVisibility(View.INVISIBLE);
    buffVsSubheading.setVisibility(View.INVISIBLE);
    debuffSubheading.setVisibility(View.INVISIBLE);
  }

  /**
   * Tutorial mode holds when no tutorial has been shown yet, when the caller asks for it, or when
   * a stage above -1 is stored. In tutorial mode the table format is forced, the sample cell is
   * cleared and the stored stage is shown; otherwise the tutorial panels are hidden.
   */
  public final void updateTabVisibility(boolean startTutorial) {
    HCBaseApplication.currentConnectionManager().getWarcomTutorialsShownCount();
    tutorialMode = HCBaseApplication.currentConnectionManager().getWarcomTutorialsShownCount() == 0 || startTutorial
        || HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() > -1;
    boolean listFormat = HCBaseApplication.currentConnectionManager().isGeneralBoostInListFormat();
    // The list format takes effect only outside the tutorial; the table shows whenever the list
    // does not.
    boostsListView.setVisibility(listFormat && !tutorialMode ? View.VISIBLE : View.GONE);
    boostsTableView.setVisibility(listFormat && !tutorialMode ? View.GONE : View.VISIBLE);
    if (tutorialMode) {
      resetSelectedFormationSlot();
      showTutorialStage();
      return;
    }
    hideWarroomPanels();
  }

  public final void toggleSelectionPanel(boolean show) {
    // Showing the picker hides the main content but keeps its space. The title joins the change or
    // add string, depending on whether the slot already has a general, with the name of the slot's
    // general type.
    if (show) {
      generalSelectionLayout.setVisibility(View.VISIBLE);
      mainContentLayout.setVisibility(View.INVISIBLE);
      String formatString = (selectedGeneral != null ? "" + getResources().getString(StringIds.string_1193)
          : "" + getResources().getString(StringIds.string_1198)) + " " + HCBaseApplication.getStaticData().getGeneralType(selectedSlot.id).name;
      titleTextView.setText(formatString);
      return;
    }
    generalSelectionLayout.setVisibility(View.GONE);
    mainContentLayout.setVisibility(View.VISIBLE);
    titleTextView.setText(getResources().getString(StringIds.specialistbasecamp));
  }

  /**
   * A null formation is ignored. Otherwise it becomes active, and slots holding a positive general
   * id that the store no longer has are removed from its slot map; ids of zero or below are kept.
   */
  public final void setActiveFormation(PlayerWarRoomFormation formation) {
    if (formation != null) {
      activeFormation = formation;
      // drop generals the player no longer owns; walk backwards so removals don't skip entries
      for (int i = activeFormation.slotGeneralMap.size() - 1; i >= 0; i--) {
        int generalId = (Integer) activeFormation.slotGeneralMap.valueAt(i);
        if (generalId > 0 && HCApplication.getDataStore().itemModel.getGeneral(generalId) == null) {
          SparseArray generalIds = activeFormation.slotGeneralMap;
          generalIds.remove(generalIds.keyAt(i));
        }
      }
    }
  }

  /**
   * Fills the picker with the filtered, sorted generals of the chosen slot's type. An empty result
   * shows one of two messages: a filter message if generals of that type exist but every one was
   * filtered out, or a none-owned message if there are none at all.
   */
  public final void populateSelectableGenerals() {
    List generals = filterAndSortGenerals(GeneralSlotUtils.getGeneralsOfType(selectedSlot.id));
    RecyclerView generalsToSelectRecyclerView = rootView.findViewById(ViewIds2.generals_to_select_recyclerview);
    generalsToSelectRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    generalsToSelectRecyclerView.setLayoutManager(layoutManager);
    CustomTextView emptyTextView = rootView.findViewById(ViewIds2.empty_textview);
    if (generals.size() == 0) {
      String emptyMessage = getString(StringIds.string_1209, getString(StringIds.string_1212));
      if (GeneralSlotUtils.getGeneralsOfType(selectedSlot.id).size() > 0) {
        emptyTextView.setText(getString(StringIds.no_specialists_filter_message));
      } else {
        emptyTextView.setText(emptyMessage);
      }
      generalsToSelectRecyclerView.setVisibility(View.INVISIBLE);
      emptyTextView.setVisibility(View.VISIBLE);
      return;
    }
    generalsToSelectRecyclerView.setVisibility(View.VISIBLE);
    emptyTextView.setVisibility(View.GONE);
    Collections.sort(generals, GeneralSlotUtils.boostComparator);
    WarroomGeneralsCellAdapter adapter = new WarroomGeneralsCellAdapter(getActivity(), this, generals);
    adapter.setSelectable(true);
    // Marks the slot's current general as selected in the new adapter when the slot already has
    // one.
    if (selectedGeneral != null) {
      adapter.setSelectedGeneral(selectedGeneral);
    }
    generalsToSelectRecyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  /**
   * Writes the picker subtitle for the slot's general type and draws the header cell as the
   * current general or as an empty slot.
   */
  public final void updateSelectedGeneralHeader() {
    View selectedCell = rootView.findViewById(ViewIds2.promotions_selected_general_selected_swap);
    ((AutoResizeTextView) rootView.findViewById(ViewIds2.subtitle_promotegeneralselection_textview))
        .setText(getResources().getString(StringIds.select_general, HCBaseApplication.getStaticData().getGeneralType(selectedSlot.id).name));
    if (selectedGeneral != null) {
      bindGeneralSlot(selectedCell, selectedGeneral);
      return;
    }
    bindEmptySlot(selectedCell, selectedSlot);
  }

  /**
   * Click listener for one formation button. It keeps the button model and index from the last
   * refreshFormations, but reads the store's formation list at the time of the click.
   */
  public class FormationClickListener implements View.OnClickListener {
    public final FragmentManager fragmentManager;
    public final FormationButtonModel formationModel;
    public final int index;

    public FormationClickListener(FragmentManager fragmentManager, FormationButtonModel formationModel, int index) {
      this.fragmentManager = fragmentManager;
      this.formationModel = formationModel;
      this.index = index;
    }

    @Override
    public void onClick(View v) {
      HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
      List formations = HCApplication.getDataStore().itemModel.getFormations();
      // The model comes from the formations model list built in refreshFormations, so null is not
      // expected; the check logs and returns if it happens.
      if (formationModel == null) {
        Log.e(getClass().getSimpleName(), "Couldn't find formation for the button clicked. Invalid ID.");
        return;
      }

      // unlocked formation - make it the active one
      if (formationModel.unlocked) {
        LoadingIndicator.show(WarroomMainDialog.this.getActivity());
        // Sends the whole formation list with the id of the formation at this index as the one to
        // make active. Unlocked models exist only for indexes below the store's formation count,
        // so the index is in range if the list has not shrunk since the refresh.
        ServerCommands.updateAllFormations(formations, ((PlayerWarRoomFormation) formations.get(index)).id, formationsUpdatedCallback);
        return;
      }
      // locked formation - offer to unlock it
      String title = WarroomMainDialog.this.getString(StringIds.string_1197);
      String message = WarroomMainDialog.this.getString(StringIds.string_1201);
      // Locked buttons open the unlock dialog for this index, and its reply goes to
      // formationsLoadedCallback, which reloads the formations and the active one.
      GeneralSlotUtils.showUnlockDialog(fragmentManager, title, message, index, formationsLoadedCallback);
    }
  }
}
