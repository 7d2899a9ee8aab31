/*
 * Drives a tutorial over the commander inventory dialog as a step counter running from 0 to 7.
 * onEvent takes the dialog when it appears, hides its close button, leaves only the tutorial
 * button and wires that button to call onItemBound again with a stored row. Each onItemBound call
 * with position 0 highlights the next part of a row or of the dialog, shows a mascot bubble and
 * advances step. The call may come from the adapter binding a row or from the button. The first
 * two bound rows and their adapters are kept so the button can replay them.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryAdapter;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class CommanderStatsTutorialStep extends MapSection {
    public Activity activity;
    public CommanderInventoryDialogFragment inventoryDialog;
    /**
     * Filled by onItemBound with at most two entries, matched by index with itemAdapters; the
     * button handler reads index 0, and index 1 at step 4.
     */
    public ArrayList itemViews;
    public ArrayList itemAdapters;
    /**
     * Next tutorial stage; values 0 to 6 select a highlight in onItemBound, and 7 and above fall
     * to the error toast.
     */
    public int step;

    public CommanderStatsTutorialStep() {
        super(1360, "show_commander_stats");
        this.itemViews = new ArrayList();
        this.itemAdapters = new ArrayList();
        this.step = 0;
    }

    @Override
    public void onEvent(Object screen) {
        // Other screens are ignored, and super.onEvent runs only for the inventory dialog.
        if (screen instanceof CommanderInventoryDialogFragment) {
            this.inventoryDialog = (CommanderInventoryDialogFragment) screen;
            this.inventoryDialog.setCloseButtonVisible(false);
            this.inventoryDialog.showTutorialButtonOnly();
            this.inventoryDialog.getNextTutorialButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    if (CommanderStatsTutorialStep.this.itemViews != null) {
                        // Steps below 4, and steps 5 and 6, replay the first row at position 0.
                        // Step 4 replays the second row, so a second row must have been bound by
                        // then. From step 7 on, a click only plays the sound.
                        if (CommanderStatsTutorialStep.this.step < 4) {
                            CommanderStatsTutorialStep commanderStatsTutorialStep2 = CommanderStatsTutorialStep.this;
                            commanderStatsTutorialStep2.onItemBound(commanderStatsTutorialStep2.itemAdapters.get(0), 0, (View) CommanderStatsTutorialStep.this.itemViews.get(0));
                        } else if (CommanderStatsTutorialStep.this.step == 4) {
                            CommanderStatsTutorialStep commanderStatsTutorialStep3 = CommanderStatsTutorialStep.this;
                            commanderStatsTutorialStep3.onItemBound(commanderStatsTutorialStep3.itemAdapters.get(1), 0, (View) CommanderStatsTutorialStep.this.itemViews.get(1));
                        } else if (CommanderStatsTutorialStep.this.step == 5) {
                            CommanderStatsTutorialStep commanderStatsTutorialStep4 = CommanderStatsTutorialStep.this;
                            commanderStatsTutorialStep4.onItemBound(commanderStatsTutorialStep4.itemAdapters.get(0), 0, (View) CommanderStatsTutorialStep.this.itemViews.get(0));
                        } else if (CommanderStatsTutorialStep.this.step == 6) {
                            // Disabled before step 6 is replayed, so once the close button is
                            // revealed this button no longer accepts clicks.
                            ViewUtils.setEnabled(CommanderStatsTutorialStep.this.inventoryDialog.getNextTutorialButton(), false);
                            CommanderStatsTutorialStep commanderStatsTutorialStep5 = CommanderStatsTutorialStep.this;
                            commanderStatsTutorialStep5.onItemBound(commanderStatsTutorialStep5.itemAdapters.get(0), 0, (View) CommanderStatsTutorialStep.this.itemViews.get(0));
                        }
                    }
                }
            });

            // Kept for the bubble popups and string lookups in onItemBound.
            activity = inventoryDialog.getActivity();
            showBubble(new MascotBubblePopup(activity, 3, inventoryDialog.getView()), activity.getString(StringIds.commander_dialog_tutorial_bubble_help_me));
            super.onEvent(screen);
        }
    }

    @Override
    public void onItemBound(Object adapter, int position, View view) {
        if ((adapter instanceof CommanderInventoryAdapter) && view != null) {
            // Only the first two rows bound are stored; later rows are still disabled below but
            // are not kept.
            if (this.itemViews.size() < 2) {
                this.itemViews.add(view);
                this.itemAdapters.add(adapter);
            }
            // Every row bound to this adapter is disabled, so items cannot be acted on while the
            // tutorial runs.
            ViewUtils.setEnabled(view, false);
            // Rows at other positions change no step. Example: the adapter binds row 0 at step 0,
            // which highlights its attack label and sets step to 1; the next button press replays
            // row 0 and reaches case 1.
            if (position == 0) {
                switch (this.step) {
                    case 0:
                        // Unlike the later cases, this one calls neither releaseScreen nor
                        // showBubble.
                        highlightView((CustomTextView) view.findViewById(ViewIds2.attack_required_label), 2);
                        this.step++;
                        break;
                    case 1:
                        CustomTextView customTextView = view.findViewById(ViewIds2.defence_required_label);
                        releaseScreen();
                        highlightView(customTextView, 2);
                        showBubble(new MascotBubblePopup(activity, 3, inventoryDialog.getView()), activity.getString(StringIds.commander_dialog_tutorial_bubble_need_defence));
                        this.step++;
                        return;
                    case 2:
                        CustomTextView customTextView2 = view.findViewById(ViewIds2.logistics_required_label);
                        releaseScreen();
                        highlightView(customTextView2, 2);
                        showBubble(new MascotBubblePopup(activity, 3, inventoryDialog.getView()), activity.getString(StringIds.commander_dialog_tutorial_bubble_boost_logistics));
                        this.step++;
                        return;
                    case 3:
                        releaseScreen();
                        highlightView(view.findViewById(ViewIds2.upgrade_button), 2);
                        showBubble(new MascotBubblePopup(activity, 3, inventoryDialog.getView()), activity.getString(StringIds.commander_dialog_tutorial_bubble_can_upgrade));
                        this.step++;
                        return;
                    // Reached with the second stored row, so this highlights that row's upgrade
                    // button, and no new bubble is shown.
                    case 4:
                        releaseScreen();
                        highlightView(view.findViewById(ViewIds2.upgrade_button), 2);
                        this.step++;
                        return;
                    case 5:
                        releaseScreen();
                        highlightView(this.inventoryDialog.getFilterLayout(), 2);
                        showBubble(new MascotBubblePopup(activity, 3, inventoryDialog.getView()), activity.getString(StringIds.commander_dialog_tutorial_bubble_can_filter));
                        this.step++;
                        return;
                    case 6:
                        releaseScreen();
                        View closeButton = this.inventoryDialog.getCloseButton();
                        // The close button, hidden with the dialog's setCloseButtonVisible(false),
                        // is shown and highlighted so the tutorial ends by closing the dialog.
                        ViewUtils.setVisible(closeButton, true);
                        // Highlighted with 0 instead of the 2 that every other step uses.
                        highlightView(closeButton, 0);
                        showBubble(new MascotBubblePopup(activity, 3, inventoryDialog.getView()), activity.getString(StringIds.commander_dialog_tutorial_bubble_can_exit));
                        this.step++;
                        return;
                    // Reached for step 7 and above, for example when row 0 is bound again after
                    // the close button step.
                    default:
                        Toast.makeText(view.getContext(), "Error", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        }
    }
}
