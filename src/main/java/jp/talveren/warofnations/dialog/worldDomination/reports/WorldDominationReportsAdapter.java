/*
 * Backs the list of World Domination battle reports. Each row shows a victory or a defeat icon,
 * chosen by comparing the winner with the side the current player fought on. A row also shows a
 * description built by PlayerMinimalBattleHelper, the battle's rounds as "+N", and the time
 * elapsed since the battle started. Views are recycled through a ReportViewHolder kept in each
 * row's tag. Tapping a row plays a sound and opens WorldDominationReportsDetailDialogFragment,
 * with the report serialized into its arguments. The reports arrive through setList; until then
 * the list has no rows.
 */
package jp.talveren.warofnations.dialog.worldDomination.reports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.helper.PlayerMinimalBattleHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;

import unnamed.R;
import unnamed.ReportViewHolder;

public class WorldDominationReportsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    final Context context;
    private List<WDPlayerBattleReport> reports;

    WorldDominationReportsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a ListView before setList
        // is called.
        return (reports == null) ? 0 : reports.size();
    }

    @Override
    public WDPlayerBattleReport getItem(int position) {
        // No bounds check is made; this relies on the ListView asking only for positions below
        // getCount.
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReportViewHolder holder;

        // Only a freshly inflated row looks up its child views; a recycled row takes them back
        // from the holder in its tag.
        if (convertView == null) {
            holder = new ReportViewHolder();
            convertView = inflater.inflate(2130903332, parent, false);
            holder.victoryIcon = convertView.findViewById(R.id.victory_icon);
            holder.defeatIcon = convertView.findViewById(2131296852);
            holder.descriptionText = convertView.findViewById(2131296315);
            holder.timeText = convertView.findViewById(2131296626);
            holder.roundsText = convertView.findViewById(R.id.rounds_text);
            holder.rootView = convertView;

            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder) convertView.getTag();
        }

        WDPlayerBattleReport playerBattle = getItem(position);

        bindResultIcon(holder, playerBattle);

        bindDescription(playerBattle, holder.descriptionText);

        // The value shown is battleRounds with a plus sign, for example 5 gives "+5".
        final int reward = playerBattle.battleRounds;
        holder.roundsText.setText("+" + reward);

        // Elapsed time is the current game time minus the battle start, both in milliseconds. For
        // example, a battle that started 90 seconds ago gives 90000, which is formatted using
        // units from days down to seconds.
        final long millsPast = HCApplication.time().getCurrentTimeInMillis() - playerBattle.timeBattleStart.getTime();
        holder.timeText.setText(HCBaseApplication.currentResourceManager().formatUnitRange(millsPast, TimeUnit.DAYS, TimeUnit.SECONDS));

        //item click listener
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                Bundle args = new Bundle();
                // The report is looked up again by position at click time. It is stored under the
                // class's simple name, the key the detail dialog reads.
                final WDPlayerBattleReport battleReport = getItem(position);
                args.putSerializable(WDPlayerBattleReport.class.getSimpleName(), battleReport);
                WorldDominationReportsDetailDialogFragment worldDominationReportsDetailDialogFragment = new WorldDominationReportsDetailDialogFragment();
                // The adapter's context must be a MapViewActivity for this cast to succeed.
                HCDialogFragment.showDialogWithArgs(((MapViewActivity) context).getSupportFragmentManager(), worldDominationReportsDetailDialogFragment, args);
            }
        });

        // Each bound row is handed to the tutorial helper together with this adapter and its
        // position.
        HCApplication.tutorial().handleView(this, position, convertView);
        return convertView;
    }

    /**
     * No change notification is sent. WorldDominationReportsDialogFragment calls this right after
     * setAdapter.
     */
    public void setList(List<WDPlayerBattleReport> reports) {
        this.reports = reports;
    }

    private void bindDescription(WDPlayerBattleReport playerBattle, TextView reportText) {
        String filledReport = PlayerMinimalBattleHelper.getBattleDescription(playerBattle, context);
        reportText.setText(filledReport);
    }

    /**
     * Side 0 is the attacker and side 1 the defender. For example, a defender (right=1) in a
     * battle with winner=1 sees the victory icon. Both icons are set on every bind, so a recycled
     * row never keeps the other row's state.
     */
    private void bindResultIcon(ReportViewHolder holder, WDPlayerBattleReport playerBattle) {
        int right;
        if (playerBattle.attacker.playerId == HCApplication.gameModel().player.wdPlayerId) {
            //i'm the attacker
            right = 0;
        } else {
            //i'm the defender
            right = 1;
        }
        if (playerBattle.winner == right) {
            holder.victoryIcon.setVisibility(View.VISIBLE);
            holder.defeatIcon.setVisibility(View.GONE);
        } else {
            holder.victoryIcon.setVisibility(View.GONE);
            holder.defeatIcon.setVisibility(View.VISIBLE);
        }
    }
}
