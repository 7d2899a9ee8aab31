/*
 * Guides the player through the commander upgrade dialog when that dialog arrives as an event; any
 * other event is ignored. It disables the dialog's close button, shows a first mascot bubble,
 * highlights the buy button, and replaces the click listeners of both the buy and the upgrade
 * button. Each replaced listener always calls requestUpgrade, and first shows a second bubble and
 * calls releaseScreen when the session's tutorial flag is off. The base onEvent runs only for this
 * dialog, after the listeners are attached.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * MapSection that handles the popups of the commander upgrade tutorial
 */
public class CommanderUpgradeTutorial extends MapSection {

    public CommanderUpgradeTutorial() {
        super(3200, "commander_free_upgrade");
    }

    @Override
    public void onEvent(Object e) {
        if (e instanceof CommanderUpgradeDialog2) {
            CommanderUpgradeDialog2 dialog = (CommanderUpgradeDialog2) e;
            // Nothing in this class turns the close button back on.
            dialog.getCloseButton().setEnabled(false);
            final Activity activity = dialog.getActivity();
            MascotBubblePopup instructions = new MascotBubblePopup(activity, 3, dialog
                    .getRootView(), "commander_upgrade_tutorial");
            showBubble(instructions, activity.getString(2131823388));
            highlightView(dialog.getBuyButton(), 0);
            // Setting a new listener replaces the button's earlier one, so clicking now reaches
            // requestUpgrade only through this code.
            dialog.getBuyButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the session tutorial is active, only requestUpgrade runs and the
                    // screen stays held.
                    if (!HCApplication.currentSession()
                            .isTutorialActive()) {
                        MascotBubblePopup mascotBubblePopup = new MascotBubblePopup(activity, 4, dialog.getRootView(),
                                "commander_upgrade_tutorial");
                        showBubble(mascotBubblePopup, activity.getString(2131823387));
                        releaseScreen();
                    }
                    dialog.requestUpgrade();
                }
            });

            // Gets the same handling as the buy button, so either button finishes this step.
            dialog.getUpgradeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HCApplication.currentSession().isTutorialActive()) {
                        MascotBubblePopup mascotBubblePopup = new MascotBubblePopup(activity, 4, dialog.getRootView(),
                                "commander_upgrade_tutorial");
                        showBubble(mascotBubblePopup, activity.getString(2131823387));
                        releaseScreen();
                    }
                    dialog.requestUpgrade();
                }
            });
            super.onEvent(e);
        }
    }
}
