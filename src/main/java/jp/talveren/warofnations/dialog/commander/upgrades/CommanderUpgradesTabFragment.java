/*
 * Lists the commander gears of one upgrade type in a horizontal list. The type comes from the
 * fragment arguments and defaults to level. onCreateView attaches an empty adapter and fills it
 * from a background database task. While the fragment is started, events that report changes to
 * the player's commanders make the list redraw on the UI thread.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.EventManager.OnEventReceivedListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import unnamed.UiThreadHelper;

public class CommanderUpgradesTabFragment extends Fragment implements OnEventReceivedListener {

	/**
	 * Argument key; its string is passed as the type to getCommanderGears.
	 */
	public final static String EXTRA_UPGRADE_TYPE = "extra_upgrade_type";

	CommanderUpgradesAdapter adapter;
	HorizontalListView listView;
	String upgradeType = "level";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_UPGRADE_TYPE)) {
				upgradeType = bundle.getString(EXTRA_UPGRADE_TYPE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_common_listview_horizontal, container, false);
		listView = rootView.findViewById(R.id.orientatedlistview);

		adapter = new CommanderUpgradesAdapter(getActivity());
		listView.setAdapter(adapter);

		// Inside doInBackground the name adapter means the DatabaseAdapter parameter, while in
		// onPostExecute it means the fragment's list adapter. The gears field carries the result
		// from one step to the other.
		HCApplication.databaseAgent.new DatabaseTask() {

			private List<CommanderGear> gears;

			@Override
			protected void doInBackground(DatabaseAdapter adapter) {
				gears = HCApplication.database().getCommanderGears(adapter, upgradeType);
			}

			@Override
			protected void onPostExecute() {
				adapter.setData(gears);
				adapter.notifyDataSetChanged();
			}
		}.execute();

		return rootView;
	}

	public HorizontalListView getListView() {
		return listView;
	}

	@Override
	public void onEvent(String event, Bundle args) {
		// Events come on EventManager's thread; the list is refreshed on the UI thread.
		UiThreadHelper.runOnUiThread(this, new Runnable() {
			@Override
			public void run() {
				// Only redraws the rows from the current data; the gear list itself is not
				// reloaded.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered for the commanders' changes only between onStart and onStop, so refreshes
		// happen only while the fragment is started.
		EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
	}

	@Override
	public void onStop() {
		super.onStop();
		EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
	}
}
