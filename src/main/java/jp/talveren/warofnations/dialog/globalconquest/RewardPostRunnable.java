/*
 * Set by NodeAttackCallback as the explosion effect's end callback. It moves to the attacking
 * fragment's UI thread and hands its XP to RewardShowRunnable.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import unnamed.UiThreadHelper;

/**
 * Post runnable to show rewards for global conquest
 */
public class RewardPostRunnable implements Runnable {
    public final NodeAttackCallback attackCallback;
    public final long xpGained;

    public RewardPostRunnable(NodeAttackCallback attackCallback, long xpGained) {
        this.attackCallback = attackCallback;
        this.xpGained = xpGained;
    }

    @Override
    public void run() {
        UiThreadHelper.runOnUiThread(attackCallback.fragment, new RewardShowRunnable(this));
    }
}
