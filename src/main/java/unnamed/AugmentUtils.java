/*
 * Static helpers over augment rows read from the application database: the max level per augment
 * type, the row for the next level, two cap checks and a test on a player's augment.
 */
package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.json.PlayerAugment;

public abstract class AugmentUtils {
    public static int getMaxLevel(Augment augment) {
        // Unboxes the map entry for the augment's type, so a type with no entry throws
        // NullPointerException.
        return (Integer) HCBaseApplication.getDatabase().getAugmentMaxLevels().get(augment.augmentTypeId);
    }

    public static Augment findNextLevel(Augment augment) {
        // Linear scan that returns the first row with the same type and a level one higher, or
        // null when none matches.
        for (Augment candidate : HCBaseApplication.getDatabase().getAugments()) {
            if (candidate.augmentTypeId == augment.augmentTypeId && candidate.level == augment.level + 1) {
                return candidate;
            }
        }
        return null;
    }

    public static boolean isWithinCap(Augment augment) {
        // With a max of 5, level 5 passes both this and isAtCap, while level 6 passes only
        // isAtCap.
        return augment.level <= getMaxLevel(augment);
    }

    public static boolean isAtCap(Augment augment) {
        return augment.level >= getMaxLevel(augment);
    }

    public static boolean isUnavailableToPlayer(PlayerAugment pa) {
        Augment definition = HCBaseApplication.getDatabase().getAugment(pa.augmentId);
        // Groups as (quantity > 0 and no definition) or (definition found and its isAvailable is
        // true).
        return pa.quantity > 0 && definition == null || definition != null && definition.isAvailable;
    }
}
