/*
 * Guild store dialog with a header showing the guild icon and three guild resource amounts, above
 * two tabs whose pages list store items. onCreateView fills the header from the player's guild in
 * the game model, reads the starting tab from the arguments, then calls setupTabs, which needs
 * childFragmentManager to be set first. Each tab page is a nested fragment class that calls the
 * static createCategoryView with its own category string, so the item filtering lives in one
 * place. The tab index constants must match the order in which setupTabs adds the tabs.
 */
package jp.talveren.warofnations.dialog.guild.store;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.GuildResources$ResourcesAmount;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.TabManager;
import jp.talveren.warofnations.util.NumberUtil;

/**
 * Dialog for guild store
 *
 */
public class GuildStoreDialogFragment extends HCDialogFragment {
    /**
     * Argument key holding the index of the tab to open first, expected to be MILITARY_TAB or
     * RESOURCE_TAB.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    public static final int MILITARY_TAB = 0;
    public static final int RESOURCE_TAB = 1;
    /**
     * One hour in milliseconds (60 × 60 × 1000), declared long so that duration × this value is
     * computed in long arithmetic.
     */
    public static final long HOUR_TO_MILLISECONDS = 3600000l;
    private TabManager tabManager;
    private FragmentManager childFragmentManager;
    private int startingTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guild_store_layout, container, false);
        // Stored in a field because setupTabs later hands it to the TabManager to host the tab
        // pages.
        childFragmentManager = getChildFragmentManager();
        TextView resource2Text = (TextView) root.findViewById(R.id.guild_store_resource_2_textview);
        TextView resource1Text = (TextView) root.findViewById(R.id.guild_store_resource_1_textview);
        TextView resource5Text = (TextView) root.findViewById(R.id.guild_store_resource_5_textview);
        ImageView guildIcon = (ImageView) root.findViewById(R.id.guild_icon_imageview);
        guildIcon.setImageDrawable(getResources().getDrawable(R.drawable.flag_01_L));
        // Every label starts at a formatted zero, so it still shows a value when the player has no
        // guild or the guild lacks that resource.
        String defaultResourceString = NumberUtil.getFormatedText(0.0);
        resource2Text.setText(defaultResourceString);
        resource1Text.setText(defaultResourceString);
        resource5Text.setText(defaultResourceString);
        GuildResources guildResources = null;
        if (HCApplication.gameModel().playerGuild != null) {
            guildResources = HCApplication.gameModel().playerGuild.mGuildResources;
        }
        if (guildResources != null) {
            // Only entries of type "resource" with id 1, 2 or 5 are shown, and any other type or
            // id is ignored. A repeated id overwrites the earlier text.
            for (GuildResources$ResourcesAmount ra : guildResources.resourcesAmounts) {
                if ("resource".equals(ra.mResourceType)) {
                    switch (ra.mResourceId) {
                        case 1:
                            resource1Text.setText(NumberUtil.getFormatedText(ra.mQuantity));
                            break;
                        case 2:
                            resource2Text.setText(NumberUtil.getFormatedText(ra.mQuantity));
                            break;
                        case 5:
                            resource5Text.setText(NumberUtil.getFormatedText(ra.mQuantity));
                            break;
                    }
                }
            }
        }

        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to the military tab.
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, MILITARY_TAB);
        } else {
            startingTab = MILITARY_TAB;
        }
        setupTabs(root);
        return root;
    }

    /**
     * Builds one tab page. It loads the guild store items for the category, keeps those currently
     * on offer, and hands them to a GuildStoreAdapter on a horizontal list. It is static so that
     * both tab fragments can call it with their own activity and inflater.
     */
    static View createCategoryView(FragmentActivity activity, LayoutInflater inflater, ViewGroup container, String category) {
        View root = inflater.inflate(R.layout.guild_store_tab_layout, container, false);
        HorizontalListView listView = root.findViewById(R.id.store_list_view);
        List<Item> items = HCApplication.database().getGuildStoreItemsByCategory(category);
        Date now = HCApplication.time().getCurrentDate();
        List<Item> listed = new ArrayList<>();
        for (Item i : items) {
            // Items with duration 0 are always listed. Any other item is listed only if it started
            // strictly before now and fewer than duration hours have passed. With duration 24 and
            // a start 10 hours ago, 36,000,000 < 86,400,000, so the item shows; after 24 hours it
            // is dropped, and a start at or after now also hides it.
            if (i.duration == 0) {
                listed.add(i);
            } else if (i.startDate.before(now)) {
                if (now.getTime() - i.startDate.getTime() < i.duration * HOUR_TO_MILLISECONDS) {
                    listed.add(i);
                }
            }
        }

        GuildStoreAdapter adapter = new GuildStoreAdapter(activity);

        adapter.setList(listed);
        listView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupTabs(View view) {
        tabManager = new TabManager(getActivity(), childFragmentManager, view);
        Resources res = getResources();

        // The order of adding sets the indices: military first (0), resource second (1).
        tabManager.addTab(res.getString(R.string.military), GuildStoreDialogFragment$MilitaryTabFragment.class);
        tabManager.addTab(res.getString(R.string.resource), GuildStoreDialogFragment$ResourceTabFragment.class);

        // Runs after both tabs exist, so startingTab can refer to either of them.
        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
