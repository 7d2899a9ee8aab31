/*
 * Database task that resolves the player's war room formation into a map from every configured war
 * room slot to its general, then publishes the boosts. runQuery reloads the generals that
 * filterUnassigned selects from the supplied map. It then looks up each registry slot's value in
 * the formation and loads the matching general. onLoaded applies the roster, stores the sorted
 * boosts and dispatches onPlayerWarRoomBoostChanged.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;

public class WarRoomFormationTask extends DatabaseTask<HashMap> {
    public final PlayerWarRoomFormation formation;
    /**
     * Generals keyed by the values stored in the formation's slot map, not by slot id.
     */
    public final Map slotRows;

    public WarRoomFormationTask(DatabaseAgent databaseAgent, PlayerWarRoomFormation playerWarRoomFormation, Map map) {
        super(databaseAgent);
        this.formation = playerWarRoomFormation;
        this.slotRows = map;
    }

    private PlayerGeneral loadSlot(int slotIndex, DatabaseAdapter databaseAdapter) {
        // runQuery passes -1 for a slot absent from the formation, so such a slot maps to null.
        if (slotIndex > -1) {
            // A value with no entry in slotRows also gives null.
            PlayerGeneral playerGeneral = (PlayerGeneral) this.slotRows.get(slotIndex);
            if (playerGeneral != null) {
                playerGeneral.setCustomName(customName);
                loadGeneral(playerGeneral, databaseAdapter);
                return playerGeneral;
            }
        }
        return null;
    }

    @Override
    public void onResult(Object result) {
        onLoaded((HashMap) result);
    }

    @Override
    public void onLoaded(HashMap generalsBySlot) {
        super.onLoaded(generalsBySlot);
        // The roster is updated only after the superclass has handled the results.
        HCBaseApplication.currentStorage().itemModel.applyRoster(this.result);
        // The formation's generals' boosts, summed by loadGeneral, become the player's war room
        // boosts, and the war room screens hear of both.
        boosts.addAll(boostsById.values());
        Collections.sort(boosts);
        HCBaseApplication.currentStorage().itemModel.setWarcomBuffs(boosts);
        Bundle bundle = new Bundle();
        // Empty slots appear with null values, so listeners must allow null generals.
        bundle.putSerializable("warcomActiveFormationGenerals", generalsBySlot);
        bundle.putSerializable("warRoomBoosts", boosts);
        EventManager.getInstance().dispatchEvent("onPlayerWarRoomBoostChanged", bundle);
    }

    @Override
    public HashMap runQuery(DatabaseAdapter databaseAdapter) {
        if (this.slotRows != null) {
            // These generals are reloaded before any slot is resolved; a null list skips this
            // step.
            List unassignedGenerals = GeneralSlotUtils.filterUnassigned(new ArrayList<>(this.slotRows.values()));
            if (unassignedGenerals != null) {
                for (PlayerGeneral playerGeneral : (List<PlayerGeneral>) unassignedGenerals) {
                    playerGeneral.reloadGeneral(databaseAdapter);
                }
            }
        }
        HashMap generalsBySlot = new HashMap<>();
        PlayerWarRoomFormation playerWarRoomFormation = this.formation;
        if (playerWarRoomFormation != null) {
            SparseArray slotGeneralMap = playerWarRoomFormation.slotGeneralMap;
            // A null or empty formation map yields an empty result, not a map of null slots.
            if (slotGeneralMap != null && slotGeneralMap.size() > 0) {
                Map warRoomSlots = HCBaseApplication.currentComponentRegistry().getWarRoomSlots();
                // Every registered slot gets an entry, even one with no general.
                for (Integer slotId : (Set<Integer>) warRoomSlots.keySet()) {
                    generalsBySlot.put((WarRoomSlot) warRoomSlots.get(slotId), loadSlot((Integer) slotGeneralMap.get(slotId, Integer.valueOf(-1)), databaseAdapter));
                }
            }
        }
        return generalsBySlot;
    }
}
