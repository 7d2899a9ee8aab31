/*
 * Hosts the commander fusion dialog as a merge tab and an absorb tab built by a TabManager on the
 * child fragment manager, opening on the tab index passed in the arguments.
 */
package jp.talveren.warofnations.dialog.commander.fusion;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.TabManager;

/**
 * Dialog for the commander fusion screen
 */
public class CommanderFusionDialogFragment extends HCDialogFragment {

    /**
     * Argument key for the tab to open first, holding MERGE_TAB or ABSORB_TAB.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    /**
     * These indices follow the addTab order in setupTabs: merge is added first and absorb second.
     */
    public static final int MERGE_TAB = 0;
    public static final int ABSORB_TAB = 1;

    private FragmentManager childFragmentManager;
    private int startingTab;
    private TabManager tabManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_commander_fusion_root, container, false);

        // The child manager nests the tab fragments inside this dialog.
        childFragmentManager = getChildFragmentManager();
        Bundle args = getArguments();
        // Without arguments, or without the key, the dialog opens on the merge tab.
        if (args != null)
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, MERGE_TAB);
        else
            startingTab = MERGE_TAB;

        setupTabs(contentView);

        return contentView;
    }

    private void setupTabs(View contentView) {
        tabManager = new TabManager(getActivity(), childFragmentManager, contentView);
        Resources resources = getResources();
        tabManager.addTab(resources.getString(R.string.merge), CommanderMergeTabFragment.class);
        tabManager.addTab(resources.getString(R.string.absorb), CommanderAbsorbFragment.class);
        // The current tab is set only after both tabs are added, so either index refers to an
        // existing tab.
        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
