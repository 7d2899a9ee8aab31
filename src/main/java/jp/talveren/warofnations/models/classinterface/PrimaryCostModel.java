/*
 * Local model for gold and food costs, each read with or without a discount, with cost text and
 * label for display, plus free, affordable, refundable, level-requirement and duration checks.
 */
package jp.talveren.warofnations.models.classinterface;

import jp.talveren.warofnations.models.LocalModel;

public interface PrimaryCostModel extends LocalModel {

    boolean isFree();

    long getGoldCost(boolean useDiscount);

    String getCostText(boolean useDiscount);

    boolean isAffordable();

    boolean isRefundable();

    boolean hasLevelRequirement(int level);

    long getDuration();

    String getCostLabel(boolean useDiscount);

    long getFoodCost(boolean useDiscount);
}
