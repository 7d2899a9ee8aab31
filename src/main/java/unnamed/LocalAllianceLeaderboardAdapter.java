/*
 * Fills the rows of an alliance leaderboard tied to a local event. Each row shows rank, alliance
 * name, member count and score, plus glory points only when showTotalPower is set. The row of the
 * player's own alliance is highlighted, and tapping a row opens that alliance. The base adapter
 * receives the event and the "guild" kind, and createHolder supplies the holder type that
 * getEntryView casts back.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class LocalAllianceLeaderboardAdapter extends LeaderboardAdapter5 {
	public LocalAllianceLeaderboardAdapter(LeaderboardFragment leaderboardFragment, LocalEvent localEvent) {
		super(leaderboardFragment, true, localEvent, "guild");
	}

	@Override
	public LeaderboardAdapter5.LeaderboardViewHolder createHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	public View getEntryView(int position, View convertView, ViewGroup parent) {
		// The cast needs the base class's bindView to hand back a holder made by createHolder
		// above, which always builds this ViewHolder.
		ViewHolder viewHolder = (ViewHolder) bindView(convertView, parent, LayoutIds.wbs_leaderboard_cell_bp_local_alliance);
		// Every item is treated as an alliance entry; any other entry type fails this cast.
		GuildLeaderboardEntry entry = (GuildLeaderboardEntry) getItem(position);
		// highlight the row of the player's own alliance (a player without one has guild id 0)
		viewHolder.setHighlighted(entry.guildId == HCApplication.getDataStore().player.guildId);
		viewHolder.rankTextView.setText(String.valueOf(entry.rank));
		ViewHolder.getAllianceNameTextView(viewHolder).setText(entry.guildName);
		ViewHolder.getMembersTextView(viewHolder).setText(String.valueOf(entry.memberCount));
		// Score goes through the int grouping formatter and glory points through the long variant,
		// and glory points are written only when the power column is shown.
		viewHolder.totalPointsTextView.setText(NumberUtils.formatGrouped(entry.score));
		if (showTotalPower) {
			ViewUtils.setText(viewHolder.totalPowerTextView, NumberUtils.formatGroupedLong(entry.gloryPoints));
		}
		// A new listener is set on every bind, so a recycled row never keeps the previous entry's
		// click target. The context must be a FragmentActivity, or the cast throws.
		viewHolder.rootView.setOnClickListener(new LeaderboardFragment.GuildEntryClickListener(entry, (FragmentActivity) this.context));
		return viewHolder.rootView;
	}

	/**
	 * Adds the alliance-name and member-count views to the base holder's rank, points and power
	 * views; they are looked up once per inflated cell.
	 */
	public static class ViewHolder extends LeaderboardAdapter5.LeaderboardViewHolder {
		public final TextView allianceNameTextView;
		public final TextView membersTextView;

		public ViewHolder(View cell) {
			super(cell);
			this.allianceNameTextView = cell.findViewById(ViewIds2.alliance_name_textview);
			this.membersTextView = cell.findViewById(ViewIds2.members_textview);
		}

		public static TextView getAllianceNameTextView(ViewHolder holder) {
			return holder.allianceNameTextView;
		}

		public static TextView getMembersTextView(ViewHolder holder) {
			return holder.membersTextView;
		}
	}
}
