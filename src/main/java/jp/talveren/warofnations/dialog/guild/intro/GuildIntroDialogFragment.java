/*
 * Hosts the guild intro dialog with two tabs, join and create, which a TabManager builds on the
 * child fragment manager. onCreateView reads which tab to open first from the fragment arguments,
 * wires the search button and builds the tabs. The search button asks the join tab's fragment to
 * open its search dialog, then switches to the join tab.
 */
package jp.talveren.warofnations.dialog.guild.intro;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.TabManager;

/**
 * Contains the tabs for joining and creating alliances (a.k.a. guilds).
 */
public class GuildIntroDialogFragment extends HCDialogFragment {
    /**
     * These tab indices match the order in which setupTabs adds the tabs: join first at 0, create
     * second at 1.
     */
    public static final int CREATE_TAB = 1;
    /**
     * Argument key for the index of the tab shown first. If the arguments or the key are absent,
     * JOIN_TAB is used.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    public static final int JOIN_TAB = 0;
    private FragmentManager childFragmentManager;
    private int startingTab = JOIN_TAB;
    private TabManager tabManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guild_intro_join, container, false);

        // Stored because both setupTabs and searchAndShowJoinTab need the child manager that owns
        // the tab fragments.
        this.childFragmentManager = this.getChildFragmentManager();

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.startingTab = arguments.getInt(INTENT_EXTRA_STARTING_TAB, JOIN_TAB);
        } else {
            this.startingTab = JOIN_TAB;
        }

        View button = rootView.findViewById(R.id.guild_dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuildIntroDialogFragment.this.searchAndShowJoinTab();
            }
        });

        this.setupTabs(rootView);

        return rootView;
    }

    /**
     * Internally called in order to setup all tabs which will be used.
     */
    private void setupTabs(View rootView) {
        this.tabManager = new TabManager(this.getActivity(), this.childFragmentManager, rootView);
        Resources res = this.getResources();
        this.tabManager.addTab(res.getString(R.string.dialog_guild_tab_join), GuildIntroJoinTabFragment.class);
        this.tabManager.addTab(res.getString(R.string.dialog_guild_tab_create), GuildIntroCreateTabFragment.class);

        // startingTab must be one of the two indices added above. It is applied only after both
        // tabs exist.
        this.tabManager.setCurrentTab(this.startingTab);

        this.tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    final void searchAndShowJoinTab() {
        // The join tab fragment is found by using its label string as the tag. If no fragment is
        // registered under that tag, the method returns without searching or switching tabs.
        Fragment fragment = this.childFragmentManager.findFragmentByTag(this.getString(R.string.dialog_guild_tab_join));

        if (fragment == null || !(fragment instanceof GuildIntroJoinTabFragment))
            return;

        GuildIntroJoinTabFragment tabFragment = (GuildIntroJoinTabFragment) fragment;
        tabFragment.searchForGuilds();

        this.tabManager.setCurrentTab(JOIN_TAB);
    }
}
