package jp.talveren.warofnations.dialog.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.store.StoreItemModel;

import unnamed.EventComparator;
import unnamed.GameSound;
import unnamed.ItemStoreDialog;
import unnamed.LayoutIds;
import unnamed.UiThreadHelper;
import unnamed.LoadingIndicator;
import unnamed.StoreItemAdapter;
import unnamed.StoreTabItem;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

/**
 * The store: the skus of the store groups named in "BaseStoreDialogFragment.storeGroups", one tab
 * per active store tab of those groups, listed in one StoreItemAdapter. The items load in a
 * StoreItemsLoadTask; an inventory or resource change that arrives before they are in waits in
 * pendingUpdate.
 */
public class StoreDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener,
        TabHost.OnTabChangeListener, TabHost.TabContentFactory, View.OnClickListener {

    public static final String[] UPDATE_EVENTS = {"onPlayerItemsChanged", "onResourcesChanged", "onHardCurrencyChanged"};

    public TabHost pager;
    public TabWidget tabLayout;
    public RecyclerView list;
    public TextView emptyView;
    public StoreItemAdapter adapter;
    public Map<String, List<StoreItemModel>> items;
    public final List<String> tabNames = new ArrayList<>();
    public Bundle pendingUpdate;
    public String storeTitle;

    public static void applyItems(StoreDialog dialog, Map<String, List<StoreItemModel>> items) {
        dialog.items = items;
        dialog.addTabs();
    }

    /**
     * Each item keeps its upgrade while it applies and else picks the next one (getActiveUpgrade;
     * a chosen upgrade leaves the item's pool, so choosing again would drop a running sale).
     */
    public static void refreshCosts(StoreDialog dialog) {
        for (List<StoreItemModel> tabItems : dialog.items.values()) {
            for (StoreItemModel item : tabItems) {
                item.getActiveUpgrade();
            }
        }
    }

    public static Bundle getPendingUpdate(StoreDialog dialog) {
        return dialog.pendingUpdate;
    }

    public static TabWidget getTabLayout(StoreDialog dialog) {
        return dialog.tabLayout;
    }

    public static TabHost getPager(StoreDialog dialog) {
        return dialog.pager;
    }

    public StoreItemAdapter createStoreAdapter(Bundle savedInstanceState) {
        return new StoreItemAdapter(getActivity(), getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.store_dialog, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        storeTitle = args.getString("BaseStoreDialogFragment.storeTitle");
        ((TextView) v.findViewById(ViewIds2.title)).setText(storeTitle);

        View inventoryButton = v.findViewById(ViewIds2.inventory_button);
        inventoryButton.setOnClickListener(this);
        ViewUtils.setVisible(inventoryButton, !args.getBoolean("StoreDialogFragment.disableInventoryButton", false));

        adapter = createStoreAdapter(savedInstanceState);
        if (adapter.arguments == null) {
            adapter.activity = getActivity();
            adapter.arguments = args;
            adapter.parentAdapter = adapter;
        }
        // Mode 0 hides the owned count; the others (1 items, 2 resources, 3 consumables) show it.
        adapter.setFlags(args.getInt("BaseStoreDialogFragment.showOwnedQuantity", 0) != 0, true, true, true);
        list = v.findViewById(ViewIds2.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        emptyView = v.findViewById(ViewIds2.empty);

        pager = v.findViewById(android.R.id.tabhost);
        pager.setup();
        tabLayout = pager.getTabWidget();
        ViewUtils.setVisibility(tabLayout, View.INVISIBLE);

        String[] groups = args.getStringArray("BaseStoreDialogFragment.storeGroups");
        LoadingIndicator.show(getActivity());
        new StoreItemsLoadTask(this, HCBaseApplication.databaseAgent, groups == null ? new String[0] : groups,
                new EventComparator(), args.getString("BaseStoreDialogFragment.selectedTabName"), 0).complete(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (String event : UPDATE_EVENTS) {
            EventManager.getInstance().addListener(this, event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (String event : UPDATE_EVENTS) {
            EventManager.getInstance().removeListener(this, event);
        }
    }

    /** Tabs follow the display order of each group's store tabs; tabs without items are left out. */
    public final void addTabs() {
        String[] groups = getArguments() != null ? getArguments().getStringArray("BaseStoreDialogFragment.storeGroups") : null;
        pager.setOnTabChangedListener(null);
        pager.clearAllTabs();
        tabNames.clear();
        for (String group : groups == null ? new String[0] : groups) {
            List<StoreTabItem> tabs = new ArrayList<>(HCBaseApplication.currentComponentRegistry().getStoreTabItems(group));
            Collections.sort(tabs, new EventComparator());
            for (StoreTabItem tab : tabs) {
                if (items.containsKey(tab.tab.name) && !tabNames.contains(tab.tab.name)) {
                    addTab(tab.tab.name, tab.tab.displayName);
                }
            }
        }
        // Groups whose items are keyed by the group itself (the resource tabs) get a tab of their own.
        for (String name : items.keySet()) {
            if (!tabNames.contains(name)) {
                addTab(name, name);
            }
        }
        pager.setOnTabChangedListener(this);
    }

    private void addTab(String name, String label) {
        TextView indicator = (TextView) LayoutInflater.from(getActivity()).inflate(LayoutIds.store_tab, tabLayout, false);
        indicator.setText(label);
        pager.addTab(pager.newTabSpec(name).setIndicator(indicator).setContent(this));
        tabNames.add(name);
    }

    /** Shows the named tab (the first one when the name is unknown) scrolled to position. */
    public void loadTab(String tab, int position) {
        int index = tab == null ? -1 : tabNames.indexOf(tab);
        if (index >= 0) {
            pager.setCurrentTab(index);
        }
        if (pager.getCurrentTabTag() != null) {
            showItem(pager.getCurrentTabTag());
            list.scrollToPosition(position);
        } else {
            ViewUtils.setVisible(emptyView, true);
        }
    }

    /** Lists the items of the named tab. */
    public void showItem(String group) {
        List<StoreItemModel> tabItems = items == null ? null : items.get(group);
        adapter.setItems(tabItems == null ? new ArrayList<>() : tabItems, storeTitle);
        ViewUtils.setVisible(emptyView, adapter.getItemCount() == 0);
    }

    public void applyUpdate(Bundle update) {
        pendingUpdate = null;
        refreshCosts(this);
        adapter.refreshFilteredItems();
    }

    @Override
    public void onEvent(String eventName, final Bundle bundle) {
        if (items == null) {
            pendingUpdate = bundle != null ? bundle : new Bundle();
        } else {
            // Events arrive on the event thread; the list is refreshed on the UI thread.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    applyUpdate(bundle);
                }
            });
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
        showItem(tabId);
    }

    /** The tabs share the one list outside the tab host, so each tab's own content is empty. */
    @Override
    public View createTabContent(String tag) {
        return new View(getActivity());
    }

    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        HCDialogFragment.showDialog(getFragmentManager(), new ItemStoreDialog());
        dismiss();
    }
}
