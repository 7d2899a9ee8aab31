/*
 * Feeds a ListView with the current player's battle reports, one recycled row per report. setItems
 * sorts the given list newest first and stores it; getCount and getItem read that list, and
 * getView binds one row from it. Each row finds the player's side by comparing the attacker's
 * playerId with the data store's wdPlayerId, and uses that side for both the win or loss icon and
 * the points shown. Tapping a row opens a PlayerBattleReportDialog on the hosting activity, with
 * the report passed as a serializable argument keyed by the report class's simple name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WDBattleParticipant;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;

public class BattleReportAdapter extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Raw list of WDPlayerBattleReport. It stays null until setItems runs, and getCount treats
     * null as an empty list.
     */
    public List items;

    public BattleReportAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public WDPlayerBattleReport getItem(int position) {
        // The cast is not checked, so every element passed to setItems must be a
        // WDPlayerBattleReport.
        return (WDPlayerBattleReport) this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once. Recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(LayoutIds.wd_reports_battle_history_cell, parent, false);
            holder.thumbsUpIcon = convertView.findViewById(ViewIds2.thumbs_up_imageview);
            holder.thumbsDownIcon = convertView.findViewById(ViewIds2.thumbs_down_imageview);
            holder.infoText = convertView.findViewById(ViewIds2.info_textview);
            holder.timeAgoText = convertView.findViewById(ViewIds2.time_ago_textview);
            holder.pointsText = convertView.findViewById(ViewIds2.points_earned_textview);
            holder.rowView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // bind the data
        WDPlayerBattleReport item = getItem(position);

        // we need the particpant to get their battle points
        WDBattleParticipant participant;
        // The player is the attacker when the ids match. In every other case the defender is used,
        // so the defender's points appear even when neither id matches.
        if (item.attacker.playerId == HCApplication.getDataStore().player.wdPlayerId) {
            participant = item.attacker;
        } else {
            participant = item.defender;
        }

        bindVoteIcons(holder, item);
        bindInfoText(item, holder.infoText);
        holder.pointsText.setText(NumberUtils.formatSignedPlus(participant.wdPlayerBattlePointsGained));

        // add elapsed time to show past battles
        holder.timeAgoText.setText(HCBaseApplication.currentResourceManager().formatUnitRange(
                HCBaseApplication.currentResourceManager().currentTimeMillis() - item.timeBattleStart.getTime(),
                TimeUnit.DAYS, TimeUnit.SECONDS));

        // open the battle report on click
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle args = new Bundle();
                // The report is read again by position when the tap happens, so it comes from the
                // list stored at that moment.
                WDPlayerBattleReport report = getItem(position);
                args.putSerializable(WDPlayerBattleReport.class.getSimpleName(), report);
                // The context given to the constructor must be a MapViewActivity, or this cast
                // throws when a row is tapped.
                HCDialogFragment.showDialogWithArgs(((MapViewActivity) BattleReportAdapter.this.context).getSupportFragmentManager(), new PlayerBattleReportDialog(), args);
            }
        });

        HCApplication.currentSettings().handleView(this, position, convertView);
        return convertView;
    }

    public void setItems(List items) {
        // Sorts the caller's list in place, comparing rhs to lhs so later start times come first.
        // Start times of 1000 and 5000 ms end up ordered 5000, then 1000. Nothing in this method
        // notifies the adapter's observers.
        Collections.sort(items, new Comparator<WDPlayerBattleReport>() {
            @Override // java.util.Comparator
            public int compare(WDPlayerBattleReport lhs, WDPlayerBattleReport rhs) {
                return rhs.timeBattleStart.compareTo(lhs.timeBattleStart);
            }
        });
        this.items = items;
    }

    public final void bindInfoText(WDPlayerBattleReport item, TextView targetView) {
        targetView.setText(PlayerMinimalBattleHelper.getBattleReportTitle(item, this.context));
    }

    public final void bindVoteIcons(ViewHolder holder, WDPlayerBattleReport item) {
        // Side 0 means the player attacked and side 1 means they defended. Victory is shown only
        // when winner equals that side: a defending player has side 1, so a winner of 1 shows
        // thumbs up and 0 shows thumbs down.
        int attackerSide = item.attacker.playerId == HCApplication.getDataStore().player.wdPlayerId ? 0 : 1;
        if (item.winner == attackerSide) {
            // victory
            holder.thumbsUpIcon.setVisibility(View.VISIBLE);
            // Exactly one icon is visible per row. Setting both icons on every bind clears what a
            // recycled row showed before.
            holder.thumbsDownIcon.setVisibility(View.GONE);
        } else {
            // loss
            holder.thumbsUpIcon.setVisibility(View.GONE);
            holder.thumbsDownIcon.setVisibility(View.VISIBLE);
        }
    }

    // optimized view holder pattern
    public class ViewHolder {
        public View rowView;
        public TextView infoText;
        public ImageView thumbsUpIcon;
        public ImageView thumbsDownIcon;
        public TextView timeAgoText;
        public TextView pointsText;
    }
}
