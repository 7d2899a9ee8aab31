/*
 * Fills a list with one row per deployed army. Each row shows the mission status, the origin and
 * target names, an optional target building, and a progress bar with a countdown for travel or for
 * the next battle. Rows are recycled through ArmyRowHolder tags, and every holder ever created
 * stays in holders so releaseHolders can stop all timers. Each bind cancels the holder's previous
 * Timer before it may start a new one. setArmies replaces the armies list, removeArmy shrinks it
 * and sortArmies reorders it, and the sort comparators read the shared ascending flag.
 */
package unnamed;

import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.util.HexUtil;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.Stronghold;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingAdapter;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.DeployedArmyHelper;

public class DeployedArmyAdapter extends BaseAdapter {

    /**
     * Gets every holder that getView creates and keeps it even after its row view is recycled, so
     * releaseHolders can reach all timers. It only grows until releaseHolders clears it.
     */
    public final List<ArmyRowHolder> holders = new ArrayList<>();
    public final FragmentActivity activity;
    public final LayoutInflater inflater;
    public final List<DeployedArmy> armies = new ArrayList<>();
    /**
     * All four comparators read this when they compare, so changing it without sorting again
     * leaves the order stale.
     */
    public boolean ascending;

    /**
     * Gets the inflater from the activity's system services. MapJumpListener later casts this
     * activity to MapViewActivity, so the row buttons need it to be one.
     */
    public DeployedArmyAdapter(final FragmentActivity fragmentActivity, DeployedArmyHelper.ArmySortType sortType, boolean ascending) {
        this.ascending = ascending;
        this.activity = fragmentActivity;
        inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return armies.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the army's id as the row id, and 0 for a position past the end, because getItem
        // returns null there.
        DeployedArmy item = getItem(position);
        if (item != null) {
            return item.armyId;
        }
        return 0;
    }

    /**
     * Picks a string resource for the army's status. Returning home wins over every other case.
     * Stronghold and tower attacks ask DeployedArmyHelper, passing whether the target's guild
     * differs from the player's. Every other behavior defers to getArmyStatusTextId. A null army
     * gives 0, which getView treats as no text.
     */
    public static int getStatusTextId(DeployedArmy army) {
        if (army == null) {
            return 0;
        }
        int resource = 0;
        DeployedArmyModel.ArmyBehaviorType status = DeployedArmyModel.ArmyBehaviorType.fromCode(army.behavior);
        boolean isStrongHold = (status == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD);
        boolean isTos = (status == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS);

        if (army.isReturningHome) {
            resource = StringIds.string_537;
        } else if (isStrongHold || isTos) {
            Stronghold enemy = DeployedArmyHelper.findStronghold(army.target, isStrongHold);
            boolean enemyStronghold = false;
            // A stronghold that cannot be found counts as not enemy, so only a found stronghold
            // whose guild id differs from the player's sets the flag.
            if (enemy != null && (enemy.guildId != HCApplication.getDataStore().player.guildId)) {
                enemyStronghold = true;
            }

            resource = DeployedArmyHelper.getBehaviorStringId(army.behavior, army.hasReachedDestination, enemyStronghold);
        } else {
            resource = DeployedArmyHelper.getArmyStatusTextId(army);
        }
        return resource;
    }

    /**
     * Per-row cache of the child views plus the row's running Timer. getView stores it as the
     * view's tag and reads it back when a recycled view comes in.
     */
    public class ArmyRowHolder {
        public TextView missionTypeView;
        public TextView targetBuildingView;
        public TextView fromView;
        public View fromButton;
        public TextView targetPlayerView;
        public TextView targetTownView;
        public View toButton;
        public ProgressBar progressBar;
        public HCTimerTextView timerView;
        public TextView timerHintView;
        public View itemView;
        /**
         * cancelTimer reads and clears this under the holder's monitor. It is null when no
         * progress tick is scheduled.
         */
        public Timer timer;
    }

    /**
     * For when the list goes away. Cancels each holder's Timer, stops each countdown view, then
     * forgets the holders so later rows start a fresh list.
     */
    public void releaseHolders() {
        for (ArmyRowHolder holder : holders) {
            cancelTimer(holder);
            if (holder.timerView != null) {
                holder.timerView.stopTimer();
            }
        }
        holders.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ArmyRowHolder holder;
        // Only a newly inflated view gets a new holder added to holders; a recycled view keeps the
        // holder in its tag.
        if (view == null) {
            holder = new ArmyRowHolder();
            holders.add(holder);
            view = inflater.inflate(LayoutIds.reports_army_cell, parent, false);
            holder.itemView = view;
            holder.missionTypeView = view.findViewById(ViewIds2.mission_type_textview);
            holder.targetBuildingView = view.findViewById(ViewIds2.target_building_textview);
            holder.fromView = view.findViewById(ViewIds2.from_textview);
            holder.fromButton = view.findViewById(ViewIds2.from_button);
            holder.targetPlayerView = view.findViewById(ViewIds2.target_player_textview);
            holder.targetTownView = view.findViewById(ViewIds2.target_town_textview);
            holder.toButton = view.findViewById(ViewIds2.to_button);
            holder.progressBar = view.findViewById(ViewIds2.progressbar);
            holder.timerView = view.findViewById(ViewIds2.timer_textview);
            holder.timerHintView = view.findViewById(ViewIds2.timer_hint_textview);
            view.setTag(holder);
        } else {
            holder = (ArmyRowHolder) view.getTag();
        }
        final DeployedArmy army = getItem(position);
        ArmyRowHolder timerHolder = holder;
        View timerItem = timerHolder.itemView;

        // Check what the army is doing.
        int textId = getStatusTextId(army);
        // getStatusTextId returns 0 when no status applies, so the text is cleared rather than
        // left over from the row's previous army.
        if (textId > 0) {
            holder.missionTypeView.setText(textId);
        } else {
            holder.missionTypeView.setText(null);
        }

        DeployedArmyModel.ArmyBehaviorType behaviorType = DeployedArmyModel.ArmyBehaviorType.fromCode(army.behavior);
        // Town construction shows a fixed label with the target as a column and row coordinate.
        // Stronghold and tower attacks show a fixed label with the hex's own text. Other missions
        // show the target town and player names.
        if (behaviorType == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_CONSTRUCT_TOWN) {
            HexCoord coord = HexUtil.friendlyHexFromHex(army.target);
            holder.targetTownView.setText(timerItem.getResources().getString(StringIds.string_505));
            holder.targetPlayerView.setText(timerItem.getResources().getString(StringIds.coord_format, coord.column, coord.row));
        } else if (behaviorType == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD) {
            holder.targetTownView.setText(StringIds.string_986);
            holder.targetPlayerView.setText(HexUtil.friendlyHexFromHex(army.target).toString());
        } else if (behaviorType == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS) {
            holder.targetTownView.setText(StringIds.tower_of_Strength);
            holder.targetPlayerView.setText(HexUtil.friendlyHexFromHex(army.target).toString());
        } else {
            holder.targetTownView.setText(PlayerTownHelper.translateTownName(army.targetTownName));
            holder.targetPlayerView.setText(army.targetPlayerName);
        }
        // New listeners are set on every bind, so a recycled row jumps to its current army's hexes
        // rather than the previous army's.
        holder.fromButton.setOnClickListener(new MapJumpListener(army.origin));
        holder.toButton.setOnClickListener(new MapJumpListener(army.target));

        // Show the name of the origin town when it is known
        PlayerTown town = HCApplication.getDataStore().findTown(army.townId);
        if (town != null) {
            holder.fromView.setText(PlayerTownHelper.translateTownName(town.displayName));
        } else {
            holder.fromView.setText(null);
        }
        // Passes the army in a Bundle under the DeployedArmy simple class name, so the dialog must
        // read it back with that key.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HCApplication.getSoundManager().play(GameSound.pickUpItem);
                Bundle b = new Bundle();
                b.putSerializable(DeployedArmy.class.getSimpleName(), army);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new DeployedArmyDialog(), b);
            }
        });

        // Only attack and scout missions show their target building.
        boolean enemyAttack = false;
        // Compares raw behavior codes. These four behaviors are the only ones that can show a
        // target building.
        if ((army.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_BUILDING.getCode())
        || (army.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_SCOUT.getCode())
        || (army.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD.getCode())
        || (army.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS.getCode())) {
            enemyAttack = true;
        }

        boolean showBuilding = false;
        // A building type of 0, or one the database does not return, leaves the building view
        // hidden.
        if ((army.targetBuildingType != 0) && enemyAttack) {
            Building building = HCBaseApplication.getDatabase().getBuilding(army.targetBuildingType);
            if (building != null) {
                showBuilding = true;
                ReportsIncomingAdapter.setBuildingNameText(holder.targetBuildingView, building);
            }
        }
        holder.targetBuildingView.setVisibility(showBuilding ? View.VISIBLE : View.GONE);

        // Max and progress are both in seconds: time starts as the army's total travel seconds,
        // and progress as the seconds already travelled.
        int time = army.deltaTotalTimeToDestination;
        int progress = 0;
        long endTimeMillis = 0;
        ArmyRowHolder timerHolder2 = holder;
        // Stops the Timer from this view's previous bind, so two tasks do not advance the same
        // bar.
        cancelTimer(timerHolder2);

        // Work out the progress bar range and the timer's end time
        if (!army.hasReachedDestination) {
            Date endTime = army.timeToDestination;
            int timeRemaining = 0;
            if (endTime != null) {
                endTimeMillis = endTime.getTime();
            }
            timeRemaining = (int) ((endTimeMillis - HCBaseApplication.getTimeManager().currentTimeMillis()) / 1000);

            timeRemaining = timeRemaining < 0 ? 0 : timeRemaining;
            progress = time - timeRemaining;
            holder.timerHintView.setText(army.isReturningHome ? StringIds.string_538 : StringIds.string_117);
        } else {
            // At the destination, a town there with a next battle time switches the bar to the
            // battle wait, whose start is the battle time minus its total seconds. For example, a
            // battle at second 10000 with a total of 3600 starts at 6400, so at second 7000
            // progress is 600 of 3600.
            PlayerTown townAtArmyLocation = HCApplication.getDataStore().findTownAt(army.target);
            if ((townAtArmyLocation != null) && (townAtArmyLocation.occupiedNextBattleTimeTs != null)) {
                holder.timerHintView.setText(StringIds.string_444);
                endTimeMillis = townAtArmyLocation.occupiedNextBattleTimeTs.getTime();
                long arriveTime = endTimeMillis / 1000;
                long startTime = arriveTime - (long) townAtArmyLocation.deltaOccupiedTotalNextBattleTime;
                int elapsedTime = (int) (HCBaseApplication.getTimeManager().currentTimeMillis() / 1000 - startTime);
                int totalTime = (int) (arriveTime - startTime);
                time = totalTime;
                progress = elapsedTime;
            } else {
                // With no pending battle, endTimeMillis stays 0, so the bar and countdown are
                // hidden. Stronghold and tower attacks also get no hint text.
                if ((behaviorType == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD)
                || (behaviorType == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS)) {
                    holder.timerHintView.setText(null);
                } else {
                    holder.timerHintView.setText(StringIds.string_576);
                }
                progress = 0;
                time = 0;        
            }
        }
        // Only a positive end time shows the bar and starts both the per-second Timer and the
        // countdown view.
        if (endTimeMillis > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.timerView.setVisibility(View.VISIBLE);
            final ArmyRowHolder timerHolder3 = holder;
            holder.progressBar.setMax(time);
            holder.progressBar.setProgress(progress);
            // Runs on the Timer's own thread, not the UI thread. Each tick adds one step, matching
            // the seconds unit of max and progress, and the task cancels its own timer once max is
            // reached (not the holder's, which a later bind may have replaced).
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timerHolder3.progressBar.getProgress() < timerHolder3.progressBar.getMax()) {
                        timerHolder3.progressBar.setProgress(timerHolder3.progressBar.getProgress() + 1);
                    } else {
                        timer.cancel();
                        timer.purge();
                    }
                }
            };
            holder.timer = timer;
            // The first tick runs one second after binding, and then one runs every second.
            holder.timer.schedule(timerTask, 1000, 1000);
            // The countdown view ticks on its own from the end time, separately from the progress
            // Timer.
            holder.timerView.setEndTime(endTimeMillis);
            holder.timerView.setTimeFormatter(HCBaseApplication.getTimeManager().getTimeFormatter());
            holder.timerView.startTimer(1000);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.timerView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Synchronized on the holder. The timer's task cancels only its own timer, not this field.
     * Nulling the field lets the next bind start a fresh Timer.
     */
    public final void cancelTimer(ArmyRowHolder holder) {
        synchronized (holder) {
            if (holder.timer != null) {
                // cancel stops future ticks, though a tick that is already running still finishes.
                holder.timer.cancel();
                holder.timer.purge();
                holder.timer = null;
            }
        }
    }

    /**
     * Bound to a single hex. A click passes a clone of that hex to focusHex and needs the activity
     * to be a MapViewActivity, or the cast throws ClassCastException.
     */
    public class MapJumpListener implements View.OnClickListener {
        public final HexCoord coord;

        public MapJumpListener(HexCoord coord) {
            this.coord = coord;
        }

        @Override
        public void onClick(View view) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            ((MapViewActivity) activity).focusHex(coord.clone());
        }
    }

    @Override
    public DeployedArmy getItem(int position) {
        // Any position at or past the end returns null instead of throwing.
        if (armies.size() <= position) {
            return null;
        }

        return armies.get(position);
    }

    /**
     * Removes by equals and refreshes the list only when something was actually removed.
     */
    public void removeArmy(DeployedArmy army) {
        if (armies.remove(army)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the given armies in place of the current ones. Null or empty input leaves the list
     * empty, and the view is refreshed in every case.
     */
    public void setArmies(List<DeployedArmy> toSet) {
        armies.clear();
        if ((toSet != null) && !toSet.isEmpty()) {
            armies.addAll(toSet);
        }
        notifyDataSetChanged();
    }

    public void sortArmies(DeployedArmyHelper.ArmySortType sortType, boolean ascending) {
        // Stores the direction before sorting, because the comparators read it during the sort.
        // Any type other than FROM, TO and TIME sorts by behavior code.
        this.ascending = ascending;
        switch (sortType) {
            case FROM:
                Collections.sort(armies, fromComparator);
                break;
            case TO:
                Collections.sort(armies, toComparator);
                break;
            case TIME:
                Collections.sort(armies, timeComparator);
                break;
            default:
                Collections.sort(armies, defaultComparator);
                break;
        }
        notifyDataSetChanged();
    }
    
    /**
     * Orders by behavior code. For example, codes 3 and 1 give 2 when ascending, so the army with
     * code 1 comes first.
     */
    public final Comparator<DeployedArmy> defaultComparator = new Comparator<DeployedArmy>() {

        @Override
        public int compare(DeployedArmy one, DeployedArmy two) {
            if (ascending) {
                return one.behavior - two.behavior;
            } else {
                return two.behavior - one.behavior;
            }
        }
    };

    /**
     * Orders by origin town id in the chosen direction.
     */
    public final Comparator<DeployedArmy> fromComparator = new Comparator<DeployedArmy>() {

        @Override
        public int compare(DeployedArmy one, DeployedArmy two) {
            if (ascending) {
                return one.townId - two.townId;
            } else {
                return two.townId - one.townId;
            }
        }
    };

    /**
     * Orders by arrival time, using Date.compareTo, in the chosen direction.
     */
    public final Comparator<DeployedArmy> timeComparator = new Comparator<DeployedArmy>() {

        @Override
        public int compare(DeployedArmy one, DeployedArmy two) {
            if (ascending) {
                return one.timeToDestination.compareTo(two.timeToDestination);
            } else {
                return two.timeToDestination.compareTo(one.timeToDestination);
            }
        }
    };

    /**
     * Armies with the same target player fall back to target town id in the chosen direction.
     * Between different players, ascending puts the higher player id first and descending the
     * lower. For example, ascending with ids 9 and 5 returns -1, so 9 sorts before 5.
     */
    public final Comparator<DeployedArmy> toComparator = new Comparator<DeployedArmy>() {

        @Override
        public int compare(DeployedArmy one, DeployedArmy two) {
            if (one.targetPlayerId == two.targetPlayerId) {
                // Tie breaker
                if (ascending) {
                    return one.targetTownId - two.targetTownId;
                } else {
                    return two.targetTownId - one.targetTownId;
                }
            }
            if (ascending) {
                if (two.targetPlayerId < one.targetPlayerId) {
                    return -1;
                } else if (one.targetPlayerId == two.targetPlayerId) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (one.targetPlayerId < two.targetPlayerId) {
                    return -1;
                } else if (one.targetPlayerId == two.targetPlayerId) {
                    return 0;
                } else {
                    return 1;
                }
            }

        }
    };
}
