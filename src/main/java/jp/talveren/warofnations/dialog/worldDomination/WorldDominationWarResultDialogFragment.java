/*
 * Loads the last war report from the server and, only if one comes back, shows a dialog comparing
 * the player's alliance with the enemy. show stores the fragment manager and sends the request;
 * onCommandComplete parses the reply and displays this dialog, and onCreateView then binds the
 * report to the views. The fragment manager is cleared on every path that ends without showing the
 * dialog. A MaxRankingLoader fills the reward rank text from the database on its own.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WDGuildWars;
import jp.talveren.warofnations.data.json.result.LastWarReportResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.WarResultPanel;

public class WorldDominationWarResultDialogFragment
        extends HCDialogFragment
        implements FullCommandCompleteListener<CommandResponse> {
    /**
     * Set in show and read by MaxRankingLoader to pick the reward rows.
     */
    int eventLeaderboardId;
    private FragmentManager fragmentManager;
    private WDGuildWars warReport;
    private TextView resultText;
    /**
     * Package-visible so MaxRankingLoader can write the highest reward rank into it.
     */
    TextView rewardRankText;
    private TextView breakpointText;
    private WarResultPanel playerPanel;
    private WarResultPanel enemyPanel;

    public void onCommandComplete(CommandResponse response) {
        // checkCommandResponse gets the fragment manager as well as the response; a false result
        // ends the flow without a dialog.
        if (CommandUtil.checkCommandResponse(response, this.fragmentManager)) {
            LastWarReportResult result = new LastWarReportResult(response.returnValue);
            this.warReport = result.mLastWarReport;
            if (this.warReport != null) {
                // The report is stored before showDialog, since onCreateView reads it in
                // bindReport.
                showDialog(this.fragmentManager, this);
            } else {
                this.fragmentManager = null;
            }
        } else {
            this.fragmentManager = null;
        }
    }

    public void onCommandError(CommandResponse response, boolean retriesFailed, String errorMessage) {
        this.fragmentManager = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903337, container, false);

        View closeBtn = v.findViewById(2131296456);
        closeBtn.setOnClickListener(new ResultDialogCloseListener(this));

        this.resultText = (TextView) v.findViewById(2131296281);

        this.playerPanel = new WarResultPanel(this, v.findViewById(2131296828));
        this.enemyPanel = new WarResultPanel(this, v.findViewById(2131297012));

        this.breakpointText = (TextView) v.findViewById(2131297013);
        // Both texts must be assigned before bindReport, which writes breakpointText and starts
        // the loader that writes rewardRankText.
        this.rewardRankText = (TextView) v.findViewById(2131297014);

        bindReport();

        return v;
    }

    public void show(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        EventLeaderboard eventLeaderboard = LeaderboardEventManager.getInstance().getEventLeaderboard();
        // With no current leaderboard no request is sent and nothing is shown.
        if (eventLeaderboard != null) {
            this.eventLeaderboardId = eventLeaderboard.mId;

            CommandUtil.sendGetWarResultCommand(this.eventLeaderboardId, this);
        }
    }

    private void bindReport() {
        // Runs alongside the binding below; its result lands in rewardRankText whenever the query
        // finishes.
        new MaxRankingLoader(this, Objects.requireNonNull(HCApplication.databaseAgent)).execute();

        if (this.warReport.mWinStatus) {
            this.resultText.setText(getString(2131362723));
        } else {
            this.resultText.setText(getString(2131362721));
            this.playerPanel.backgroundView.setBackgroundResource(2130837952);
            this.enemyPanel.backgroundView.setBackgroundResource(2130837951);
        }
        this.playerPanel.titleText.setText(getString(2131362720));
        this.playerPanel.rankText.setText(String.valueOf(this.warReport.mAllianceRank));
        this.playerPanel.pointsGainedText.setText(String.valueOf(this.warReport.mWdPointsGained));

        this.playerPanel.cumulativePointsText.setText(String.valueOf(this.warReport.mWdPointsCumulative));

        // The player's guild name is set only when both the guild and its summary exist; otherwise
        // the layout's text stays.
        if (HCApplication.gameModel().playerGuild != null && HCApplication.gameModel().playerGuild.mSummary != null) {
            this.playerPanel.guildNameText.setText(HCApplication.gameModel().playerGuild.mSummary.mName);
        }

        this.enemyPanel.titleText.setText(getString(2131362662));
        this.enemyPanel.rankText.setText(String.valueOf(this.warReport.mEnemyWdAllianceRank));
        this.enemyPanel.pointsGainedText.setText(String.valueOf(this.warReport.mEnemyWdPointsGained));

        this.enemyPanel.cumulativePointsText.setText(String.valueOf(this.warReport.mEnemyWdPointsCumulative));

        this.enemyPanel.guildNameText.setText(this.warReport.mEnemyOriginGuildName);

        // A next breakpoint rank of 0 or less clears the text. Otherwise the two numbers are
        // formatted into the message, which is parsed as HTML so any img tag becomes the
        // BreakpointImageGetter drawable.
        if (this.warReport.mWdNextBreakpointRank > 0) {

            String breakpointMessage = getString(2131362722, (this.warReport.mWdPointsRequiredForNextBreakpoint), (this.warReport.mWdNextBreakpointRank));

            Html.ImageGetter imageGetter = new BreakpointImageGetter(this);
            CharSequence stringWithImage = Html.fromHtml(breakpointMessage, imageGetter, null);
            this.breakpointText.setText(stringWithImage);
        } else {
            this.breakpointText.setText(null);
        }
    }
}
