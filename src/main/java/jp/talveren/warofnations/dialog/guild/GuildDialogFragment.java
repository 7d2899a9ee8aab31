/*
 * Builds the guild window: a general tab, a members tab, an optional requests tab and a messages
 * tab, plus a card that opens guild chat and a card for assigning the defense leader. The player's
 * guild permissions are read into the static mPermissions and decide which tabs and cards appear,
 * so setupTabs must run after they are loaded. Tab titles are also used as fragment tags, which
 * onForeground uses to find the child fragments again and call onResume on them.
 */
package jp.talveren.warofnations.dialog.guild;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.defenseLeader.GuildAssignDefenseLeaderDialogFragment;
import jp.talveren.warofnations.ui.TabManager;

/**
 * This is the entry point dialog of the guild window.
 */
public class GuildDialogFragment extends HCDialogFragment {
    /**
     * Argument key for the tab that is shown first.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    /**
     * The guild's general tab selection.
     */
    public static final int GENERAL_TAB = 0;
    /**
     * The guild's members tab selection.
     */
    public static final int MEMBERS_TAB = 1;
    /**
     * The guild's requests tab selection.
     */
    public static final int REQUESTS_TAB = 2;
    /**
     * The guild's message board tab selection.
     */
    public static final int MESSAGES_TAB = 3;
    /**
     * The currently available permissions for this dialog.
     */
    public static String mPermissions;

    /**
     * Root of the inflated layout; TabManager is built on it.
     */
    private View rootView;
    private FragmentManager childFragmentManager;

    private int startingTab = 0;
    private TabManager tabManager;

    /**
     * Indexed by the tab constants and filled in onCreateView before setupTabs reads it.
     */
    private final String[] tabTitles = new String[4];

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.guild_dialog, container, false);
        final View showGuildView = rootView.findViewById(R.id.card_show_guild);
        View changeDefenseLeaderView = rootView.findViewById(R.id.card_sheet_change_defense_leader);

        showGuildView.setOnClickListener(new FilteredOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is cast to MapViewActivity; the click does nothing when the fragment
                // has no activity.
                final MapViewActivity activity = (MapViewActivity) getActivity();
                if (activity != null) {
                    // All open dialogs are dismissed and the back stack is popped before chat is
                    // started with the join text.
                    HCDialogFragment.dismissAllOpenDialogs();
                    activity.popBackStackExclusive();
                    activity.chatManager.startChatDialog("Join " + "@myguild");
                }
            }
        }));

        childFragmentManager = getChildFragmentManager();
        mPermissions = PlayerGuildHelper.getPermissions();

        // The defense leader card gets a listener and becomes visible only when world domination
        // is enabled in the shared game property and the permissions contain
        // change_defense_leader.
        if (HCApplication.gameModel().sharedGameProperty != null && HCApplication.gameModel().sharedGameProperty.enableWorldDomination && mPermissions.contains("change_defense_leader")) {
            changeDefenseLeaderView.setOnClickListener(new FilteredOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MapViewActivity activity = (MapViewActivity) getActivity();
                    if (activity != null) {
                        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new GuildAssignDefenseLeaderDialogFragment());
                    }
                }
            }));
            changeDefenseLeaderView.setVisibility(View.VISIBLE);
        }

        Bundle intentExtras = getArguments();
        if (intentExtras != null) {
            // A missing key falls back to GENERAL_TAB.
            startingTab = intentExtras.getInt(INTENT_EXTRA_STARTING_TAB, GENERAL_TAB);
        } else {
            startingTab = GENERAL_TAB;
        }

        final Resources resources = getResources();
        tabTitles[GENERAL_TAB] = resources.getString(R.string.tabIdGeneral);
        tabTitles[MEMBERS_TAB] = resources.getString(R.string.tabIdMembers);
        tabTitles[REQUESTS_TAB] = resources.getString(R.string.tabIdRequests);
        tabTitles[MESSAGES_TAB] = resources.getString(R.string.tabIdMessages);

        setupTabs();
        return rootView;
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        if (childFragmentManager != null) {
            // Each title is looked up as a fragment tag; a title with no matching fragment is
            // skipped.
            for (String tabTag : tabTitles) {
                Fragment fragment = childFragmentManager.findFragmentByTag(tabTag);
                if (fragment != null) {
                    // onResume is called directly on each child found, so the tabs refresh when
                    // this dialog comes back to the foreground.
                    fragment.onResume();
                }
            }
        }
    }

    private void setupTabs() {
        tabManager = new TabManager(getActivity(), childFragmentManager, rootView);
        tabManager.addTab(tabTitles[GENERAL_TAB], GuildGeneralTabFragment.class);
        tabManager.addTab(tabTitles[MEMBERS_TAB], GuildMembersTabFragment.class);
        // Without accept_join_request the requests tab is not added, leaving three tabs.
        if (mPermissions.contains("accept_join_request")) {
            tabManager.addTab(tabTitles[REQUESTS_TAB], GuildRequestsTabFragment.class);
        }
        tabManager.addTab(tabTitles[MESSAGES_TAB], GuildMessagesTabFragment.class);
        // Selects the starting tab from the arguments once all tabs are added.
        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

}
