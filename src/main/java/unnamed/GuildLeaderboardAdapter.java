/*
 * Leaderboard adapter for guild entries. Each row shows rank, guild name, member count, monument
 * level and a grouped influence score. getEntryView gets a holder from the superclass's bindView
 * using the guild cell layout, fills it from the GuildLeaderboardEntry at that position, and
 * highlights the row of the player's own guild. createHolder returns the GuildViewHolder type that
 * getEntryView casts to.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class GuildLeaderboardAdapter extends LeaderboardAdapter5 {
    /**
     * the guild ID for the player, used for highlighting its entry.
     */
    public final long playerId;

    public GuildLeaderboardAdapter(LeaderboardFragment fragment, LocalEvent localEvent) {
        super(fragment, false, localEvent, "guild");
        // Holds the player's guildId, read once at construction. A later guild change is not seen
        // by this adapter instance.
        this.playerId = HCApplication.getDataStore().player.guildId;
    }

    @Override
    public View getEntryView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the holder being a GuildViewHolder, the type createHolder produces.
        GuildViewHolder holder = (GuildViewHolder) bindView(
                convertView,
                parent,
                LayoutIds.wbs_leaderboard_cell_ac_metascore
        );

        GuildLeaderboardEntry entry = (GuildLeaderboardEntry) getItem(position);
        holder.rankTextView.setText(String.valueOf(entry.rank));
        holder.nameTextView.setText(entry.guildName);
        GuildViewHolder.getMembersText(holder).setText(String.valueOf(entry.memberCount));
        GuildViewHolder.getMonumentLevelText(holder).setText(String.valueOf(entry.monumentLevel));
        GuildViewHolder.getInfluenceText(holder).setText(NumberUtils.formatGrouped(entry.score));
        // The highlight is set on every bind, so a recycled row loses it when it shows another
        // guild.
        holder.setHighlighted(this.playerId == entry.guildId);
        return holder.rootView;
    }

    @Override
    public LeaderboardViewHolder createHolder(View v) {
        return new GuildViewHolder(v);
    }

    // optimized view holder pattern
    public static class GuildViewHolder extends LeaderboardViewHolder {
        public final TextView membersText;
        public final TextView monumentLevelText;
        public final TextView influenceText;

        public GuildViewHolder(View v) {
            super(v);
            // The three extra views are looked up once per row view, after the base holder's
            // constructor has run.
            this.membersText = v.findViewById(ViewIds2.members_textview);
            this.monumentLevelText = v.findViewById(ViewIds2.monument_level_textview);
            this.influenceText = v.findViewById(ViewIds2.influence_textview);
        }

        /**
         * Accessor for the members text view.
         */
        public static TextView getMembersText(GuildViewHolder instance) {
            return instance.membersText;
        }

        /**
         * Accessor for the monument level text view.
         */
        public static TextView getMonumentLevelText(GuildViewHolder instance) {
            return instance.monumentLevelText;
        }

        /**
         * Accessor for the influence text view.
         */
        public static TextView getInfluenceText(GuildViewHolder instance) {
            return instance.influenceText;
        }
    }
}
