/*
 * Builds the tabs of the holdout dialog for the "ror" event. A ranking tab is added only once
 * round 2 has started, followed by a rounds leaderboard tab and a rewards tab. The default tab is
 * picked from the current round. Adding the rounds tab also requests leaderboard data for the
 * event and refreshes the guild town on the map activity. Each tab hook keeps the TabManager in
 * tabHost.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.TabManager;

public class RorRankingDialogFragment extends HoldoutDialogFragment implements View.OnClickListener {

    public TabManager tabHost;
    public int rankingRound;

    @Override
    public int addRankingTab(TabManager tabHost, Bundle parameters, int counter) {
        Integer round = 2;
        LocalEvent currentEvent = HCApplication.getDataStore().chatModel.getEvent("ror");
        if (currentEvent != null && currentEvent.rorRound != null && currentEvent.rorRound.roundId > 1 && currentEvent.rorRound.roundBasedLbTimers != null && currentEvent.rorRound.roundBasedLbTimers.roundTimes.containsKey(round)) {
            // the tab is only added once round 2 has started
            if (((RORRoundTime) currentEvent.rorRound.roundBasedLbTimers.roundTimes.get(round)).startTime.getTime() < HCBaseApplication.currentResourceManager().getServerTime())
                return super.addRankingTab(tabHost, parameters, counter);
        }
        return -1;
    }

    @Override
    public void addLocationsTab(TabManager tabHost, Bundle parameters) {
        this.tabHost = tabHost;
        LocalEvent currentEvent = HCApplication.getDataStore().chatModel.getEvent("ror");
        // The leaderboard request goes out before the tab is added; its handler receives the
        // activity and the event.
        ServerCommands.requestLeaderboardInfoForEvent(currentEvent, true, new LeaderboardResponseHandler(getActivity(), currentEvent));

        ((MapViewActivity) getActivity()).updateGuildTown();

        tabHost.addTab(getString(StringIds.rounds), LeaderboardDialog.class, parameters);
    }

    @Override
    public void addRewardsTab(TabManager tabHost, Bundle parameters) {
        this.tabHost = tabHost;
        tabHost.addTab(getString(StringIds.string_540), GlobalConquestPrizesDialog.class, parameters);
    }

    @Override
    public int skipTab(final TabManager tabHost, final Bundle parameters, int counter) {
        this.tabHost = tabHost;
        return super.skipTab(tabHost, parameters, counter);
    }

    @Override
    public String getDefaultTabName() {
        // rankingRound is only refreshed when a guild is loaded; otherwise it keeps its last
        // value, which starts at 0.
        if (HCApplication.getDataStore().getGuild() != null) {
            rankingRound = HCApplication.getHCApplication().getStorage().rorModel.currentRound;
        }
        // With round 3 and four session entries this returns "rorranking3"; a round above the
        // session count falls back to the base default.
        if (rankingRound <= HCApplication.getDataStore().currentSession().size()) {
            return "rorranking" + rankingRound;
        }
        return super.getDefaultTabName();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.ror_dialog;
    }

    @Override
    public void setTitle(TextView title) {
        title.setText(getString(StringIds.ror));
    }
}
