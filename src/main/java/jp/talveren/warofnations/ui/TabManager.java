/*
 * Wraps the CustomFragmentTabHost found inside a given view. The constructor sets it up with a
 * fragment manager and a content container id. The addTab overloads inflate an indicator view for
 * each tab and register the fragment class under the tab's title. setPointerPosition and
 * setTabStyle work on the host's TabWidget. setTabStyle only reaches tabs added before it is
 * called. DEFAULT_TAB_CHANGE_LISTENER plays a click sound, but it takes effect only when passed to
 * setOnTabChangedListener.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;

import jp.talveren.uilib.common.CustomFragmentTabHost;
import jp.talveren.warofnations.HCApplication;

import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StyleResources2;
import unnamed.ViewIds2;

public class TabManager {
    public static final TabHost.OnTabChangeListener DEFAULT_TAB_CHANGE_LISTENER = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            HCApplication.sounds().play(GameSound.buttonClick2);
        }
    };
    /** Text appearance of the tab titles for setTabStyle. */
    public static final int DEFAULT_TAB_STYLE = StyleResources2.TabTitle;
    /** Positions for setPointerPosition: where the tab buttons sit in the tab strip. */
    public static final int POINTER_TOP = Gravity.TOP;
    public static final int POINTER_BOTTOM = Gravity.BOTTOM;
    private final LayoutInflater inflater;
    private final CustomFragmentTabHost tabHost;

    public TabManager(Context context, FragmentManager manager, View view) {
        // Tab fragments go into the standard android.R.id.tabcontent container.
        this(context, manager, view, android.R.id.tabcontent);
    }

    public TabManager(Context context, FragmentManager manager, View view, int realTabcontentId) {
        // Setup the tab host
        tabHost = view.findViewById(android.R.id.tabhost);
        // Fails at once when the layout lacks the tab host, rather than later in addTab.
        if (tabHost == null) {
            throw new IllegalArgumentException("View needs to contain a TabHost with id @android:id/tabhost");
        }
        // setup must run before any addTab call. realTabcontentId names the container that holds
        // the tab fragments.
        tabHost.setup(context, manager, realTabcontentId);

        inflater = LayoutInflater.from(context);
    }

    public void addTab(String title, Class<?> clazz) {
        addTab(title, clazz, null);
    }

    public void addTab(String title, Class<?> clazz, Bundle bundle) {
        // The default layout uses ViewIds2.tab_button_tv, the id that setTabStyle searches. Tabs
        // built with another text view id are skipped by setTabStyle.
        addTab(title, ViewIds2.tab_button_tv, LayoutIds.tab_button, clazz, bundle);
    }

    public void addTab(String title, int titleTextViewResourceId, int indicatorLayoutResourceId,
            Class<?> clazz) {
        this.addTab(title, titleTextViewResourceId, indicatorLayoutResourceId, clazz, null);
    }

    public void addTab(String title, int titleTextViewResourceId, int indicatorLayoutResourceId,
            Class<?> clazz, Bundle bundle) {
        View tabView = createTabView(inflater, null, title, titleTextViewResourceId, indicatorLayoutResourceId);
        // The title is also the tab's tag, so two tabs with the same title get the same tag.
        tabHost.addTab(tabHost.newTabSpec(title).setIndicator(tabView), clazz, bundle);
    }

    /**
     * Inflates a tab button layout (not attached to parent) and puts the title in its
     * titleTextViewResourceId text view, which the layout must contain.
     */
    public static View createTabView(LayoutInflater inflater, ViewGroup parent, String title,
            int titleTextViewResourceId, int indicatorLayoutResourceId) {
        View tabView = inflater.inflate(indicatorLayoutResourceId, parent, false);
        // There is no null check. A layout without this id fails at setText with a
        // NullPointerException.
        TextView textView = tabView.findViewById(titleTextViewResourceId);
        textView.setText(title);
        return tabView;
    }

    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    public CustomFragmentTabHost getTabHost() {
        return this.tabHost;
    }

    public void setCurrentTab(int index) {
        tabHost.setCurrentTab(index);
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabHost.setOnTabChangedListener(listener);
    }

    /** Aligns the tab buttons to the top or bottom of the tab strip (POINTER_TOP, POINTER_BOTTOM). */
    public void setPointerPosition(int position) {
        // The value is applied as the TabWidget's gravity.
        tabHost.getTabWidget().setGravity(position);
    }

    /** Gives the title of every tab added so far the text appearance styleResId. */
    public void setTabStyle(int styleResId) {
        TabWidget widget = tabHost.getTabWidget();
        for (int i = 0; i < widget.getTabCount(); i++) {
            View title = widget.getChildTabViewAt(i).findViewById(ViewIds2.tab_button_tv);
            // The instanceof test also skips tabs whose layout lacks the id, since findViewById
            // then returns null.
            if (title instanceof TextView) {
                TextViewCompat.setTextAppearance((TextView) title, styleResId);
            }
        }
    }
}
