/*
 * Builds the displayed bonuses of a commander's traits. createTraits turns each non-empty trait
 * name in a condensed trait row into one CommanderTrait. It passes the boost type as name, the
 * trait name as description and maxBonusPoints as maxLevel. The constructor adds the level-based
 * value from computeValue to the boosts of socketed augments that match the trait, then fills a $
 * placeholder in the description with the total. Traits sort by total bonus, largest first, then
 * by description.
 */
package unnamed;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.json.CommanderMasteryBuff;
import jp.talveren.warofnations.data.json.PlayerCommander;

public class CommanderTrait implements Serializable, Comparable {
    private static final long serialVersionUID = -5191912119616756070L;
    public static final String TAG;

    public final String name;

    public final int totalBonus;

    public final String description;

    public final int bonusAmount;

    public final int growthRate;

    public final int baseValue;

    public final int requiredLevel;

    public final int maxLevel;

    /**
     * Holds the augments whose boost was counted into totalBonus; the list stays empty when no
     * commander is given.
     */
    public final List augments;

    static {
        TAG = "";
    }

    public CommanderTrait(PlayerCommander commander, String name, int bonus, int growthRate, String description, int baseAmount, int requiredLevel, int maxLevel) {
        this.name = name;
        this.bonusAmount = bonus;
        this.growthRate = growthRate;
        this.baseValue = baseAmount;
        this.requiredLevel = requiredLevel;
        this.maxLevel = maxLevel;
        this.augments = new ArrayList();
        // Without a commander the trait has no bonus and keeps its description untouched.
        if (commander != null) {
            int augmentBonus = 0;
            Iterator iterator = commander.sockets.iterator();

            while(iterator.hasNext()) {
                String socket = (String)iterator.next();
                // Empty sockets and sockets holding "0" are skipped. A socket that does not parse
                // as an integer is logged and skipped.
                if (socket != null && socket.length() != 0 && !socket.equals("0")) {
                    try {
                        int socketId = Integer.parseInt(socket);
                        Augment augment = HCBaseApplication.getInstance().getDatabase().getAugment(socketId);
                        // An augment counts only if it is available, its boost type equals this
                        // trait's name, and its unit type id equals the requiredLevel argument.
                        if (augment != null && augment.isAvailable && augment.boostType.equals(name) && augment.unitTypeId == requiredLevel) {
                            int augmentBoost = augment.percentBoost;
                            // Mastery scales the augment boost by a percentage once the commander
                            // reaches the unlock level and has a positive buff. Boost 10 with buff
                            // 50 becomes 10 + 50 * 10 / 100 = 15, using integer division.
                            if (commander.level >= HCApplication.getDataStore().sharedGameProperty.unlockClassicMasteryCommanderLevel && HCBaseApplication.currentStorage().commanderMasteryBuffsById != null && HCBaseApplication.currentStorage().commanderMasteryBuffsById.containsKey(commander.commanderId)) {
                                CommanderMasteryBuff buff = (CommanderMasteryBuff)HCBaseApplication.currentStorage().commanderMasteryBuffsById.get(commander.commanderId);
                                if (buff != null && buff.currentMasteryBuff > 0) {
                                    augmentBoost += buff.currentMasteryBuff * augmentBoost / 100;
                                }
                            }

                            augmentBonus += augmentBoost;
                            this.augments.add(augment);
                        }
                    } catch (NumberFormatException e) {
                        Log.w(TAG, e.toString());
                    }
                }
            }

            // The commander's bonusPoints are the level passed to computeValue.
            this.totalBonus = this.computeValue(commander.bonusPoints) + augmentBonus;
            // Each $ in the description becomes the total, so "+$% attack" with a total of 15
            // reads "+15% attack". A total of zero or less leaves the placeholder in place.
            if (this.totalBonus > 0 && description != null && description.length() > 0) {
                this.description = description.replace("$", String.valueOf(this.totalBonus));
            } else {
                this.description = description;
            }
        } else {
            this.description = description;
            this.totalBonus = 0;
        }

    }

    /**
     * Returns up to four traits in slot order; a null row gives an empty list.
     */
    public static List createTraits(CommanderTraitCondensed trait, PlayerCommander commander) {
        List traits = new ArrayList();
        if (trait != null) {
            if (trait.trait1Name != null && trait.trait1Name.length() > 0) {
                traits.add(new CommanderTrait(commander, trait.trait1BoostType, trait.trait1FinalPercentBoost, trait.trait1Increment, trait.trait1Name, trait.trait1StartingPercentBoost, trait.trait1UnitTypeId, trait.maxBonusPoints));
            }

            if (trait.trait2Name != null && trait.trait2Name.length() > 0) {
                traits.add(new CommanderTrait(commander, trait.trait2BoostType, trait.trait2FinalPercentBoost, trait.trait2Increment, trait.trait2Name, trait.trait2StartingPercentBoost, trait.trait2UnitTypeId, trait.maxBonusPoints));
            }

            if (trait.trait3Name != null && trait.trait3Name.length() > 0) {
                traits.add(new CommanderTrait(commander, trait.trait3BoostType, trait.trait3FinalPercentBoost, trait.trait3Increment, trait.trait3Name, trait.trait3StartingPercentBoost, trait.trait3UnitTypeId, trait.maxBonusPoints));
            }

            if (trait.trait4Name != null && trait.trait4Name.length() > 0) {
                traits.add(new CommanderTrait(commander, trait.trait4BoostType, trait.trait4FinalPercentBoost, trait.trait4Increment, trait.trait4Name, trait.trait4StartingPercentBoost, trait.trait4UnitTypeId, trait.maxBonusPoints));
            }
        }

        return traits;
    }

    /**
     * A larger totalBonus sorts first. On equal totals, descriptions compare alphabetically, and a
     * trait with a null or empty description is placed before one that has text.
     */
    public int compareToTrait(CommanderTrait object) {
        int cmp = object.totalBonus - this.totalBonus;
        if (cmp != 0) {
            return cmp;
        } else if (this.description != null && this.description.length() != 0) {
            return object.description != null && object.description.length() != 0 ? this.description.compareTo(object.description) : 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compareTo(Object object) {
        return this.compareToTrait((CommanderTrait)object);
    }

    /**
     * Adds one step to baseValue for every maxLevel / (growthRate + 1) levels, plus bonusAmount
     * once level reaches maxLevel. With baseValue 5, maxLevel 10 and growthRate 4, level 6 gives 5
     * + floor(6 / 2) = 8, and level 10 gives 5 + 5 + bonusAmount.
     */
    public int computeValue(int level) {
        float levelBonus = level >= this.maxLevel ? (float)this.bonusAmount : 0.0F;
        return (int)((double)this.baseValue + Math.floor((double)((float)level / ((float)this.maxLevel / ((float)this.growthRate + 1.0F)))) + levelBonus);
    }
}
