/*
 * Feeds a list of armies heading toward the player and binds one row per army. setArmies puts the
 * enemy list first and the second list after it in displayedArmies, and keeps the enemy list so
 * rows can be coloured and worded by membership. sortArmies reorders displayedArmies in place with
 * one of four comparators that all read the shared ascending flag. getView fills a recycled row
 * with a progress bar advanced by a per-row java.util.Timer, a countdown text view, mission,
 * target and source labels, and buttons that focus the map on a hex. Every ViewHolder created is
 * kept in rows so that cancelAllTimers can stop all row timers at once.
 */
package jp.talveren.warofnations.dialog.reports.incoming;

import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.DeployedArmyHelper;

import unnamed.ArmyInfoDialog;
import unnamed.CollectionUtils;
import unnamed.ColorIds;
import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class ReportsIncomingAdapter
extends BaseAdapter {
    /**
     * ACTION sorts by the mission building behaviour code, FROM by source name, TIME by remaining
     * seconds to destination, and TO by destination town id.
     */
    public static enum SortType {
        ACTION,
        FROM,
        TIME,
        TO;


        private SortType() {
        }
    }

    /**
     * The comparators read this at compare time, so a new value takes effect on the next sort, not
     * on the current order.
     */
    public boolean ascending;
    public final int allyColor;
    /**
     * A missing army or missionBuilding counts as behaviour 0. Example: behaviours 3 and 1
     * compared ascending give 2, so the 3 sorts after the 1.
     */
    public final Comparator<IncomingArmy> actionComparator;
    public final Comparator<IncomingArmy> fromComparator;
    public final Comparator<IncomingArmy> toComparator;
    public final Comparator<IncomingArmy> timeComparator;
    public final FragmentActivity activity;
    public final int enemyColor;
    /**
     * Holders are added as rows are inflated and are not removed here. Off-screen rows stay
     * reachable for cancelAllTimers.
     */
    public final List<ViewHolder> rows = new ArrayList();
    public final LayoutInflater inflater;

    /**
     * The enemy list from the last setArmies. Membership decides the enemy or ally colour and is
     * passed to the behaviour string lookup.
     */
    public List<IncomingArmy> incomingArmies;

    /**
     * Holds the enemy armies first, then the others, until sortArmies reorders them.
     */
    public final List<IncomingArmy> displayedArmies = new ArrayList<>();

    public ReportsIncomingAdapter(FragmentActivity activity, SortType sortType, boolean ascending) {
        actionComparator = new Comparator<IncomingArmy>() {

            @Override
            public int compare(IncomingArmy army1, IncomingArmy army2) {
                final int action1;
                int action2;
                if ((army1 != null) && (army1.missionBuilding != null)) {
                    action1 = army1.missionBuilding.behavior;
                } else {
                    action1 = 0;
                }
                if ((army2 != null) && (army2.missionBuilding != null)) {
                    action2 = army2.missionBuilding.behavior;
                } else {
                    action2 = 0;
                }
                return isAscending() ? (action1 - action2) : (action2 - action1);
            }

        };
        fromComparator = new Comparator<IncomingArmy>() {

            @Override
            public int compare(IncomingArmy lhs, IncomingArmy rhs) {
                // A null army, source or name throws NullPointerException. It is caught and the
                // pair counts as equal.
                try {
                    int result = lhs.source.name.compareTo(rhs.source.name);
                    return isAscending() ? result : -result;
                } catch (NullPointerException e) {
                    return 0;
                }
            }
        };
        // A missing army or destination town counts as town id 0.
        toComparator = new Comparator<IncomingArmy>() {

            @Override
            public int compare(IncomingArmy lhs, IncomingArmy rhs) {
                final int townId1;
                int townId2;
                if ((lhs != null) && (lhs.destinationTown != null)) {
                    townId1 = lhs.destinationTown.townId;
                } else {
                    townId1 = 0;
                }
                if ((rhs != null) && (rhs.destinationTown != null)) {
                    townId2 = rhs.destinationTown.townId;
                } else {
                    townId2 = 0;
                }
                return isAscending() ? (townId1 - townId2) : (townId2 - townId1);
            }
        };
        timeComparator = new Comparator<IncomingArmy>() {

            @Override
            public int compare(IncomingArmy army1, IncomingArmy army2) {
                int time1 = 0;

                // Example, ascending: an untimed army1 against a timed army2 gives 1, so untimed
                // entries go last, and two untimed entries tie. Timed entries compare by
                // deltaTimeToDestination, so 30 against 90 gives -60.
                if (army1.arrivalTime == null) {
                    time1 = army2.arrivalTime == null ? 0 : 1;
                } else if (army2.arrivalTime == null) {
                    time1 = -1;
                } else {
                    time1 = army1.arrivalTime.deltaTimeToDestination - army2.arrivalTime.deltaTimeToDestination;
                }
                return isAscending() ? time1 : -time1;
            }
        };
        this.ascending = ascending;
        this.activity = activity;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");

        Resources r = activity.getResources();
        // Both colours are resolved once here with no theme. colorArmyName then reuses them for
        // every row.
        allyColor = ResourcesCompat.getColor(r, ColorIds.ally, null);
        enemyColor = ResourcesCompat.getColor(r, ColorIds.enemy, null);
    }

    private boolean isAscending() {
        return this.ascending;
    }

    public final boolean isInIncomingList(IncomingArmy incomingArmy) {
        // Uses the list's contains, so membership follows IncomingArmy.equals. It is false before
        // the first setArmies.
        return incomingArmies != null && incomingArmies.contains(incomingArmy);
    }

    /**
     * Stops both per-row mechanisms, the progress Timer and the text view's own countdown, for
     * every holder ever created.
     */
    public void cancelAllTimers() {
        synchronized (rows) {
            for (final ViewHolder holder : rows) {
                if (holder.timer != null) {
                    holder.timer.purge();
                    holder.timer.cancel();
                    holder.timer = null;
                }
                if (holder.timerTextView != null) {
                    holder.timerTextView.stopTimer();
                }
            }
        }
    }

    public final void colorArmyName(TextView textView, IncomingArmy actualArmy) {
        if (isInIncomingList(actualArmy)) {
            textView.setTextColor(enemyColor);
        } else {
            textView.setTextColor(allyColor);
        }
    }

    public int getCount() {
        return displayedArmies == null ? 0 : displayedArmies.size();
    }

    public Object getItem(int position) {
        // A position at or past the end yields null.
        if (displayedArmies != null && displayedArmies.size() > position) {
            return displayedArmies.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current order and change after a sort.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the cell layout once and caches its child views in the holder stored
        // as the view tag. A recycled row reads the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            synchronized (viewHolder) {
                rows.add(viewHolder);
            }
            convertView = inflater.inflate(LayoutIds.reports_army_cell, parent, false);
            viewHolder.rowView = convertView;
            viewHolder.missionTypeTextView = (TextView) convertView
                    .findViewById(ViewIds2.mission_type_textview);
            viewHolder.targetBuildingTextView = (TextView) convertView
                    .findViewById(ViewIds2.target_building_textview);
            viewHolder.targetPlayerTextView = (TextView) convertView
                    .findViewById(ViewIds2.target_player_textview);
            viewHolder.fromTextView = convertView.findViewById(ViewIds2.from_textview);
            viewHolder.fromButton = convertView.findViewById(ViewIds2.from_button);
            viewHolder.fromTownTextView = (TextView) convertView
                    .findViewById(ViewIds2.from_town_textview);
            viewHolder.targetTownTextView = (TextView) convertView
                    .findViewById(ViewIds2.target_town_textview);
            viewHolder.toButton = convertView.findViewById(ViewIds2.to_button);
            viewHolder.progressBar = convertView.findViewById(ViewIds2.progressbar);
            viewHolder.timerTextView = (HCTimerTextView) convertView
                    .findViewById(ViewIds2.timer_textview);
            viewHolder.timerHintView = convertView.findViewById(ViewIds2.timer_hint_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final IncomingArmy actualArmy = (IncomingArmy) getItem(position);
        boolean isCompleted = false;
        // Reset
        final ViewHolder capturedHolder = viewHolder;
        // A recycled row may still carry the timer from its previous army. It is cancelled first
        // so two tasks never advance the same bar.
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            viewHolder.timer.purge();
            viewHolder.timer = null;
        }
        if (actualArmy.arrivalTime != null) {
            viewHolder.progressBar.setMax(actualArmy.arrivalTime.deltaTotalTimeToDestination);
            // Seconds left by the server clock, truncated by integer division. Example: an arrival
            // 90,500 ms ahead gives 90.
            final int diff = (int) ((actualArmy.arrivalTime.arrivalMillis - (HCBaseApplication.getServerClock().currentTimeMillis())) / 1000);
            if (diff > 0) {
                // Update progressBar and textView
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.timerTextView.setVisibility(View.VISIBLE);
                viewHolder.timerHintView.setVisibility(View.VISIBLE);
                // Progress counts elapsed seconds. Example: a total of 300 with 90 left gives 210
                // of 300.
                viewHolder.progressBar
                        .setProgress((actualArmy.arrivalTime.deltaTotalTimeToDestination - diff));


                // The initial text comes from deltaTimeToDestination converted to milliseconds,
                // not from diff. The text view's own timer then counts toward arrivalMillis.
                viewHolder.timerTextView.setText(HCBaseApplication.getServerClock().getTimeFormatter()
                        .format(actualArmy.arrivalTime.deltaTimeToDestination * 1000L));

                // Create timer to automatically update the progressbar
                final Timer rowTimer = new Timer();
                viewHolder.timer = rowTimer;
                // Runs on the Timer's own thread. After a 1 s delay it adds one step per second,
                // and once progress reaches max the task cancels its own timer.
                rowTimer.schedule(new TimerTask() {
                    /** {@inheritDoc} */
                    @Override
                    public void run() {
                        if (capturedHolder.progressBar.getProgress() < capturedHolder.progressBar
                                .getMax()) {
                            capturedHolder.progressBar
                                    .setProgress(capturedHolder.progressBar.getProgress() + 1);
                        } else {
                            rowTimer.cancel();
                            rowTimer.purge();
                        }
                    }
                }, 1000, 1000);
                viewHolder.timerTextView.setTimeFormatter(HCBaseApplication.getServerClock().getTimeFormatter());
                viewHolder.timerTextView.setEndTime(actualArmy.arrivalTime.arrivalMillis);
                viewHolder.timerTextView.startTimer(1000);
            } else {
                // The arrival time has passed, so the row counts as completed, which changes the
                // behaviour string chosen below.
                isCompleted = true;
                // Hide unused elements
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.timerTextView.setVisibility(View.GONE);
                viewHolder.timerHintView.setVisibility(View.GONE);
            }
        } else {
            // Without arrivalTime the row also counts as completed. The countdown is stopped
            // because a recycled view may still be running one from its previous army.
            isCompleted = true;
            viewHolder.timerTextView.stopTimer();
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.timerTextView.setVisibility(View.VISIBLE);
            viewHolder.timerHintView.setVisibility(View.VISIBLE);
            viewHolder.timerTextView.setText(StringIds.string_655);
        }

        // Stays null when there is no mission building, which clears the mission text below.
        String viewArmyAction = null;

        if (actualArmy.missionBuilding != null) {
            viewHolder.toButton.setVisibility(View.VISIBLE);
            // The to button focuses the map on the mission building's hex.
            viewHolder.toButton.setOnClickListener(new LocationClickListener(
                    actualArmy.missionBuilding.location));

            int behaviorCode = actualArmy.missionBuilding.behavior;

            // The text depends on three things: the behaviour code, whether the row is completed,
            // and whether the army is in the enemy list.
            viewArmyAction = activity.getString(DeployedArmyHelper.getBehaviorStringId(
                    behaviorCode, isCompleted, isInIncomingList(actualArmy)));

            // Tapping the row opens ArmyInfoDialog with the army serialized under the simple name
            // of IncomingArmy as the key.
            viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle passBundle = new Bundle();
                    passBundle.putSerializable(
                            IncomingArmy.class.getSimpleName(), actualArmy);

                    HCDialogFragment.showDialogWithArgs(
                            activity.getSupportFragmentManager(),
                            new ArmyInfoDialog(), passBundle);
                }
            });

            // The building name is shown only for these four behaviour codes. For any other code
            // the field is cleared.
            boolean showBuildingName = behaviorCode == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_BUILDING.getCode()
                    || behaviorCode == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_SCOUT.getCode()
                    || behaviorCode == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD.getCode()
                    || behaviorCode == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS
                    .getCode();
            // The building is looked up by the mission building's building value. When no building
            // is found, the field is cleared.
            Building building = HCBaseApplication.getDatabase().getBuilding(actualArmy.missionBuilding.building);
            if (building != null && showBuildingName) {
                setBuildingNameText(viewHolder.targetBuildingTextView, building);
            } else {
                viewHolder.targetBuildingTextView.setText(null);
            }
        } else {
            // The row click listener is cleared because a recycled row could still carry the one
            // set for a previous army.
            viewHolder.toButton.setVisibility(View.GONE);
            viewHolder.rowView.setOnClickListener(null);

            viewHolder.targetBuildingTextView.setText(StringIds.string_655);
        }

        // These three flags read the army's own behavior field, not the missionBuilding.behavior
        // used above.
        boolean invasionArmy = actualArmy.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_INVASION.getCode();
        boolean missionStronghold = actualArmy.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD.getCode();
        boolean missionToS = actualArmy.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS.getCode();

        viewHolder.missionTypeTextView.setText(viewArmyAction);
        if (missionStronghold) {
            viewHolder.targetTownTextView.setText(StringIds.string_986);
        } else if (missionToS) {
            viewHolder.targetTownTextView.setText(StringIds.tower_of_Strength);
        }
        // Stronghold and ToS targets show a fixed label in the town column and the hex coordinate
        // in the player column. All other targets show the formatted destination town name, and
        // the player column is left empty.
        viewHolder.targetPlayerTextView.setText(null);
        if (!(missionStronghold || missionToS)) {
            if (actualArmy.destinationTown != null) {
                String townName = PlayerTownHelper.translateTownName(actualArmy.destinationTown.name);
                viewHolder.targetTownTextView.setText(townName);
            } else {
                viewHolder.targetTownTextView.setText(StringIds.string_655);
            }
        } else {
            if (actualArmy.missionBuilding != null) {
                if (actualArmy.missionBuilding.location != null) {
                    viewHolder.targetPlayerTextView.setText(HexUtil.friendlyHexFromHex(actualArmy.missionBuilding.location).toString());
                }
            }
        }
        // Invasion armies show a fixed label instead of the source player's name.
        if (actualArmy.source != null) {
            if (invasionArmy) {
                viewHolder.fromTextView.setText(StringIds.string_908);
            } else {
                viewHolder.fromTextView.setText(actualArmy.source.name);
            }
        } else {
            viewHolder.fromTextView.setText(StringIds.string_655);
        }
        // The colour follows membership in incomingArmies whichever label was set above.
        colorArmyName(viewHolder.fromTextView, actualArmy);

        // The from button and source town name appear only for non-invasion armies with a source
        // town. The button focuses the map on that town's hex.
        if (actualArmy.sourceTown != null && !invasionArmy) {
            viewHolder.fromButton.setOnClickListener(new LocationClickListener(
                    actualArmy.sourceTown.location));
            viewHolder.fromButton.setVisibility(View.VISIBLE);

            String townName = actualArmy.sourceTown.name;
            townName = PlayerTownHelper.translateTownName(townName);
            viewHolder.fromTownTextView.setText(PlayerTownHelper.translateTownName(townName));
        } else { // no source town or invasion army
            viewHolder.fromButton.setVisibility(View.GONE);
            // Invasion armies get a blank town label, and other armies without a source town get
            // the placeholder string.
            if (invasionArmy) {
                viewHolder.fromTownTextView.setText("");
            } else {
                viewHolder.fromTownTextView.setText(StringIds.string_655);
            }
        }
        return convertView;
    }

    /**
     * Null entries are removed from the caller's own lists, and the first list is kept by
     * reference as incomingArmies. No sort is applied, so the order is enemies first, then the
     * second list, until sortArmies runs again.
     */
    public void setArmies(List<IncomingArmy> incomingArmies, List<IncomingArmy> armies) {
        CollectionUtils.removeNullEntries(incomingArmies);
        CollectionUtils.removeNullEntries(armies);
        displayedArmies.clear();
        displayedArmies.addAll(incomingArmies);
        displayedArmies.addAll(armies);
        this.incomingArmies = incomingArmies;
        notifyDataSetChanged();
    }

    public void sortArmies(SortType sortType, boolean ascending) {
        if (displayedArmies == null) {
            return;
        }
        // Set before sorting because every comparator reads it. Collections.sort is stable, so
        // ties, including names caught as NullPointerException, keep their previous order.
        this.ascending = ascending;
        switch (sortType) {
            case ACTION:
                Collections.sort(displayedArmies, actionComparator);
                break;
            case FROM:
                Collections.sort(displayedArmies, fromComparator);
                break;
            case TO:
                Collections.sort(displayedArmies, toComparator);
                break;
            case TIME:
                Collections.sort(displayedArmies, timeComparator);
                break;
            default:
                Collections.sort(displayedArmies, actionComparator);
        }
        notifyDataSetChanged();
    }

    /**
     * Upper-cases the name in the current locale and allows two lines when there is a space after
     * index 0. When the first space lies past index 14, every space becomes a line break.
     */
    public static void setBuildingNameText(TextView textView, Building building) {
        String text = building.name.toUpperCase(LocaleManager.getCurrentLocale());
        int position = text.indexOf(' ');
        boolean hasSpace = position > 0;
        int maxLines = 1;
        if (hasSpace) {
            maxLines = 2;
        }
        // Example: "BARRACKS OF THE NORTH" has its first space at 8 and stays on one logical line
        // with maxLines 2. "FORTIFICATIONWALL X" has its first space at 17, so it is split at the
        // space.
        if (hasSpace && position > 14) {
            text = text.replace(' ', '\n');
        }
        textView.setText(text);
        textView.setMaxLines(maxLines);
    }

    public class ViewHolder {
        public View fromButton;

        public TextView fromTextView;

        public TextView fromTownTextView;

        public TextView missionTypeTextView;

        public ProgressBar progressBar;

        public View rowView;

        public TextView targetBuildingTextView;

        public TextView targetPlayerTextView;

        public TextView targetTownTextView;
        /**
         * Owned by this holder. It is replaced on each bind, cancelled by its own task at max, and
         * cleared by cancelAllTimers.
         */
        public Timer timer;
        public View timerHintView;
        public HCTimerTextView timerTextView;
        public View toButton;

        public ViewHolder() {
        }
    }

    /**
     * onClick casts the adapter's activity, so the list must be hosted in a MapViewActivity.
     */
    public class LocationClickListener
    implements android.view.View.OnClickListener {

        public final HexCoord location;

        public LocationClickListener(HexCoord location) {
            this.location = location;
        }

        public void onClick(View v) {
            ((MapViewActivity) activity).focusHex(location.clone());
        }
    }

}
