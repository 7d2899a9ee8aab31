/*
 * Tab dialog for commander upgrades with a "level" tab and, when tutorial and config flags allow,
 * a "rank" tab. Both tabs are CommanderUpgradesTabFragment, with the type passed in their
 * arguments. onCreateView finds the close and next-tutorial buttons, reads the starting tab, adds
 * the tabs and sets the buttons from the commander tutorial state. If the tutorial is inactive at
 * start, the dialog listens for "onCommanderUpgradeTutorialFinished". On that event it re-reads
 * the state on the UI thread, adds a missing rank tab if allowed, and swaps the button states.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.commander.upgrades.CommanderUpgradesTabFragment;
import jp.talveren.warofnations.ui.TabManager;
import jp.talveren.warofnations.ui.TabManager;

/**
 * Dialog holding the commander upgrade tabs.
 */
public class CommanderUpgradeDialog extends TabFragment implements EventManager.OnEventReceivedListener {

    /**
     * Index of the tab selected once the tabs exist; read from arguments in onCreateView, 0 when
     * absent.
     */
    public int startingTab;
    public AutoResizeTextView nextTutorialButton;
    public View closeButton;
    /**
     * Set by whichever of addUpgradeEntries or onEvent adds the rank tab first, so onEvent never
     * adds a second one.
     */
    public boolean rankAdded = false;

    public CommanderUpgradeDialog() {
        super(R.layout.commander_upgrade_dialog, R.dimen.pixel_150dp);
    }

    /**
     * Each tab's CommanderUpgradesTabFragment gets its upgrade type under "extra_upgrade_type"; this dialog
     * passes either "level" or "rank".
     */
    public final Bundle createUpgradeArgs(String aType) {
        final Bundle wanted_args = new Bundle();
        wanted_args.putString("extra_upgrade_type", aType);
        return wanted_args;
    }

    private void addUpgradeEntries(View aView) {
            addTabWithClassAndArgs(
                    getString(R.string.level),
                    CommanderUpgradesTabFragment.class,
                    createUpgradeArgs("level"));

        // Each evolution flag blocks the rank tab only when its BaseAppConfig switch is on:
        // refreshing true with shouldDisableClassicEvolution true leaves the tab out, while
        // refreshing false ignores that flag.
        if (HCApplication.getCommanderTutorial().isTutorialActive() && (!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicEvolution)
                                      && (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaEvolution)) {
            addTabWithClassAndArgs(
                    getString(R.string.rank),
                    CommanderUpgradesTabFragment.class,
                    createUpgradeArgs("rank"));
            rankAdded = true;
        }

        // Selection comes after all tabs are added, so a startingTab of 1 reaches the rank tab
        // only when it was added.
        setCurrentTab(startingTab);
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
        refreshTabs();
    }

    @Override
    public void onEvent(String aEvent, Bundle aArgs) {
        if ("onCommanderUpgradeTutorialFinished".equals(aEvent)) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    // The tutorial state is read when the runnable runs on the UI thread, not when
                    // the event arrived.
                    if (!HCApplication.getCommanderTutorial().isTutorialActive()) {
                        closeButton.setEnabled(false);
                        nextTutorialButton.setVisibility(View.VISIBLE);
                    } else {
                        if (!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicEvolution) {
                            if(!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaEvolution) {
                                if(!rankAdded) {
                                    addTabWithClassAndArgs(getString(R.string.rank), CommanderUpgradesTabFragment.class, createUpgradeArgs("rank"));
                                    rankAdded = true;
                                }
                            }
                        }

                        closeButton.setEnabled(true);
                        nextTutorialButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void handleBack() {
        // With the tutorial active, normal tab-dialog back handling applies; otherwise the back
        // press goes to the tutorial manager.
        if (HCApplication.getCommanderTutorial().isTutorialActive()) {
            super.handleBack();
        } else {
            HCApplication.getTutorialManager().onBackPressed(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater aLayoutInflater, ViewGroup aContainer, Bundle aInstanceState) {

        final View wanted_layout_view = super.onCreateView(aLayoutInflater, aContainer, aInstanceState);
        this.nextTutorialButton = wanted_layout_view.findViewById(R.id.next_tutorial_button);
        this.closeButton = wanted_layout_view.findViewById(R.id.close_button);

        final Bundle wanted_args = getArguments();
        if (wanted_args != null) {
            this.startingTab = wanted_args.getInt("jp.talveren.warofnations.extras.startingTab", 0);
        } else {
            this.startingTab = 0;
        }

        addUpgradeEntries(wanted_layout_view);

        // An inactive tutorial disables close and shows next-tutorial, and an active one does the
        // reverse; onEvent applies the same mapping.
        if (!HCApplication.getCommanderTutorial().isTutorialActive()) {
            this.closeButton.setEnabled(false);
            this.nextTutorialButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setEnabled(true);
            this.nextTutorialButton.setVisibility(View.GONE);
        }
        this.nextTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // The button disables itself before dispatching, so repeated taps send no second
                // event; nothing here enables it again.
                nextTutorialButton.setEnabled(false);
                HCApplication.getSoundManager().play(GameSound.pickUpItem);
                HCApplication.getCommanderTutorial().dispatchEvent(CommanderUpgradeDialog.this);
            }
        });

        // INVISIBLE keeps the gold view's layout space while hiding it.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
            wanted_layout_view.findViewById(R.id.gold_view).setVisibility(View.INVISIBLE);
        } else {
            wanted_layout_view.findViewById(R.id.gold_view).setVisibility(View.VISIBLE);
        }
        return wanted_layout_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!HCApplication.getCommanderTutorial().isTutorialActive()) {
            // Registering depends on the state at start, but onStop removes the listener every
            // time.
            EventManager.getInstance().addListener(this, "onCommanderUpgradeTutorialFinished");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onCommanderUpgradeTutorialFinished");
    }
}
