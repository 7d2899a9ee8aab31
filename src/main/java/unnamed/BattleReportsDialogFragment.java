/*
 * Shows the player's filtered battle history as a list inside a parent fragment's tab, or an
 * empty-state text when there are no battles. onCreateView builds the list once from the data
 * store and records the newest battle as read. While the fragment is started,
 * onBattleReportChanged events reload the same filtered list and push it into the adapter. Both
 * paths share the adapter field, and the event path creates it when the view was first built
 * empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.BattleReportsHelper;

public class BattleReportsDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {
    public BattleHistoryAdapter battleAdapter;
    public AutoResizeTextView returnAllArmiesButton;

    @Override
    public void onEvent(String eventName, Bundle args) {
        // Other event names are ignored; this name must match the one registered in onStart.
        if (eventName.equals("onBattleReportChanged")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    List<PlayerMinimalBattle> battles = HCApplication.getDataStore().getFilteredBattles();
                    // An empty list leaves the current view as it is, so battles already shown are
                    // not cleared.
                    if (!battles.isEmpty()) {
                        // A null adapter means onCreateView found no battles and showed the empty
                        // text; building the adapter here swaps that text for the list.
                        if (battleAdapter == null) {
                            battleAdapter = new BattleHistoryAdapter(getActivity());
                            View root = getView();
                            ListView listView = root.findViewById(R.id.battle_history_listview);
                            listView.setAdapter(battleAdapter);
                            listView.setVisibility(View.VISIBLE);
                            root.findViewById(R.id.empty_textview).setVisibility(View.GONE);
                        }
                        battleAdapter.setBattles(battles);
                        battleAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.reports_battle_history_tab, container, false);

        // Needs a parent fragment whose view already exists, because the return-all-armies button
        // lives in the parent's layout; it is hidden when found and skipped when absent.
        View v = this.getParentFragment().getView();
        returnAllArmiesButton = v.findViewById(R.id.return_all_armies_btn);
        if (returnAllArmiesButton != null) {
            returnAllArmiesButton.setVisibility(View.GONE);
        }

        ListView listView;
        listView = view.findViewById(R.id.battle_history_listview);
        View empty = view.findViewById(R.id.empty_textview);

        List<PlayerMinimalBattle> battles = HCApplication.getDataStore().getFilteredBattles();
        if (!battles.isEmpty()) {
            battleAdapter = new BattleHistoryAdapter(getActivity());
            battleAdapter.setBattles(battles);
            battleAdapter.notifyDataSetChanged();
            listView.setAdapter(battleAdapter);
            if (battles.size() > 0) {
                // Records the id of the newest battle as read; battleTimeComparator sorts the newest
                // first.
                BattleReportsHelper.setLastReadReportId(((PlayerMinimalBattle) Collections.min(battles, GameState.battleTimeComparator)).battleId);
            }
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop using the same event name, so change events only reach this fragment
        // while it is started.
        EventManager.getInstance().addListener(this, "onBattleReportChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onBattleReportChanged");
    }
}
