/*
 * Loads one player commander's data from the database and then fills an enhancement result
 * dialog's views with it. d runs three lookups keyed by the player commander's id, with the tier
 * added for the stats, and stores the results in the commander, tierStat and stats fields. h reads
 * only those fields, the player commander and the views and format strings passed to the
 * constructor. Each section in h is guarded by its own null check, so a failed lookup leaves that
 * section untouched and the others still run. The medal section also depends on the registry's
 * commander type map and on the commander's medal XP group.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * 加载指挥官信息
 */
public class CommanderInfoLoader extends DatabaseAgent.c {

    /**
     * Views, format strings and the dialog are supplied by the caller; this loader only writes
     * text, images and visibility to them in h.
     */
    public final EnhanceResultDialogFragment fragment;
    public final PlayerCommander playerCommander;
    public final View rootView;
    public final TextView damageView;
    public final String damageFormat;
    public final TextView healthView;
    public final String healthFormat;
    public final TextView leadershipView;
    public final String leadershipFormat;
    public final TextView levelView;
    public final String levelFormat;
    public final RelativeLayout medalLayout;
    public final HCAsyncImageView medalIcon;
    public final CustomTextView medalRatioText;
    /**
     * Must hold a "titleString" entry, because h calls contains on it whenever the commander has a
     * positive medal XP group.
     */
    public final Bundle arguments;
    public final CustomTextView infoText;

    public Commander commander;
    public CommanderTierStat tierStat;
    public List stats;

    public CommanderInfoLoader(EnhanceResultDialogFragment dialogFragment, DatabaseAgent agent, PlayerCommander playerCommander, View rootView,
                               TextView damageView, String damageFormat, TextView healthView, String healthFormat,
                               TextView leadershipView, String leadershipFormat, TextView levelView, String levelFormat,
                               RelativeLayout medalLayout, HCAsyncImageView medalIcon, CustomTextView medalRatioText,
                               Bundle arguments, CustomTextView infoText) {
        // The qualified super call binds this inner-class instance to the given agent.
        agent.super();
        this.fragment = dialogFragment;
        this.playerCommander = playerCommander;
        this.rootView = rootView;
        this.damageView = damageView;
        this.damageFormat = damageFormat;
        this.healthView = healthView;
        this.healthFormat = healthFormat;
        this.leadershipView = leadershipView;
        this.leadershipFormat = leadershipFormat;
        this.levelView = levelView;
        this.levelFormat = levelFormat;
        this.medalLayout = medalLayout;
        this.medalIcon = medalIcon;
        this.medalRatioText = medalRatioText;
        this.arguments = arguments;
        this.infoText = infoText;
    }

    @Override
    public void d(DatabaseAdapter databaseAdapter) {
        // The commander and trait lookups use commanderId; the tier stat lookup also passes the
        // player commander's tier.
        this.commander = HCBaseApplication.currentComponentRegistry().loadCommander(databaseAdapter, this.playerCommander.commanderId);
        this.tierStat = HCBaseApplication.currentComponentRegistry().loadCommanderTierStat(databaseAdapter, this.playerCommander.commanderId, this.playerCommander.tier);
        this.stats = CommanderTrait.createTraits(HCBaseApplication.currentComponentRegistry().getCommanderTraitCondensed(databaseAdapter, this.playerCommander.commanderId), this.playerCommander);
    }

    @Override
    public void h() {
        if (this.commander != null) {
            if (this.tierStat != null) {
                // The image path needs both the commander's cache key and the tier's maxLevel, so
                // the image loads only when both lookups succeeded; the name needs only the
                // commander.
                String path = CommanderCalculator.getCommanderImagePath(this.commander.baseCacheKey, this.tierStat.maxLevel);
                HCAsyncImageView imageView = this.rootView.findViewById(ViewIds2.image_asyncimageview);
                imageView.loadImage(path);
            }
            ((TextView) this.rootView.findViewById(ViewIds2.name_textview)).setText(this.commander.name.toUpperCase(LocaleManager.getCurrentLocale()));
        }
        if (this.tierStat != null) {
            // Damage, health and leadership each combine the tier's base value with the player's
            // bonusPoints and level, and each uses its own format string. The level view shows
            // level against the tier's maxLevel; for example, a format of "%d/%d" with level 12
            // and maxLevel 40 gives 12/40.
            this.damageView.setText(String.format(this.damageFormat, CommanderCalculator.computeDamage(this.tierStat.baseDamage, this.playerCommander.bonusPoints, this.playerCommander.level)));
            this.healthView.setText(String.format(this.healthFormat, CommanderCalculator.computeHealth(this.tierStat.baseHealth, this.playerCommander.bonusPoints, this.playerCommander.level)));
            this.leadershipView.setText(String.format(this.leadershipFormat, CommanderCalculator.computeLeadership(this.tierStat.baseLeadership, this.playerCommander.bonusPoints, this.playerCommander.level)));
            this.levelView.setText(String.format(this.levelFormat, this.playerCommander.level, this.tierStat.maxLevel));
        }
        if (this.stats != null) {
            // Four stat views are collected in a fixed order, stat1 to stat4, and passed with the
            // trait list to TraitViewBinder.bindTraits.
            List<TextView> statViews = new ArrayList<>();
            statViews.add((TextView) this.rootView.findViewById(ViewIds2.stat1_textview));
            statViews.add((TextView) this.rootView.findViewById(ViewIds2.stat2_textview));
            statViews.add((TextView) this.rootView.findViewById(ViewIds2.stat3_textview));
            statViews.add((TextView) this.rootView.findViewById(ViewIds2.stat4_textview));

            TraitViewBinder.bindTraits(fragment.getResources(), statViews, this.stats);
        }
        if (HCBaseApplication.currentComponentRegistry().getCommanderTypesMap() != null) {
            // With no commander, the group id counts as 0. That hides the medal section in the
            // same way as any group id that is not positive.
            final int commanderXPId = this.commander != null ? this.commander.medalXpGroupId : 0;
            if (commanderXPId > 0) {
                this.medalLayout.setVisibility(View.VISIBLE);
                // The rank map is keyed by the medal XP group id turned into a string.
                List<CommanderMedalXPLevel> pvpRanks = (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry().getPvpRankMap().get("" + this.playerCommander.medalXpGroupId);
                for (CommanderMedalXPLevel pvpRank : pvpRanks) {
                    // Only the rank whose level equals the player's medalLevel drives the display.
                    // From the checks below, medalXpTotal is where that rank's XP starts and
                    // medalXpInc is the XP needed to pass it.
                    if (pvpRank.level == this.playerCommander.medalLevel) {
                        final int xpNeeded = pvpRank.medalXpInc;
                        // Example: medalXpTotal 300, medalXpInc 200 and currentMedalXp 380 give 80
                        // of 200, so the ratio shows 80 and 200 with the current medal icon.
                        // Reaching 500 or more meets the next-rank threshold.
                        final int playerCommanderXP = this.playerCommander.currentMedalXp - pvpRank.medalXpTotal;
                        final boolean hasEnoughXPForNextRank = this.playerCommander.currentMedalXp >= pvpRank.medalXpTotal + pvpRank.medalXpInc;
                        this.medalIcon.loadImage(ImagePaths.getCommanderMedalPath(this.playerCommander.medalLevel));
                        if (!hasEnoughXPForNextRank) {
                            this.medalRatioText.setText(String.format(fragment.getString(StringIds.ratio_format), playerCommanderXP, xpNeeded));
                        } else {
                            // Once the threshold is reached, the next entry in the list stands for
                            // the next rank. Progress shows as 0 of that entry's medalXpInc, and
                            // the icon moves to medalLevel + 1.
                            final int rankPosition = pvpRanks.indexOf(pvpRank) + 1;
                            // When the matched rank is the last in the list, there is no next
                            // entry, so the ratio shows xpNeeded of xpNeeded.
                            if (rankPosition >= pvpRanks.size()) {
                                this.medalRatioText.setText(String.format(fragment.getString(StringIds.ratio_format), xpNeeded, xpNeeded));
                            } else {

                                this.medalRatioText.setText(String.format(fragment.getString(StringIds.ratio_format), 0, pvpRanks.get(rankPosition).medalXpInc));
                                this.medalIcon.loadImage(ImagePaths.getCommanderMedalPath(this.playerCommander.medalLevel + 1));
                            }
                        }
                    }
                }
                // The info text is shown only when the title contains SYNTHESIS or EVOLUTION. The
                // match is case-sensitive.
                if (!this.arguments.getString("titleString").contains("SYNTHESIS") && !this.arguments.getString("titleString").contains("EVOLUTION")) {
                    this.infoText.setVisibility(View.INVISIBLE);
                } else {
                    this.infoText.setVisibility(View.VISIBLE);
                }
            } else {
                // With no positive medal group, both the medal layout and the info text are
                // hidden.
                this.medalLayout.setVisibility(View.INVISIBLE);
                this.infoText.setVisibility(View.INVISIBLE);
            }
        } else {
            // The commander type map is only tested for null here; its contents are not used.
            this.medalLayout.setVisibility(View.INVISIBLE);
            this.infoText.setVisibility(View.INVISIBLE);
        }
    }
}
