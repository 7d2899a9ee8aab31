/*
 * Pairs a global conquest node with an OpponentArmy built from its enemy army. The army object is
 * created once in the constructor and kept. setNode swaps the node and passes its new enemy army
 * to that same object through update instead of creating another.
 */
package jp.talveren.warofnations.models.globalconquest;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.GlobalConquestNode;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.models.scs.OpponentArmy;

public class LocalGlobalConquestNode implements Serializable {

    public GlobalConquestNode node;

    public final OpponentArmy opponentArmy;

    public LocalGlobalConquestNode(GlobalConquestNode node) {

        this.node = node;

        this.opponentArmy = new OpponentArmy(node.enemyArmy);
    }

    public GlobalConquestNode getNode() {
        return this.node;
    }

    public void setNode(GlobalConquestNode node) {
        this.node = node;

        updateArmy(node.enemyArmy);
    }

    public final void updateArmy(PlayerArmy playerArmy) {
        opponentArmy.update(playerArmy);
    }
}
