/*
 * Shows the player's Global Conquest war history in a list sorted with the newest war first.
 * onCreateView builds the list and adapter. onStart then either starts a fetch and shows a loading
 * state, or fills the list straight from the data store. updateHistory, run directly or as the
 * fetch callback, sorts the stored wars, hands them to the adapter, hides loading and toggles the
 * empty view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGlobalConquestWar;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;

public class GlobalConquestWarHistoryFragment extends Fragment {
    public WarHistoryAdapter adapter;
    public View noHistoryView;

    public final void updateHistory() {
        // Sorts the data store's own list in place, so the shared model is reordered as well.
        List<PlayerGlobalConquestWar> wars = HCApplication.getDataStore().globalConquestModel.warHistory;
        Collections.sort(wars, new WarDateComparator());
        adapter.setWars(wars);
        // Relies on adapter and noHistoryView having been set by onCreateView before this runs.
        ViewLoadingUtil.showLoading(getView(), false);
        noHistoryView.setVisibility(wars.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.global_conquest_war_history, container, false);
        noHistoryView = view.findViewById(ViewIds2.no_history);

        final RecyclerView list = view.findViewById(ViewIds2.war_history_recyclerview);
        adapter = new WarHistoryAdapter(getActivity());

        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Adds only a bottom gap of pixel_5dp under each item.
        list.addItemDecoration(new SpaceItemDecoration(0, 0, 0, (int) getResources().getDimension(DimenIds.pixel_5dp)));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows a loading state while the history is fetched; otherwise uses the cached data.
        if (GlobalConquestCommandUtil.loadWarHistory(getActivity(), new Runnable() {
            @Override
            public void run() {
                // Runs when the fetch completes, replacing the loading state with the fresh list.
                GlobalConquestWarHistoryFragment.this.updateHistory();
            }
        })) {
            ViewLoadingUtil.showLoading(getView(), true);
        } else {
            updateHistory();
        }
    }

    public static class WarDateComparator implements Comparator<PlayerGlobalConquestWar> {
        @Override
        public int compare(PlayerGlobalConquestWar lhs, PlayerGlobalConquestWar rhs) {
            // The arguments are swapped, so later start times sort first; for example, start times
            // 100, 300, 200 become 300, 200, 100.
            return NumberComparisons.compareLongs(rhs.warStartTime, lhs.warStartTime);
        }
    }
}
