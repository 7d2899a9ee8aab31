/*
 * Supplies row views for a guild leaderboard. Each GuildLeaderboardEntry is bound into a holder
 * that adds world and member-count text views to the base leaderboard holder. Rows of the player's
 * own guild on the current world are highlighted. Each row gets a click listener tied to its entry
 * and the hosting activity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class GuildLeaderboardAdapter2 extends LeaderboardAdapter5 {
   public GuildLeaderboardAdapter2(LeaderboardFragment fragment, LocalEvent event) {
      super(fragment, true, event, "xguild");
   }

   @Override
   public View getEntryView(int position, View convertView, ViewGroup parent) {
      // The cast expects the holder for this cell to be a GuildLeaderboardViewHolder, which is
      // what createHolder returns.
      GuildLeaderboardViewHolder holder = (GuildLeaderboardViewHolder) bindView(convertView, parent, LayoutIds.wbs_leaderboard_cell_global_alliance);
      GuildLeaderboardEntry entry = (GuildLeaderboardEntry) getItem(position);

      // A row is highlighted only when both the guild name and the world id match. A player with
      // no guild gets no highlight, and a same-named guild on another world is not highlighted
      // either.
      boolean highlight = HCApplication.getDataStore().getGuild() != null && entry.guildName.equals(HCApplication.getDataStore().getGuild().guild.name)
         && entry.worldId == HCApplication.getDataStore().worldInfo.id;
      holder.setHighlighted(highlight);

      holder.rankTextView.setText(String.valueOf(entry.rank));
      holder.nameTextView.setText(entry.guildName);
      GuildLeaderboardViewHolder.getAllianceWorldTextView(holder).setText(entry.worldName);
      GuildLeaderboardViewHolder.getMembersTextView(holder).setText(String.valueOf(entry.memberCount));
      
      // The total power text is written only when showTotalPower is set; otherwise this method
      // leaves that view untouched.
      if(showTotalPower) {
         ViewUtils.setText(holder.totalPowerTextView, NumberUtils.formatGroupedLong(entry.gloryPoints));
      }

      // With star counts shown, the star column gets the score and the points column gets the
      // tiebreaker. Without them, the points column shows the score.
      if(showStarCount) {
         holder.totalPointsTextView.setText(NumberUtils.formatGroupedLong(entry.tiebreaker));
         holder.starCountTextView.setText(String.valueOf(entry.score));
      } else {
         holder.totalPointsTextView.setText(NumberUtils.formatGrouped(entry.score));
      }
      // A new listener is set on every bind, so a reused row never keeps the previous entry's
      // target. The adapter's context must be a FragmentActivity for the cast to succeed.
      holder.rootView.setOnClickListener(new LeaderboardFragment.GuildEntryClickListener(entry, (FragmentActivity) this.context));

      return holder.rootView;
   }

   @Override
   public LeaderboardAdapter5.LeaderboardViewHolder createHolder(View view) {
      return new GuildLeaderboardViewHolder(view);
   }

   /**
    * Looks up the world and member-count views once, when the holder is created.
    */
   public static class GuildLeaderboardViewHolder extends LeaderboardAdapter5.LeaderboardViewHolder {
      public final TextView allianceWorldTextView;
      public final TextView membersTextView;

      public GuildLeaderboardViewHolder(View rootView) {
         super(rootView);
         allianceWorldTextView = rootView.findViewById(ViewIds2.alliance_world_textview);
         membersTextView = rootView.findViewById(ViewIds2.members_textview);
      }

      public static TextView getAllianceWorldTextView(GuildLeaderboardViewHolder holder) {
         return holder.allianceWorldTextView;
      }
      
      public static TextView getMembersTextView(GuildLeaderboardViewHolder holder) {
         return holder.membersTextView;
      }
   }
}
