/*
 * Lists guild town donation entries, each row showing the player name, the amount donated of one
 * resource and a 1-based rank equal to list position. sortByResource sorts the stored list in
 * place, largest donation first, and records which resource index rows should display; setItems
 * must have supplied a list first, and the shown code calls no notify method after sorting.
 * Tapping a row plays a sound, shows a loading indicator and requests that player's info from the
 * server. PlayerInfoCallback hides the indicator and opens ChatInfoDialog with whatever stats the
 * response supplied, plus the player's id and name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildTownDonationLeaderboardEntry;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.result.GetPlayerInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GuildTownLeaderboardAdapter extends RecyclerView.Adapter<GuildTownLeaderboardAdapter.LeaderboardViewHolder> {

    public final Context context;
    public List<GuildTownDonationLeaderboardEntry> items;
    /**
     * An index into Resources.guildResourceIds rather than a resource id; 0 selects the first
     * entry until sortByResource changes it.
     */
    public int sortResourceId = 0;

    public GuildTownLeaderboardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = LayoutInflater.from(this.context).inflate(R.layout.guild_town_resource_leaderboard_row, viewGroup, false);
        return new LeaderboardViewHolder(row);
    }

    /**
     * setItems keeps the list it is given without copying, so this sort also reorders the caller's
     * list; items must be non-null here.
     */
    public void sortByResource(int resourceId) {
        this.sortResourceId = resourceId;
        Collections.sort(this.items, new Comparator<GuildTownDonationLeaderboardEntry>() {
            @Override
            public int compare(GuildTownDonationLeaderboardEntry o1, GuildTownDonationLeaderboardEntry o2) {
                // Comparing o2 before o1 gives descending order: donations of 500 and 200 sort as
                // 500, then 200.
                return NumberComparisons.compareLongs((Long) o2.donations.get(Resources.guildResourceIds[resourceId]), (Long) o1.donations.get(Resources.guildResourceIds[resourceId]));
            }
        });
    }

    public void setItems(List<GuildTownDonationLeaderboardEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setItems runs.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public void bindRow(LeaderboardViewHolder holder, int position) {
        GuildTownDonationLeaderboardEntry item = this.items.get(position);
        // Rank comes from position, so after a sort row 0 shows rank 1.
        holder.bindEntry(item, this.sortResourceId, position + 1);
    }

    public static class LeaderboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final TextView rankView;
        public final TextView resourceView;
        /**
         * Replaced on every bind so a tap targets the player currently shown in this recycled row.
         */
        public GuildTownDonationLeaderboardEntry entry;

        public LeaderboardViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tv_name);
            rankView = itemView.findViewById(ViewIds2.tv_rank);
            resourceView = itemView.findViewById(ViewIds2.tv_resource_produced);
            itemView.setOnClickListener(this);
        }

        public void bindEntry(GuildTownDonationLeaderboardEntry entry, int resourceId, int pos) {
            this.entry = entry;
            this.nameView.setText(entry.playerName);
            this.resourceView.setText(entry.donations.get(Resources.guildResourceIds[resourceId]) + "");
            this.rankView.setText(pos + "");
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // A dialog needs a fragment manager, so a tap whose context is not a FragmentActivity
            // does nothing, not even the sound.
            if (context instanceof FragmentActivity) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                final FragmentActivity activity = (FragmentActivity) v.getContext();
                final long playerId = entry.playerId;
                final String playerName = entry.playerName;
                // Id and name are copied at tap time, so a rebind of this holder before the
                // response arrives cannot change whose info is shown.
                PlayerInfoCallback callback = new PlayerInfoCallback(activity, playerId, playerName);
                // Shown before the request starts; showPlayerInfo hides it when the response comes
                // back.
                LoadingIndicator.show(v.getContext());
                ServerCommands.getPlayerInfo(entry.playerId, callback);
            }
        }
    }

    public static class PlayerInfoCallback extends CommandCallback {

        public final long playerId;
        public final String playerName;
        public final FragmentActivity activity;

        public PlayerInfoCallback(FragmentActivity activity, long playerId, String playerName) {
            this.playerId = playerId;
            this.playerName = playerName;
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            showPlayerInfo((CommandResponse) response);
        }

        /**
         * The indicator is hidden whatever the outcome; a failed response still opens the dialog,
         * carrying only id, name and the two hide flags.
         */
        public void showPlayerInfo(CommandResponse response) {
            // Hide the loading indicator
            LoadingIndicator.hide();
            Bundle args = new Bundle();
            if (ServerCommands.hasSuccess(response)) {
                GetPlayerInfoResult result = new GetPlayerInfoResult(response.getReturnValue());
                // Level, attack points and town count go in only when positive, so the dialog
                // receives no value for an absent stat.
                if (result.level > 0) {
                    args.putString("playerLevel", String.valueOf(result.level));
                }
                if (result.statsTotalUnitValueKilled > 0) {
                    args.putString("attackPoints", NumberUtils.formatGroupedLong(result.statsTotalUnitValueKilled));
                }
                // Unlike the other stats, zero power is still included; only negative values are
                // left out.
                if (result.gloryPoints >= 0) {
                    args.putString("power", NumberUtils.formatGroupedLong(result.gloryPoints));
                }
                if (result.guildName != null && result.guildName.length() > 0) {
                    args.putString("guildName", result.guildName);
                }
                if (result.statsNumberOfTowns > 0) {
                    args.putString("bases", String.valueOf(result.statsNumberOfTowns));
                }
                // Added on every successful response, even when zero.
                args.putLong("achievement_points", result.achievementPoints);
            }
            args.putLong("playerId", playerId);
            args.putString("playerName", playerName);
            args.putBoolean("hideLeftButtons", true);
            args.putBoolean("hideWhisperButton", true);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ChatInfoDialog(), args);
        }
    }
}
