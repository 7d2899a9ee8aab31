/*
 * Feeds an invasion-event ranking list where each leaderboard entry becomes a row showing rank,
 * name and formatted score, followed by one extra footer row. Tapping a row requests that player's
 * info from the server and opens a ChatInfoDialog with whatever stats came back, or with only id
 * and name on error. Tapping the footer's button calls loadMore on the GetMoreEntries loader,
 * which in InvasionsRankingFragment ends by passing the enlarged list back through setList.
 * setList triggers a redraw. The current player's own row is drawn in the highlight color.
 */
package jp.talveren.warofnations.dialog.invasions;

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
import jp.talveren.warofnations.dialog.leaderboard.GetMoreEntries;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.ChatInfoDialog;
import unnamed.RankViewHolder;

public class InvasionsRankingAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; they must stay within 0 and getViewTypeCount()
     * minus one so the ListView only recycles a row into another row of the same layout.
     */
    public static final int RANK_VIEW_TYPE = 0;
    public static final int MORE_VIEW_TYPE = 1;
    /**
     * The current player's id, read once when the adapter is built; rows whose entry has this id
     * get highlightColor.
     */
    private final long            playerId;
    private final int             highlightColor;
    private final int             defaultTextColor;
    private final LayoutInflater  inflater;
    final Context     context;
    final GetMoreEntries loader;
    private List<LeaderboardEntry> leaderboard;

    /**
     * Static accessor for the normal, non-highlighted row text color.
     */
    public static int getDefaultTextColor(InvasionsRankingAdapter adapter) {
        return adapter.defaultTextColor;
    }

    public InvasionsRankingAdapter(Context context,
                                   GetMoreEntries loader) {
        this.context           = context;
        this.inflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both colors are resolved from the application's current context, not from the context
        // passed to the constructor.
        this.defaultTextColor = HCBaseApplication.currentContext().getResources().getColor(R.color.eventRankTextColorNormal);
        this.highlightColor   = HCBaseApplication.currentContext().getResources().getColor(R.color.eventRankTextColorHighlight);
        this.playerId = HCApplication.gameModel().player.playerId;
        this.loader             = loader;
    }

    @Override
    public int getCount() {
        // Adds one slot for the footer when there is at least one entry; a null or empty list
        // gives no rows at all, not even the footer. For example, 3 entries give a count of 4.
        return (leaderboard != null && !leaderboard.isEmpty()) ? leaderboard.size() + 1 : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns null for the footer index, which equals the list size, so callers must handle a
        // null item.
        return (leaderboard != null && index < leaderboard.size()) ? leaderboard.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemViewType(int index) {
        int count = getCount();
        // The pre-decrement makes the last index the footer. With 3 entries the count of 4 drops
        // to 3, so indices 0 to 2 are RANK and index 3 is MORE. A zero count short-circuits to
        // RANK.
        return ((count == 0) || (index < --count) ? RANK_VIEW_TYPE : MORE_VIEW_TYPE);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(index)) {
            case RANK_VIEW_TYPE:
                RankViewHolder holder;
                // A fresh row is inflated and its three text views are cached in a holder stored
                // as the view's tag. Recycled rows reuse that holder, which relies on recycling
                // staying within the same view type.
                if (view == null) {
                    holder            = new RankViewHolder();
                    view              = inflater.inflate(R.layout.row_leaderboard_player, parent, false);
                    holder.rankView = view.findViewById(R.id.rank);
                    holder.nameView = view.findViewById(R.id.name);
                    holder.scoreView = view.findViewById(R.id.score);
                    view.setTag(holder);
                } else {
                    holder = (RankViewHolder) view.getTag();
                }

                // Rank rows are cast to PlayerLeaderboardEntry, so every entry in the list must be
                // that subtype or the cast throws ClassCastException.
                final PlayerLeaderboardEntry item = (PlayerLeaderboardEntry) getItem(index);
                if (item != null) {
                    holder.rankView.setText(String.valueOf(item.rank));
                    holder.nameView.setText(item.playerName);
                    holder.scoreView.setText(NumberUtil.getLongFormatedText((long) item.score));
                    // The listener is replaced on every bind, so a recycled row opens the player
                    // it now shows rather than the one it held before.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both outcomes open ChatInfoDialog; success adds the fetched stats,
                            // while an error shows only the entry's id and name.
                            CommandUtil.sendGetPlayerInfoCommand(item.playerId, new FullCommandCompleteListener<CommandResponse>() {
                                @Override
                                public void onCommandComplete(CommandResponse response) {
                                    showPlayerInfo(response);
                                }

                                @Override
                                public void onCommandError(CommandResponse response, boolean isSvrErr, String msg) {
                                    showBasicPlayerInfo(response, isSvrErr, msg);
                                }

                                public void showPlayerInfo(CommandResponse response) {
                                    Bundle params = new Bundle();
                                    // Each stat is added only when it is positive or non-empty, so
                                    // the dialog gets no key at all for a zero or missing value.
                                    if (CommandUtil.isCommandSuccess(response)) {
                                        GetPlayerInfoResult result = new GetPlayerInfoResult(response.returnValue);

                                        if (result.level > 0) {
                                            params.putString("playerLevel", String.valueOf(result.level));
                                        }
                                        if (result.statsTotalUnitValueKilled > 0) {
                                            params.putString("attackPoints", NumberUtil.getLongFormatedText(result.statsTotalUnitValueKilled));
                                        }
                                        if (result.guildName != null && result.guildName.length() > 0) {
                                            params.putString("guildName", result.guildName);
                                        }
                                        if (result.statsNumberOfTowns > 0) {
                                            params.putString("bases", String.valueOf(result.statsNumberOfTowns));
                                        }
                                    }
                                    // These three keys are set whether or not the command
                                    // succeeded.
                                    params.putLong("playerId", item.playerId);
                                    params.putString("playerName", item.playerName);
                                    params.putBoolean("hideLeftButtons", true);

                                    // The adapter's context must be a MapViewActivity; any other
                                    // Context throws ClassCastException when a row is tapped.
                                    HCDialogFragment.showDialogWithArgs(((MapViewActivity) context).getSupportFragmentManager(), new ChatInfoDialog(), params);
                                }

                                // The error details are not shown; the dialog opens with just the
                                // entry's id and name.
                                public void showBasicPlayerInfo(CommandResponse response, boolean isSvrErr, String msg) {
                                    Bundle params = new Bundle();
                                    params.putLong("playerId", item.playerId);
                                    params.putString("playerName", item.playerName);
                                    params.putBoolean("hideLeftButtons", true);
                                    HCDialogFragment.showDialogWithArgs(((MapViewActivity) context).getSupportFragmentManager(), new ChatInfoDialog(), params);
                                }
                            });
                        }
                    });
                    // The color is set on every bind, for own and other players alike, so a
                    // recycled row does not keep a previous highlight.
                    final boolean ownPlayer = item.playerId == this.playerId;
                    RankViewHolder.applyTextColor(holder, (ownPlayer ? this.highlightColor : this.defaultTextColor));
                }
                break;
            case MORE_VIEW_TYPE:
                if (view == null) {
                    // The footer has no holder; the listener on its unlock_more button is
                    // reattached on each bind and only forwards to the loader.
                    view = this.inflater.inflate(R.layout.footer_more, parent, false);
                }
                view.findViewById(R.id.unlock_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loader.loadMore();
                    }
                });
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return.
        return 2;
    }

    public void setList(List<LeaderboardEntry> leaderboard) {
        // The adapter keeps the caller's list reference, so later changes to that list appear
        // after the next notifyDataSetChanged.
        this.leaderboard = leaderboard;
        notifyDataSetChanged();
    }
}
