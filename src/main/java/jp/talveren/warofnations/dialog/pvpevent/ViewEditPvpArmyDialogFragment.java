/*
 * Shows one PvP army slot in a dialog that switches between a read-only VIEW mode and an EDIT
 * mode. onCreateView reads the starting mode and slot id from the arguments, dismisses when no
 * army is found, forces EDIT for an empty slot, and then wires the grid adapter and buttons before
 * calling refreshViews. Every later mode change goes through setMode, which animates, passes the
 * mode to the adapter and redraws. Unit counts reported by the adapter reach showUnitCount, which
 * enables or disables the save button against the slot's limit, and that limit is raised by a
 * percentage for a type 140 commander. Between onStart and onStop, PvP events trigger redraws on
 * the UI thread, and a successful save returns the dialog to VIEW.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.PvpArmyStatViewUpdater;

import unnamed.AnimRes;
import unnamed.ArmyRepairDialogFragment;
import unnamed.ColorIds2;
import unnamed.ConfirmDialogFragment;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.LoadoutInfoCallback;
import unnamed.PlayerArmyModel;
import unnamed.PvpArmyViewHolder;
import unnamed.PvpCommands;
import unnamed.ResearchSelectDialog;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class ViewEditPvpArmyDialogFragment extends HCDialogFragment
    implements EventManager.OnEventReceivedListener, PvpUnitAdapter.OnUnitCountChangedListener, View.OnClickListener, PvpArmyStatViewUpdater.OnArmyFullyHealedListener {
  /**
   * Current mode, read by refreshViews, onEvent, onClick and onCloseClicked to choose what each of
   * them does.
   */
  public Mode mode;
  public PlayerArmyModel armySlot;
  public PvpArmyViewHolder statViewUpdater;
  public PvpArmyAdapter armyAdapter;
  public RecyclerView recyclerView;
  public View loadTroopsButton;
  public TextView titleText;
  public TextView unitCountText;
  public TextView leftButton;
  public TextView rightButton;
  public CustomTextView emptyText;
  public View armyStatsLayout;
  public View editButton;
  public View missingHealthWarning;

  /**
   * Static entry point to the private setMode. It needs onCreateView to have finished, because
   * setMode uses armyAdapter and armyStatsLayout.
   */
  public static void applyMode(final ViewEditPvpArmyDialogFragment fragment, final Mode mode) {
    fragment.setMode(mode);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    final ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.view_edit_army_dialog, container, false);

    final Bundle arguments = getArguments();
    if (arguments != null) {
      // A missing mode argument falls back to VIEW, and a string that names no Mode makes valueOf
      // throw IllegalArgumentException. A missing slot id falls back to 1.
      mode = Mode.valueOf(arguments.getString("ViewEditArmyDialogFragment.startingMode", Mode.VIEW.name()));
      final int armySlotId = arguments.getInt("ViewEditArmyDialogFragment.slotId", 1);
      this.armySlot = HCApplication.getGame().pvpModel.getArmy(armySlotId);
    }

    // Also reached when there are no arguments, since armySlot is then still null. The root is
    // returned unwired, so the view fields stay null.
    if (this.armySlot == null) {
      this.dismiss();
      return root;
    }

    // Show edit view as default view for when an army slot is empty
    if (this.armySlot.isEmpty()) {
      mode = Mode.EDIT;
    }

    titleText = root.findViewById(ViewIds2.title);
    leftButton = root.findViewById(ViewIds2.left_button);
    rightButton = root.findViewById(ViewIds2.right_button);
    armyStatsLayout = root.findViewById(ViewIds2.army_stats_layout);
    statViewUpdater = new PvpArmyViewHolder(armyStatsLayout);
    statViewUpdater.setOnArmyFullyHealedListener(this);
    unitCountText = root.findViewById(ViewIds2.unit_count);
    // armyAdapter is not created yet, so showUnitCount reaches neither of its branches that write
    // text, and unitCountText and rightButton are left as inflated.
    this.onUnitCountChanged(this.armySlot.getUnitCount());

    emptyText = root.findViewById(ViewIds2.helicarrier_empty_text);
    // Applies the same rule refreshViews uses: the empty text is shown only while an event is
    // active and the slot holds no units.
    emptyText.setVisibility(HCApplication.getGame().pvpModel.isEventActive() && this.armySlot.isEmpty() ? View.VISIBLE : View.GONE);
    emptyText.setText(getResources().getString(StringIds.pvploadout_empty_text));

    recyclerView = root.findViewById(ViewIds2.recycler_view);
    // Lays the units out in two columns.
    final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(layoutManager);
    armyAdapter = new PvpArmyAdapter(getFragmentManager(), this, getContext());
    armyAdapter.setMode(mode);
    armyAdapter.setArmy(this.armySlot);
    recyclerView.setAdapter(armyAdapter);

    editButton = root.findViewById(ViewIds2.edit_button);
    missingHealthWarning = root.findViewById(ViewIds2.missing_health_warning);

    leftButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    editButton.setOnClickListener(this);

    loadTroopsButton = root.findViewById(ViewIds2.load_troops_button);
    loadTroopsButton.setOnClickListener(this);

    View infoButton = root.findViewById(ViewIds2.info_button);
    String infoLinkURL = HCApplication.getGame().sharedGameProperty.pvpHelpUrl;
    // The opener is built once here with the help URL read at creation time.
    infoButton.setOnClickListener(HelpDialogFragment.createOpener(this.getFragmentManager(), infoLinkURL));

    // Applies the mode-dependent title, buttons and layout rule before the view is returned.
    refreshViews();
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Listen for changes to the current pvp event
    EventManager.getInstance().addListener(this, "pvpArmiesChanged");
    EventManager.getInstance().addListener(this, "pvpChanged");
    EventManager.getInstance().addListener(this, "pvpTroopsChanged");
  }

  @Override
  public void onStop() {
    super.onStop();
    EventManager.getInstance().removeListener(this, "pvpArmiesChanged");
    EventManager.getInstance().removeListener(this, "pvpChanged");
    EventManager.getInstance().removeListener(this, "pvpTroopsChanged");
  }

  /**
   * The old mode is passed to animateModeChange before it is overwritten, because the animation
   * depends on the direction of the change. Switching to VIEW on an empty slot dismisses the
   * dialog, since VIEW has nothing to show for it.
   */
  private void setMode(Mode newMode) {
    animateModeChange(this.mode, newMode);
    this.mode = newMode;
    armyAdapter.setMode(mode);
    if (this.mode == Mode.VIEW && armySlot.isEmpty()) {
      this.dismiss();
    }
    refreshViews();
  }

  /**
   * Fade out when transitioning from VIEW to EDIT, fade in when transitioning from EDIT to VIEW
   */
  public final void animateModeChange(Mode oldMode, Mode newMode) {
    // Only the two cross transitions animate, so setting the same mode again plays nothing.
    if (oldMode == Mode.VIEW && newMode == Mode.EDIT) {
      this.armyStatsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.fade_out));
    } else if (oldMode == Mode.EDIT && newMode == Mode.VIEW) {
      this.armyStatsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.fade_in));
    }
  }

  /**
   * Re-checks armyAdapter.unitCount against the slot limit. The boosted branch also rewrites the
   * count text, while the plain branch writes text only when the limit is exceeded.
   */
  public void refreshSaveState() {
    rightButton.setEnabled(true);
    // The boosted limit applies only when the first commander has a unit bonus, has type id 140,
    // and the player's extraUnitsPercent is above zero.
    if (armyAdapter != null && armyAdapter.getUnitItems() != null &&
        armyAdapter.getUnitItems().size() > 0 && ((PvpArmyAdapter.PvpArmyItem) armyAdapter.getUnitItems().get(0)).commander != null
        && ((PvpArmyAdapter.PvpArmyItem) armyAdapter.getUnitItems().get(0)).commander.hasUnitBonus() && HCApplication.getGame().modifiers != null &&
        HCApplication.getGame().modifiers.extraUnitsPercent > 0 && ((PvpArmyAdapter.PvpArmyItem) armyAdapter.getUnitItems().get(0)).commander.getCommander().commanderTypeId == 140) {
      final int standardUnitCount = HCApplication.getGame().pvpModel.getMaxUnitCount(this.armySlot.getLoadoutId());
      // For example, a standard limit of 50 with extraUnitsPercent 10 gives 50*10/100 = 5 bonus
      // units, so the max is 55.
      final int bonusCount = Math.round((standardUnitCount * HCApplication.getGame().modifiers.extraUnitsPercent) / 100);
      final int maxUnitCount = standardUnitCount + bonusCount;
      final String addTroops = getResources().getString(StringIds.add_units, armyAdapter.unitCount,
          maxUnitCount, getResources().getColor(ColorIds2.blue_text), bonusCount);
      StringBuilder sb = new StringBuilder(addTroops);
      this.unitCountText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
      // The error text replaces the add_units text set just above, and saving is blocked.
      if (armyAdapter.unitCount > maxUnitCount) {
        final String errorUnitsText = getResources().getString(StringIds.error_units,
            getResources().getColor(ColorIds2.red_primary), armyAdapter.unitCount, maxUnitCount);
        StringBuilder errorUnit = new StringBuilder(errorUnitsText);
        this.unitCountText.setText(Html.fromHtml(errorUnit.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        rightButton.setEnabled(false);
      } else {
        rightButton.setEnabled(true);
      }
    // Disable save button if the army holds more units than the slot allows
    } else if (armyAdapter.unitCount > HCApplication.getGame().pvpModel.getMaxUnitCount(this.armySlot.getLoadoutId())) {
      // The plain limit is fetched a second time for the message, so the number shown matches the
      // value used in the check.
      final String errorUnitsText = getResources().getString(StringIds.error_units,
          getResources().getColor(ColorIds2.red_primary), armyAdapter.unitCount, HCApplication.getGame().pvpModel.getMaxUnitCount(this.armySlot.getLoadoutId()));
      StringBuilder sb = new StringBuilder(errorUnitsText);
      this.unitCountText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
      rightButton.setEnabled(false);
    } else {
      rightButton.setEnabled(true);
    }

  }


  /**
   * Same limit rules as refreshSaveState, but checked against the count passed in by the adapter's
   * listener rather than armyAdapter.unitCount.
   */
  public void showUnitCount(int unitCount) {
    if (armyAdapter != null && armyAdapter.getUnitItems() != null &&
        armyAdapter.getUnitItems().size() > 0 && ((PvpArmyAdapter.PvpArmyItem) armyAdapter.getUnitItems().get(0)).commander != null
        && ((PvpArmyAdapter.PvpArmyItem) armyAdapter.getUnitItems().get(0)).commander.hasUnitBonus() && HCApplication.getGame().modifiers != null &&
        HCApplication.getGame().modifiers.extraUnitsPercent > 0 && ((PvpArmyAdapter.PvpArmyItem) armyAdapter.getUnitItems().get(0)).commander.getCommander().commanderTypeId == 140) {
      final int standardUnitCount = HCApplication.getGame().pvpModel.getMaxUnitCount(this.armySlot.getLoadoutId());
      // Integer division truncates before Math.round sees the value. For example, a limit of 55
      // with 10 percent gives 550 / 100 = 5, not 6, so the maximum is 60.
      final int bonusCount = Math.round((standardUnitCount * HCApplication.getGame().modifiers.extraUnitsPercent) / 100);
      final int maxUnitCount = standardUnitCount + bonusCount;
      final String addTroops = getResources().getString(StringIds.add_units, unitCount,
          maxUnitCount, getResources().getColor(ColorIds2.blue_text), bonusCount);
      StringBuilder sb = new StringBuilder(addTroops);
      this.unitCountText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

      if (unitCount > maxUnitCount) {
        final String errorUnitsText = getResources().getString(StringIds.error_units,
            getResources().getColor(ColorIds2.red_primary), unitCount, maxUnitCount);
        StringBuilder errorUnit = new StringBuilder(errorUnitsText);
        this.unitCountText.setText(Html.fromHtml(errorUnit.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        rightButton.setEnabled(false);
      } else {
        rightButton.setEnabled(true);
      }
    } else {
      // Without the boost, this checks the count against the plain limit, as refreshSaveState does.
      if (armyAdapter != null) {
        final int maxUnitCount = HCApplication.getGame().pvpModel.getMaxUnitCount(this.armySlot.getLoadoutId());
        if (unitCount > maxUnitCount) {
          final String errorUnitsText = getResources().getString(StringIds.error_units,
              getResources().getColor(ColorIds2.red_primary), unitCount, maxUnitCount);
          this.unitCountText.setText(Html.fromHtml(errorUnitsText, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
          rightButton.setEnabled(false);
        } else {
          // Normal count text: string_28 is formatted with the current count and the plain limit.
          this.unitCountText.setText(getString(StringIds.string_28, unitCount, maxUnitCount));
          rightButton.setEnabled(true);
        }
      }
    }
  }

  /**
   * The isAdded guard keeps views untouched once the fragment is detached, which matters for event
   * runnables posted to the UI thread after detaching.
   */
  public void refreshViews() {
    if (isAdded()) {
      // The cast requires the recycler view's parent to be a RelativeLayout.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
      switch (mode) {
        case VIEW:
          this.titleText.setText(getString(StringIds.view_army));

          this.armyStatsLayout.setVisibility(View.VISIBLE);
          // The list sits below the stats in VIEW and below the unit count in EDIT. addRule
          // replaces the earlier BELOW anchor instead of adding a second one.
          layoutParams.addRule(RelativeLayout.BELOW, ViewIds2.army_stats_layout);

          this.leftButton.setText(getString(StringIds.upgrade));
          this.rightButton.setText(getString(StringIds.string_507));

          // Both buttons are hidden in VIEW even though their text and enabled state are still set
          // below.
          this.leftButton.setVisibility(View.INVISIBLE);
          this.rightButton.setVisibility(View.INVISIBLE);

          // An army is fully healed when its health reaches capacity, or when capacity is 0. For
          // example, health 80 of 100 enables repair, disables edit and shows the warning.
          boolean isFullyHealed = armySlot.getCurrentHealth() >= armySlot.getCapacity() || armySlot.getCapacity() == 0 ?
              true : false;
          this.rightButton.setEnabled(!isFullyHealed);
          this.editButton.setEnabled(isFullyHealed);
          this.missingHealthWarning.setVisibility(isFullyHealed ? View.GONE : View.VISIBLE);
          break;
        case EDIT:
          this.titleText.setText(getString(StringIds.edit_army));

          this.armyStatsLayout.setVisibility(View.GONE);
          layoutParams.addRule(RelativeLayout.BELOW, ViewIds2.unit_count);

          this.leftButton.setVisibility(View.VISIBLE);
          this.rightButton.setVisibility(View.VISIBLE);

          this.leftButton.setText(getString(StringIds.remove_all));
          this.rightButton.setText(getString(StringIds.save));
          // EDIT always starts with save enabled, and refreshSaveState or showUnitCount may
          // disable it later.
          this.rightButton.setEnabled(true);
          break;
      }

      // The stats view is rebound on every refresh, with null as the second argument.
      statViewUpdater.bindArmy(armySlot, null);

      boolean showEmptyText = HCApplication.getGame().pvpModel.isEventActive() && armySlot.isEmpty();
      emptyText.setVisibility(showEmptyText ? View.VISIBLE : View.GONE);

      boolean showTroopStorage = HCApplication.getGame().pvpModel.hasTroopStorage();
      loadTroopsButton.setVisibility(showTroopStorage ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onFullyHealed() {
    // Make army editable if it has been fully healed
    refreshViews();
  }

  @Override
  public void onUnitCountChanged(int unitCount) {
    showUnitCount(unitCount);
  }


  public enum Mode {
    VIEW, EDIT;

    public static Mode[] allModes() {
      // Returns a new array on every call, so callers can change it freely.
      return new Mode[]{VIEW, EDIT};
    }
  }


  @Override
  public void onEvent(String eventName, Bundle data) {
    switch (eventName) {
      case "pvpTroopsChanged":
        if (mode == Mode.EDIT) {
          UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
              refreshViews();
              refreshSaveState();
              // Gives the adapter the same armySlot object again before notifying it, so the list
              // reflects the changed troops.
              armyAdapter.setArmy(armySlot);
              armyAdapter.notifyDataSetChanged();
            }
          });
        }
        break;
      case "pvpArmiesChanged":
        if (mode == Mode.VIEW) {
          UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
              refreshViews();
              refreshSaveState();
              armyAdapter.notifyDataSetChanged();
            }
          });
        }
        break;
      case "pvpChanged":
        UiThreadHelper.runOnUiThread(this, new Runnable() {
          @Override
          public void run() {
            refreshViews();
            refreshSaveState();
          }
        });
    }
  }


  @Override
  public void onCloseClicked() {
    if (mode == Mode.VIEW) {
      super.onCloseClicked();
    } else {
      HCApplication.getSoundPlayer().play(GameSound.buttonClick4);

      if (armyAdapter.hasChanges()) {
        final Bundle bundle = new Bundle();
        bundle.putInt("dialogTitle", StringIds.confirmation);
        bundle.putInt("dialogMessage", StringIds.edit_army_exit_confirmation);
        bundle.putInt("cancelButtonText", StringIds.string_165);
        bundle.putInt("confirmButtonText", StringIds.exit_now);

        final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        // The listener runs whether the confirm dialog was confirmed or cancelled. Only a
        // confirmation discards the edits and leaves EDIT; a cancel keeps the dialog in EDIT with
        // the edits intact.
        confirmDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
          @Override
          public void onDismissed(HCDialogFragment dialog) {
            if (confirmDialog.isConfirmed()) {
              armyAdapter.discardChanges();
              setMode(Mode.VIEW);
            }
          }
        });
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), confirmDialog, bundle);
      } else {
        setMode(Mode.VIEW);
      }
    }

  }

  @Override
  public void onClick(View v) {
    // Dispatches by view identity and current mode, so each of the two bottom buttons has a
    // different job in VIEW and in EDIT.
    if (v == leftButton) {
      if (mode == Mode.VIEW) {
        HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
        final Bundle bundle = new Bundle();
        // The research picker receives a fixed scope string and this slot's loadout id.
        bundle.putString("jp.talveren.warofnations.extras.scope", "helicarrier_army");
        bundle.putInt("argumentArmySlotId", armySlot.getLoadoutId());
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ResearchSelectDialog(), bundle);
      } else if (mode == Mode.EDIT) {
        HCApplication.getSoundPlayer().play(GameSound.commanderUpgradeFail);
        // In EDIT the left button clears every unit from the adapter. Nothing is sent until save.
        armyAdapter.removeAllUnits();
      }
    } else if (v == rightButton) {
      HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
      if (mode == Mode.VIEW) {
        final Bundle bundle = new Bundle();
        bundle.putInt("ArmyRepairDialogFragment.armySlot", armySlot.getLoadoutId());
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ArmyRepairDialogFragment(), bundle);
      } else if (mode == Mode.EDIT) {
        // Handle saving army edits
        if (!armyAdapter.hasChanges()) {
          // No changes to commit
          setMode(Mode.VIEW);
        } else if (armyAdapter.validateArmy(getActivity())) {
          // Reached only when validateArmy accepts the army. A rejected army sends nothing and the
          // dialog stays in EDIT.
          LoadingIndicator.show(getContext());

          // Sends the slot id, the army data and the unit items. ArmyCommandCallback handles the
          // response.
          PvpCommands.sendUpdateArmy(new ArmyCommandCallback(getActivity()),
              this.armySlot.getLoadoutId(),
              armyAdapter.getArmyData(),
              armyAdapter.getUnitItems());
        }
      }
    } else if (v == editButton && mode != Mode.EDIT) {
      // The condition above requires mode != EDIT, so clicking edit while already editing does
      // nothing.
      HCApplication.getSoundPlayer().play(GameSound.buttonClick4);
      setMode(Mode.EDIT);
    } else if (v == loadTroopsButton) {
      HCApplication.getSoundPlayer().play(GameSound.pickUpItem);
      HCDialogFragment.showDialog(getFragmentManager(), new PvpLoadTroopsDialogFragment());
    }
  }

  public interface OnPvpArmyChangedListener {

  }

  /**
   * An inner class, so the response handler can switch this fragment's mode and notify its
   * adapter.
   */
  public class ArmyCommandCallback extends LoadoutInfoCallback {

    public ArmyCommandCallback(FragmentActivity activity) {
      super(activity);
    }

    @Override
    public void onCommandResponse(CommandResponse result) {
      // Runs the base handling first, then plays a sound, returns to VIEW, refreshes the list and
      // broadcasts onPlayerCommandersChanged to other listeners.
      super.onCommandResponse(result);
      HCApplication.getSoundPlayer().play(GameSound.lockAndLoad);
      setMode(Mode.VIEW);
      armyAdapter.notifyDataSetChanged();
      EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
    }
  }

}
