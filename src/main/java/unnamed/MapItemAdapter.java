/*
 * Lists LanguageOption rows for the map activity. Each row's button carries its language code as a
 * keyed tag. One shared click listener saves that code, closes and clears the application's
 * database agent, and restarts the activity. The activity is held only weakly, so the adapter does
 * not keep a finished activity alive.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;

public class MapItemAdapter extends BaseAdapter {
	public final List<LanguageOption> items;
	public final LayoutInflater inflater;
	public static final int settingsButtonId = ViewIds2.settings_button;
	public final WeakReference<MapViewActivity> activityRef;
	public final ButtonClickListener clickListener;

	public MapItemAdapter(MapViewActivity activity, List<LanguageOption> items) {
		this.items = items;
		this.clickListener = new ButtonClickListener();
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activityRef = new WeakReference<MapViewActivity>(activity);
	}

	@Override
	public int getCount() {
		// A null list shows as empty here, but getItem and getView index it directly and need a
		// non-null list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageOption item = items.get(position);
		TroopCellHelpers holder;
		View view;

		if (convertView == null) {
			view = inflater.inflate(LayoutIds.settings_b_cell, parent, false);

			holder = new TroopCellHelpers(view);
			// The holder is stored in the view's plain tag so recycled rows reuse it instead of
			// building a new one.
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (TroopCellHelpers) view.getTag();
		}

		// Tag the button with this item's code for the shared click listener.
		view.findViewById(settingsButtonId).setTag(settingsButtonId, item.getLanguageCode());

		// The button tag is set above on every call, recycled or not, so a reused view never keeps
		// the previous row's code.
		holder.bindModel(item, clickListener);

		return view;
	}

	public class ButtonClickListener implements View.OnClickListener {
		public void onClick(final View v) {
			MapViewActivity activity = MapItemAdapter.this.activityRef.get();
			// Clicks that arrive after the activity is collected or while it is finishing are
			// ignored.
			if (activity != null && !activity.isFinishing()) {
				WarcomPreferences connection = HCBaseApplication.currentConnectionManager();
				String tag = (String) v.getTag(settingsButtonId);
				connection.setLanguage(tag);
				// The database agent is closed and cleared before the activity restarts for the
				// chosen language.
				HCBaseApplication.databaseAgent.close();
				// The closed agent is dropped so nothing after the restart reaches it through this
				// field.
				HCBaseApplication.databaseAgent = null;
				activity.restartActivity();
			}
		}
	}
}
