/*
 * Fills player leaderboard rows for one event, using one of two cell layouts depending on whether
 * the event is named attack_win. The constructor makes that choice once. getEntryView then binds
 * each row through the parent adapter's bindView and getItem, and createHolder builds the holder
 * subclass with the extra text fields. In the attack-win layout a row shows win rate, battle count
 * and score, and hides its rank when too few battles were fought. Otherwise it shows alliance,
 * grouped points and optional power, and a tap requests player info.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class PlayerLeaderboardAdapter extends LeaderboardAdapter5 {

    public boolean attackWin = false;
    public LocalEvent event;

    public PlayerLeaderboardAdapter(final LeaderboardFragment fragment, LocalEvent event) {
        super(fragment, true, event, "xplayer");

        this.event = event;

        // The comparison ignores case, so ATTACK_WIN also selects the attack-win layout; the flag
        // is never reset, so an adapter keeps the layout chosen here.
        if (event.event.name.equalsIgnoreCase("attack_win")) attackWin = true;

    }

    @Override
    public View getEntryView(final int position, View convertView, final ViewGroup parent) {
        // The result is cast to this class's holder subclass, so the chosen layout must contain
        // the view ids its constructor looks up.
        final LeaderboardViewHolder holder = (LeaderboardViewHolder) bindView(convertView, parent, (attackWin)?R.layout.wbs_leaderboard_cell_global_player_attackwin:R.layout.wbs_leaderboard_cell_global_player);
        final PlayerLeaderboardEntry playerEntry = (PlayerLeaderboardEntry) getItem(position);

        // Highlight entry if it is for the player
        if (HCApplication.getDataStore().player != null) {
            // When no player is loaded, setHighlighted is skipped, so a reused row view keeps its
            // earlier highlight state.
            holder.setHighlighted(playerEntry.playerId == HCApplication.getDataStore().player.playerId);
        }

        holder.rankTextView.setText(String.valueOf(playerEntry.rank));

        holder.nameTextView.setText(playerEntry.playerName);
        holder.worldName.setText(playerEntry.worldName);

        if (attackWin) {
            // Locale.US keeps a dot as the decimal separator on any device locale; for example a
            // win rate of 0.6667 shows as 0.67.
            holder.winRate.setText(String.format(Locale.US, "%.2f", playerEntry.winRate));
            holder.noBattle.setText(String.valueOf(playerEntry.tiebreaker));
            // While BaseAppConfig.refreshing (a classic world) is set, classicMinAttackCount applies;
            // otherwise minAttackCount applies.
            int noBattleThreshold = !BaseAppConfig.refreshing ? HCApplication.getDataStore().sharedGameProperty.minAttackCount : HCApplication.getDataStore().sharedGameProperty.classicMinAttackCount;
            // Example: with a threshold of 10, an entry with tiebreaker 7 keeps its row but shows
            // - in place of its rank.
            if (playerEntry.tiebreaker < noBattleThreshold)
                holder.rankTextView.setText("-");
            holder.warlordScore.setText(String.format(Locale.US, "%.2f", playerEntry.score));
        } else {
            holder.allianceName.setText(playerEntry.guildName);
            holder.totalPointsTextView.setText(NumberUtils.formatGrouped(playerEntry.score));
            if (showTotalPower) {
                ViewUtils.setText(holder.totalPowerTextView, NumberUtils.formatGroupedLong(playerEntry.gloryPoints));
            }
            holder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is set on every non-attack-win row, but for an event
                            // named ror, in any case, a tap does nothing.
                            if (!event.event.name.equalsIgnoreCase("ror"))
                                ServerCommands.getPlayerInfo(playerEntry.playerId, new PlayerInfoCallback((FragmentActivity) context, playerEntry.playerId, playerEntry.playerName));
                        }
                    });
        }
        return holder.rootView;
    }

    @Override
    public LeaderboardAdapter5.LeaderboardViewHolder createHolder(View view) {
        return new LeaderboardViewHolder(view);
    }

    /**
     * findViewById returns null for any of these ids that a layout lacks.
     */
    public static class LeaderboardViewHolder extends LeaderboardAdapter5.LeaderboardViewHolder {
        public final TextView allianceName, worldName, winRate, noBattle, warlordScore;

        public LeaderboardViewHolder(View rootView) {
            super(rootView);
            this.allianceName = rootView.findViewById(R.id.alliance_name_textview);
            this.worldName = (TextView) rootView.findViewById(R.id.world_name_textview);
            this.winRate = (TextView) rootView.findViewById(R.id.win_rate_textview);
            this.noBattle = (TextView) rootView.findViewById(R.id.no_battle_textview);
            this.warlordScore = (TextView) rootView.findViewById(R.id.warlord_score_textview);
        }
    }
}
