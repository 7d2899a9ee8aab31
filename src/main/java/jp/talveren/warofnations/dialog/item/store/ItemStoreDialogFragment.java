/*
 * Builds an item store dialog with five tabs, each a static nested fragment whose view comes from
 * the shared static createTabView. That method loads store items from the database, either by
 * category or the special items when the category is null. It keeps only those
 * ItemHelper.canBuyMore accepts, pairs each with the player's owned quantity, and stores the new
 * adapter and list view in static fields. onCreateView registers a hard-currency listener and an
 * event listener, and onDestroyView removes both. Arguments choose the starting tab and an item
 * name that only that tab's fragment receives.
 */
package jp.talveren.warofnations.dialog.item.store;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.EventManager.OnEventReceivedListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.InventoryDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.ui.TabManager;
import jp.talveren.warofnations.util.ItemHelper;
import jp.talveren.warofnations.util.NumberUtil;

public class ItemStoreDialogFragment extends HCDialogFragment implements View.OnClickListener, HardCurrencyChangeListener {
    /**
     * Argument key for an item name; setupTabs copies it only into the arguments of the tab chosen
     * by INTENT_EXTRA_STARTING_TAB.
     */
    public static final String INTENT_EXTRA_STARTING_ITEM_NAME = "jp.talveren.warofnations.extras.startingItem";
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    /**
     * Tab indices in the order setupTabs adds the tabs; the starting-tab argument is compared with
     * them and passed to setCurrentTab, so changing the add order means changing these values too.
     */
    public static final int SPECIAL_TAB = 0;
    public static final int MILITARY_TAB = 1;
    public static final int SPEEDUP_TAB = 2;
    public static final int RESOURCE_TAB = 3;
    public static final int ITEM_TAB = 4;
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3600000.
     */
    public static final long HOUR_TO_MILLISECONDS = 3600000;
    TextView hardCurrencyText;
    private TabManager tabManager;
    private TextView inventoryButton;
    private FragmentManager childFragmentManager;
    /**
     * Stays null and SPECIAL_TAB when no arguments are given.
     */
    private String startingItemName = null;
    private int startingTab = SPECIAL_TAB;
    /**
     * Static, so it is shared by all instances and tab fragments; each createTabView call replaces
     * it, and the event listener only ever updates the adapter of the tab view created most
     * recently.
     */
    static ItemStoreAdapter adapter;
    /**
     * Copies the current owned quantities from the game model onto the adapter's store items and
     * redraws the list. A store item with no entry in the player's list keeps its previous amount
     * rather than being reset to zero.
     */
    private final OnEventReceivedListener eventListener = new OnEventReceivedListener() {
        @Override
        public void onEventReceived(int eventType, Bundle bundle) {
            // We want to update the view with newly gathered items so create a hashtable
            Hashtable<Integer, Integer> inventoryAmounts = new Hashtable<Integer, Integer>();
            // Store the last known update for each item in memory to check against the list
            List<PlayerItem> updatedItems = HCApplication.gameModel().getItems();
            // If the player's list holds the same itemId twice, the later entry's quantity
            // overwrites the earlier one in the table.
            for (PlayerItem item : updatedItems) {
                inventoryAmounts.put(item.itemId, item.quantity);
            }
            // The adapter is null until some tab view has been created, and then only the redraw
            // is skipped.
            if (adapter != null) {
                if (adapter.getList() != null) {
                    for (StoreItem item : adapter.getList()) {
                        if (inventoryAmounts.containsKey(item.mItem.id)) {
                            item.mInventoryAmount = inventoryAmounts.get(item.mItem.id);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Static like adapter, and reassigned by every createTabView call.
     */
    private static HorizontalListView itemListView;

    /**
     * generate the view for a particular tab
     * @param activity: the activity holding the tab
     * @param inflater: the inflater needed to create view
     * @param container: the container the view will reside in
     * @param category: the category to filter items from
     * @param bundle: data passed into the tab
     * @return: a view containing the tab view
     */
    static View createTabView(FragmentActivity activity, LayoutInflater inflater, ViewGroup container, String category, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_oprations_items_store_category, container, false);
        itemListView = (HorizontalListView)view.findViewById(R.id.items_store_list);
        List<Item> items;
        // no category means the special store items
        if (category != null)
            items = HCApplication.database().getStoreItemsByCategory(category);
        else
            items = HCApplication.database().getSpecialStoreItems();

        // Maps item id to owned quantity, e.g. holding 3 of item 12 gives 12→3, so item 12's store
        // entry shows 3 while an item the player does not own shows 0.
        Hashtable<Integer, Integer> inventoryAmounts = new Hashtable<Integer, Integer>();
        // Store the last known update for each item in memory to check against the list
        List<PlayerItem> updatedItems = HCApplication.gameModel().getItems();
        for (PlayerItem item : updatedItems) {
            inventoryAmounts.put(item.itemId, item.quantity);
        }

        List<StoreItem> storeItems = new ArrayList<StoreItem>();
        // Items rejected by ItemHelper.canBuyMore are left out of the tab entirely, not shown as
        // disabled.
        for (Item item : items) {
            if (ItemHelper.canBuyMore(item))
                storeItems.add(inventoryAmounts.containsKey(item.id) ?
                    new StoreItem(item, inventoryAmounts.get(item.id)) :
                    new StoreItem(item, 0));
        }

        // Each tab view gets a fresh adapter, which also replaces the static field the event
        // listener reads.
        adapter = new ItemStoreAdapter(activity);
        adapter.setList(storeItems);
        itemListView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the inventory button is handled; clicks from any other view do nothing.
        if(v == inventoryButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The inventory dialog is shown through this fragment's manager before this dialog is
            // dismissed.
            HCDialogFragment.showDialog(getFragmentManager(), new InventoryDialogFragment());
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operations_items_store, container, false);
        childFragmentManager = getChildFragmentManager();

        ((TextView)view.findViewById(R.id.frag_ops_store_header_text_title)).setText(getResources().getString(R.string.item_store_title));

        hardCurrencyText = (TextView) view.findViewById(R.id.frag_ops_store_header_text_gems_qty);
        // Paired with removeHardCurrencyChangeListener in onDestroyView.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);

        inventoryButton = ((TextView)view.findViewById(R.id.frag_ops_store_header_text_inventory));
        inventoryButton.setOnClickListener(new FilteredOnClickListener(this));
        inventoryButton.setText(getResources().getString(R.string.items_store_inventory_label));


        // Arguments must be read before setupTabs, which uses startingTab and startingItemName.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing tab key falls back to SPECIAL_TAB, and a missing name key leaves
            // startingItemName null.
            startingTab = bundle.getInt(INTENT_EXTRA_STARTING_TAB, SPECIAL_TAB);
            startingItemName = bundle.getString(INTENT_EXTRA_STARTING_ITEM_NAME);
        }

        // set up tabs
        setupTabs(view);

        // The same event type value must be passed to removeListener in onDestroyView for the
        // listener to be removed.
        EventManager.getInstance().addListener(eventListener, 2);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Both listeners are removed here so that neither callback reaches this fragment after its
        // views, including hardCurrencyText, are gone.
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        EventManager.getInstance().removeListener(eventListener, 2);
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(final int changedTo) {
        // The text is always set inside a Runnable on the UI thread, whatever thread calls
        // onHardCurrencyChanged.
        this.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                hardCurrencyText.setText(NumberUtil.getLongFormatedText(changedTo));
            }
        });
    }

    /**
     * sets up the tabs
     * @param view: the view to hold tabs in
     */
    private void setupTabs(View view) {
        // Depends on childFragmentManager, which onCreateView assigns before calling setupTabs.
        tabManager = new TabManager(this.getActivity(), this.childFragmentManager, view);

        Resources resources = getResources();

        Bundle bundle = new Bundle();
        // The bundle is built even when startingItemName is null; it then carries a null name.
        bundle.putString(INTENT_EXTRA_STARTING_ITEM_NAME, startingItemName);

        // Only the tab whose index equals startingTab gets the bundle, and every other tab gets
        // null arguments; e.g. startingTab 2 hands the bundle to the speedup tab alone.
        tabManager.addTab(resources.getString(R.string.item_store_special_tab_title), SpecialTabFragment.class, startingTab == SPECIAL_TAB ? bundle : null);
        tabManager.addTab(resources.getString(R.string.item_store_military_tab_title), MilitaryTabFragment.class, startingTab == MILITARY_TAB ? bundle : null);
        tabManager.addTab(resources.getString(R.string.item_store_speedup_tab_title), SpeedupTabFragment.class, startingTab == SPEEDUP_TAB ? bundle : null);
        tabManager.addTab(resources.getString(R.string.item_store_resource_tab_title), ResourceTabFragment.class, startingTab == RESOURCE_TAB ? bundle : null);
        tabManager.addTab(resources.getString(R.string.item_store_item_tab_title), ItemsTabFragment.class, startingTab == ITEM_TAB ? bundle : null);

        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    /**
     * Passes a null category, so createTabView loads the special store items instead of a
     * category.
     */
    public static class SpecialTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, null, this.getArguments());
        }
    }

    public static class MilitaryTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The category string is passed unchanged to getStoreItemsByCategory.
            return createTabView(getActivity(), inflater, container, "military", this.getArguments());
        }
    }

    public static class SpeedupTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "speedup", this.getArguments());
        }
    }

    public static class ResourceTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "resource", this.getArguments());
        }
    }

    public static class ItemsTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "items", this.getArguments());
        }
    }
}
