/*
 * Fills player rows of an event leaderboard and asks for a player's info when a row is tapped.
 * getEntryView gets a cell holder from the base bindView and fills in rank, name, alliance and
 * score, plus glory points when showTotalPower is set. It highlights the row whose playerId
 * matches the current player's, read when the adapter is built. When BaseAppConfig.initialized is
 * set, the second line shows the primary name and world instead of the alliance, and a tap is
 * allowed only under the timed-state and event-type rules below.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class PlayerLeaderboardAdapter2 extends LeaderboardAdapter5 {
    public LocalEvent event;
    /**
     * Read once, when the adapter is constructed, so a later change of player is not reflected in
     * the highlight.
     */
    public final long playerId = HCApplication.getDataStore().player.playerId;

    public static class ViewHolder extends LeaderboardAdapter5.LeaderboardViewHolder {
        public final TextView allianceNameTextView;

        public ViewHolder(View convertView) {
            super(convertView);
            this.allianceNameTextView = convertView.findViewById(ViewIds2.alliance_name_textview);
        }

        public static TextView getAllianceNameTextView(ViewHolder viewHolder) {
            return viewHolder.allianceNameTextView;
        }
    }

    /**
     * Both accessors return the inherited context, which the click handler casts to
     * FragmentActivity, so that context must be one.
     */
    public static Context getFragmentActivity(PlayerLeaderboardAdapter2 playerLeaderboardAdapter2) {
        return playerLeaderboardAdapter2.context;
    }

    public static Context getFragmentContext(PlayerLeaderboardAdapter2 playerLeaderboardAdapter2) {
        return playerLeaderboardAdapter2.context;
    }

    public static LocalEvent getEvent(PlayerLeaderboardAdapter2 playerLeaderboardAdapter2) {
        return playerLeaderboardAdapter2.event;
    }

    public PlayerLeaderboardAdapter2(LeaderboardFragment leaderboardFragment, LocalEvent localEvent) {
        super(leaderboardFragment, true, localEvent, "player");
        this.event = localEvent;
    }

    @Override
    public View getEntryView(int position, View convertView, ViewGroup parent) {
        // The cast relies on createHolder below supplying this class's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) bindView(convertView, parent, LayoutIds.wbs_leaderboard_cell_local_player);
        final PlayerLeaderboardEntry playerLeaderboardEntry = (PlayerLeaderboardEntry) getItem(position);
        viewHolder.setHighlighted(playerLeaderboardEntry.playerId == this.playerId);
        viewHolder.rankTextView.setText(String.valueOf(playerLeaderboardEntry.rank));
        viewHolder.nameTextView.setText(playerLeaderboardEntry.playerName);
        // The guild name is set first and is overwritten just below when BaseAppConfig.initialized
        // is set.
        ViewHolder.getAllianceNameTextView(viewHolder).setText(playerLeaderboardEntry.guildName);
        if (BaseAppConfig.initialized) {
            String str = playerLeaderboardEntry.primaryPlayerName + " (" + playerLeaderboardEntry.primaryWorldName + ")";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            // For example, a name "Ann" and world "W1" give "Ann (W1)", length 8, and both spans
            // cover indexes 3 to 8, the " (W1)" part, drawing it at 0.8 size in the yellow_primary
            // color.
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), playerLeaderboardEntry.primaryPlayerName.length(), str.length(), 1);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.yellow_primary, null)), playerLeaderboardEntry.primaryPlayerName.length(), str.length(), 1);
            ViewHolder.getAllianceNameTextView(viewHolder).setText(spannableStringBuilder);
        }
        // The score is shown with digit grouping.
        viewHolder.totalPointsTextView.setText(NumberUtils.formatGrouped(playerLeaderboardEntry.score));
        if (this.showTotalPower) {
            ViewUtils.setText(viewHolder.totalPowerTextView, NumberUtils.formatGroupedLong(playerLeaderboardEntry.gloryPoints));
        }
        // For "ror" events the second line is hidden and the points background is removed.
        if (this.event.event.type.equals("ror")) {
            viewHolder.getAllianceNameTextView(viewHolder).setVisibility(View.GONE);
            TextView textView = viewHolder.totalPointsTextView;
            if (textView != null) {
                textView.setBackgroundResource(0);
            }
        }
        // A new listener is set on every bind, replacing the old one on a reused row, so a tap
        // acts on this position's entry.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Timed state and time are read when the row is tapped, not when it is bound.
                TimedState timedState = HCApplication.getDataStore().getTimedState();
                long now = HCBaseApplication.currentResourceManager().getCurrentTime();
                if (BaseAppConfig.initialized) {
                    // A request is sent only if no timed state is active, or the active one has an
                    // end date not yet past, and the event type is not "ror" in any case. For
                    // example, an active state with no end date blocks the tap.
                    if ((timedState == null || !timedState.isActive() || (timedState.getEndDate() != null && now <= timedState.getEndDate().getTime())) && !PlayerLeaderboardAdapter2.getEvent(PlayerLeaderboardAdapter2.this).event.type.equalsIgnoreCase("ror")) {
                        ServerCommands.getPlayerInfo(playerLeaderboardEntry.playerId, new PlayerInfoCallback((FragmentActivity) PlayerLeaderboardAdapter2.getFragmentActivity(PlayerLeaderboardAdapter2.this), playerLeaderboardEntry.playerId, playerLeaderboardEntry.playerName));
                        return;
                    }
                    return;
                }
                // Without initialization, every tap requests the player info, with no timed-state
                // or event-type check.
                ServerCommands.getPlayerInfo(playerLeaderboardEntry.playerId, new PlayerInfoCallback((FragmentActivity) PlayerLeaderboardAdapter2.getFragmentContext(PlayerLeaderboardAdapter2.this), playerLeaderboardEntry.playerId, playerLeaderboardEntry.playerName));
            }
        });
        return viewHolder.rootView;
    }

    @Override
    public LeaderboardAdapter5.LeaderboardViewHolder createHolder(View convertView) {
        return new ViewHolder(convertView);
    }
}
