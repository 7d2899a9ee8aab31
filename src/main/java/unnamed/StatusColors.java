package unnamed;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public abstract class StatusColors {
    public static int colorForRatio(double d) {
        SharedGameProperty sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
        // Both thresholds are strict: with high 0.7 and low 0.3, a ratio of 0.7 is yellow and 0.3
        // is red.
        return d > sharedGameProperty.playerArmyHealthHighPercentage ? ResourcesCompat.getColor(HCApplication.getHCApplication().getResources(), ColorIds.green_primary, null) : d > sharedGameProperty.playerArmyHealthLowPercentage ? ResourcesCompat.getColor(HCApplication.getHCApplication().getResources(), ColorIds.yellow_primary, null) : ResourcesCompat.getColor(HCApplication.getHCApplication().getResources(), ColorIds.red_primary, null);
    }
}
