/*
 * Shows the stored battle reports in a list, or an empty message when there are none. The root
 * view is inflated once and reused when the view is created again. On each creation it reads the
 * reports from the game model, hands them to a new adapter, and records the first report's ID as
 * the last one read.
 */
package jp.talveren.warofnations.dialog.reports.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.util.BattleReportsHelper;

public class ReportsBattleHistoryFragment extends Fragment {
    private static final int LAYOUT_ID = R.layout.reports_battle_history_fragment;
    
    private View rootView;
    private ListView listView;
    private View emptyView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, 
    		                 ViewGroup container,
    		                 Bundle savedInstance) {
        // A reused root view may still be attached to its old container; it is detached first,
        // because Android rejects adding a view that already has a parent.
        if ( rootView == null) {
            rootView = inflater.inflate( LAYOUT_ID, container, false);
        } else {
            ViewGroup parent = ( ViewGroup) rootView.getParent();
            if ( parent != null) {
                parent.removeView( rootView);
            }
        }
        listView = (ListView) rootView.findViewById(R.id.ListView_reports_battle_history);
        emptyView = rootView.findViewById(R.id.reports_empty_message_text);
        //the battle reports are already held by the game model, so no data fetch is required here.
        List<PlayerMinimalBattle> battleReports = HCApplication.gameModel().getBattleReports();
        // getBattleReports must not return null; an empty list hides the list view and shows the
        // empty message without creating an adapter.
        if (!battleReports.isEmpty()) {
            populateList(battleReports);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
       return rootView;
    }
    
    private void populateList(List<PlayerMinimalBattle> battleReports) {
        // A new adapter is created on every onCreateView, so the list always reflects the reports
        // held at that moment.
        ReportsBattleHistoryAdapter adapter = new ReportsBattleHistoryAdapter(getActivity());
        adapter.setList(battleReports);
        // setList does not notify on its own, so the notification follows it before the adapter is
        // attached.
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        //mark the first report in the list as the last one read.
        if (battleReports.size() > 0) {
        	BattleReportsHelper.setLastReadReportId(battleReports.get(0).mId);
        }
    }
}
