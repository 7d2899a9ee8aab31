/*
 * Holds one tab's index together with the lists and views shared by all tabs. On a click it passes
 * them all to the fragment's selectTab, which does the selecting.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.dialog.bundle.LimitedTimeBundleDialogFragment;

/**
 * A limited-time bundle tab: a tap selects that tab's product in the dialog.
 */
public class TabClickListener implements View.OnClickListener {
    public final LimitedTimeBundleDialogFragment fragment;
    /**
     * This is the tab's position, handed unchanged to selectTab along with the product and tab
     * lists.
     */
    public final int index;
    public final List<CommerceProduct> products;
    public final List<TextView> tabs;
    public final View indicatorContainer;

    public TabClickListener(LimitedTimeBundleDialogFragment fragment, int index, List<CommerceProduct> products, List<TextView> tabs, View indicatorContainer) {
        this.fragment = fragment;
        this.index = index;
        this.products = products;
        this.tabs = tabs;
        this.indicatorContainer = indicatorContainer;
    }

    @Override
    public void onClick(View v) {
        // No state changes here, so every click calls selectTab again, including a repeated click
        // on a tab that is already selected.
        fragment.selectTab(index, products, tabs, indicatorContainer);
    }
}
