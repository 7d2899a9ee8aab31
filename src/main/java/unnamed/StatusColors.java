/*
 * Picks a health color for a ratio from the two thresholds in the shared game properties.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public abstract class StatusColors {
    public static int colorForRatio(double ratio) {
        SharedGameProperty sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
        // Both comparisons are strict: above the high threshold is green, above the low one is
        // yellow, anything else is red. For example, with thresholds H and L, a ratio equal to H
        // is yellow and one equal to L is red.
        return ratio > sharedGameProperty.playerArmyHealthHighPercentage ? ResourcesCompat.getColor(HCApplication.getHCApplication().getResources(), ColorIds.green_primary, null) : ratio > sharedGameProperty.playerArmyHealthLowPercentage ? ResourcesCompat.getColor(HCApplication.getHCApplication().getResources(), ColorIds.yellow_primary, null) : ResourcesCompat.getColor(HCApplication.getHCApplication().getResources(), ColorIds.red_primary, null);
    }
}
