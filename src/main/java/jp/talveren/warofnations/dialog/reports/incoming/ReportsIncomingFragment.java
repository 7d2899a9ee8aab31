/*
 * Lists incoming movements in a table the user can sort by action, origin, target or time by
 * tapping header tabs. The fragment registers itself with the game model when its view is created
 * and unregisters when the view is destroyed; onIncomingChanged updates the adapter from each
 * Incoming it receives. Tab presses go through onClick to onSortTabSelected, which updates the
 * selected tab, the direction flag and its drawable, then passes both to the adapter.
 */
package jp.talveren.warofnations.dialog.reports.incoming;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingAdapter.SortType;
import jp.talveren.warofnations.models.listener.IncomingListener;

public class ReportsIncomingFragment extends Fragment implements View.OnClickListener, IncomingListener {
	private View rootView;
	private ListView listView;
	private View emptyView;
	private View selectedTab;
	private View tabAction;
	private View tabFrom;
	private View tabTo;
	private View tabTime;
	/**
	 * False pairs with the up drawable and true with the down drawable on the selected tab.
	 */
	private boolean ascending;
	private ReportsIncomingAdapter adapter;
	
	@Override
	public void onClick(View v) {
		// The root view is also registered as a click target, but this check lets only the four
		// tabs change the sort.
		if (v == tabAction || v == tabFrom || v == tabTo || v == tabTime) {
			onSortTabSelected(v);
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		// The root view is kept across view recreation and detached from any old parent before it
		// is returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.reports_incoming_fragment, container, false);
		} else {
			ViewGroup parent = ( ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		rootView.setOnClickListener(this);
		tabAction = rootView.findViewById(R.id.reports_incoming_sort_header_action);
		tabFrom = rootView.findViewById(R.id.reports_incoming_sort_header_from);
		tabTime = rootView.findViewById(R.id.reports_incoming_sort_header_time);
		tabTo = rootView.findViewById(R.id.reports_incoming_sort_header_to);
		tabAction.setOnClickListener(this);
		tabFrom.setOnClickListener(this);
		tabTime.setOnClickListener(this);
		tabTo.setOnClickListener(this);
		
		// Every view creation resets the sort to the action tab with ascending false, clearing the
		// highlight on the previously selected tab.
		if (selectedTab != null) {
		    selectedTab.setBackgroundResource(R.drawable.report_incoming_sort_tab_inactive);
		}
		selectedTab = tabAction;
		ascending = false;
		selectedTab.setBackgroundResource(R.drawable.report_incoming_sort_tab_active_up);
		
		listView = (ListView) rootView.findViewById(R.id.ListView_reports_incoming);
		emptyView = rootView.findViewById(R.id.reports_empty_message_text);
		
		// The adapter starts with the same sort type and direction as the tab state just set.
		adapter = new ReportsIncomingAdapter(getActivity(), SortType.ACTION, ascending);
		listView.setAdapter(adapter);
						
		// Pairs with the removal in onDestroyView; rows appear only once onIncomingChanged
		// supplies data.
		HCApplication.gameModel().addIncomingListener(this);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The listener is removed before the adapter is cleared so that later callbacks do not
		// reach the cleared adapter.
		HCApplication.gameModel().removeIncomingListener(this);
		adapter.clear();
		super.onDestroyView();
	}
	
	@Override
	public void onIncomingChanged(Incoming incoming) {
		// The list shows when either enemies or allies is non-empty; a null Incoming or two empty
		// lists shows the empty message and leaves the adapter's list unchanged.
		if (incoming != null && (!incoming.mEnemies.isEmpty() || !incoming.mAllies.isEmpty())) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter.setList(incoming.mEnemies, incoming.mAllies);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Update the selected and ascending flags when a sort tab is pressed
	 * @param v
	 */
	private void onSortTabSelected( View v) {
		// Pressing the selected tab flips direction: the first press on Time sets ascending false
		// with the up drawable, and a second press sets true with the down drawable.
		if (selectedTab == v) {
			//Only the ascending flag needs to change
			ascending = !ascending;
			selectedTab.setBackgroundResource(ascending ?
					R.drawable.report_incoming_sort_tab_active_down :
					R.drawable.report_incoming_sort_tab_active_up);
		} else {
			if (selectedTab != null) {
				selectedTab.setBackgroundResource(R.drawable.report_incoming_sort_tab_inactive);
			}
			selectedTab = v;
			ascending = false;
			selectedTab.setBackgroundResource(R.drawable.report_incoming_sort_tab_active_up);
		}
		
		//Update the display
		SortType type = SortType.ACTION;
		// The sort type follows the pressed tab's ID; an unmatched ID keeps ACTION.
		switch( v.getId()) {
		case R.id.reports_incoming_sort_header_action: 
			type = SortType.ACTION;
			break;
		case R.id.reports_incoming_sort_header_from:
			type = SortType.FROM;
			break;
		case R.id.reports_incoming_sort_header_time:
			type = SortType.TIME;
			break;
		case R.id.reports_incoming_sort_header_to:
			type = SortType.TO;
			break;
		}
		adapter.setSortOrder(type, ascending);
	}
}
