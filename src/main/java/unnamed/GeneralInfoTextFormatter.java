/*
 * Builds a model's level text. Any model that is not a GeneralInfo gives an empty string, and
 * otherwise one of two string resources is chosen by whether the base cost is positive.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;

/**
 * Formats the level text of a {@link GeneralInfo} model.
 */
public class GeneralInfoTextFormatter extends LevelHolder {
    public GeneralInfoTextFormatter(View view) {
        super(view);
    }

    @Override
    public CharSequence formatLevel(LocalModel model) {
        if (!(model instanceof GeneralInfo)) {
            return "";
        }

        GeneralInfo info = (GeneralInfo)model;
        int maxLevel = info.getMaxLevel();
        int baseCost = info.getBaseCost();
        // With a positive base cost, the second argument is the larger of the max level and the
        // base cost: max 10 and cost 6 give (10, 10), while max 4 and cost 6 give (4, 6).
        if(baseCost > 0) {
            baseCost = (maxLevel > baseCost) ? maxLevel : baseCost;
            if (model instanceof WarroomPromotionDialog.PromotionCandidate) {
                ((WarroomPromotionDialog.PromotionCandidate)model).isPromotable();
            }
            return getResources().getString(StringIds.string_364, maxLevel, baseCost);
        }

        // A base cost of zero or below shows only the max level.
        return getResources().getString(StringIds.string_362, maxLevel);
    }
}
