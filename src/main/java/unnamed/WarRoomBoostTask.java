/*
 * Loads an enemy's war room during the database query and reports it through an event. runQuery
 * first calls collectSlots, which resets the formations list and, slot by slot, gathers the
 * generals whose rank equals the slot id and records enemy mutant-general state on the connection
 * manager. runQuery then pairs each slot with a matching general. onResult passes that
 * slot-to-general map to onLoaded, which puts it and the sorted boosts into a bundle dispatched as
 * onEnemyWarRoomBoostChanged. Each pass builds its own PlayerGeneral objects from the client
 * generals.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.json.ClientPlayerGeneral;

public class WarRoomBoostTask extends DatabaseTask<HashMap> {
    /**
     * Holds the PlayerGeneral entries matched to slots; collectSlots rebuilds it from empty each
     * time it runs.
     */
    public List formations;
    public final List generals;

    public WarRoomBoostTask(DatabaseAgent agent, List generals) {
        super(agent);
        this.generals = generals;
    }

    @Override
    public void onResult(Object result) {
        onLoaded((HashMap) result);
    }

    @Override
    public void onLoaded(HashMap result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("warcomActiveFormationGenerals", result);
        // The bundle carries both the slot map and the sorted boosts, so listeners get them in one
        // event.
        Iterator iterator = boostsById.values().iterator();

        while (iterator.hasNext()) {
            RankedItem boost = (RankedItem) iterator.next();
            boosts.add(boost);
        }

        Collections.sort(boosts);
        bundle.putSerializable("warRoomBoosts", boosts);
        EventManager.getInstance().dispatchEvent("onEnemyWarRoomBoostChanged", bundle);
    }

    @Override
    public HashMap runQuery(DatabaseAdapter adapter) {
        // The keys are WarRoomSlot objects, and a slot with no matching general maps to null.
        HashMap generalsBySlot = new HashMap();
        Map slots = HCBaseApplication.currentComponentRegistry().getWarRoomSlots();
        // Must run before the lookups below, because it resets formations and the enemy general
        // count.
        collectSlots(slots, adapter);
        Iterator iterator = slots.keySet().iterator();

        while (iterator.hasNext()) {
            Integer slotKey = (Integer) iterator.next();
            WarRoomSlot slot = (WarRoomSlot) slots.get(slotKey);
            PlayerGeneral general = findGeneralForSlot((WarRoomSlot) slots.get(slotKey), adapter);
            generalsBySlot.put(slot, general);
        }

        return generalsBySlot;
    }

    /**
     * Returns the first general whose rank equals slot.id, after giving it customName and loading
     * its data, or null when none matches. A new PlayerGeneral is built for each candidate until
     * one matches.
     */
    public final PlayerGeneral findGeneralForSlot(WarRoomSlot slot, DatabaseAdapter adapter) {
        Iterator iterator = generals.iterator();

        PlayerGeneral general;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            ClientPlayerGeneral clientGeneral = (ClientPlayerGeneral) iterator.next();
            general = new PlayerGeneral(clientGeneral, true, adapter);
        } while (slot.id != general.getRank());

        general.setCustomName(customName);
        loadGeneral(general, adapter);
        return general;
    }

    public final void collectSlots(Map slots, DatabaseAdapter adapter) {
        formations = new ArrayList();
        // Setting the count to zero before walking the slots means the value left afterwards
        // reflects only this load.
        HCBaseApplication.currentConnectionManager().setTotalGeneralEnemyWarcom(0);
        Iterator it = slots.keySet().iterator();
        while (it.hasNext()) {
            Integer id = (Integer) it.next();
            applyMutantBoosts(generals, (WarRoomSlot) slots.get(id), adapter);
        }
    }

    /**
     * formations keeps growing across slots, so the count set here is a running total, and after
     * the last slot it equals all generals matched to any slot. For example, two slots with two
     * and then one matching general set it to 2, then 3.
     */
    public final void applyMutantBoosts(List clientGenerals, WarRoomSlot slot, DatabaseAdapter adapter) {
        addFormationsForSlot(clientGenerals, slot, adapter);
        HCBaseApplication.currentConnectionManager().setTotalGeneralEnemyWarcom(formations.size());
        Iterator iterator = clientGenerals.iterator();

        while (iterator.hasNext()) {
            ClientPlayerGeneral clientGeneral = (ClientPlayerGeneral) iterator.next();
            PlayerGeneral general = new PlayerGeneral(clientGeneral, true, adapter);
            // Only generals in a slot named Mutant, compared without regard to case, and whose
            // details are loaded change the stored mutant id.
            if (slot.id == general.getRank() && slot.name.equalsIgnoreCase("Mutant") && general.getDetails() != null) {
                // A mutant general at its max rank, with more than one formation gathered so far,
                // stores its general id, and any other general in that slot stores -1. Each
                // general overwrites the previous value, so the one left is set by the last
                // general in the list.
                if (general.getDetails().general.isGeneralMutant
                        && general.getClientData().currentRank == general.getDetails().general.maxRank
                        && formations.size() > 1) {
                    HCBaseApplication.currentConnectionManager().setMaxLevelEnemyMuatntaGeneral(general.getDetails().general.id);
                    continue;
                }
                HCBaseApplication.currentConnectionManager().setMaxLevelEnemyMuatntaGeneral(-1);
            }
        }
    }

    public final void addFormationsForSlot(List clientGenerals, WarRoomSlot slot, DatabaseAdapter adapter) {
        Iterator iterator = clientGenerals.iterator();

        while (iterator.hasNext()) {
            ClientPlayerGeneral clientGeneral = (ClientPlayerGeneral) iterator.next();
            PlayerGeneral general = new PlayerGeneral(clientGeneral, true, adapter);
            if (slot.id == general.getRank()) {
                formations.add(general);
            }
        }

    }
}
