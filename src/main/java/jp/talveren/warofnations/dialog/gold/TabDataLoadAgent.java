/*
 * Loads the gold store's tab data on a database agent and then pushes it into the dialog's tabs
 * and list. execute shows the loading indicator, merges the registry's loaded data into results
 * and sorts each list by display order. onSuccess stores results on the dialog, restores the
 * selected tab, and shows either the item list or the empty view before hiding the indicator.
 */
package jp.talveren.warofnations.dialog.gold;

import android.view.View;
import android.widget.TextView;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.ColorIds2;
import androidx.core.content.ContextCompat;
import unnamed.LoadingIndicator;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

/**
 * Instances of this class show a loading indicator, load all data associated with this dialog's categories, and updates the
 * dialog's ui to reflect the loaded data.
 */
public class TabDataLoadAgent extends DatabaseAgent.VoidTask {

    /**
     * Filled by execute and handed to the dialog in onSuccess; its values are item lists keyed by
     * lowercase tab name, which is how onSuccess looks them up.
     */
    public final Map results = new HashMap();

    public final TabLoader loader;

    public TabDataLoadAgent(TabLoader loader, DatabaseAgent agent) {
        agent.super();
        this.loader = loader;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        LoadingIndicator.show(this.loader.dialog.getContext());

        // Runs one load per category and merges each with putAll, so a key that is loaded again
        // replaces the earlier list.
        for (String s : this.loader.categories) {
            this.results.putAll(HCBaseApplication.currentComponentRegistry().loadData(adapter));
        }
        // Each list is sorted in place so that items appear by ascending display order.
        for (List list : (Collection<List>) this.results.values()) {
            Collections.sort(list, new PriorityComparator(this));
        }
    }

    @Override
    public void onSuccess() {
        // Stored first; the lookups below read the tab data back through GoldStoreDialog.
        GoldStoreDialog.setTabData(this.loader.dialog, this.results);
        GoldStoreDialog.refreshTabState(this.loader.dialog);

        // With no selected tab name, the host keeps whatever tab it already has.
        if (GoldStoreDialog.getSelectedTabName(this.loader.dialog) != null) {
            this.loader.dialog.showTab(GoldStoreDialog.getSelectedTabName(this.loader.dialog));
        }

        // Keeps the strip's highlighted tab in step with the tab the host ended on.
        GoldStoreDialog.getTabStrip(this.loader.dialog).setCurrentTab(GoldStoreDialog.getTabHost(this.loader.dialog).getCurrentTab());

        ViewUtils.setVisibility(GoldStoreDialog.getTabStrip(this.loader.dialog), View.VISIBLE);
        this.loader.dialog.updateContent();
        // Falls back to the empty view when there is no data, no selected tab, or no list under
        // the selected name in lowercase; for example, a selected tab "Featured" is looked up as
        // "featured".
        if (GoldStoreDialog.getTabData(this.loader.dialog) == null
                || GoldStoreDialog.getSelectedTabName(this.loader.dialog) == null
                || !GoldStoreDialog.getTabData(this.loader.dialog).containsKey(GoldStoreDialog.getSelectedTabName(this.loader.dialog).toLowerCase())) {
            GoldStoreDialog.getEmptyView(this.loader.dialog).setVisibility(View.VISIBLE);
            GoldStoreDialog.getListView(this.loader.dialog).setVisibility(View.INVISIBLE);
            TextView tv = (TextView) GoldStoreDialog.getTabHost(this.loader.dialog).getCurrentTabView().findViewById(ViewIds2.tab_button_tv);
            if (tv.getText().toString().equalsIgnoreCase("featured")) {
                tv.setTextColor(ContextCompat.getColor(this.loader.dialog.getContext(), ColorIds2.active_tab));
            }
        } else {
            // The item adapter may not exist yet; the list and empty views are switched either
            // way.
            if (GoldStoreDialog.getItemAdapter(this.loader.dialog) != null) {
                GoldStoreDialog.getItemAdapter(this.loader.dialog).setItems((List) GoldStoreDialog.getTabData(this.loader.dialog).get(GoldStoreDialog.getSelectedTabName(this.loader.dialog).toLowerCase()));
                GoldStoreDialog.getItemAdapter(this.loader.dialog).notifyDataSetChanged();
            }
            GoldStoreDialog.getEmptyView(this.loader.dialog).setVisibility(View.INVISIBLE);
            GoldStoreDialog.getListView(this.loader.dialog).setVisibility(View.VISIBLE);
        }
        // Pairs with the show call at the start of execute.
        LoadingIndicator.hide();
    }
}
