/*
 * Finds which troop class a boost affects and applies the matching bonus to a generals list row.
 * execute looks up the name of the boost type for boost.level and stores it lower-cased. onSuccess
 * reads that name, so it must run after execute, and matches it against the first entry of the
 * adapter's troopBonuses.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * Task to determine the troop bonus boost represented by a BoostDisplay object.
 */
public class TroopBonusTask extends DatabaseAgent.VoidTask {

    public final ExtraGeneralsListAdapter adapter;

    public final BoostDisplay boost;

    public final ExtraGeneralsListAdapter.ViewHolder holder;

    /**
     * Lower-cased so the substring checks below match whatever the case of the type name.
     */
    public String lowerName;


    public TroopBonusTask(ExtraGeneralsListAdapter extraGeneralsListAdapter, DatabaseAgent anAgent, BoostDisplay boost,
            ExtraGeneralsListAdapter.ViewHolder holder) {
        anAgent.super();
        this.adapter = extraGeneralsListAdapter;
        this.boost = boost;
        this.holder = holder;
    }

    @Override
    public void execute(DatabaseAdapter anAdapter) {
        lowerName = HCBaseApplication.currentComponentRegistry()
                .getBoostType(anAdapter, boost.level).name.toLowerCase();
    }

    @Override
    public void onSuccess() {
        // An empty bonus list means only the base bonus is applied.
        if (adapter.troopBonuses.size() > 0) {
            String originalDescText = boost.value;
            int aircraft = adapter.troopBonuses.get(0).aircraftBonus;
            int mech = adapter.troopBonuses.get(0).mechBonus;
            int unit = adapter.troopBonuses.get(0).unitBonus;
            int vehicle = adapter.troopBonuses.get(0).vehicleBonus;
            // Checked in the order aircraft, mech, vehicle, unit; the first name match whose bonus
            // is above 0 and not 100 wins. E.g. "Aircraft Attack" with aircraftBonus 120 applies
            // 120; with 100 it falls through to the later checks and, with no other match, to the
            // base bonus.
            if (lowerName.contains("aircraft") && adapter.troopBonuses.get(0).aircraftBonus != 100
                    && adapter.troopBonuses.get(0).aircraftBonus > 0) {
                ExtraGeneralsListAdapter.applyTroopBonus(adapter, holder, boost.amount,
                        adapter.troopBonuses.get(0).aircraftBonus);
            }
            else if (lowerName.contains("mech") && adapter.troopBonuses.get(0).mechBonus != 100
                    && adapter.troopBonuses.get(0).mechBonus > 0) {
                ExtraGeneralsListAdapter.applyTroopBonus(adapter, holder, boost.amount,
                        adapter.troopBonuses.get(0).mechBonus);
            }
            else if (lowerName.contains("vehicle") && adapter.troopBonuses.get(0).vehicleBonus != 100
                    && adapter.troopBonuses.get(0).vehicleBonus > 0) {
                ExtraGeneralsListAdapter.applyTroopBonus(adapter, holder, boost.amount,
                        adapter.troopBonuses.get(0).vehicleBonus);
            }
            else if (lowerName.contains("unit") && adapter.troopBonuses.get(0).unitBonus != 100
                    && adapter.troopBonuses.get(0).unitBonus > 0) {
                ExtraGeneralsListAdapter.applyTroopBonus(adapter, holder, boost.amount,
                        adapter.troopBonuses.get(0).unitBonus);
            }
            else {
                // Also reached when the matching bonus is 0 or below, or exactly 100.
                ExtraGeneralsListAdapter.applyBaseBonus(adapter, holder, boost.amount);
            }
        }
        else {
            ExtraGeneralsListAdapter.applyBaseBonus(adapter, holder, boost.amount);
        }
    }
}
