/*
 * Hosts the commander upgrade dialog with a level tab and a rank tab, both showing
 * CommanderUpgradesTabFragment with a different upgrade type in their arguments. The starting tab
 * comes from the arguments and defaults to NORMAL_TAB. While the view exists, the fragment listens
 * for hard currency changes and writes each new amount into the gem text on the UI thread. The
 * listener is added in onCreateView and removed in onDestroyView.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.ui.TabManager;
import jp.talveren.warofnations.util.NumberUtil;

public class CommanderUpgradesDialogFragment extends HCDialogFragment implements HardCurrencyChangeListener {
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    public static final int NORMAL_TAB = 0;
    public static final int EXPERIMENTAL_TAB = 1;

    private FragmentManager childFragmentManager;
    private TabManager tabManager;
    private int startingTab;
    TextView hardCurrencyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.commander_upgrade_dialog_container, container, false);
        childFragmentManager = getChildFragmentManager();
        hardCurrencyText = (TextView) view.findViewById(R.id.upgrade_gems_text);


        // Paired with the removal in onDestroyView, so the model holds this fragment only while
        // its view exists.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);
        Bundle args = getArguments();
        if (args != null) {
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, NORMAL_TAB);
        } else {
            // Missing arguments give 0, the same value as NORMAL_TAB.
            startingTab = 0;
        }
        setupTabs(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(final int hardCurrency) {
        // The text is set on the UI thread, since this callback is not guaranteed to arrive on it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hardCurrencyText.setText(NumberUtil.getLongFormatedText(hardCurrency));
            }
        });
    }

    private void setupTabs(View view) {
        tabManager = new TabManager(getActivity(), childFragmentManager, view);
        final Resources r = getResources();

        // Tabs are added level first, rank second; both use the same fragment class and differ
        // only in the type passed in their arguments.
        tabManager.addTab(r.getString(R.string.upgrade_summary_level_tab), CommanderUpgradesTabFragment.class, createUpgradeArgs(CommanderUpgradesAdapter.LEVEL_TYPE));
        tabManager.addTab(r.getString(R.string.upgrade_summary_rank_tab), CommanderUpgradesTabFragment.class, createUpgradeArgs(CommanderUpgradesAdapter.RANK_TYPE));
        // The starting tab is applied only after both tabs exist.
        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    private Bundle createUpgradeArgs(String type) {
        final Bundle args = new Bundle();
        // The tab fragment receives the adapter's type constant under this key.
        args.putString("extra_upgrade_type", type);
        return args;
    }
}
