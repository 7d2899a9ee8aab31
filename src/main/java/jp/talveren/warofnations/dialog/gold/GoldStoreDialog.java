package jp.talveren.warofnations.dialog.gold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.result.ClaimGoldDripResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

/**
 * The gold store: one tab per category (gold, commander items, warcoms), each listing its gold
 * products in an AddGoldAdapter, with the gold-drip claim row as the list's footer. The products
 * load in a TabDataLoadAgent; the tab to open is given to the constructor, gold by default.
 */
public class GoldStoreDialog extends HCDialogFragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory,
        AddGoldAdapter.FreeGoldListener {

    public static final String[] CATEGORIES = {"gold", "commander_items", "warcoms"};
    public static final int[] CATEGORY_TITLES = {StringIds.gold_store_tab_gold, StringIds.gold_store_tab_commander_items,
            StringIds.gold_store_tab_warcoms};

    public String selectedTabName;
    /** Whether the list starts scrolled to its end (the claim row); the "scrollToBottom" argument overrides it. */
    public boolean scrollToBottom;
    public Map tabData;
    public final Map dataMap = new HashMap();
    public TabHost tabHost;
    public TabWidget tabStrip;
    public ListView listView;
    public View emptyView;
    public TextView goldText;
    public AddGoldAdapter itemAdapter;

    public GoldStoreDialog() {
        this("gold", false);
    }

    public GoldStoreDialog(String selectedTabName, boolean scrollToBottom) {
        this.selectedTabName = selectedTabName;
        this.scrollToBottom = scrollToBottom;
    }

    public static void setTabData(GoldStoreDialog dialog, Map tabData) {
        dialog.tabData = tabData;
    }

    public static Map getTabData(GoldStoreDialog dialog) {
        return dialog.tabData;
    }

    public static Map getDataMap(GoldStoreDialog dialog) {
        return dialog.dataMap;
    }

    public static String getSelectedTabName(GoldStoreDialog dialog) {
        return dialog.selectedTabName;
    }

    public static TabWidget getTabStrip(GoldStoreDialog dialog) {
        return dialog.tabStrip;
    }

    public static TabHost getTabHost(GoldStoreDialog dialog) {
        return dialog.tabHost;
    }

    public static View getEmptyView(GoldStoreDialog dialog) {
        return dialog.emptyView;
    }

    public static ListView getListView(GoldStoreDialog dialog) {
        return dialog.listView;
    }

    public static AddGoldAdapter getItemAdapter(GoldStoreDialog dialog) {
        return dialog.itemAdapter;
    }

    /** One tab per category, in CATEGORIES order, whether or not it has products. */
    public static void refreshTabState(GoldStoreDialog dialog) {
        dialog.tabHost.setOnTabChangedListener(null);
        dialog.tabHost.clearAllTabs();
        LayoutInflater inflater = LayoutInflater.from(dialog.getActivity());
        for (int i = 0; i < CATEGORIES.length; i++) {
            View indicator = inflater.inflate(LayoutIds.gold_store_tab, dialog.tabStrip, false);
            ((TextView) indicator.findViewById(ViewIds2.tab_button_tv)).setText(CATEGORY_TITLES[i]);
            dialog.tabHost.addTab(dialog.tabHost.newTabSpec(CATEGORIES[i]).setIndicator(indicator).setContent(dialog));
        }
        dialog.tabHost.setOnTabChangedListener(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.gold_store_dialog, container, false);
        if (getArguments() != null) {
            scrollToBottom = getArguments().getBoolean("scrollToBottom", scrollToBottom);
        }
        goldText = v.findViewById(ViewIds2.gold_amount_textview);
        emptyView = v.findViewById(ViewIds2.empty);
        listView = v.findViewById(ViewIds2.list);
        View footerView = inflater.inflate(LayoutIds.gold_store_footer, listView, false);
        itemAdapter = new AddGoldAdapter((MapViewActivity) getActivity(), getActivity(), footerView, this, savedInstanceState);
        itemAdapter.createClaimCallback();
        listView.setAdapter(itemAdapter);

        tabHost = v.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabStrip = tabHost.getTabWidget();
        ViewUtils.setVisibility(tabStrip, View.INVISIBLE);
        loadTabs();
        return v;
    }

    @Override
    public void onDestroyView() {
        itemAdapter.releaseClaimCallback();
        super.onDestroyView();
    }

    public final void loadTabs() {
        new TabDataLoadAgent(new TabLoader(this, CATEGORIES), HCBaseApplication.databaseAgent).complete(this);
    }

    /** Selects the named tab; its products are listed by onTabChanged. */
    public void showTab(String tabName) {
        selectedTabName = tabName;
        tabHost.setCurrentTabByTag(tabName);
    }

    /** Shows the player's gold and, when asked, scrolls the list to its end. */
    public void updateContent() {
        goldText.setText(NumberUtil.getLongFormatedText(HCApplication.getDataStore().getHardCurrency()));
        if (scrollToBottom) {
            listView.setSelection(itemAdapter.getCount() - 1);
        }
    }

    /** A finished purchase changes the bundles' limits and the gold, so the tabs load anew. */
    public void onPurchaseComplete(String orderId) {
        loadTabs();
    }

    @Override
    public void onGoldClaimed(ClaimGoldDripResult result) {
        updateContent();
    }

    @Override
    public void onTabChanged(String tabId) {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
        selectedTabName = tabId;
        List items = tabData == null ? null : (List) tabData.get(tabId.toLowerCase());
        itemAdapter.setItems(items);
        itemAdapter.notifyDataSetChanged();
        ViewUtils.setVisible(emptyView, items == null);
        ViewUtils.setVisible(listView, items != null);
    }

    /** The tabs share the one list outside the tab host, so each tab's own content is empty. */
    @Override
    public View createTabContent(String tag) {
        return new View(getActivity());
    }
}
