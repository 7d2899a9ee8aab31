/*
 * Shows PvP battle reports passed in the fragment arguments as a list, or an empty-state text when
 * there are none. onCreateView replaces the initial empty list with the one from the arguments.
 * That list is handed to a BattleReportAdapter2 set to use its alternate score.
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
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.OverscrollListView;

public class PvpBattleHistoryFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    public CustomTextView emptyTextView;
    public OverscrollListView reportsListView;
    public BattleReportAdapter2 adapter;
    public List reports = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View view = inflater.inflate(LayoutIds.reports_pvp_battle_history_tab, container, false);

        // Needs arguments that hold a serialized list under pvp_attack_Reports. Missing arguments
        // throw here, and a missing key throws at size() below.
        reports = (List) getArguments().getSerializable("pvp_attack_Reports");

        emptyTextView = view.findViewById(ViewIds2.empty_textview);
        reportsListView = view.findViewById(ViewIds2.pvp_reports_listview);

        // Exactly one of the list and the empty text is visible. The adapter is created only when
        // there is at least one report, so adapter stays null otherwise.
        if (reports.size() > 0) {

            adapter = new BattleReportAdapter2(getActivity());
            adapter.setUseAltScore(true);
            adapter.setItems(reports);
            reportsListView.setAdapter(adapter);
            reportsListView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            reportsListView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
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

    @Override
    public void onEvent(String event, Bundle data) {
        // Only rejects a null event name with a NullPointerException; events are otherwise
        // ignored.
        Objects.requireNonNull(event);
    }

}
