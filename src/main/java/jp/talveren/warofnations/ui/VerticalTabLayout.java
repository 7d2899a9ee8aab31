package jp.talveren.warofnations.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;

import unnamed.LayoutIds;
import unnamed.GameSound;

/**
 * A vertical, scrollable list of tabs. This class manages a list of titles, each with its own view. The user may switch between these views using methods and listeners.
 */
public class VerticalTabLayout extends ScrollView {

    public class TabClickListener implements OnClickListener {

        public final String tag;

        public TabClickListener(final String tag) {
            super();
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            VerticalTabLayout.this.requestTab(this.tag);
        }
    }


    public interface ConfirmTabChangeListener {

        public void onTabChangeConfirmed();
    }


    public interface RequestTabChangeListener {
        /**
         * Called when a request to change tabs occurs. You can request permission for tab changes in this function using the given ConfirmTabChangeListener.
         * 
         * @see VerticalTabLayout.ConfirmTabChangeListener
         * @param oldTabLabel The label of the old tab.
         * @param newTabLabel The label of the new tab.
         * @param confirmListener The listener you must call to allow the tab to change.
         */
        public void onTabChangeRequested(final String oldTabLabel, final String newTabLabel, final ConfirmTabChangeListener confirmListener);

        /**
         * Called after the tab has changed from oldTab to newTab.
         * 
         * @see VerticalTabLayout#requestTab(String)
         * @param tabTag - The label of the new tab
         */
        public void onTabChanged(String tabTag);
    }

    /**
     * The tabs listed top to bottom.
     */
    public final List                   tabViews;

    /**
     * Maps a tab label to a tab index.
     */
    public final Map                    tabIndexes;

    public final LinearLayout           tabContainer;

    public View                         selectedView;

    /**
     * The label used to identify the current tab.
     */
    public String                       currentTab;

    public final ConfirmTabChangeListener confirmListener;
    public String                       pendingTab;
    public RequestTabChangeListener     requestListener;



    public VerticalTabLayout(Context context) {
        this(context, null);
    }



    public VerticalTabLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.tabViews = new ArrayList();
        this.tabIndexes = new HashMap();
        this.confirmListener = new ConfirmTabChangeListener() {

            @Override
            public void onTabChangeConfirmed() {
                // setTab runs before pendingTab is cleared, so any requestTab made from
                // onTabChanged is ignored.
                setTab(VerticalTabLayout.this.pendingTab);
                VerticalTabLayout.this.pendingTab = null;
            }
        };
        this.pendingTab = null;

        setVerticalScrollBarEnabled(false);

        // The container is inflated unattached and then added, because a ScrollView holds a single
        // child.
        this.tabContainer = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.vertical_tab_layout, this, false);
        addView(this.tabContainer);
    }

    /**
     * Adds the tab to the layout.
     * 
     * @param view The view to display as the tab.
     * @param tabTag The name of the tab.
     */
    public void addTab(View view, String tabTag) {
        synchronized (this.tabIndexes) {
            if (view != null) {
                // The index is the list size before the add, so the third tab gets index 2.
                // Reusing a tag points it at the newer view, and clicks on the older view also
                // select the newer one.
                this.tabIndexes.put(tabTag, this.tabViews.size());
                this.tabViews.add(view);
                this.tabContainer.addView(view);
                view.setOnClickListener(new TabClickListener(tabTag));
                // Only the first added tab is requested automatically. If that request is not
                // confirmed synchronously, later adds request again but are blocked by pendingTab.
                if (this.currentTab == null) {
                    requestTab(tabTag);
                }
            }
        }
    }

    /**
     * Removes all tabs.
     */
    public void removeAllTabs() {
        synchronized (this.tabIndexes) {
            // no tab selected
            if (this.selectedView != null) {
                this.selectedView.setSelected(false);
                this.selectedView = null;
                this.currentTab = null;
            }
            this.tabIndexes.clear();
            this.tabViews.clear();
            this.tabContainer.removeAllViews();
        }
    }

    /**
     * Returns the view at index, or null if view does not exist.
     * 
     * @param index The index of the view.
     * @return The view.
     */
    public View getTab(int index) {
        // Out-of-range indexes, including any index when there are no tabs, return null rather
        // than throwing.
        if (index < 0 || index >= this.tabViews.size()) {
            return null;
        }

        return (View) this.tabViews.get(index);
    }

    /**
     * Request the tab be set to this value. listeners get notifications via the VerticalTabLayout.ConfirmTabChangeListener.
     * 
     * @see VerticalTabLayout.ConfirmTabChangeListener
     * @see VerticalTabLayout#setRequestTabChangeListener(VerticalTabLayout.RequestTabChangeListener)
     * @param tabLabel The label of the tab.
     */
    public void requestTab(String tabLabel) {
        if (this.tabViews.isEmpty()) {
            return;
        }
        // Picking the tab already shown does nothing and plays no sound.
        if (this.currentTab != null && this.currentTab.equals(tabLabel)) {
            return;
        }
        // While a change awaits confirmation, every later request, including tab clicks, is
        // dropped. If the listener never confirms, no tab can change again.
        if (this.pendingTab != null) {
            return;
        }

        // the initial tab load will not be accompanied with a sound
        if (this.selectedView != null) {
            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        }
        this.pendingTab = tabLabel;

        // The listener must be set before the first addTab, because adding to an empty layout
        // calls this at once. No tab changes until it calls confirmListener.
        this.requestListener.onTabChangeRequested(this.currentTab, tabLabel, this.confirmListener);
    }

    /**
     * Returns the tag of the current tab.
     * 
     * @return The tag of the current tab.
     */
    public String getCurrentTabTag() {
        return this.currentTab;
    }

    /**
     * Gets the number of tabs.
     * 
     * @return The number of tabs.
     */
    public int getTabCount() {
        return this.tabViews.size();
    }

    /**
     * Sets a listener to be called on before a tab change occurrs
     * 
     * @see VerticalTabLayout#requestTab(String)
     * @param requestListener The listener to be triggered
     */
    public void setRequestTabChangeListener(RequestTabChangeListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Changes the tab to the specified tab. If the specified tab does not exist, the first tab is selected. Note: use requestTab unless you know what you are doing.
     * 
     * @see VerticalTabLayout#requestTab(String)
     * @param tabLabel The label of the tab.
     */
    public void setTab(String tabLabel) {
        this.currentTab = tabLabel;
        // currentTab keeps the given label even when it is unknown, while the view falls back to
        // index 0. With no tabs, get(0) throws.
        Integer indexOfTab = (Integer) this.tabIndexes.get(tabLabel);
        View tabView = (View) this.tabViews.get(indexOfTab != null ? indexOfTab.intValue() : 0);
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        this.selectedView = tabView;
        this.selectedView.setSelected(true);
        this.requestListener.onTabChanged(tabLabel);
    }
}
