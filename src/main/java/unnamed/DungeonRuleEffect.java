/*
 * Turns one DungeonRule into concrete game data at construction, choosing what to look up by the
 * rule's type string. A buff_target rule fills bonusValue and buff from its buff target and that
 * target's buff effect. A forbidden_unit rule fills unitType, and a range_bonus rule keeps the
 * defaults. Failed lookups and unknown types are logged and leave the fields unset.
 */
package unnamed;

import android.util.Log;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.DungeonRule;
import jp.talveren.warofnations.data.databaserow.UnitType;

/**
 * Generalized class to represent the effect that a DungeonRule has on gameplay
 */
public class DungeonRuleEffect {
    public static final String TAG = "";
    public final DungeonRule rule;

    /**
     * Stays 0 unless a buff_target rule finds its target. buff and unitType likewise stay null
     * when their lookups fail.
     */
    public float bonusValue = 0;
    public Buff buff;
    public UnitType unitType;

    public DungeonRuleEffect(DungeonRule dungeonRule) {
        this.rule = dungeonRule;
        String ruleType = rule.ruleType;
        GameDataCache componentRegistry;

        // A switch on a String throws NullPointerException if ruleType is null.
        switch (ruleType) {
            case "buff_target":
                componentRegistry = HCBaseApplication.currentComponentRegistry();
                BuffTarget bt = componentRegistry.getBuffTarget(rule.ruleTypeId);
                if (bt != null) {
                    // The override value is kept even when the buff effect lookup below fails.
                    bonusValue = bt.overrideValue;

                    componentRegistry = HCBaseApplication.currentComponentRegistry();
                    BuffEffect buffEffect = componentRegistry.getBuffEffect(bt.buffId);
                    if (buffEffect != null) {
                        buff = buffEffect.getBuff();
                    } else {
                        Log.e(TAG, "Could not find local buff for id " + bt.buffId);
                    }
                } else {
                    Log.e(TAG, "Could not find buff target for id " + rule.ruleTypeId);
                }
                break;
            case "forbidden_unit":
                componentRegistry = HCBaseApplication.currentComponentRegistry();
                UnitType ut = componentRegistry.getUnitType(rule.ruleTypeId);
                if (ut != null) {
                    unitType = ut;
                } else {
                    Log.e(TAG, "Could not find unitType for id " + rule.ruleTypeId);
                }
                break;
            case "range_bonus":
                break;
            default:
                Log.e(TAG, "Unknown dungeon rule type " + rule.ruleType);
        }
    }
}
