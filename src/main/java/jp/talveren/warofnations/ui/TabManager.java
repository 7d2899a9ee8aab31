package jp.talveren.warofnations.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.uilib.common.CustomFragmentTabHost;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.media.Sound;

public class TabManager {
    /**
     * The constructor does not attach this. Pass it to setOnTabChangedListener to play the click
     * sound on every tab change.
     */
    public static final TabHost.OnTabChangeListener DEFAULT_TAB_CHANGE_LISTENER = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_2);
        }
    };
    private final LayoutInflater inflater;
    private final CustomFragmentTabHost tabHost;

    public TabManager(Context context, FragmentManager manager, View view) {
        this(context, manager, view, android.R.id.tabcontent);
    }

    public TabManager(Context context, FragmentManager manager, View view, int realTabcontentId) {
        // Setup the tab host
        tabHost = (CustomFragmentTabHost) view.findViewById(android.R.id.tabhost);
        if (tabHost == null) {
            throw new IllegalArgumentException("View needs to contain a TabHost with id @android:id/tabhost");
        }
        // The two-argument constructor passes android.R.id.tabcontent as realTabcontentId.
        tabHost.setup(context, manager, realTabcontentId);

        inflater = LayoutInflater.from(context);
    }

    public void addTab(String title, Class<? extends Fragment> clazz) {
        addTab(title, clazz, null);
    }

    public void addTab(String title, Class<? extends Fragment> clazz, Bundle bundle) {
        addTab(title, R.id.tab_item_title, R.layout.tab_layout, clazz, bundle);
    }

    public void addTab(String title, int titleTextViewResourceId, int indicatorLayoutResourceId,
            Class<? extends Fragment> clazz) {
        this.addTab(title, titleTextViewResourceId, indicatorLayoutResourceId, clazz, null);
    }

    public void addTab(String title, int titleTextViewResourceId, int indicatorLayoutResourceId,
            Class<? extends Fragment> clazz, Bundle bundle) {
        // Inflated with no parent, so the root layout params of the indicator layout are not
        // applied.
        View tabView = inflater.inflate(indicatorLayoutResourceId, null);
        // The indicator layout must contain titleTextViewResourceId, or setText throws.
        TextView textView = (TextView) tabView.findViewById(titleTextViewResourceId);
        textView.setText(title);
        // The title is also the tab tag, so it is the tabId that OnTabChangeListener receives.
        tabHost.addTab(tabHost.newTabSpec(title).setIndicator(tabView), clazz, bundle);
    }

    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    public CustomFragmentTabHost getTabHost() {
        return this.tabHost;
    }

    public void setCurrentTab(int i) {
        tabHost.setCurrentTab(i);
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabHost.setOnTabChangedListener(listener);
    }
}
