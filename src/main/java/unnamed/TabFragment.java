/*
 * Base dialog fragment for tabbed screens. The subclass passes a layout id; onCreateView inflates
 * it and builds a TabManager over it with the child fragment manager, and the helpers add, select
 * and look up tabs through that manager. tabs is null until onCreateView has run, so every tab
 * helper needs that call first. A positive tabWidth is applied to the tab host once it exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCFragmentTabHost;
import jp.talveren.warofnations.ui.TabManager;

public abstract class TabFragment extends HCDialogFragment {
    /**
     * Inflated in onCreateView; it must hold the views TabManager expects and may hold a title
     * view.
     */
    public final int layoutId;
    public TextView titleView;
    public TabManager tabs;

    /**
     * Applied by applyTabWidth; the default -1, or any other non-positive value, leaves the host's
     * width unchanged.
     */
    public final int tabWidth;

    public TabFragment(int layoutId) {
        this(layoutId, -1);
    }

    public TabFragment(int layoutId, int tabWidth) {
        this.layoutId = layoutId;
        this.tabWidth = tabWidth;
    }

    /**
     * Only a positive width on an HCFragmentTabHost takes effect; any other host ignores the
     * value.
     */
    public static void applyTabWidth(final TabHost tabHost, final int tabWidth) {
        if (tabWidth > 0 && tabHost instanceof HCFragmentTabHost) {
            ((HCFragmentTabHost) tabHost).setTabWidth(tabWidth);
        }
    }

    public void addTabWithResIds(final String tabName, final int viewId, final int titleId, final Class<?> component) {
        tabs.addTab(tabName, viewId, titleId, component);
    }

    public void addTabWithResIdsAndBundle(String tabId, int viewId, int titleId, Class<?> component, Bundle args) {
        tabs.addTab(tabId, viewId, titleId, component, args);
    }

    public void addTabWithView(final String tabName, final View view, final Class<?> component, final Bundle args) {
        // Calls the tab host directly so a custom indicator view can replace the title.
        tabs.getTabHost().addTab(tabs.getTabHost().newTabSpec(tabName).setIndicator(view), component, args);
    }

    public void addTabWithClass(final String tabName, final Class<?> component) {
        tabs.addTab(tabName, component);
    }

    public void addTabWithClassAndArgs(final String tabName, final Class<?> component, final Bundle args) {
        tabs.addTab(tabName, component, args);
    }

    /**
     * Makes the same call as addTabWithClassAndArgs.
     */
    public void addTabWithFragmentArgs(final String tabName, final Class<?> component, final Bundle args) {
        tabs.addTab(tabName, component, args);
    }

    /**
     * Looks up a child fragment by its tag; returns null when it is not available.
     */
    public Fragment findChildFragment(String tabName) {
        // The child fragment manager is only consulted while the fragment is added. Otherwise, and when no
        // fragment has the tag, the result is null.
        if (isAdded()) {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            if (fragmentManager != null) {
                return fragmentManager.findFragmentByTag(tabName);
            }
        }
        return null;
    }

    public int getCurrentTabIndex() {
        return tabs.getCurrentTab();
    }

    /**
     * Returns the TabHost used by this TabFragment.
     */
    public TabHost getTabHost() {
        return tabs.getTabHost();
    }

    /**
     * The button of the tab added last, e.g. to reach a badge in its layout.
     */
    public View getLastAddedTabView() {
        TabWidget widget = getTabHost().getTabWidget();
        // The last child of the tab widget, which is the tab added most recently.
        return widget.getChildTabViewAt(widget.getTabCount() - 1);
    }

    public void setCurrentTab(int tabIndex) {
        tabs.setCurrentTab(tabIndex);
    }

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
        tabs.setOnTabChangedListener(listener);
    }

    /**
     * Will use the specified string resource as the fragment title.
     */
    public void setTitleRes(int titleResource) {
        // titleView is null when the layout has no title view, and the title is then ignored.
        if (titleView != null) {
            titleView.setText(titleResource);
        }
    }

    public void addTab(String tabName, Class<?> tabClass, Bundle args) {
        tabs.addTab(tabName, tabClass, args);
    }

    public void refreshTabs() {
        TabHost tabhost = getTabHost();
        // Only an HCFragmentTabHost is refreshed; other hosts are left as they are.
        if (tabhost instanceof HCFragmentTabHost) {
            ((HCFragmentTabHost)tabhost).updateTabs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(layoutId, container, false);
        // Tab fragments live in the child fragment manager, which findChildFragment also searches.
        tabs = new TabManager(getActivity(), getChildFragmentManager(), layout);
        applyTabWidth(getTabHost(), tabWidth);
        // May be null; setTitleRes checks for that.
        titleView = layout.findViewById(ViewIds2.title);
        return layout;
    }
}
