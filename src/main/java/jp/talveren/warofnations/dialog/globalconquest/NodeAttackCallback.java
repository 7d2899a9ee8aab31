package jp.talveren.warofnations.dialog.globalconquest;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.globalconquest.LocalGlobalConquestNode;

import unnamed.ExplosionEffect;

/**
 * Attack callback, plays the effect over the attacked node and then shows the battle rewards
 */
public class NodeAttackCallback implements GlobalConquestAttackCommandListener.AttackCallback {
    public final GlobalConquestMapController controller;
    public final LocalGlobalConquestNode node;
    public final Fragment fragment;

    public NodeAttackCallback(GlobalConquestMapController controller, LocalGlobalConquestNode node, Fragment fragment) {
        this.controller = controller;
        this.node = node;
        this.fragment = fragment;
    }

    /**
     * Callback from response which plays the explosion animation before showing the battle rewards dialog.
     *
     * @param commanderXp
     *            the amount of commander xp gained while battle.
     */
    @Override
    public void onXpGained(long commanderXp) {
        // Stored so that onPause can still show rewards if the effect never reaches its end.
        controller.totalCommanderXp = commanderXp;
        NodeView nodeView = (NodeView) controller.nodeViews.get(node.getNode().position);
        // If the node has no view, nothing is played and ready is left as it was.
        if (nodeView != null) {
            // Keeps the map untappable until the rewards dialog is dismissed.
            controller.ready = false;

            if (HCApplication.getDataStore().globalConquestModel.warEnded) {
                nodeView.showDestroyed();
            }

            // A pending effect is reused with its original end callback, so the xp from the first
            // call is the one shown.
            if (controller.pendingTask == null) {
                controller.pendingTask = new ExplosionEffect(controller.mapView);
                controller.pendingTask.setOnEndCallback(new RewardPostRunnable(this, commanderXp));
            }
            controller.pendingTask.placeOver(nodeView);
            controller.pendingTask.play();
        }
    }
}
