/*
 * Backs the alliance leaderboard list by turning leaderboard entries into guild rows plus one
 * trailing "more" button row, and it handles taps on those rows. Tapping a guild row sends a
 * load-guild command with the adapter itself as the listener and shows a blocking wait dialog.
 * onCommandComplete or onCommandError then dismisses that dialog, and a successful reply with a
 * "guild" object opens the guild details dialog. The owning fragment supplies entries through
 * setList and receives button taps through the GetMoreEntries listener.
 */
package jp.talveren.warofnations.dialog.leaderboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.GuildDetailsDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.JSONParsingUtil;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.GuildRowHolder;

/**
 * This class inflates and fills list items for the Alliance tab of the Leaderboard view
 */
public class LeaderboardAllianceAdapter extends BaseAdapter implements FullCommandCompleteListener<CommandResponse> {

	/**
	 * Held by reference rather than copied, and null until setList is first called, in which case
	 * the list shows no rows at all.
	 */
	private List<LeaderboardEntry> entries;

	private final LayoutInflater inflater;
	private final int normalColor;
	private final int highlightColor;
	/**
	 * Set once at construction and 0 when the player has no guild; any row whose guild id equals
	 * it is drawn in the highlight color.
	 */
	private final long playerGuildId;

	final Context context;
	final GetMoreEntries moreEntriesListener;

    protected ProgressDialog mWaitDailog;
	public LeaderboardAllianceAdapter(Context context, GetMoreEntries getMoreEntries) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.normalColor = HCApplication.getContext().getResources().getColor(R.color.onyx);
		this.highlightColor = HCApplication.getContext().getResources().getColor(R.color.white);
		GuildDetails guild = HCApplication.gameModel().playerGuild;
		this.playerGuildId = guild != null ? guild.mSummary.mGuildId : 0L;
		this.moreEntriesListener = getMoreEntries;
	}

	@Override
	public int getCount() {
		// One extra row is reserved for the "more" button, so 3 entries give a count of 4; a null
		// or empty list gives 0, which hides the button too.
		return entries != null && !entries.isEmpty() ? entries.size() +1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// The trailing button position is past the end of entries and yields null.
		return entries != null && position < entries.size()
				? entries.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int count = getCount();
		// The pre-decrement turns count into the index of the last row: with 3 entries, count goes
		// from 4 to 3, so positions 0 to 2 are type 0 (guild rows) and position 3 is type 1 (the
		// button).
		return count == 0 || position < --count
				? 0
				: 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuildRowHolder holder;
		View view = null;
		// Type 1 is the "more" button; its click listener is set on every bind, whether the view
		// was just inflated or recycled.
		if (getItemViewType(position) == 1) {
			view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.leaderboard_more_button, parent, false);
			}
			view.findViewById(R.id.moreEntriesButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moreEntriesListener.loadMore();
				}
			});
		} else {
			// A recycled row carries its holder in its tag, so the findViewById lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.alliance_leaderboard_row, parent, false);
				holder = new GuildRowHolder(this, null);
				holder.rowView = convertView;
				holder.rank = (TextView) convertView.findViewById(R.id.rank);
				holder.guildName = (TextView) convertView.findViewById(R.id.guild_name);
				holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
				holder.score = (TextView) convertView.findViewById(R.id.might);
				convertView.setTag(holder);
			} else {
				holder = (GuildRowHolder) convertView.getTag();
			}
			// Guild rows assume the entries are GuildLeaderboardEntry objects; a null item leaves
			// a recycled view's previous text in place.
			final GuildLeaderboardEntry item = (GuildLeaderboardEntry) getItem(position);
			if (item != null) {
				holder.rank.setText(String.valueOf(item.mRank));
				holder.guildName.setText(item.mGuildName);
				holder.score.setText(NumberUtil.getLongFormatedText(item.mScore));
				holder.memberCount.setText(String.valueOf(item.mMemberCount));
				final GuildLeaderboardEntry i = item;
				holder.rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						HCApplication.sounds().play(Sound.PICK_UP_ITEM);		
						// The adapter is the command listener, so the reply lands in
						// onCommandComplete below, and the wait dialog shown next stays up until
						// that method or onCommandError dismisses it.
						CommandUtil.sendLoadGuildByGuildId(i.mGuildId, LeaderboardAllianceAdapter.this);
						WaitDialog.show(context);
					}
				});
				// The color is set on every bind in both cases, so a recycled row that was
				// highlighted is reset to normal.
				GuildRowHolder.setRowColor(holder, item.mGuildId == playerGuildId
											 ? highlightColor
											 : normalColor);
			}
			view = convertView;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so the list recycles button views and
		// guild views separately.
		return 2;
	}

	@Override
	public void onCommandComplete(CommandResponse response) {
		WaitDialog.dismiss();
		// Assumes the adapter was created with a MapViewActivity as its context; that activity's
		// fragment manager is used both for the response check and for showing the details dialog.
		MapViewActivity act = (MapViewActivity) context;
		if (CommandUtil.checkCommandResponse(response, act.getSupportFragmentManager())) {
			// Only the parsed guild id is passed on, under the "guildId" argument key of the
			// details dialog.
			if (response.returnValue.has("guild")) {
				Guild guild = new Guild(JSONParsingUtil.getJSONObject(response.returnValue, "guild"));
				Bundle arguments = new Bundle();
				arguments.putLong("guildId", guild.mGuildId);
				HCDialogFragment.showDialogWithArgs(act.getSupportFragmentManager(), new GuildDetailsDialogFragment(), arguments);
			}
		}
	}

	@Override
	public void onCommandError(CommandResponse response, boolean showErrorMessage, String exception) {
		WaitDialog.dismiss();
		// The context is cast to FragmentActivity for the shared error handling.
		CommandUtil.onCommandError((FragmentActivity) context, showErrorMessage, exception);
	}
	
	public void setList(List<LeaderboardEntry> leaderboard) {
		entries = leaderboard;
		// Makes the list re-query getCount and rebind the visible rows.
		notifyDataSetChanged();
	}
}
