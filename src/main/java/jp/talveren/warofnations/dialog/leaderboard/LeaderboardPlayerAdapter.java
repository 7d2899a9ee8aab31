/*
 * Binds player leaderboard rows to a ListView, with one extra footer row after the last entry.
 * getCount adds one position for the footer, getItemViewType marks that last position, and getView
 * inflates either the footer, whose button calls moreListener.loadMore, or a rank row filled from
 * a PlayerLeaderboardEntry. Clicking a rank row sends a player-info request, and both success and
 * error open a ChatInfoDialog: on success it includes whatever details came back, on error only
 * the id and name. The list belongs to the caller and is swapped in through setList.
 */
package jp.talveren.warofnations.dialog.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.data.json.result.GetPlayerInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.ChatInfoDialog;
import unnamed.PlayerRowViewHolder;

/**
 * List adapter showing player leaderboard rows followed by a row that loads more entries.
 */
public class LeaderboardPlayerAdapter extends BaseAdapter {

    final Context context;
    final GetMoreEntries moreListener;

    /**
     * Read once in the constructor; the local player's row uses localRowColor and every other row
     * uses otherRowColor.
     */
    private final int otherRowColor, localRowColor;
    private final LayoutInflater inflater;
    /**
     * Taken when the adapter is created, to recognise the local player's row in getView.
     */
    private final long localPlayerId;

    private List<LeaderboardEntry> entries;

    /**
     * ListView requires view types in the range 0 to getViewTypeCount() - 1, which is why these
     * are 0 and 1 and the count is 2.
     */
    public static final int RANK_VIEW_TYPE = 0;
    public static final int MORE_VIEW_TYPE = 1;

    public static int getOtherRowColor(LeaderboardPlayerAdapter adapter) {
        return adapter.otherRowColor;
    }

    /**
     * Creates the adapter; moreListener is asked for the next page when the last row is clicked.
     */
    public LeaderboardPlayerAdapter(Context context, GetMoreEntries moreListener) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        otherRowColor = HCBaseApplication.currentContext().getResources().getColor(R.color.structure_list_item_level_color);
        localRowColor = HCBaseApplication.currentContext().getResources().getColor(R.color.user_health_color);
        localPlayerId = HCApplication.gameModel().player.playerId;
        this.moreListener = moreListener;
    }

    @Override
    public int getCount() {
        // With no entries the list is empty, so no footer is shown either.
        if (entries == null || entries.isEmpty()) {
            return 0;
        }
        // Example: 50 entries give 51 positions, rows at 0–49 and the footer at 50.
        return entries.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no entry and returns null.
        return (entries != null) && (position < entries.size()) ? entries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final int count = getCount();
        // With a count of 51, positions 50 and above are the footer; with a count of zero,
        // everything reports the rank type.
        return (count != 0) && (position >= count - 1) ? MORE_VIEW_TYPE : RANK_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because there are two view types, ListView only passes in a recycled footer here, so the
        // footer layout can be reused without checking it.
        if (getItemViewType(position) == MORE_VIEW_TYPE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.player_list_footer, parent, false);
            }
            // The click listener is set again on every bind, whether the view is new or recycled.
            convertView.findViewById(R.id.leaderboardMorePanelButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreListener.loadMore();
                }
            });
        } else {
            final PlayerRowViewHolder holder;

            // Holder pattern: the child lookups are done once per inflated row and stored in the
            // view's tag for recycled rows.
            if (convertView == null) {
                holder = new PlayerRowViewHolder();
                convertView = inflater.inflate(R.layout.leaderboard_event_player_item, parent, false);
                holder.rankText = convertView.findViewById(R.id.leaderboardEventPlayerRowRankText);
                holder.nameText = convertView.findViewById(R.id.leaderboardEventPlayerRowNameText);
                holder.levelText = convertView.findViewById(R.id.leaderboardEventPlayerRowLevelText);
                holder.scoreText = convertView.findViewById(R.id.leaderboardEventPlayerRowScoreText);
                holder.basesText = convertView.findViewById(R.id.leaderboardEventPlayerRowBasesText);
                convertView.setTag(holder);
            } else {
                holder = (PlayerRowViewHolder) convertView.getTag();
            }

            // The cast assumes every entry in the list is a PlayerLeaderboardEntry.
            final PlayerLeaderboardEntry entry = (PlayerLeaderboardEntry) getItem(position);

            if (entry != null) {
                holder.rankText.setText(String.valueOf(entry.rank));
                holder.nameText.setText(entry.playerName);
                holder.levelText.setText(String.valueOf(entry.level));
                holder.scoreText.setText(NumberUtil.getLongFormatedText((long) entry.score));
                holder.basesText.setText(String.valueOf(entry.bases));
                // The listener is replaced on each bind because a recycled row may now show a
                // different entry.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommandUtil.sendGetPlayerInfoCommand(entry.playerId, new FullCommandCompleteListener() {
                            @Override
                            public void onCommandError(Object result, boolean resend, String errorId) {
                                showPlayerInfoFailed((CommandResponse) result, resend, errorId);
                            }

                            @Override
                            public void onCommandComplete(Object result) {
                                showPlayerInfo((CommandResponse) result);
                            }

                            public void showPlayerInfo(CommandResponse response) {
                                final Bundle args = new Bundle();
                                // Optional fields are only added when the request succeeded and
                                // the value is positive or non-empty, so the dialog gets only the
                                // details that are present.
                                if (CommandUtil.isCommandSuccess(response)) {
                                    GetPlayerInfoResult parsed = new GetPlayerInfoResult(response.returnValue);
                                    if (parsed.level > 0) {
                                        args.putString("playerLevel", String.valueOf(parsed.level));
                                    }
                                    if (parsed.statsTotalUnitValueKilled > 0) {
                                        args.putString("attackPoints", NumberUtil.getLongFormatedText(parsed.statsTotalUnitValueKilled));
                                    }
                                    if (parsed.guildName != null && parsed.guildName.length() > 0) {
                                        args.putString("guildName", parsed.guildName);
                                    }
                                    if (parsed.statsNumberOfTowns > 0) {
                                        args.putString("bases", String.valueOf(parsed.statsNumberOfTowns));
                                    }
                                }
                                // The id, the name and hideLeftButtons are added on every path,
                                // including a failed request.
                                args.putLong("playerId", entry.playerId);
                                args.putString("playerName", entry.playerName);
                                args.putBoolean("hideLeftButtons", true);
                                // Requires the adapter's context to be a MapViewActivity, since
                                // the dialog is shown through its fragment manager.
                                HCDialogFragment.showDialogWithArgs(((MapViewActivity) context).getSupportFragmentManager(), new ChatInfoDialog(), args);
                            }

                            // Error path: opens the same dialog with only the data already known
                            // from the row.
                            public void showPlayerInfoFailed(CommandResponse response, boolean displayToUserOnError, String errorId) {
                                final Bundle args = new Bundle();
                                args.putLong("playerId", entry.playerId);
                                args.putString("playerName", entry.playerName);
                                args.putBoolean("hideLeftButtons", true);
                                HCDialogFragment.showDialogWithArgs(((MapViewActivity) context).getSupportFragmentManager(), new ChatInfoDialog(), args);
                            }
                        });
                    }
                });

                // The color is set on every bind so a recycled row does not keep the local
                // player's highlight.
                PlayerRowViewHolder.setTextColor(holder, entry.playerId == localPlayerId ? localRowColor : otherRowColor);
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Replaces the list model in the adapter and refreshes the views.
     */
    public void setList(List<LeaderboardEntry> leaderboard) {
        // The reference is stored, not copied, so later edits by the caller appear after the next
        // notify.
        entries = leaderboard;
        this.notifyDataSetChanged();
    }
}
