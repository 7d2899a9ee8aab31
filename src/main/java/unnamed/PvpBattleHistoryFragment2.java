/*
 * Dialog tab that lists PvP defence reports passed in through its arguments. onCreateView inflates
 * the layout and reads the serialized report list. It then either fills an OverscrollListView
 * through a BattleReportAdapter2 and records the first report's id in the PvP model, or shows the
 * empty text when there is nothing to list.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.OverscrollListView;

public class PvpBattleHistoryFragment2 extends HCDialogFragment implements EventManager.OnEventReceivedListener {
    public CustomTextView emptyText;
    public BattleReportAdapter2 adapter;
    public OverscrollListView listView;
    /**
     * The initial empty list is replaced in onCreateView by whatever the arguments hold, which may
     * be null.
     */
    public List reports = new ArrayList<>();

    @Override
    public void onEvent(String event, Bundle data) {
        // Received events are only checked for a null name; nothing in this fragment changes in
        // response.
        Objects.requireNonNull(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.reports_pvp_battle_history_tab, container, false);
        Bundle args = getArguments();
        reports = (List) args.getSerializable("pvp_defence_Reports");
        emptyText = view.findViewById(ViewIds2.empty_textview);
        listView = view.findViewById(ViewIds2.pvp_reports_listview);
        // A null or empty list hides the list view and shows the empty text, and no adapter is
        // created.
        if (reports != null && reports.size() > 0) {
            adapter = new BattleReportAdapter2(getActivity());
            adapter.setUseAltScore(false);
            adapter.setItems(reports);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The first report is the newest (newest first): the defence reports up to it are seen.
            HCApplication.getDataStore().pvpModel.setReportId(((AttackReport) reports.get(0)).reportId);
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
