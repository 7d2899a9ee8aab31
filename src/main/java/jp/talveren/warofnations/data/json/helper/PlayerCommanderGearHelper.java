/*
 * Turns the commander gear sets held by the unit manager into stat multipliers: for each stat it
 * sums that stat's boost over every gear set, divides by a shared gear divisor and adds 1. A null
 * or empty gear list gives exactly 1, which leaves stats unchanged. Example: boosts 10 and 15 with
 * divisor 100 give 1.25.
 */
package jp.talveren.warofnations.data.json.helper;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;

public class PlayerCommanderGearHelper {

    /**
     * Falls back to 1 when the shared properties are not loaded or the divisor is 0, so the
     * multipliers never divide by zero.
     */
    private static float getGearDivisor() {
        return HCApplication.gameModel().sharedGameProperty != null
                && HCApplication.gameModel().sharedGameProperty.commanderGearDivisor != 0 ?
                HCApplication.gameModel().sharedGameProperty.commanderGearDivisor :
                1;
    }

    public static float getGearHealthMultiplier() {
        float gearDivisor = getGearDivisor();
        float healthMultiplier = 0;
        // Each call reads the list afresh, so the multipliers follow the current gear and nothing
        // is cached.
        List<PlayerCommanderGear> gearList = HCApplication.gameModel().unitManager.getCommanderSets();
        if (gearList != null) {
            for (PlayerCommanderGear gear : gearList) {
                healthMultiplier += gear.healthBoost;
            }
        }
        return 1 + healthMultiplier / gearDivisor;
    }

    public static float getGearDamageMultiplier() {
        float gearDivisor = getGearDivisor();
        float damageMultiplier = 0;
        List<PlayerCommanderGear> gearList = HCApplication.gameModel().unitManager.getCommanderSets();
        if (gearList != null) {
            for (PlayerCommanderGear gear : gearList) {
                damageMultiplier += gear.damageBoost;
            }
        }
        return 1 + damageMultiplier / gearDivisor;
    }

    public static float getGearLeadershipMultiplier() {
        float gearDivisor = getGearDivisor();
        float leadershipMultiplier = 0;
        List<PlayerCommanderGear> gearList = HCApplication.gameModel().unitManager.getCommanderSets();
        if (gearList != null) {
            for (PlayerCommanderGear gear : gearList) {
                leadershipMultiplier += gear.leadershipBoost;
            }
        }
        return 1 + leadershipMultiplier / gearDivisor;
    }
}
