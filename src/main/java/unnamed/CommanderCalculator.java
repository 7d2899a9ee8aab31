/*
 * Computes commander combat numbers and supplies list predicates, sorting and UI helpers for
 * commanders. Damage, health and leadership share one formula shape, fed by statsProvider.
 * computeTroopBonus combines those stats with the troop count and the trait multipliers from
 * BonusMultipliers to give an (attack, health) pair. computeSkillModifiers groups skill payloads
 * by priority and feeds an (attack, defense) pair through applySkillBuffs. applyTypeResistance
 * trims bonuses according to the enemy type. getActiveBuffBonus overwrites the static buffEndTime
 * on every call, so read that field right after the call; most lookups go through the global data
 * store and component registry.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Predicate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.DefenseCommander;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.TempBuff;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.CommanderStatsProvider;
import jp.talveren.warofnations.util.DefaultCommanderStatsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommanderCalculator {
    /**
     * Type id that applyTypeResistance treats as giving no resistance: when the enemy lead has
     * this type, both bonuses come back unchanged.
     */
    public static int DEFAULT_TYPE_ID = 1;
    /**
     * Type-id bound with two uses: applyTypeResistance only debuffs a team commander whose type id
     * is below it, and applySkillBuffs skips the non-legendary increase when the first enemy has
     * exactly this type id.
     */
    public static int MAX_BASE_TYPE_ID = 6;
    // Latest end time among the active buffs, updated by getActiveBuffBonus
    public static long buffEndTime = 0;
    /**
     * Supplies the speed, exponent, divisor, experience and gear values that every computeDamage,
     * computeHealth and computeLeadership call reads. It is public, static and not final, so
     * assigning another provider changes all later results.
     */
    public static CommanderStatsProvider statsProvider = new DefaultCommanderStatsProvider();
    /**
     * Raw comparator for CommanderModel lists. Nulls sort last, then higher player level comes
     * first, then higher max level, then names in ascending order. For example, levels 10 (x) and
     * 7 (y) give 7 - 10 = -3, so the level-10 commander sorts first.
     */
    public static final Comparator commanderComparator = new Comparator<CommanderModel>() {
        @Override
        public int compare(CommanderModel x, CommanderModel y) {
            if (x == null && y == null) {
                return 0;
            }
            if (x != null && y == null) {
                return -1;
            }
            if (x == null && y != null) {
                return 1;
            }
            // Level is compared only when both models have a playerCommander; otherwise this step
            // is skipped, not counted as a tie.
            if (y.playerCommander != null && x.playerCommander != null) {
                int levelDiff = y.playerCommander.level - x.playerCommander.level;
                if (levelDiff != 0) {
                    return levelDiff;
                }
            }
            // Compares getMaxLevel in descending order, and only when both tier stats are present.
            if (y.getTierStat() != null && x.getTierStat() != null) {
                int healthDiff = y.getMaxLevel() - x.getMaxLevel();
                if (healthDiff != 0) {
                    return healthDiff;
                }
            }
            // A missing name on either side makes the pair equal, so such commanders keep their
            // relative order under a stable sort.
            if (x.getName() == null || y.getName() == null) {
                return 0;
            }
            return x.getName().compareTo(y.getName());
        }
    };

    /**
     * Each predicate below reads the global data store when apply runs, not when the predicate is
     * created, so one predicate instance sees list changes made later.
     */
    public static Predicate<CommanderModel> notInPrimaryListPredicate() {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                // Membership goes by whatever equality List.contains uses for CommanderModel.
                return !HCApplication.getDataStore().primaryList.contains(input);
            }
        };
    }

    public static Predicate<CommanderModel> notInSecondaryListPredicate() {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                return !HCApplication.getDataStore().secondaryList.contains(input);
            }
        };
    }

    public static Predicate<CommanderModel> belowMaxLevelPredicate() {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                // True only while attributeLevel is strictly below maxAttributeLevelReached; equal
                // values fail. Needs a non-null playerCommander.
                return input.playerCommander.attributeLevel < input.playerCommander.maxAttributeLevelReached;
            }
        };
    }

    public static Predicate<CommanderModel> notAssignedToSlotPredicate(final int slotIndex) {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                // Rejects the commander if any defense-commander entry has both this slot id and
                // the commander's player commander id. An entry for the same commander in another
                // slot does not reject it.
                for (DefenseCommander defenseCommander : (List<DefenseCommander>) HCApplication.getDataStore().getDefenseCommanders()) {
                    if (defenseCommander.slotId == slotIndex && defenseCommander.commanderId == input.getPlayerCommanderId()) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    public static Predicate<CommanderModel> differentIdPredicate(final CommanderModel model) {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                // Compares getCount values, so two distinct models with the same count are treated
                // as the same here.
                return input.getCount() != model.getCount();
            }
        };
    }

    public static Predicate<CommanderModel> hasRarityPredicate(final int townId) {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                // Accepts commanders whose playerCommander.townId equals the captured townId.
                return input.playerCommander.townId == townId;
            }
        };
    }

    public static Predicate<CommanderModel> hasZeroCountPredicate() {
        return new Predicate<CommanderModel>() {
            @Override
            public boolean apply(CommanderModel input) {
                // Accepts commanders whose playerCommander.armyId is 0.
                return input.playerCommander.armyId == 0;
            }
        };
    }

    /**
     * Returns statBuff from the row for the commander's current attributeLevel in its
     * commanderId's attribute table. Returns 0 when the commander is not rank seven, when the
     * table is absent, or when that level has no row.
     */
    public static int getAttributeStatBuff(CommanderModel commanderModel) {
        if (commanderModel.isRankSeven()) {
            Map<Integer, CommanderAttributeLevel> attributeLevels = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(commanderModel.playerCommander.commanderId);
            CommanderAttributeLevel commanderAttributeLevel = null;
            if (attributeLevels != null && attributeLevels.containsKey(commanderModel.playerCommander.attributeLevel)) {
                commanderAttributeLevel = attributeLevels.get(commanderModel.playerCommander.attributeLevel);
            }
            if (commanderAttributeLevel != null) {
                return commanderAttributeLevel.statBuff;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Same lookup as getAttributeStatBuff, but returns traitBuff.
     */
    public static int getAttributeTraitBuff(CommanderModel commanderModel) {
        if (commanderModel.isRankSeven()) {
            Map<Integer, CommanderAttributeLevel> attributeLevels = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(commanderModel.playerCommander.commanderId);
            CommanderAttributeLevel commanderAttributeLevel = null;
            if (attributeLevels != null && attributeLevels.containsKey(commanderModel.playerCommander.attributeLevel)) {
                commanderAttributeLevel = attributeLevels.get(commanderModel.playerCommander.attributeLevel);
            }
            if (commanderAttributeLevel != null) {
                return commanderAttributeLevel.traitBuff;
            }
            return 0;
        }
        return 0;
    }

    public static boolean isIdenticalCommander(CommanderModel source, CommanderModel target) {
        // True only when both commanders have the same max level and the same max bonus points,
        // each is at its own max level, and each has reached its tier's maxPossibleMaxBonusPoints.
        // Both need a tier stat.
        return source.getMaxLevel() == target.getMaxLevel() && source.getLevel() == source.getMaxLevel() && target.getLevel() == target.getMaxLevel() && source.getMaxBonusPoints() == target.getMaxBonusPoints() && source.getMaxBonusPoints() == source.getTierStat().maxPossibleMaxBonusPoints && target.getMaxBonusPoints() == target.getTierStat().maxPossibleMaxBonusPoints;
    }

    public static boolean hasSameStatus(CommanderModel source, CommanderModel target) {
        // Like isIdenticalCommander, but the two are not required to have equal max level or equal
        // max bonus points; each is only checked against its own caps.
        return source.getLevel() == source.getMaxLevel() && target.getLevel() == target.getMaxLevel() && source.getMaxBonusPoints() == source.getTierStat().maxPossibleMaxBonusPoints && target.getMaxBonusPoints() == target.getTierStat().maxPossibleMaxBonusPoints;
    }

    public static boolean confirmDefenseCommander(FragmentActivity activity, CommanderModel model, Consumer<CommanderModel> onConfirm) {
        return confirmDefenseCommanderWithFallback(activity, model, onConfirm, null);
    }

    public static boolean confirmDefenseCommanderWithFallback(FragmentActivity activity, CommanderModel model, Consumer<CommanderModel> onConfirm, Consumer<CommanderModel> onFallback) {
        // Supplies the default select-defense-commander description and passes the fallback
        // through. confirmDefenseCommander passes null here, so a cancel does nothing.
        return showDefenseCommanderAlert(activity, model, activity.getString(StringIds.select_defense_commander_alert_desc), onConfirm, onFallback);
    }

    /**
     * Returns true when a confirm dialog was shown and its outcome is still pending; the callbacks
     * then run on dismiss. Returns false when the model is not a defense commander, after
     * onConfirm has already run synchronously.
     */
    public static boolean showDefenseCommanderAlert(FragmentActivity activity, final CommanderModel model, String alertDesc, final Consumer<CommanderModel> onConfirm, final Consumer<CommanderModel> onFallback) {
        if (CommanderModel.isDefenseCommander(model)) {
            Bundle bundle = new Bundle();
            bundle.putInt("dialogTitle", StringIds.select_defense_commander_alert_title);
            bundle.putString("dialogMessage", alertDesc);
            bundle.putInt("confirmButtonText", StringIds.string_448);
            bundle.putInt("cancelButtonText", StringIds.string_165);
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            HCDialogFragment.showDialogInstance(activity.getSupportFragmentManager(), dialog, bundle, true);
            // The listener is attached after the dialog is shown. On dismiss, a confirmed dialog
            // calls onConfirm and any other dismissal calls onFallback; a null callback is
            // skipped. Exceptions from either callback are printed, not rethrown.
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dismissedDialog) {
                    try {
                        if (dialog.isConfirmed()) {
                            if (onConfirm != null) {
                                onConfirm.accept(model);
                            }
                        } else if (onFallback != null) {
                            onFallback.accept(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        // No dialog is needed, so onConfirm runs at once. A null onConfirm or an exception thrown
        // by it is caught and printed, and false is still returned.
        try {
            onConfirm.accept(model);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static double computeGrowthBonus(int trainingTier, int level) {
        // Gives trainingTier × (level - 1) × ascendentReinforcementBuffPercent / 100, so level 1
        // yields 0. Example: tier 2, level 5 and percent 10 give 2 × (40 / 100.0) = 0.8.
        return trainingTier * ((level - 1) * HCApplication.getDataStore().sharedGameProperty.ascendentReinforcementBuffPercent / 100.0d);
    }

    /**
     * Holds attack and health multipliers that traits compound onto a base of 1.0.
     * computeTroopBonus builds a new instance on each call.
     */
    public static class BonusMultipliers {
        public float attackMultiplier;
        public float healthMultiplier;

        public BonusMultipliers() {
            this.attackMultiplier = 1.0f;
            this.healthMultiplier = 1.0f;
        }

        /**
         * Counts the distinct unitTypeId values across all registry units; it is recomputed on
         * every call.
         */
        public static int countUniqueUnits() {
            ArrayList<Integer> unitIds = new ArrayList<>();
            for (Unit unit : HCBaseApplication.currentComponentRegistry().getUnits()) {
                if (!unitIds.contains(unit.unitTypeId)) {
                    unitIds.add(unit.unitTypeId);
                }
            }
            return unitIds.size();
        }

        /**
         * Applies one trait to the multipliers. "from" and "healthfrom" scale by the share of
         * troops whose unit type id equals trait.requiredLevel: totalBonus 20 with 300 of 1000
         * troops matching gives 0.2 × 0.3 + 1 = 1.06. "to" and "healthto" spread totalBonus / 100
         * evenly over the distinct unit types. Any other name changes nothing.
         */
        public final void applyTroopEffect(List<UnitPair> troops, int totalTroops, CommanderTrait trait) {
            if ("from".equals(trait.name) || "healthfrom".equals(trait.name)) {
                int typeCount = 0;
                for (UnitPair unit : troops) {
                    // Only positive amounts count, and trait.requiredLevel is matched against the
                    // unit type id.
                    if (unit.getPlayerUnit().amount > 0 && unit.getUnit().unitTypeId == trait.requiredLevel) {
                        typeCount += unit.getPlayerUnit().amount;
                    }
                }
                if (typeCount < 0) {
                    return;
                }
                // totalTroops is the caller's sum over all troops; computeTroopBonus only reaches
                // this with a positive sum.
                float multiplier = (float) (trait.totalBonus / 100.0f * ((float) typeCount / totalTroops) + 1.0);
                if ("from".equals(trait.name)) {
                    // Multiplied, not added, so several traits of the same name compound.
                    this.attackMultiplier *= multiplier;
                } else {
                    this.healthMultiplier *= multiplier;
                }
            } else if ("to".equals(trait.name)) {
                this.attackMultiplier *= 1.0f + (((float) (trait.totalBonus / 100)) / countUniqueUnits());
            } else if ("healthto".equals(trait.name)) {
                this.healthMultiplier *= 1.0f + (((float) (trait.totalBonus / 100)) / countUniqueUnits());
            }
        }

        public void calculateMultipliers(CommanderModel commander, List<UnitPair> troops, int totalTroops) {
            // The reset comes first so a reused instance does not carry multipliers over from a
            // previous commander.
            resetMultipliers();
            for (CommanderTrait trait : (List<CommanderTrait>) commander.getAugmentList()) {
                applyTroopEffect(troops, totalTroops, trait);
            }
        }

        public final void resetMultipliers() {
            this.attackMultiplier = 1.0f;
            this.healthMultiplier = 1.0f;
        }
    }

    public static String getMutantBadgeIcon() {
        return "images/CommandersType/iconMutantBadge.png";
    }

    public static String getOtherBadgeIcon() {
        return "images/CommandersType/iconOtherBadge.png";
    }

    public static String getTypeIconPath(String typeName) {
        // Builds images/CommandersType/<typeName>.png, using typeName exactly as given.
        return "images/CommandersType/" + typeName + ".png";
    }

    public static String getCommanderImagePath(String imageName, int level) {
        SharedGameProperty gameProperty = HCApplication.getDataStore().sharedGameProperty;
        StringBuilder builder = new StringBuilder();
        builder.append("images/Commanders/");
        // Below sharedGameProperty.maxLevel the plain image is used; at or above it, the level is
        // appended. Example: maxLevel 50, image x and level 50 give
        // images/Commanders/x_maxLvl50.png.
        if (level < gameProperty.maxLevel) {
            return builder.append(imageName).append(".png").toString();
        }
        return builder.append(imageName + "_maxLvl" + level).append(".png").toString();
    }

    /**
     * Returns (teamBonus, enemyBonus). Only the first entry of enemyTeam matters; with no enemy
     * team, or a lead of DEFAULT_TYPE_ID, both values come back unchanged.
     */
    public static FloatPair applyTypeResistance(CommanderModel teamCommander, float teamBonus, float enemyBonus, CommanderModel enemyCommander, ArrayList<CommanderModel> enemyTeam) {
        CommanderModel enemyTeamCommander = null;
        if (enemyTeam != null && enemyTeam.size() > 0) {
            enemyTeamCommander = enemyTeam.get(0);
        }
        if (enemyTeamCommander == null || enemyTeamCommander.getCommander().commanderTypeId == DEFAULT_TYPE_ID) {
            return new FloatPair(teamBonus, enemyBonus);
        }
        CommanderTypes commanderType = HCBaseApplication.currentComponentRegistry().getCommanderTypes().get(enemyTeamCommander.getCommander().commanderTypeId);
        // Both bonuses shrink by the same fraction, debuffValue, when four conditions hold: the
        // team commander's type id is below MAX_BASE_TYPE_ID, the enemy type has a positive
        // triggerLevel, and the enemy lead's tier reaches that level. Example: debuffValue 0.25
        // turns 0.4 into 0.3.
        if (teamCommander != null && teamCommander.getCommander().commanderTypeId < MAX_BASE_TYPE_ID && commanderType.triggerLevel > 0 && enemyTeamCommander.getTierStat().tier >= commanderType.triggerLevel) {
            enemyBonus = (float) (enemyBonus - ((double) commanderType.debuffValue * enemyBonus));
            teamBonus = (float) (teamBonus - ((double) commanderType.debuffValue * teamBonus));
        }
        return new FloatPair(teamBonus, enemyBonus);
    }

    /**
     * Applies every skill payload stored under one priority to an (attack, defense) pair, returned
     * as x and y. Keys are read in JSON iteration order, and each step uses the values left by the
     * one before. Any exception stops processing but keeps the changes made so far.
     */
    public static FloatPair applySkillBuffs(int priority, HashMap<Integer, List<CommanderSkillLevel>> sortedSkills, float defense, float attackBonus, CommanderModel enemyCommander, ArrayList<CommanderModel> enemyTeam, boolean applySecondaryBonus) {
        try {
            if (sortedSkills != null && sortedSkills.size() > 0 && sortedSkills.containsKey(priority)) {
                for (CommanderSkillLevel csl : sortedSkills.get(priority)) {
                    if (csl.payload != null && !csl.payload.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(csl.payload);
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            int keyIndex = -1;
                            // Sends each key to a branch: health borrow is 0, damage borrow is 1,
                            // the non-legendary increase is 2. Any other key stays at -1 and is
                            // ignored.
                            switch (key.hashCode()) {
                                case -1279086749:
                                    if (key.equals("buff_damage_borrow_percentile")) {
                                        keyIndex = 1;
                                        break;
                                    }
                                    break;
                                case 890512656:
                                    if (key.equals("buff_health_borrow_percentile")) {
                                        keyIndex = 0;
                                        break;
                                    }
                                    break;
                                case 1954772573:
                                    if (key.equals("non_legendary_health_damage_increased_percentile")) {
                                        keyIndex = 2;
                                        break;
                                    }
                                    break;
                            }
                            // Health borrow moves a percentage of attack into defense. Example:
                            // attack 0.5, defense 0.2 and value 20 move 0.1, giving 0.4 and 0.3.
                            if (keyIndex == 0) {
                                float attackSwap = (json.getInt(key) / 100.0f) * attackBonus;
                                attackBonus -= attackSwap;
                                defense += attackSwap;
                            } else if (keyIndex != 1) {
                                if (keyIndex == 2) {
                                    // The increase applies unconditionally only when
                                    // applySecondaryBonus is true and there is no enemy commander.
                                    // Otherwise it needs a first enemy whose type id is not
                                    // MAX_BASE_TYPE_ID, and the key is skipped if there is none.
                                    if (!applySecondaryBonus || enemyCommander != null) {
                                        CommanderModel firstEnemy = null;
                                        if (enemyTeam != null && enemyTeam.size() > 0) {
                                            firstEnemy = enemyTeam.get(0);
                                        }
                                        if (firstEnemy == null || firstEnemy.getCommander().commanderTypeId == MAX_BASE_TYPE_ID) {
                                            continue;
                                        }
                                    }
                                    // Raises both values by the same percentage of themselves:
                                    // value 10 turns 0.5 and 0.2 into 0.55 and 0.22.
                                    float bonus = json.getInt(key) / 100.0f;
                                    attackBonus += attackBonus * bonus;
                                    defense += defense * bonus;
                                }
                            } else {
                                // Damage borrow is the mirror case: a percentage of defense moves
                                // into attack.
                                float swapValue = (json.getInt(key) / 100.0f) * defense;
                                defense -= swapValue;
                                attackBonus += swapValue;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return new FloatPair(attackBonus, defense);
    }

    /**
     * Groups the commander's skill levels by priority, then calls applySkillBuffs once per nonzero
     * priority and finishes with priority 0, so priority 0 sees all other results. Non-null manual
     * lists replace the stored activation and deactivation lists. Returns (attack, defense).
     */
    public static FloatPair computeSkillModifiers(CommanderModel commander, float attackBonus, float defenseBonus, CommanderModel enemyTeamCommander, ArrayList<CommanderModel> enemyTeam, List<Integer> manualDeactivations, List<Integer> manualActivations, boolean applySecondaryBonus) {
        List<Integer> deactivatedSkills = manualDeactivations != null ? manualDeactivations : commander.getPlayerCommander().deactivatedSkills;
        List<Integer> activatedSkills = manualActivations != null ? manualActivations : commander.getPlayerCommander().activatedSkills;
        JSONObject commanderSkills = null;
        // Malformed skillsJson is reported and leaves commanderSkills null; then no skill applies
        // and the input pair is returned unchanged.
        try {
            if (commander.getPlayerCommander().skillsJson != null) {
                commanderSkills = new JSONObject(commander.getPlayerCommander().skillsJson);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        HashMap<Integer, List<CommanderSkillLevel>> tempSkills = new HashMap<>();
        if (commanderSkills != null) {
            // Medal XP levels for the commander's group decide which skill groups count; if the
            // group has none, no skill is added.
            List<CommanderMedalXPLevel> medalXpLevel = HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get("" + commander.getPlayerCommander().medalXpGroupId);
            Map<String, List<CommanderSkillLevel>> skills = HCBaseApplication.currentComponentRegistry().getCommanderSkillLevelsByGroup();
            Iterator<String> it = commanderSkills.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    // Each key is a skill group id mapped to a level. A level of 0 or a
                    // deactivated id skips the key, and only the level row equal to the stored
                    // level is used.
                    if (commanderSkills.getInt(key) != 0 && !deactivatedSkills.contains(Integer.valueOf(Integer.parseInt(key)))) {
                        for (CommanderSkillLevel csl : skills.get(key)) {
                            if (csl.level == commanderSkills.getInt(key) && medalXpLevel != null) {
                                for (CommanderMedalXPLevel mxl : medalXpLevel) {
                                    // On the non-legendary path a skill joins the list for its
                                    // payload priority, which defaults to 0. Skills with an empty
                                    // payload are dropped, and a skill matching several medal rows
                                    // is added once per row.
                                    if (mxl.skillGroupId == csl.skillGroupId && !mxl.legendaryActive) {
                                        if (!(csl.payload == null || csl.payload.equalsIgnoreCase(""))) {
                                            JSONObject skillJson = new JSONObject(csl.payload);
                                            int priority = 0;
                                            if (skillJson.has("priority")) {
                                                priority = skillJson.getInt("priority");
                                            }
                                            List<CommanderSkillLevel> priorityLevel = new ArrayList<>();
                                            if (tempSkills.containsKey(Integer.valueOf(priority))) {
                                                priorityLevel = tempSkills.get(Integer.valueOf(priority));
                                                priorityLevel.add(csl);
                                            } else {
                                                priorityLevel.add(csl);
                                            }
                                            tempSkills.put(Integer.valueOf(priority), priorityLevel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            // Only ids in the activated list can add legendary skills, and each matching skill
            // gets its own new priority list.
            for (Integer activated : activatedSkills) {
                String activatedKey = String.valueOf(activated.intValue());
                try {
                    if (commanderSkills.getInt(activatedKey) != 0) {
                        for (CommanderSkillLevel activatedLevel : skills.get(activatedKey)) {
                            if (activatedLevel.level == commanderSkills.getInt(activatedKey) && medalXpLevel != null) {
                                for (CommanderMedalXPLevel activatedMedalLevel : medalXpLevel) {
                                    if (activatedMedalLevel.skillGroupId == activatedLevel.skillGroupId && activatedMedalLevel.legendaryActive) {
                                        List<CommanderSkillLevel> activatedPriorityLevel = new ArrayList<>();
                                        // Legendary skills take the first free priority slot from 1 upwards
                                        int freePriority = 1;
                                        // Example: with priorities 0, 1 and 2 taken, a legendary
                                        // skill goes to 3, and the next one to 4.
                                        while (tempSkills.containsKey(Integer.valueOf(freePriority))) {
                                            freePriority++;
                                        }
                                        activatedPriorityLevel.add(activatedLevel);
                                        tempSkills.put(Integer.valueOf(freePriority), activatedPriorityLevel);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
        FloatPair floatPair = new FloatPair(attackBonus, defenseBonus);
        // All nonzero priorities, negative ones included, run in HashMap key order. Each call
        // feeds its (attack, defense) result into the next; y and x are passed in that order
        // because applySkillBuffs takes defense before attack.
        for (Integer num : tempSkills.keySet()) {
            if (num.intValue() == 0) {
                continue;
            }
            floatPair = applySkillBuffs(num.intValue(), tempSkills, floatPair.y, floatPair.x, enemyTeamCommander, enemyTeam, applySecondaryBonus);
        }
        // Priority 0 runs last, on the accumulated pair.
        return applySkillBuffs(0, tempSkills, floatPair.y, floatPair.x, enemyTeamCommander, enemyTeam, applySecondaryBonus);
    }

    /**
     * Returns (attack, health) bonuses, or (0, 0) when there are no troops. Damage and health are
     * multiplied by commanderDamageHealthScalar, cut in proportion when troops exceed leadership,
     * combined with the trait multipliers, then divided by the scalar again.
     */
    public static FloatPair computeTroopBonus(CommanderModel commander, List<UnitPair> troops) {
        int troopCount = 0;
        if (troops != null) {
            for (UnitPair troop : troops) {
                troopCount += troop.getPlayerUnit().amount;
            }
        }
        if (troopCount <= 0) {
            return new FloatPair(0.0f, 0.0f);
        }
        SharedGameProperty gameProperty = HCBaseApplication.currentStorage().sharedGameProperty;
        float calculatedAttackBonus = ((float) computeDamageOf(commander)) * (((float) gameProperty.commanderDamageHealthScalar) * 1.0f);
        float calculatedHealthBonus = ((float) computeHealthOf(commander)) * (((float) gameProperty.commanderDamageHealthScalar) * 1.0f);
        int carry = computeLeadershipOf(commander);
        // Example: leadership 500 with 1000 troops halves both values; a troop count at or below
        // leadership leaves them whole.
        if (troopCount > carry) {
            calculatedAttackBonus *= ((float) carry) / ((float) troopCount);
            calculatedHealthBonus *= ((float) carry) / ((float) troopCount);
        }
        BonusMultipliers multis = new BonusMultipliers();
        multis.calculateMultipliers(commander, troops, troopCount);
        // Adding 1 and later subtracting 1 turns the value into a factor, so trait multipliers
        // compound with it: 0.5 with multiplier 1.06 gives 1.5 × 1.06 - 1 = 0.59.
        float newAtk = ((calculatedAttackBonus + 1.0f) * multis.attackMultiplier) - 1.0f;
        float newHealth = ((calculatedHealthBonus + 1.0f) * multis.healthMultiplier) - 1.0f;
        boolean isMutant = commander.getCommander().isMutant;
        float scaledHealth = 0.0f;
        // Negative results are clamped to 0 instead of being divided by the scalar.
        float scaledAtk = newAtk > 0.0f ? newAtk / ((float) gameProperty.commanderDamageHealthScalar) : 0.0f;
        if (newHealth > 0.0f) {
            scaledHealth = newHealth / ((float) gameProperty.commanderDamageHealthScalar);
        }
        return new FloatPair(scaledAtk, scaledHealth);
    }

    /**
     * Same steps as computeTroopBonus, plus mutant encyclopedia bonuses applied before the final
     * scaling.
     */
    public static FloatPair computeTroopBonusWithMods(CommanderModel commander, List<UnitPair> troops, int encyclopediaTier02Bonus, int encyclopediaTier03Bonus, int encBonusGroupMutant) {
        int troopCount = 0;
        if (troops != null) {
            for (UnitPair troop : troops) {
                troopCount += troop.getPlayerUnit().amount;
            }
        }
        if (troopCount <= 0) {
            return new FloatPair(0.0f, 0.0f);
        }
        SharedGameProperty gameProperty = HCBaseApplication.currentStorage().sharedGameProperty;
        float calculatedAttackBonus = ((float) computeDamageOf(commander)) * (((float) gameProperty.commanderDamageHealthScalar) * 1.0f);
        float calculatedHealthBonus = ((float) computeHealthOf(commander)) * (((float) gameProperty.commanderDamageHealthScalar) * 1.0f);
        int carry = computeLeadershipOf(commander);
        if (troopCount > carry) {
            calculatedAttackBonus *= ((float) carry) / ((float) troopCount);
            calculatedHealthBonus *= ((float) carry) / ((float) troopCount);
        }
        BonusMultipliers multis = new BonusMultipliers();
        multis.calculateMultipliers(commander, troops, troopCount);
        float newAtk = ((calculatedAttackBonus + 1.0f) * multis.attackMultiplier) - 1.0f;
        float newHealth = ((calculatedHealthBonus + 1.0f) * multis.healthMultiplier) - 1.0f;
        // Only a mutant whose classId equals encBonusGroupMutant gets these bonuses. They are
        // percentages where 100 means no change: tier02 at 120 raises health by 20 percent of
        // itself, and tier03 scales attack the same way. Values of 0 or below are ignored.
        if (commander.getCommander().isMutant && commander.getCommander().classId == encBonusGroupMutant) {
            if (encyclopediaTier02Bonus > 0) {
                newHealth += ((encyclopediaTier02Bonus - 100) / 100.0f) * newHealth;
            }
            if (encyclopediaTier03Bonus > 0) {
                newAtk += ((encyclopediaTier03Bonus - 100) / 100.0f) * newAtk;
            }
        }
        float scaledHealth = 0.0f;
        float scaledAtk = newAtk > 0.0f ? newAtk / ((float) gameProperty.commanderDamageHealthScalar) : 0.0f;
        if (newHealth > 0.0f) {
            scaledHealth = newHealth / ((float) gameProperty.commanderDamageHealthScalar);
        }
        return new FloatPair(scaledAtk, scaledHealth);
    }

    /**
     * Sums the commander's active buffs as whole percentage points; each value × 100 is truncated
     * to an int, so 0.15 adds 15. Buffs are looked up by commander.getCount() and count only
     * strictly between their start and end server times. buffEndTime ends as the latest such end
     * time, or 0 when there are none.
     */
    public static int getActiveBuffBonus(CommanderModel commander) {
        // Reset before the null check, so an end time from a previous call never survives.
        buffEndTime = 0;
        if (commander == null) {
            return 0;
        }
        int enemyBuffValue = 0;
        Map<Integer, ? extends Map<Integer, TempBuff>> commanderBuffs = HCApplication.getDataStore().commanderBuffsActivated;
        if (commanderBuffs != null) {
            for (Map.Entry<Integer, ? extends Map<Integer, TempBuff>> buffEntries : commanderBuffs.entrySet()) {
                if (commander.getCount() == buffEntries.getKey().intValue() && buffEntries.getValue() != null) {
                    for (Map.Entry<Integer, TempBuff> buffEntry : buffEntries.getValue().entrySet()) {
                        BuffEffect buffEffect = HCBaseApplication.currentComponentRegistry().getBuffEffect(buffEntry.getKey().intValue());
                        TempBuff tempBuff = buffEntry.getValue();
                        if (HCBaseApplication.currentResourceManager().getServerTime() > tempBuff.startTime.getTime() && HCBaseApplication.currentResourceManager().getServerTime() < tempBuff.endTime.getTime()) {
                            enemyBuffValue += (int) (buffEffect.getBuff().value * 100.0f);
                            if (buffEndTime < tempBuff.endTime.getTime()) {
                                buffEndTime = tempBuff.endTime.getTime();
                            }
                        }
                    }
                }
            }
        }
        return enemyBuffValue;
    }

    public static float getGearDamageBonus() {
        return statsProvider.getGearAttackBonus();
    }

    public static float getGearHealthBonus() {
        return statsProvider.getGearHealthBonus();
    }

    public static int computeDamage(int baseDamage, int bonusPoints, int level) {
        // Defaults to including the gear damage bonus.
        return computeDamage(baseDamage, bonusPoints, level, true);
    }

    /**
     * adjusted = baseDamage + bonusPoints / speed, then level × (adjusted^attackExponent / healthDivisor +
     * adjusted + 1) × gear bonus, rounded and cast to int. For example, base 2, bonusPoints 4, speed 2,
     * exponent 2, divisor 4, level 1 and no gear give 16 / 4 + 4 + 1 = 9.
     */
    public static int computeDamage(int baseDamage, int bonusPoints, int level, boolean withGearBonus) {
        float speedMultiplier = statsProvider.getSpeedMultiplier();
        float attackMultiplier = statsProvider.getAttackMultiplier();
        float healthMultiplier = statsProvider.getHealthMultiplier();
        // bonusPoints is divided by a float, so there is no integer truncation here: 3 bonus
        // points at speed 2 add 1.5.
        double adjustedLevel = baseDamage + bonusPoints / speedMultiplier;
        // The int cast drops any fraction left after roundUpToThousandth.
        return (int) NumberUtils.roundUpToThousandth(level * (Math.pow(adjustedLevel, attackMultiplier) / healthMultiplier + adjustedLevel + 1.0d) * (withGearBonus ? getGearDamageBonus() : 1.0f));
    }

    /**
     * A null commander uses base 0, bonus points 0, level 1 and no gear. The gear bonus applies only when
     * playerId is above 0.
     */
    public static int computeDamageOf(CommanderModel commander) {
        int level = 1;
        int baseDamage = 0;
        int bonusPoints;
        boolean withGearBonus;
        if (commander == null) {
            withGearBonus = false;
            bonusPoints = 0;
        } else {
            baseDamage = commander.getBaseDamage();
            bonusPoints = commander.getBonusPoints();
            level = commander.getLevel();
            withGearBonus = commander.playerCommander != null && commander.playerCommander.playerId > 0;
        }
        return computeDamage(baseDamage, bonusPoints, level, withGearBonus);
    }

    public static float getGearLeadershipBonus() {
        // Leadership gear uses the provider's defense bonus.
        return statsProvider.getGearDefenseBonus();
    }

    public static int computeHealth(int baseHealth, int bonusPoints, int level) {
        // Defaults to including the gear health bonus.
        return computeHealth(baseHealth, bonusPoints, level, true);
    }

    /**
     * Same shape as computeDamage, using the healing exponent, the defense divisor and the
     * gear health bonus.
     */
    public static int computeHealth(int baseHealth, int bonusPoints, int level, boolean withGearBonus) {
        float speedMultiplier = statsProvider.getSpeedMultiplier();
        float healingMultiplier = statsProvider.getHealingMultiplier();
        float defenseMultiplier = statsProvider.getDefenseMultiplier();
        double adjustedLevel = baseHealth + bonusPoints / speedMultiplier;
        return (int) NumberUtils.roundUpToThousandth(level * (Math.pow(adjustedLevel, healingMultiplier) / defenseMultiplier + adjustedLevel + 1.0d) * (withGearBonus ? getGearHealthBonus() : 1.0d));
    }

    /**
     * Uses the tier's base health. A null commander uses base 1, bonus points 0, level 1 and no gear.
     */
    public static int computeHealthOf(CommanderModel commander) {
        int bonusPoints = 0;
        int baseHealth = 1;
        int level;
        boolean withGearBonus;
        if (commander == null) {
            withGearBonus = false;
            level = 1;
        } else {
            baseHealth = commander.getBaseHealth();
            bonusPoints = commander.getBonusPoints();
            level = commander.getLevel();
            withGearBonus = commander.playerCommander != null && commander.playerCommander.playerId > 0;
        }
        return computeHealth(baseHealth, bonusPoints, level, withGearBonus);
    }

    public static int computeLeadership(int baseLeadership, int bonusPoints, int level) {
        // Defaults to including the gear leadership bonus.
        return computeLeadership(baseLeadership, bonusPoints, level, true);
    }

    /**
     * Same shape as computeDamage, using the march speed exponent, the carry divisor and the gear
     * defense bonus, but the product is also divided by the experience multiplier before rounding.
     * Example: base 2, bonus 4, speed 2, exponent 2, divisor 4, level 1, no gear and experience 3
     * give 9 / 3 = 3 before rounding.
     */
    public static int computeLeadership(int baseLeadership, int bonusPoints, int level, boolean withGearBonus) {
        float speedMultiplier = statsProvider.getSpeedMultiplier();
        float marchSpeedMultiplier = statsProvider.getMarchSpeedMultiplier();
        float carryMultiplier = statsProvider.getCarryMultiplier();
        double experienceMultiplier = statsProvider.getExperienceMultiplier();
        double adjustedLevel = baseLeadership + bonusPoints / speedMultiplier;
        return (int) NumberUtils.roundUpToThousandth(level * (Math.pow(adjustedLevel, marchSpeedMultiplier) / carryMultiplier + adjustedLevel + 1.0d) * (withGearBonus ? getGearLeadershipBonus() : 1.0f) / experienceMultiplier);
    }

    /**
     * Uses the tier's base leadership. A null commander uses base 0, bonus points 0, level 1 and no gear.
     */
    public static int computeLeadershipOf(CommanderModel commander) {
        int level = 1;
        int baseLeadership = 0;
        int bonusPoints;
        boolean withGearBonus;
        if (commander == null) {
            withGearBonus = false;
            bonusPoints = 0;
        } else {
            baseLeadership = commander.getBaseLeadership();
            bonusPoints = commander.getBonusPoints();
            level = commander.getLevel();
            withGearBonus = commander.playerCommander != null && commander.playerCommander.playerId > 0;
        }
        return computeLeadership(baseLeadership, bonusPoints, level, withGearBonus);
    }
}
