package unnamed;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.result.LeaderboardInfoResult;
import jp.talveren.warofnations.dialog.leaderboard.GetMoreEntries;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * Loads the next page of an event leaderboard when its show-more row is tapped: the entries after
 * the last rank shown, of the event's leaderboard of the adapter's faction, appended to the
 * adapter.
 */
public class MoreEntriesLoader implements GetMoreEntries {
    public final LeaderboardAdapter5 adapter;
    public final LeaderboardFragment fragment;
    public final LocalEvent event;
    public final String faction;

    public MoreEntriesLoader(LeaderboardAdapter5 adapter, LeaderboardFragment fragment, LocalEvent event, String faction) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.event = event;
        this.faction = faction;
    }

    @Override
    public void loadMore() {
        LeaderboardInfo info = event != null ? event.getInfoByName(faction) : null;
        // Without a loaded leaderboard of this faction there is nothing to page through.
        if (info == null) {
            return;
        }
        // With hasShowMore the last element is the show-more placeholder, not an entry.
        int last = adapter.entries.size() - (adapter.hasShowMore ? 2 : 1);
        int fromRank = last >= 0 ? ((LeaderboardEntry) adapter.entries.get(last)).rank : 0;
        LoadingIndicator.show(fragment.getActivity());
        ServerCommands.getLeaderboardInfo(info.leaderboardId, fromRank, 0, new PageCallback());
    }

    public class PageCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValid((CommandResponse) response, fragment.getActivity())) {
                final LeaderboardInfo page = new LeaderboardInfoResult(((CommandResponse) response).getReturnValue()).leaderboardInfo;
                if (page != null) {
                    UiThreadHelper.runOnUiThread(fragment, new Runnable() {
                        @Override
                        public void run() {
                            adapter.addEntries(page.entries);
                            adapter.setHasShowMore(page.entryAdded);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }
}
