/*
 * Tabbed inventory dialog that lists the player's items by store category, with a hidden search
 * tab, a sell mode and a button that opens the matching store tab. onCreateView reads the starting
 * tab, an optional store dialog class and its arguments, creates the SellState and then builds the
 * tabs, giving each tab that SellState in one argument bundle. Each tab is an ItemListFragment
 * that filters the data store's items by storeCategory, builds PlayerItemQty rows (with loot
 * quantities for resources), drops excluded entries in sell mode and sorts the rows by item limit.
 * Taps on rows go to ItemClickListener, which shows info, opens, uses or sells the item.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.ui.TabManager;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.RewardPopups;
import jp.talveren.warofnations.ui.TabManager;

public class ItemStoreDialog extends TabFragment implements View.OnClickListener {
    /**
     * Tag for the log entry written when the store dialog class cannot be instantiated.
     */
    public static final String LOG_TAG = "sb1";
    /**
     * Item ids hidden from the list in sell mode. reloadItems compares them with
     * PlayerItemQty.getCount(), the same value that is passed to getItem as an item id elsewhere
     * in this class.
     */
    public static final Collection excludedItemIds = new HashSet(){{
        add(5000);
        add(5001);
        add(5002);
        add(5003);
    }};

    public static Collection getExcludedItemIds() {
        return excludedItemIds;
    }

    /**
     * Item types hidden in sell mode, matched against PlayerItemQty.getType().
     */
    public static final Collection excludedItemTypes = new HashSet(){{
        add("lockbox");
    }};

    public static Collection getExcludedItemTypes() {
        return excludedItemTypes;
    }

    public TextView visitStoreButton;
    public TextView sellButton;
    public View searchButton;
    /**
     * Position of the tab selected first. indexOfTab resolves it from the startingTab argument,
     * and setupTabs applies it.
     */
    public int startingTabIndex = 0;
    /**
     * Optional StoreDialog subclass that the visit-store button opens instead of the default
     * store. It is created reflectively, so it needs a public no-argument constructor.
     */
    public Class storeDialogClass;
    public Bundle storeArgs;
    public SellState sellState;

    /**
     * Order must match the order tabs are added in setupTabs. getCurrentTabIndex() indexes this list,
     * and the upper-cased name is used to look up the child fragment.
     */
    public static final List tabNames = new ArrayList<String>(Arrays.asList("military",
            "speedup", "resource", "items", "search"));
    /**
     * The last position, 4, which is where setupTabs adds the search tab.
     */
    public static final int searchTabIndex = tabNames.size() - 1;
    /**
     * Store tab ids for the first four tabs only, in the same order; the search tab has no store
     * counterpart.
     */
    public static final List<String> tabIds = new ArrayList<String>(Arrays.asList("item_military",
            "item_speedup",
            "item_resource",
            "item_items"));

    public ItemStoreDialog() {
        super(LayoutIds.item_store_dialog);
    }

    private void setupTabs(View root) {
        // A single bundle carries the SellState to every tab.
        Bundle tabArgs = new Bundle();
        tabArgs.putSerializable("sell_state", sellState);
        addTabWithClassAndArgs(getString(StringIds.string_400), MilitaryTab.class, tabArgs);
        addTabWithClassAndArgs(getString(StringIds.string_573), SpeedupTab.class, tabArgs);
        addTabWithClassAndArgs(getString(StringIds.string_528), ResourceTab.class, tabArgs);
        addTabWithClassAndArgs(getString(StringIds.string_340), ItemsTab.class, tabArgs);
        addTabWithClassAndArgs(getString(StringIds.string_548), SearchTabFragment.class, tabArgs);
        // The search tab's header is hidden; the tab is reached only through the search button,
        // which selects it by index.
        getTabHost().getTabWidget().getChildTabViewAt(searchTabIndex).setVisibility(View.GONE);
        setCurrentTab(startingTabIndex);
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    public final int indexOfTab(String tabId) {
        // An unknown id, or null when the arguments hold no startingTab, makes indexOf return -1
        // and falls back to the first tab. For example, item_resource gives 2.
        int index = tabIds.indexOf(tabId);
        if(index == -1){
            index = 0;
        }
        return index;
    }

    /**
     * Maps a tab position to its store tab id. The search tab at 4 lies past the end of tabIds, so
     * it opens item_military.
     */
    public final String getTabId(int index) {
        String tabId;
        // Tabs without a store counterpart fall back to the first one
        if (index < 0 || index >= tabIds.size()) {
            tabId = tabIds.get(0);
        } else {
            tabId = tabIds.get(index);
        }
        return tabId;
    }

    @Override
    public void onClick(View view) {
        if (view == visitStoreButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            String tabId = getTabId(getCurrentTabIndex());
            // A store class supplied in the arguments takes priority. The selected tab name is
            // added to its arguments, and a supplied storeArgs bundle is written into directly
            // rather than copied.
            if (storeDialogClass != null) {
                try {
                    StoreDialog storeDialog = (StoreDialog) this.storeDialogClass.newInstance();
                    Bundle args = this.storeArgs == null ? new Bundle() : this.storeArgs;
                    args.putString("BaseStoreDialogFragment.selectedTabName", tabId);
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), storeDialog, args);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Could not instatiate store class", e);
                }
            } else {
                StoreDialogs.showStoreWithTab(getFragmentManager(), tabId);
            }
            // This dialog closes whichever store was opened.
            dismiss();
        } else if (view == sellButton){
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            toggleSellState();
        } else if (view == searchButton){
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Switches to the hidden search tab, then finds its fragment by the upper-cased tab
            // name SEARCH and focuses the search field if that fragment exists yet.
            setCurrentTab(searchTabIndex);
            SearchTabFragment searchFragment = (SearchTabFragment)findChildFragment("search".toUpperCase());
            if(searchFragment != null) {
                searchFragment.focusSearch();
            }
        }
    }

    /**
     * Flips sell mode and dims the sell button to 0.6 alpha while selling. It then reloads only
     * the current tab, found by the upper-cased tabNames entry at the current index; for example,
     * index 2 looks up RESOURCE.
     */
    public final void toggleSellState(){
        if(sellState.selling){
            sellState.selling = false;
            sellButton.setAlpha(1.0f);
        } else {
            sellState.selling = true;
            sellButton.setAlpha(0.6f);
        }
        String name = (String) tabNames.get(getCurrentTabIndex());
        ItemListFragment fragment = (ItemListFragment) findChildFragment(name.toUpperCase());
        if (fragment != null) {
            fragment.reloadItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle extras) {
        View root = super.onCreateView(layoutInflater, parentView, extras);
        root.setOnClickListener(this);
        ((TextView) root.findViewById(ViewIds2.title)).setText(getResources().getString(StringIds.string_334));
        this.visitStoreButton = (TextView) root.findViewById(ViewIds2.inventory_button);
        this.visitStoreButton.setText(getResources().getString(StringIds.visit_store));
        // When the app config is initialized and the shared game property disables the gold store,
        // the visit-store button stays invisible, keeping its layout space, and gets no click
        // listener.
        if (BaseAppConfig.initialized
                && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
                visitStoreButton.setVisibility(View.INVISIBLE);
        } else {
            visitStoreButton.setVisibility(View.VISIBLE);
            visitStoreButton.setOnClickListener(this);
        }
        sellButton = (TextView) root.findViewById(ViewIds2.sell_button);
        sellButton.setVisibility(View.VISIBLE);
        sellButton.setOnClickListener(this);
        // Created here, before setupTabs, because each tab receives it through the tab argument
        // bundle.
        sellState = new SellState();
        searchButton = root.findViewById(ViewIds2.search_button);
        searchButton.setOnClickListener(this);
        // Enlarges the touch area of the search button by the pixel_10dp dimension.
        UiUtil.increaseViewHitBox(searchButton, getResources().getDimension(DimenIds.pixel_10dp));
        // Defaults to the first tab when there are no arguments. With arguments, the startingTab
        // value is used as is, and indexOfTab handles a missing one.
        String tabId = tabIds.get(0);
        Bundle args = getArguments();
        if (args != null) {
            tabId = args.getString("jp.talveren.warofnations.extras.startingTab");
            this.storeDialogClass = (Class) args.getSerializable("jp.talveren.warofnations.extras.storeDialogClass");
            this.storeArgs = args.getBundle("jp.talveren.warofnations.extras.storeArgs");
        }
        startingTabIndex = indexOfTab(tabId);
        setupTabs(root);
        // The gold view follows the same rule as the visit-store button.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
            root.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
        } else {
            root.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
        }
        return root;
    }

    /**
     * Sell-mode flag passed to each tab and to its adapter and click listener. It is Serializable
     * so it can travel in the tab argument bundle.
     */
    public static class SellState implements Serializable {
        public boolean selling = false;
    }

    /**
     * Base for the category tabs. onCreate takes the SellState from the sell_state argument; the
     * fragment lifecycle runs onCreate before onCreateView builds the list, so the adapter and
     * click listener receive that state. The fragment listens for onPlayerItemsChanged only
     * between onStart and onStop.
     */
    public abstract static class ItemListFragment extends LifecycleFragment implements
            EventManager.OnEventReceivedListener {
        public Predicate filter;
        public InventoryAdapter adapter;
        public SellState sellState;
        public CustomTextView emptyText;
        public RecyclerView recyclerView;

        public View createTabView(FragmentActivity activity, LayoutInflater inflater, ViewGroup parent,
                           final String category) {
            // Keeps only items whose storeCategory equals the tab's category string. A null filter
            // in reloadItems keeps every item.
            this.filter = new Predicate<Item>() {
                @Override
                public boolean apply(Item item) {
                    return category.equals(item.storeCategory);
                }
            };
            return createListView(activity, inflater, parent);
        }

        public View createListView(FragmentActivity activity, LayoutInflater inflater, ViewGroup parent) {
            View result = inflater.inflate(getLayoutResId(), parent, false);
            emptyText = result.findViewById(ViewIds2.empty);
            adapter = new InventoryAdapter(new ItemClickListener(sellState), sellState);

            recyclerView = result.findViewById(ViewIds2.items_recycler_view);
            recyclerView.setHasFixedSize(true);
            // Two rows that scroll horizontally.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2,
                    GridLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Fills the list right away, now that the adapter exists.
            reloadItems();
            return result;
        }

        public int getLayoutResId() {
            return LayoutIds.horizontal_recycler_list;
        }

        public void reloadItems() {
            // Does nothing until createListView has built the adapter, so an earlier event or sell
            // toggle is ignored.
            if (adapter != null) {
                // Computed once per reload and passed to each resource row.
                TownExpansion expansion = PlayerTownHelper.getMaxPotentialTownExpansion();
                List<PlayerItemQty> items = new ArrayList<PlayerItemQty>();
                for (PlayerItem playerItem : (List<PlayerItem>) HCApplication.getDataStore().getItems()) {
                    Item item = HCBaseApplication.currentComponentRegistry().getItem(playerItem.itemId);
                    // Player items whose id the registry doesn't know are skipped.
                    if (item == null) {
                        continue;
                    }
                    if ((this.filter == null || this.filter.apply(item))) {
                        // An expiration time of 0 means the item never expires; any other time
                        // must not have passed yet.
                        if(item.expirationDate.getTime() == 0 || HCBaseApplication.currentResourceManager().isNotExpired(item.expirationDate)) {
                            if (ItemUtils.isResource(item)) {
                                // Resource rows carry a loot quantity. The loot is looked up by
                                // the item id when isLoot is set and by group otherwise, and
                                // missing loot gives 0.
                                if (item.isLoot) {
                                    Loot loot = HCBaseApplication.currentComponentRegistry().getLootById(item.id);
                                    if (loot != null) {
                                        items.add(new PlayerItemQty(playerItem, expansion, loot.quantity));
                                    } else {
                                        items.add(new PlayerItemQty(playerItem, expansion, 0));
                                    }
                                } else {
                                    Loot loot = HCBaseApplication.currentComponentRegistry().getLootByGroup(item.id);
                                    if (loot != null) {
                                        items.add(new PlayerItemQty(playerItem, expansion, loot.quantity));
                                    } else {
                                        items.add(new PlayerItemQty(playerItem, expansion, 0));
                                    }
                                }
                            } else {
                                items.add(new PlayerItemQty(playerItem));
                            }
                        }
                    }
                }
                // In sell mode, rows with an excluded id, the lockbox type or premium status are
                // dropped. The filtered view is copied into a new list so that it can be sorted.
                if (sellState.selling) {
                    Collection filterInventory = Collections2.filter(items, new Predicate<PlayerItemQty>() {
                        @Override
                        public boolean apply(PlayerItemQty playerItemQty) {
                            return !getExcludedItemIds().contains(playerItemQty.getCount())
                                    && !getExcludedItemTypes().contains(playerItemQty.getType())
                                    && !playerItemQty.isPremium();
                        }
                    });
                    items = new ArrayList(filterInventory);
                }

                // Sorted so that higher itemLimit values come first.
                Collections.sort(items, getValueComparator());
                adapter.setItems(items);
                adapter.refresh();

                if(emptyText != null) {
                    // The empty message appears when the adapter holds no items.
                    if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                        emptyText.setText(getResources().getString(StringIds.string_716));
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onEvent(String type, Bundle extras) {
            if ("onPlayerItemsChanged".equals(type)) {
                // The reload is posted through UiThreadHelper because it updates the adapter and
                // views.
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        reloadItems();
                    }
                });
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires fragment arguments, because getArguments() is dereferenced here; setupTabs
            // passes each tab a bundle containing sell_state.
            this.sellState = (SellState) getArguments().getSerializable("sell_state");
        }

        @Override
        public void onStart() {
            super.onStart();
            // The listener is registered only while the fragment is started and removed in onStop,
            // so stopped tabs don't reload when items change.
            EventManager.getInstance().addListener(this, "onPlayerItemsChanged");
        }

        @Override
        public void onStop() {
            super.onStop();
            EventManager.getInstance().removeListener(this, "onPlayerItemsChanged");
        }

        /**
         * Handles clicks from adapter rows. The view tag must be a PlayerItemQty, or the click is
         * ignored.
         */
        public class ItemClickListener implements View.OnClickListener {
            public SellState sellState;

            public ItemClickListener(SellState sellState) {
                this.sellState = sellState;
            }

            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof PlayerItemQty) {
                    PlayerItemQty playerItemQty = (PlayerItemQty) view.getTag();
                    // The info button shows crate info and the open button opens or uses the item.
                    // Any other tagged view opens a sell confirmation, but only in sell mode.
                    if (ViewIds2.info_button == view.getId()) {
                        this.showItemInfo(playerItemQty.getItem());
                    } else if (ViewIds2.open_button == view.getId()) {
                        // Stackable, expansion and dungeon portal items go through the inventory.
                        // Player consumables (buffs, points, VIP) go through onOpenButton and
                        // lockboxes get their own dialog; other items do nothing.
                        if(playerItemQty.isStackable() || playerItemQty.isExpansionItem()
                                || playerItemQty.isDungeonPortal()) {
                            this.openInventory(playerItemQty.getCount());
                        } else if (playerItemQty.isSpecialItem()){
                            this.onOpenButton(playerItemQty);
                        } else if (playerItemQty.isQualifying()){
                            HCDialogFragment.showDialog(getFragmentManager(), new LockboxOpenDialog());
                        }
                    } else {
                        if (this.sellState.selling) {
                            SellConfirmDialogFragment sellDialog = new SellConfirmDialogFragment();
                            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                            sellDialog.setSellItem(playerItemQty);
                            HCDialogFragment.showDialog(getFragmentManager(), sellDialog);
                        }
                    }
                }
            }

            public final void showItemInfo(Item item) {
                CrateInfoDialogFragment.showCrateInfo(getActivity().getSupportFragmentManager(), item);
            }

            public final void openInventory(int itemId) {
                InventoryDialogHelper.openItem(getActivity(), itemId);
            }

            /**
             * When quantity is left, the item is used, after the player confirms a replacement if
             * a matching boost exists and the shared property disallows buff stacking. With
             * quantity 0, it falls back to the points dialog, then the VIP inventory open, then
             * item info, in that order.
             */
            public final void onOpenButton(final PlayerItemQty item) {
                if(item.getQuantity() != 0) {
                    final ActiveBuffBoost boost = ItemUtils.findMatchingItem(item.getItem());
                    if (boost != null && HCApplication.getDataStore().sharedGameProperty.disallowBuffStacking) {
                        final ConfirmDialogFragment dialog = ItemUtils.createBoostDialog((MapViewActivity) getActivity());
                        // The existing buff is replaced only if the dialog was confirmed when it
                        // was dismissed; otherwise nothing is used.
                        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismissed(HCDialogFragment fragment) {
                                if (dialog.isConfirmed()) {
                                    activateBuff(boost, item);
                                }
                            }
                        });
                    } else {
                        useItemDirectly(item);
                    }
                } else if (PointsHelper.isPointsItem(item.getItem())) {
                    PointsHelper.showPointsDialog(getActivity());
                }
                else if(ItemUtils.isVipPointsItem(item.getItem())){
                    InventoryDialogHelper.openItem(getActivity(), item.getCount());
                } else {
                    InventoryDialogHelper.openItemInfo(getActivity(), item.getCount());
                }
            }

            /**
             * Deletes the current buff on the server first and uses the new item only after a
             * valid response. A popup names the removed effect in upper case for the current
             * locale, with its amount hidden. An invalid response only hides the loading
             * indicator.
             */
            public final void activateBuff(final ActiveBuffBoost boost, final PlayerItemQty item) {
                final Buff buff = boost.baseBoost.getBuff();
                CommandCallback callback = new CommandCallback() {
                    @Override
                    public void onResponse(Object data) {
                        if (ResponseValidator.isValid((CommandResponse) data, getActivity())) {
                            String string = getString(StringIds.deactivated, buff.effectTypeName.toUpperCase(LocaleManager.getCurrentLocale()));
                            RewardPopups.ResourceAmount rewardResource = new RewardPopups.ResourceAmount(-1L, string).setHideAmount(true);
                            RewardPopups.showRewardFromDialog(HCDialogFragment.getTopDialog(), rewardResource);
                            useItemDirectly(item);
                        } else {
                            LoadingIndicator.hide();
                        }
                    }
                };
                ServerCommands.deleteBuff(buff.id, callback);
                LoadingIndicator.show(getActivity());
            }

            public final void useItemDirectly(PlayerItemQty item) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // Sends the player item's own id rather than the item definition id, with a
                // callback that receives the item name.
                ServerCommands.grantBuff(item.getPlayerItem().id,
                        new EnhanceCommanderCallback(getActivity(), item.getName()));
            }
        }
    }

    /**
     * Each category tab passes the same category string as its tabNames entry, and the filter
     * matches that string against storeCategory.
     */
    public static class MilitaryTab extends ItemListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "military");
        }
    }

    public static class SpeedupTab extends ItemListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "speedup");
        }
    }

    public static class ResourceTab extends ItemListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "resource");
        }
    }

    public static class ItemsTab extends ItemListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createTabView(getActivity(), inflater, container, "items");
        }
    }

    public static Comparator getValueComparator(){
        return valueComparator;
    }

    /**
     * Orders by itemLimit, highest first. With limits 3 and 10, compare returns 10 - 3 = 7 for the
     * 3-limit row, which puts the 10-limit row ahead. Null rows, or items the registry doesn't
     * know, compare as equal.
     */
    public static final Comparator<PlayerItemQty> valueComparator = new Comparator<PlayerItemQty>(){
        public int compare(PlayerItemQty o1, PlayerItemQty o2) {
            int result = 0;
            if(o1 != null && o2 != null){
                Item i1 = HCBaseApplication.currentComponentRegistry().getItem(o1.getCount());
                Item i2 = HCBaseApplication.currentComponentRegistry().getItem(o2.getCount());
                if(i1 != null && i2 != null){
                    result = i2.itemLimit - i1.itemLimit;
                }
            }
            return result;
        }
    };
}
