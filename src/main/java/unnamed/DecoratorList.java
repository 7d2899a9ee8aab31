/*
 * Groups view holders built on one root view: the light group's holders, then tap info, info,
 * upgrade stats, stats and general info. createChildren keeps the last three in fields as it
 * builds them, so setDecorationsEnabled can later reach the upgrade-stats and stats holders. These
 * fields stay null until createChildren has run.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class DecoratorList extends ViewHolderGroup {
    public UpgradeStats primaryDecorator;
    public StatsViewHolder secondaryDecorator;
    /**
     * Holds the GeneralInfoTextFormatter made in createChildren.
     */
    public LevelHolder tertiaryDecorator;

    public DecoratorList(View rootView) {
        super(rootView);
    }

    @Override
    public List createChildren(View rootView) {
        // Starts from the list createLightGroup returns and appends to it, so the light holders
        // come first.
        List result = ViewHolderGroup.createLightGroup(rootView);
        result.add(new TapInfoViewHolder(rootView));
        result.add(new InfoViewHolder(rootView));
        UpgradeStats upgradeStats = new UpgradeStats(rootView);
        this.primaryDecorator = upgradeStats;
        result.add(upgradeStats);
        StatsViewHolder statsViewHolder = new StatsViewHolder(rootView);
        this.secondaryDecorator = statsViewHolder;
        result.add(statsViewHolder);
        GeneralInfoTextFormatter generalInfo = new GeneralInfoTextFormatter(rootView);
        this.tertiaryDecorator = generalInfo;
        result.add(generalInfo);
        return result;
    }

    /**
     * Only the upgrade-stats and stats holders get the flag; the general-info holder keeps its
     * state. The null checks skip holders not yet created.
     */
    public void setDecorationsEnabled(boolean isEnabled) {
        UpgradeStats upgradeStats = this.primaryDecorator;
        if (upgradeStats != null) {
            upgradeStats.enabled = isEnabled;
        }
        StatsViewHolder statsViewHolder = this.secondaryDecorator;
        if (statsViewHolder != null) {
            statsViewHolder.enabled = isEnabled;
        }
    }
}
