/*
 * Runs on the UI thread after RewardPostRunnable and asks the map controller to show battle
 * rewards for the attack's fragment and XP.
 */
package jp.talveren.warofnations.dialog.globalconquest;

/**
 * Post runnable to show rewards for global conquest
 */
public class RewardShowRunnable implements Runnable {
    public final RewardPostRunnable postRunnable;

    public RewardShowRunnable(RewardPostRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public void run() {
        postRunnable.attackCallback.controller.showBattleRewardsFor(postRunnable.attackCallback.fragment, postRunnable.xpGained);
    }
}
