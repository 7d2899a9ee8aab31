/*
 * Backs a list of allied guild battle reports. It holds a list of GuildBattleReport, sorts that
 * list in place with one of four comparators, and binds each report into a recycled row. Each row
 * shows the action, the building, both players with their towns, the outcome and how long ago the
 * battle ended. sortArmies sets the shared descending flag before sorting, because the comparators
 * read that flag on every comparison. Tapping a row opens ReportsAlliedBattleHistoryDialogFragment
 * with that report, and each location button gets a LocationClickListener for its side's position.
 */
package jp.talveren.warofnations.dialog.reports.allied;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.GuildBattleReport;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.details.allied.ReportsAlliedBattleHistoryDialogFragment;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingAdapter;

import unnamed.AlliedBattleViewHolder;

@SuppressWarnings("javadoc")
public class AlliedBattlesAdapter extends ReportsIncomingAdapter {

    private List<GuildBattleReport> battles;

    /**
     * The comparators read the descending field at compare time, so sortArmies must set it
     * before sorting. When it is true the natural order is kept, and when it is false the order is
     * reversed. For example, false puts the latest completion time first.
     */
    protected final Comparator<GuildBattleReport> mTimeComparator = new Comparator<GuildBattleReport>() {
        @Override
        public int compare(GuildBattleReport report, GuildBattleReport other) {
            return descending ? report.timeBattleComplete.compareTo(other.timeBattleComplete) : other.timeBattleComplete.compareTo(report.timeBattleComplete);
        }
    };

    /**
     * Orders by defender player name. As with the time comparator, descending true keeps
     * alphabetical order and false reverses it.
     */
    protected final Comparator<GuildBattleReport> mToComparator = new Comparator<GuildBattleReport>() {
        @Override
        public int compare(GuildBattleReport report, GuildBattleReport other) {
            return descending ? report.defenderPlayerName.compareTo(other.defenderPlayerName) : other.defenderPlayerName.compareTo(report.defenderPlayerName);
        }
    };

    /**
     * Orders by the numeric attackType code, not by the label shown for it. Codes 1 and 7 both
     * show TRANSFERING but still sort apart.
     */
    private final Comparator<GuildBattleReport> actionComparator = new Comparator<GuildBattleReport>() {
        @Override
        public int compare(GuildBattleReport report, GuildBattleReport other) {
            return descending ? report.attackType - other.attackType : other.attackType - report.attackType;
        }
    };

    /**
     * Orders by attacker player name, and negates the comparison when descending is false.
     */
    private final Comparator<GuildBattleReport> fromComparator = new Comparator<GuildBattleReport>() {
        @Override
        public int compare(GuildBattleReport report, GuildBattleReport other) {
            int result = report.attackerPlayerName.compareTo(other.attackerPlayerName);
            return descending ? result : -result;
        }
    };

    /**
     * Maps an attackType code to the label shown in the behavior column. Codes 1 and 7 both give
     * TRANSFERING, and 4 and 9 both give OCCUPYING. Any code outside 1 to 9 gives null.
     */
    protected static String getBehaviorString(int behavior) {
        String retVal = null;

        switch (behavior) {
        case 1:
        case 7:
            retVal = "TRANSFERING";
            break;
        case 2:
            retVal = "CONSTRUCTING";
            break;
        case 3:
            retVal = "STATIONED";
            break;
        case 4:
        case 9:
            retVal = "OCCUPYING";
            break;
        case 5:
            retVal = "ATTACKING";
            break;
        case 6:
            retVal = "RAIDING";
            break;
        case 8:
            retVal = "SCOUTING";
            break;
        default:
            retVal = null;
            break;
        }

        return retVal;
    }

    /**
     * Constructor for AlliedBattlesAdapter class
     */
    public AlliedBattlesAdapter(FragmentActivity activity, SortType type, boolean sortDescending) {
        super(activity, type, sortDescending);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView shows no rows before setList.
        return battles == null ? 0 : battles.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null rather than throwing.
        return battles != null && battles.size() > position ? battles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlliedBattleViewHolder holder;
        // A new row is inflated and its child views are looked up once, then kept in the tag. A
        // recycled row reuses that holder, so every bind below must set each view again.
        if (convertView == null) {
            holder = new AlliedBattleViewHolder();

            convertView = inflater.inflate(R.layout.list_item_allied_battle, parent, false);
            holder.behaviorText = (TextView) convertView.findViewById(R.id.textBehavior);
            holder.loseIcon = convertView.findViewById(R.id.imageLost);
            holder.winIcon = convertView.findViewById(R.id.imageWon);
            holder.buildingName = (TextView) convertView.findViewById(R.id.textBuilding);

            holder.attackerName = (TextView) convertView.findViewById(R.id.textAttacker);
            holder.attackerTownName = (TextView) convertView.findViewById(R.id.textCastleAttacker);
            holder.attackerLocationButton = convertView.findViewById(R.id.buttonLocationAttacker);

            holder.defenderName = (TextView) convertView.findViewById(R.id.textDefender);
            holder.defenderTownName = (TextView) convertView.findViewById(R.id.textCastleDefender);
            holder.defenderLocationButton = convertView.findViewById(R.id.buttonLocationDefender);

            holder.timeText = (TextView) convertView.findViewById(R.id.textTime);

            convertView.setTag(holder);
        }
        else {
            holder = (AlliedBattleViewHolder) convertView.getTag();
        }

        final GuildBattleReport item = (GuildBattleReport) getItem(position);

        int attackerColor = convertView.getResources().getColor(R.color.font_offender);
        int defenderColor = convertView.getResources().getColor(R.color.font_defender);

        // The user's guild is the attacker when the report's guildId equals attackerGuildId.
        boolean userIsAttacker = item.attackerGuildId == item.guildId;
        // A winner value of 0 counts as a win for the user's guild, and any other value shows the
        // lose icon.
        boolean userWon = item.winner == 0;

        // Set visibility of UI elements to reflect winner
        if (userWon) {
            holder.winIcon.setVisibility(View.VISIBLE);
            holder.loseIcon.setVisibility(View.GONE);
        }
        else {
            holder.winIcon.setVisibility(View.GONE);
            holder.loseIcon.setVisibility(View.VISIBLE);
        }

        // Set text colors based on whether the user's guild is the attacker
        if (userIsAttacker) {
            holder.attackerName.setTextColor(attackerColor);
            holder.defenderName.setTextColor(defenderColor);
        }
        else {
            // The colors swap when the user's guild defended. Either way, font_offender marks the
            // user's guild's player and font_defender marks the other side.
            holder.attackerName.setTextColor(defenderColor);
            holder.defenderName.setTextColor(attackerColor);
        }

        holder.behaviorText.setText(getBehaviorString(item.attackType));

        // Looks up the building by id in the app database, then upper-cases its name with the
        // device's default locale.
        Building b = HCApplication.database().getBuilding(item.buildingId);
        holder.buildingName.setText(b.name.toUpperCase(Locale.getDefault()));

        holder.attackerName.setText(item.attackerPlayerName);
        holder.attackerTownName.setText(item.attackerTownName);
        // The attacker's button points at attackerTownHex, while the defender's button below uses
        // the report's location.
        holder.attackerLocationButton.setOnClickListener(new LocationClickListener(item.attackerTownHex));

        holder.defenderName.setText(item.defenderPlayerName);
        holder.defenderTownName.setText(item.defenderTownName);
        holder.defenderLocationButton.setOnClickListener(new LocationClickListener(item.location));

        // Shows how long ago the battle completed, measured against the app's own clock. A minimum
        // resolution of 0 lets spans under a minute read in seconds.
        holder.timeText.setText(DateUtils.getRelativeTimeSpanString(item.timeBattleComplete.getTime(), HCApplication.time().getCurrentTimeInMillis(), 0));

        // The listener is replaced on each bind, so a recycled row opens the report it now shows.
        // The report goes into the Bundle keyed by the GuildBattleReport class's simple name.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable(GuildBattleReport.class.getSimpleName(), item);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ReportsAlliedBattleHistoryDialogFragment(), args);
            }
        });

        return convertView;
    }

    /**
     * Sets the list of battles that this adapter knows about
     *
     * @param list
     *            The list that this adapter should represent
     */
    public void setList(List<GuildBattleReport> list) {
        // Keeps the given reference without copying it or refreshing the rows. The fragment calls
        // sortArmies right after, which sorts this same list in place and then notifies the view.
        battles = list;
    }

    @Override
    public void sortArmies(SortType order, boolean sortDescending) {
        // While no list is set, nothing happens, not even a refresh.
        if (battles != null) {
            // This must be set before sorting, because each comparator reads it on every
            // comparison.
            this.descending = sortDescending;
            switch (order) {
            case FROM:
                Collections.sort(battles, fromComparator);
                break;
            case TO:
                Collections.sort(battles, mToComparator);
                break;
            case TIME:
                Collections.sort(battles, mTimeComparator);
                break;
            // ACTION and any other SortType fall through to the attackType order.
            default:
                Collections.sort(battles, actionComparator);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Only sortArmies assigns this in this class, so it stays false until the first sort.
     */
    boolean descending;

}
