/*
 * Guild store screen with two tabs of store items and a header showing the guild's iron, oil and
 * money. Each tab fragment builds a horizontal list of items of its type from the local database.
 * It keeps only items that are untimed or whose time window is open at the current server time.
 * The header labels start at a formatted zero and are refilled from the game state's guild
 * resources when the view is created, and again on each onPlayerGuildResourceChanged event, which
 * is listened for only between onStart and onStop.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.ResourcesAmount;
import jp.talveren.warofnations.ui.TabManager;

public class GuildStoreDialog extends TabFragment implements EventManager.OnEventReceivedListener
{
	public TextView moneyTextView;
	public TextView ironTextView;
	public TextView oilTextView;
	public int startingTab;
	
	public GuildStoreDialog() {
		super(LayoutIds.guild_store_dialog);
	}
	
	/**
	 * Without a guild, or with null resources, the labels keep their current text. Only entries
	 * typed "resource" are read: id 1 fills the iron label, 2 fills oil and 5 fills money, and any
	 * other id is skipped.
	 */
	public final void updateResourceLabels() {
		GuildResources resources;
		if (HCApplication.getGameState().getGuild() != null) {
			resources = HCApplication.getGameState().getGuild().resources;
		}
		else {
			resources = null;
		}
		if (resources != null) {
			for (final ResourcesAmount resource : (List<ResourcesAmount>) resources.resourcesAmounts) {
				if ("resource".equals(resource.resourceType)) {
					switch (resource.resourceId) {
						case 1: {
							this.ironTextView.setText(NumberUtils.formatCompact(resource.quantity));
							break;
						}
						case 2: {
							this.oilTextView.setText(NumberUtils.formatCompact(resource.quantity));
							break;
						}
						case 5: {
							this.moneyTextView.setText(NumberUtils.formatCompact(resource.quantity));
							break;
						}
					}
				}
			}
		}
	}

	private static View createItemListView(final FragmentActivity activity, final LayoutInflater inflater, final ViewGroup container, final String itemType) {
		final View itemListView = inflater.inflate(LayoutIds.default_horizontal_list, container, false);
		final HorizontalListView list = itemListView.findViewById(ViewIds2.list);
		final List<Item> itemList = HCBaseApplication.getDatabase().getItemsByType(itemType);
		// Item windows are measured against the server clock rather than the device clock.
		final Date serverTime = new Date(HCBaseApplication.getServerClock().getServerTime());
		final List<Item> filteredItemList = new ArrayList<Item>();
		for (final Item i : itemList) {
			// A duration of zero means the item has no time window and is always listed.
			if (i.duration == 0L) {
				filteredItemList.add(i);
			}
			else {
				// Duration is in hours. A timed item is kept only if its start is strictly before
				// server time and fewer than duration hours have passed. With start 10:00,
				// duration 2 and server time 11:30, the elapsed time is 5,400,000 ms, under
				// 7,200,000, so the item is listed; at 12:00 the elapsed time equals the limit and
				// it is dropped.
				if (!i.startDate.before(serverTime) || serverTime.getTime() - i.startDate.getTime() >= i.duration * 3600000L) {
					continue;
				}
				filteredItemList.add(i);
			}
		}
		final ItemListAdapter adapter = new ItemListAdapter(activity);
		adapter.setItems(filteredItemList);
		list.setAdapter(adapter);
		return itemListView;
	}
	
	public static View createTabView(final FragmentActivity activity, final LayoutInflater inflater, final ViewGroup container, final String itemType) {
		return createItemListView(activity, inflater, container, itemType);
	}

	/**
	 * Tabs are added in this order, so startingTab 0 opens the military items and 1 opens the
	 * resource items.
	 */
	private void setupTabs(final View view) {
		this.addTabWithClass(this.getString(StringIds.string_400), MilitaryItemsTab.class);
		this.addTabWithClass(this.getString(StringIds.string_528), ResourceItemsTab.class);
		this.setCurrentTab(this.startingTab);
		this.setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
	}

	public static void refreshResources(final GuildStoreDialog cl) {
		cl.updateResourceLabels();
	}
	public static class MilitaryItemsTab extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return createTabView(this.getActivity(), inflater, container, "military");
        }
    }
	public static class ResourceItemsTab extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return createTabView(this.getActivity(), inflater, container, "resource");
        }
    }

	@Override
	public void onEvent(final String id, final Bundle data) {
		if (id.equals("onPlayerGuildResourceChanged")) {
			// The refresh is handed to UiThreadHelper.runOnUiThread instead of touching the text
			// views on the thread that delivered the event.
			UiThreadHelper.runOnUiThread(this, new Runnable() {
				@Override
				public void run() {
					refreshResources(GuildStoreDialog.this);
				}
			});
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View content = super.onCreateView(inflater, container, savedInstanceState);
		this.oilTextView = (TextView)content.findViewById(ViewIds2.oil_textview);
		this.ironTextView = (TextView)content.findViewById(ViewIds2.iron_textview);
		this.moneyTextView = (TextView)content.findViewById(ViewIds2.money_textview);
		// Every label first shows a formatted zero, so a resource absent from the guild data still
		// reads 0 after updateResourceLabels runs.
		final String formattedValue = NumberUtils.formatCompact(0.0);
		this.oilTextView.setText(formattedValue);
		this.ironTextView.setText(formattedValue);
		this.moneyTextView.setText(formattedValue);
		this.updateResourceLabels();
		final BaseBundle args = this.getArguments();
		if (args != null) {
			// startingTab must be read before setupTabs, which selects it. Without arguments, or
			// without the key, the first tab is used.
			this.startingTab = args.getInt("jp.talveren.warofnations.extras.startingTab", 0);
		}
		else {
			this.startingTab = 0;
		}
		this.setupTabs(content);
		return content;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventManager.getInstance().addListener(this, "onPlayerGuildResourceChanged");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing the listener on stop means no label refreshes reach a stopped fragment; onStart
		// registers it again.
		EventManager.getInstance().removeListener(this, "onPlayerGuildResourceChanged");
	}
}
