/*
 * Dialog for launching a missile at the hex given in its arguments. On resume or on a reserves or
 * buildings change, buildMissileCells rebuilds the target list. It makes cells for every player
 * town from its launch building's range, its distance to the target and its missile units.
 * sortMissiles orders these cells and hands them to the adapter. An attack tap opens a confirm
 * dialog. On confirm, sendArmyAsync sends the missile and applies the server result, and
 * showMissileExplosion plays the explosion and closes the dialogs.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.SendArmyResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.DialogHolder;
import jp.talveren.warofnations.dialog.missile.MissileAttackCellClickListner;
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.BuildingHelper;

public class MissileAttackDialog extends HCDialogFragment implements View.OnClickListener, MissileAttackCellClickListner, EventManager.OnEventReceivedListener {
    public MissileAttackAdapter adapter;
    public HexCoord hexCoord;
    /**
     * Set on confirm and cleared when the send finishes, fails or the dialog resumes; while true,
     * confirmLaunch shows nothing.
     */
    public boolean attackInProgress = false;
    /**
     * Target hex data from the arguments; when it is null, sendArmyAsync sends nothing.
     */
    public WorldHex worldHex;

    @Override // jp.talveren.warofnations.dialog.missile.MissileAttackCellClickListner
    public void onAttackCell(PlayerUnit playerUnit, int townId, int level) {
        confirmLaunch(playerUnit, townId, level);
    }

    /**
     * Adds one cell per missile unit of the town, all sharing the same distance, range and view
     * type.
     */
    public final void addMissileCells(List list, PlayerTown playerTown, int distance, int range, int viewType) {
        for (UnitPair unitPair : (List<UnitPair>) getUnitsForTown(playerTown.townId)) {
            list.add(new MissileAttackAdapter.AttackTarget(unitPair, playerTown, distance, range, viewType));
        }
    }

    /**
     * The loading indicator stays up on success until showMissileExplosion hides it, and is hidden
     * at once on failure. attackInProgress is cleared in both cases, and straight away when there
     * is no target hex.
     */
    public final void sendArmyAsync(final PlayerUnit playerUnit, int townId, int level) {
        if (this.worldHex != null) {
            LoadingIndicator.show(getActivity());
            ServerCommands.sendMissileToAttack(townId, playerUnit, this.worldHex, level, new CommandCallback() {
                @Override
                public void onResult(Object response) {
                    handleResponse((CommandResponse) response);
                }

                public void handleResponse(CommandResponse commandResponse) {
                    if (ResponseValidator.isSuccessful(commandResponse, MissileAttackDialog.this.getActivity())) {
                        // The server's return value is applied to the local data store before the
                        // explosion is shown.
                        HCApplication.getDataStore().applySendArmyResultFull(new SendArmyResult(commandResponse.getReturnValue()), false);
                        MissileAttackDialog.this.showMissileExplosion(playerUnit);
                    } else {
                        LoadingIndicator.hide();
                    }
                    MissileAttackDialog.this.attackInProgress = false;
                }
            });
            return;
        }
        this.attackInProgress = false;
    }

    public final void showMissileExplosion(PlayerUnit playerUnit) {
        Activity activity = getActivity();
        // Everything below, including closing dialogs and the flag reset, runs only while the
        // activity is present and not finishing.
        if (activity != null && !activity.isFinishing()) {
            MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
            if (mapViewActivity != null) {
                MapViewRenderer mapRenderer = mapViewActivity.getMapRenderer();
                if (mapRenderer != null) {
                    // The explosion is placed at the world position of the target hex's center.
                    mapRenderer.showExplosion(HexUtil.worldPosCenterOfHex(this.hexCoord), Explosion.Type.MISSILE);
                }
            }
            this.attackInProgress = false;
            HCDialogFragment.dismissAll();
            LoadingIndicator.hide();
        }
    }

    // View types: 0 in range with units, 1 in range without units,
    // 2 out of range with units, 3 out of range without units, 4 no launch building.
    public List buildMissileCells() {
        ArrayList cells = new ArrayList();
        for (PlayerTown playerTown : (List<PlayerTown>) HCApplication.getDataStore().getTownsCopy()) {
            // The distance is truncated to an int, so 12.8 becomes 12.
            int distance = (int) HexUtil.linearDistanceFrom(playerTown.hexCoord, this.hexCoord);
            PlayerBuilding secondaryBuilding = BuildingHelper.getSecondaryBuilding(playerTown);
            if (secondaryBuilding == null) {
                cells.add(new MissileAttackAdapter.AttackTarget(null, playerTown, distance, 0, 4));
            } else {
                // Range comes from the launch building's static data at its current upgrade rank.
                int range = HCBaseApplication.getStaticData().getBuildingLevel(secondaryBuilding.buildingId, secondaryBuilding.upgradeRank).launcherRangeInKm;
                // A range equal to the distance counts as in range. Example: range 12 with
                // distance 12 gives type 0 or 1, while distance 13 gives type 2 or 3.
                if (range < distance) {
                    // A town without missile units gets a single cell with no unit.
                    if (!townHasUnits(playerTown, this.hexCoord)) {
                        cells.add(new MissileAttackAdapter.AttackTarget(null, playerTown, distance, range, 3));
                    } else {
                        addMissileCells(cells, playerTown, distance, range, 2);
                    }
                } else if (!townHasUnits(playerTown, this.hexCoord)) {
                    cells.add(new MissileAttackAdapter.AttackTarget(null, playerTown, distance, range, 1));
                } else {
                    addMissileCells(cells, playerTown, distance, range, 0);
                }
            }
        }
        return cells;
    }

    /**
     * Returns the town's units filtered through a Guava Predicate that keeps only missiles.
     */
    public List getUnitsForTown(int townId) {
        return UnitTypes.getTownUnits(townId, new Predicate() {
            public boolean isUnitAllowed(Unit unit) {
                return UnitTypes.isMissile(unit);
            }

            @Override
            public boolean apply(Object unit) {
                return isUnitAllowed((Unit) unit);
            }
        });
    }

    public boolean townHasUnits(PlayerTown playerTown, HexCoord target) {
        List unitsForTown = getUnitsForTown(playerTown.townId);
        // True when the town has at least one missile unit; a null list counts as none.
        return unitsForTown != null && unitsForTown.size() > 0;
    }

    private void sortMissiles(List list) {
        // Sorting and display happen only once onCreateView has created the adapter.
        if (this.adapter != null) {
            // Usable targets first, then by descending attack damage.
            Collections.sort(list, new Comparator() {
                public int compareTargets(MissileAttackAdapter.AttackTarget first, MissileAttackAdapter.AttackTarget second) {
                    int secondDamage = 0;
                    // Example: a type-0 cell against a type-2 cell gives 0 - 1 = -1, so type 0
                    // comes first; types 1 to 4 all rank the same here.
                    int typeOrder = (first.viewType == 0 ? 0 : 1) - (second.viewType == 0 ? 0 : 1);
                    if (typeOrder != 0) {
                        return typeOrder;
                    }
                    int firstDamage = 0;
                    try {
                        // A cell without a unit or unit row counts as zero damage.
                        firstDamage = first.unit != null && first.unit.getUnit() != null ? first.unit.getUnit().attackDamage : 0;
                        if (second.unit != null && second.unit.getUnit() != null) {
                            secondDamage = second.unit.getUnit().attackDamage;
                        }
                    } catch (Exception e) {
                        Log.e("MissileAttack", "Error in sorting missiles. localplayerunit/unit is null");
                    }
                    // Example: damages 40 and 70 give 70 - 40 = 30, so the 70-damage cell is
                    // placed first.
                    return secondDamage - firstDamage;
                }

                @Override
                public int compare(Object first, Object second) {
                    return compareTargets((MissileAttackAdapter.AttackTarget) first, (MissileAttackAdapter.AttackTarget) second);
                }
            });
            this.adapter.setItems(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void confirmLaunch(final PlayerUnit playerUnit, final int townId, final int level) {
        // Does nothing while a launch is pending.
        if (!this.attackInProgress) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("dialogMessage", StringIds.confirmMissileLaunchDesc);
                bundle.putInt("dialogTitle", StringIds.confirmMissileLaunchTitle);
                bundle.putInt("confirmButtonText", StringIds.string_448);
                bundle.putInt("cancelButtonText", StringIds.string_165);
                bundle.putInt("message_color", ColorIds2.yellow_tertiary);
                final DialogHolder dialogHolder = new DialogHolder();
                // The confirm dialog's texts and message color travel as resource ids in the
                // bundle.
                HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), dialogHolder, bundle);
                dialogHolder.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment hCDialogFragment) {
                        // The launch happens only when the dialog closed by confirming. The flag
                        // is set before sending, so further cell taps open nothing.
                        if (dialogHolder.isConfirmed()) {
                            MissileAttackDialog.this.attackInProgress = true;
                            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);
                            MissileAttackDialog.this.sendArmyAsync(playerUnit, townId, level);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while opening the confirm dialog leaves the flag cleared.
                this.attackInProgress = false;
            }
        }
    }

    @Override
    public void onCellSelected(int townId) {
        // Opens the missile factory dialog for the town, passing 0 here and 1 on deselect.
        MissileFactoryDialog.showMissileFactoryDialog(getFragmentManager(), townId, 0);
    }

    @Override
    public void onCellDeselected(int townId) {
        MissileFactoryDialog.showMissileFactoryDialog(getFragmentManager(), townId, 1);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // The rebuild and adapter update run through UiThreadHelper on the UI thread.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                MissileAttackDialog missileAttackDialog = MissileAttackDialog.this;
                missileAttackDialog.sortMissiles(missileAttackDialog.buildMissileCells());
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(LayoutIds.missile_attack_dialog, viewGroup, false);
        Bundle arguments = getArguments();
        // The target hex comes from the hexX and hexY arguments, each defaulting to 0;
        // getArguments must not be null here.
        this.hexCoord = new HexCoord();
        this.hexCoord.column = arguments.getInt("hexX", 0);
        this.hexCoord.row = arguments.getInt("hexY", 0);
        this.worldHex = (WorldHex) arguments.getSerializable(WorldHex.class.getSimpleName());
        RecyclerView recyclerView = inflate.findViewById(ViewIds2.items_recycler_view);
        this.adapter = new MissileAttackAdapter(getActivity(), this);
        recyclerView.setHasFixedSize(true);
        // One horizontal span gives a single scrolling row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this.adapter);
        // The two listeners added here are removed in onDestroyView, pairing registration with the
        // view's lifetime.
        EventManager.getInstance().addListener(this, "onPlayerReservesChanged");
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
        return inflate;
    }

    @Override
    public void onDestroyView() {
        EventManager.getInstance().removeListener(this, "onPlayerReservesChanged");
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the pending flag and rebuilds the list.
        this.attackInProgress = false;
        sortMissiles(buildMissileCells());
    }
}
