/*
 * Runnable that re-renders the commander boosts dialog by calling updateBoostView, posted to the
 * UI thread once a boost command completes.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

public class CommanderBoostsDialogFragment$1 implements Runnable {
    final CommanderBoostsDialogFragment fragment;

    CommanderBoostsDialogFragment$1(CommanderBoostsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateBoostView();
    }
}
