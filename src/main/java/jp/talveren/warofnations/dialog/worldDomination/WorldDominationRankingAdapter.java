/*
 * Feeds the world-domination guild ranking list. setList stores the entries and refreshes the
 * list, and getView binds one row per entry through a holder cached in the row's tag. Tapping a
 * row requests that guild from the server with this adapter as listener, and onCommandComplete
 * then opens the guild details dialog for the returned guild id. The context passed in must be a
 * MapViewActivity, because both callbacks cast it to one.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.GuildDetailsDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.JSONParsingUtil;
import jp.talveren.warofnations.util.NumberUtil;

public class WorldDominationRankingAdapter extends BaseAdapter implements FullCommandCompleteListener<CommandResponse> {

    final Context                   context;
    private final LayoutInflater          inflater;
    protected ProgressDialog mWaitDailog;
    /**
     * The list is stored as given, and a null list makes the adapter report zero rows.
     */
    private List<LeaderboardEntry> leaderboard;

    public WorldDominationRankingAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return leaderboard != null ? leaderboard.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the list size yields null instead of throwing.
        return leaderboard != null && leaderboard.size() > position ? leaderboard.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingRowHolder rankingRowHolder;
        // A holder is built only for a freshly inflated row; recycled rows reuse the holder from
        // their tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            rankingRowHolder = new RankingRowHolder();
            convertView = this.inflater.inflate(R.layout.fragment_leaderboard_ranking_row_wd, parent, false);
            rankingRowHolder.rowView = convertView;
            rankingRowHolder.rankText = convertView.findViewById(R.id.ranking_row_number);
            rankingRowHolder.nameText = convertView.findViewById(R.id.ranking_row_name);
            rankingRowHolder.worldText = convertView.findViewById(R.id.ranking_row_world);
            rankingRowHolder.scoreText = convertView.findViewById(R.id.ranking_row_score);

            convertView.setTag(rankingRowHolder);
        } else {
            rankingRowHolder = (RankingRowHolder) convertView.getTag();
        }
        // Each entry is cast to GuildLeaderboardEntry, so the list must hold only that subtype.
        final GuildLeaderboardEntry l = (GuildLeaderboardEntry) getItem(position);
        // A missing entry returns the row unchanged, so a recycled row keeps its old texts.
        if (l == null) {
            return convertView;
        }
        rankingRowHolder.rankText.setText(String.valueOf(l.rank));
        rankingRowHolder.nameText.setText(l.guildName);

        rankingRowHolder.scoreText.setText(NumberUtil.getLongFormatedText((long) l.score));
        // Only the last five decimal digits are shown; for example, worldId 1200042 displays as
        // 42.
        rankingRowHolder.worldText.setText(String.valueOf(l.worldId % 100000));


        // The listener is set again on every bind, so a recycled row opens the guild of its
        // current entry, which is captured in the final l.
        rankingRowHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                // The wait dialog appears right after sending, and both callbacks dismiss it.
                CommandUtil.sendLoadGuildByGuildId(l.guildId, WorldDominationRankingAdapter.this);
                WaitDialog.show(context);
            }
        });

        return convertView;
    }

    @Override
    public void onCommandComplete(CommandResponse respondeData) {
        WaitDialog.dismiss();
        MapViewActivity ac = (MapViewActivity)this.context;
        if (CommandUtil.checkCommandResponse(respondeData, ac.getSupportFragmentManager())) {
            // Without a guild key the wait dialog is already closed and nothing else opens.
            if (respondeData.returnValue.has("guild")) {
                Guild guild = new Guild(JSONParsingUtil.getJSONObject(respondeData.returnValue, "guild"));
                Bundle bundle = new Bundle();
                // Only the id is handed over, under the key guildId.
                bundle.putLong("guildId", guild.guildId);
                HCDialogFragment.showDialogWithArgs(ac.getSupportFragmentManager(), new GuildDetailsDialogFragment(), bundle);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse respondeData, boolean display, String errorMessage) {
        // Errors close the wait dialog and show the message when the display flag asks for it.
        WaitDialog.dismiss();
        CommandUtil.onCommandError((MapViewActivity) context, display, errorMessage);
    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again against the new entries.
     */
    public void setList(List<LeaderboardEntry> leaderboard) {
        this.leaderboard = leaderboard;
        notifyDataSetChanged();
    }

    private class RankingRowHolder {
        TextView nameText;
        TextView rankText;
        View rowView;
        TextView scoreText;
        TextView worldText;
    }
}
