/*
 * Wraps one Buff database row with its requirement rows and per-effect-type target overrides,
 * exposing it as a Boost, and holds static helpers that format buff values and combine the active
 * boosts into an effective value. computeEffectWithBoost, and getMultiplier in simpler form, copy
 * the boosts from BuffUtils.buffCollection(), keep those whose requirement checks and effect type
 * match, sort each value into static, percent or diminishing sums by its value-type label, then
 * clamp the percent sum with the BuffCap for that effect type. A BuffEffect's own value first
 * passes through applyTempEfficacy, which folds in the active temp_buff_efficacy_bonus buffs aimed
 * at this buff's id.
 */
package unnamed;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.models.buff.Boost;

public class BuffEffect implements Boost, Serializable {
    public final Buff buff;
    /**
     * BuffReq rows, cast one at a time in the applies-to checks; every row must match for a check
     * to pass.
     */
    public final List requirements;
    /**
     * Maps an effect type to a SparseArray of BuffTarget keyed by id, read by getTarget.
     */
    public final Map targets;

    public BuffEffect(Buff buff, List requirements, Map targets) {
        this.buff = buff;
        this.requirements = requirements;
        this.targets = targets;
    }

    /**
     * Percent buffs are stored as fractions and scaled by 100 with rounding, so 0.155 shows as 16;
     * other values are truncated, so 12.7 shows as 12. PercentDecreaseDiminishing is not a percent
     * type for isPercentType, so it takes the truncating branch.
     */
    public static int toDisplayValue(Buff buff, double value) {
        return isPercentBuff(buff) ? (int) Math.round(value * 100.0) : (int) value;
    }

    /**
     * Zero is not above 0.0, so it picks a decrease key: formatKey(0, true) returns "-%s%%".
     */
    public static String formatKey(float value, boolean percent) {
        return formatTemplate(value > 0.0F ? (percent ? "PercentIncrease" : "StaticIncrease") : (percent ? "PercentDecrease" : "StaticDecrease"));
    }

    /**
     * The sign comes from the label, not the value, and %% yields a literal percent sign. Unknown
     * labels give an empty template, which formats to an empty string.
     */
    public static String formatTemplate(String key) {
        switch (key) {
            case "StaticDecrease":
                return "-%s";
            case "PercentDecrease":
                return "-%s%%";
            case "PercentDecreaseDiminishing":
                return "-%s%%";
            case "StaticIncrease":
                return "+%s";
            case "PercentIncrease":
                return "+%s%%";
        }
        return "";
    }

    public static String getFormatTemplate(Buff buff) {
        return formatTemplate(buff.valueType);
    }

    /**
     * Example: a PercentIncrease buff with value 0.25 gives a display value of 25 and the text
     * "+25%".
     */
    public static String formatValue(Buff buff, double value) {
        return String.format(Locale.US, getFormatTemplate(buff), toDisplayValue(buff, value));
    }

    /**
     * Returns the time left, in milliseconds against System.currentTimeMillis, of the
     * soonest-ending active buff matching the effect type and, when given, the resource type; 0
     * means none matched or all have ended. A null resourceType skips the resource filter.
     */
    public static long getRemainingDuration(String effectType, ResourceType resourceType) {
        long minRemaining = 0;
        ArrayList<ActiveBuffBoost> active = new ArrayList<>();
        active.addAll(HCApplication.getDataStore().getAllBuffs());

        for (ActiveBuffBoost activeBuff : active) {
            if (activeBuff != null
                    && (resourceType == null || activeBuff.appliesToResource(resourceType))
                    && activeBuff.matchesType(effectType)) {

                long endTime = TimeDisplayHelper.addHours(activeBuff.buff.startTime, activeBuff.buff.durationHours);
                long now = System.currentTimeMillis();

                if (now <= endTime) {
                    long remaining = endTime - now;
                    // 0 doubles as the nothing-found-yet marker, so the first live buff always
                    // sets it; buffs ending 3,600,000 ms and 600,000 ms from now yield 600,000.
                    if (minRemaining == 0 || remaining < minRemaining) {
                        minRemaining = remaining;
                    }
                }
            }
        }
        return minRemaining;
    }

    /**
     * Sums percent boosts onto a base of 1.0 to get a factor; static and diminishing boosts leave
     * it unchanged.
     */
    public static double getMultiplier(String effectType, ResourceType resourceType) {
        ArrayList<Boost> active = new ArrayList<>();
        active.addAll(BuffUtils.buffCollection());
        float multiplier = 1.0F;

        for (Boost effect : active) {
            if (effect != null
                    && (resourceType == null || effect.appliesToResource(resourceType))
                    && effect.matchesType(effectType)) {

                // Only percent boosts (increase or decrease) with isExpired() false add to the multiplier
                switch (effect.getLabel()) {
                    case "StaticDecrease":
                        effect.getValue();
                        break;
                    case "PercentDecrease":
                    case "PercentIncrease":
                        if (effect.isExpired()) {
                            effect.getValue();
                        } else {
                            multiplier += effect.getValue();
                        }
                        break;
                    case "PercentDecreaseDiminishing":
                        effect.getValue();
                        break;
                    case "StaticIncrease":
                        effect.getValue();
                        break;
                }
            }
        }

        // Example: unexpired PercentIncrease boosts of 0.1 and 0.2 give 1.3, and a cap with
        // maxFactor 0.25 clamps that to 1.25; the floor keeps large decreases from going below 0.
        // Without a cap row the sum is returned unclamped.
        BuffCap cap = HCBaseApplication.currentComponentRegistry().getBuffCap(effectType);
        if (cap != null) {
            multiplier = Math.max(0.0F, Math.min(multiplier, cap.maxFactor + 1.0F));
        }
        return multiplier;
    }

    /**
     * No Locale is passed, so the decimal separator follows the default locale; 0.1234 formats as
     * "12.34".
     */
    public static String formatPercent(double value) {
        return String.format("%.2f", value * 100.0F);
    }

    public static boolean isStatic(Buff buff) {
        String vt = buff.valueType;
        return vt.equals("StaticIncrease") || vt.equals("StaticDecrease");
    }

    /**
     * Counts the diminishing decrease as a decrease, whereas isPercentType leaves it out.
     */
    public static boolean isDecrease(Buff buff) {
        String vt = buff.valueType;
        return vt.equals("StaticDecrease") || vt.equals("PercentDecrease") || vt.equals("PercentDecreaseDiminishing");
    }

    public static boolean isDiminishing(Buff buff) {
        return buff.valueType.equals("PercentDecreaseDiminishing");
    }

    public static boolean isIncrease(Buff buff) {
        String vt = buff.valueType;
        return vt.equals("StaticIncrease") || vt.equals("PercentIncrease");
    }

    public static double getEffectValue(String effectType, double baseValue) {
        return computeEffect(effectType, baseValue, null, null, null);
    }

    public static boolean isIncreaseKind(Buff buff) {
        String vt = buff.valueType;
        return vt.equals("StaticIncrease") || vt.equals("PercentIncrease");
    }

    public static double getEffectValueForType(String effectType, double baseValue, ResourceType resourceType) {
        return computeEffect(effectType, baseValue, resourceType, null, null);
    }

    public static boolean isPercentType(String vt) {
        return vt.equals("PercentDecrease") || vt.equals("PercentIncrease");
    }

    public static double computeEffect(String effectType, double baseValue, ResourceType resourceType, Unit unit, WorldHex hex) {
        return computeEffectWithBoost(effectType, baseValue, resourceType, unit, hex, null);
    }

    public static boolean isPercentBuff(Buff buff) {
        return isPercentType(buff.valueType);
    }

    /**
     * Returns baseValue scaled by the capped percent sum plus the uncapped additive percent,
     * divided by the diminishing sum, plus the static sum. A null resourceType, unit or hex skips
     * that filter; a non-null extra is treated as one more active boost.
     */
    public static double computeEffectWithBoost(String effectType, double baseValue, ResourceType resourceType, Unit unit, WorldHex hex, Boost extra) {
        double extraBonus = 0.0;
        float percentSum = 1.0F;

        ArrayList<Boost> boosts = new ArrayList<>();
        // Copying into a new list lets extra be appended without touching the source collection.
        boosts.addAll(BuffUtils.buffCollection());
        if (extra != null) {
            boosts.add(extra);
        }

        // Starts at 1.0 so that, with no diminishing boosts, the division leaves the value
        // unchanged.
        float diminishing = 1.0F;
        float additivePercent = 0.0F;

        for (Boost effect : boosts) {
            // For commander_xp_bonus the boost must also pass appliesToHex, even when hex is null
            // and the hex filter before it was skipped.
            if (effect != null
                    && (resourceType == null || effect.appliesToResource(resourceType))
                    && (unit == null || effect.appliesToUnit(unit))
                    && (hex == null || effect.appliesToHex(hex))
                    && effect.matchesType(effectType)
                    && (!effectType.equals("commander_xp_bonus") || (effectType.equals("commander_xp_bonus") && effect.appliesToHex(hex)))) {

                // Percent boosts whose isExpired() is true go to additivePercent, which the cap
                // does not touch; the others go to percentSum.
                switch (effect.getLabel()) {
                    case "StaticDecrease":
                        extraBonus -= effect.getValue();
                        break;
                    case "PercentDecrease":
                        if (effect.isExpired()) {
                            additivePercent -= effect.getValue();
                        } else {
                            percentSum -= effect.getValue();
                        }
                        break;
                    case "PercentDecreaseDiminishing":
                        diminishing += effect.getValue();
                        break;
                    case "StaticIncrease":
                        extraBonus += effect.getValue();
                        break;
                    case "PercentIncrease":
                        if (effect.isExpired()) {
                            additivePercent += effect.getValue();
                        } else {
                            percentSum += effect.getValue();
                        }
                        break;
                }
            }
        }

        // The percent sum is clamped by the buff cap; diminishing decreases divide the scaled value
        BuffCap cap = HCBaseApplication.currentComponentRegistry().getBuffCap(effectType);
        if (cap != null) {
            percentSum = Math.max(0.0F, Math.min(percentSum, cap.maxFactor + 1.0F));
        }

        // Example: base 100, an unexpired PercentIncrease of 0.2, a PercentDecreaseDiminishing of
        // 0.25 and a StaticIncrease of 5, no cap: (1.2 + 0) * 100 / 1.25 + 5 = 101.
        return (percentSum + additivePercent) * baseValue / diminishing + extraBonus;
    }

    public static double getEffectForUnit(String effectType, double baseValue, Unit unit) {
        return computeEffect(effectType, baseValue, null, unit, null);
    }

    public static double getEffectForUnitHex(String effectType, double baseValue, Unit unit, WorldHex hex) {
        return computeEffect(effectType, baseValue, null, unit, hex);
    }

    public static double getEffectWithBoost(String effectType, double baseValue, Boost extra) {
        return computeEffectWithBoost(effectType, baseValue, null, null, null, extra);
    }

    public static String formatPercentValue(Buff buff, double value) {
        return String.format(Locale.US, getFormatTemplate(buff), formatPercent(value));
    }

    public Buff getBuff() {
        return buff;
    }

    @Override
    public boolean isPermanent() {
        return buff.effectType.equals("unit_health_bonus");
    }

    @Override
    public boolean isStackable() {
        return buff.effectType.equals("resource_production_bonus");
    }

    /**
     * An empty requirement list applies to any hex; otherwise the hex must be an NPC hex and every
     * requirement must be target_is_npc, so any other requirement type rejects every hex.
     */
    @Override
    public boolean appliesToHex(WorldHex hex) {
        for (Object req : requirements) {
            if (!matchesNpcHex((BuffReq) req, hex)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isTimed() {
        return buff.effectType.equals("unit_training_cost_reduction");
    }

    /**
     * Unlike appliesToUnit and appliesToResource, an empty list fails here; otherwise every
     * requirement must be a buff_id row equal to id.
     */
    public boolean meetsBuffIdRequirements(int id) {
        if (requirements.isEmpty()) {
            return false;
        }
        for (Object req : requirements) {
            if (!matchesBuffId((BuffReq) req, id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isHidden() {
        return buff.effectType.equals("unit_training_time_reduction");
    }

    public boolean isWorldTarget() {
        return "world".equals(buff.targetType);
    }

    /**
     * Null when no targets exist for the effect type or none for the id.
     */
    public BuffTarget getTarget(String effectType, int id) {
        SparseArray perType = (SparseArray) targets.get(effectType);
        return perType != null ? (BuffTarget) perType.get(id) : null;
    }

    /**
     * Collects the active buffs of the given effect type whose isBoostedFor accepts this buff's
     * id; a new list is built on each call.
     */
    public final List getTempBuffs(String effectType) {
        List<ActiveBuffBoost> result = new ArrayList<>();
        for (ActiveBuffBoost active : (List<ActiveBuffBoost>) HCApplication.getDataStore().getAllBuffs()) {
            if (active.baseBoost.getBuff().effectType.equals(effectType) && active.isBoostedFor(buff.id)) {
                result.add(active);
            }
        }
        return result;
    }

    public boolean isAlliedTravelSpeedBonus() {
        return buff.effectType.equals("allied_unit_travel_speed_bonus");
    }

    @Override
    public float getValue() {
        return applyTempEfficacy(getBuff().value);
    }

    public boolean isOpenMultiple() {
        return buff.effectType.equals("open_multiple");
    }

    /**
     * Every requirement must match the unit; an empty list matches all units.
     */
    @Override
    public boolean appliesToUnit(Unit unit) {
        if (requirements.isEmpty()) {
            return true;
        }
        for (Object req : requirements) {
            if (!matchesUnit((BuffReq) req, unit)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean matchesType(String effectType) {
        return effectType.equals(buff.effectType);
    }

    /**
     * Uses the target's overrideValue when it exists and is non-zero, else the buff's own value,
     * either way through applyTempEfficacy; an override of 0.3 gives applyTempEfficacy(0.3).
     */
    public float getScaledValue(String effectType, int id) {
        BuffTarget target = getTarget(effectType, id);
        float factor = ((target == null) ? 0.0F : target.overrideValue);
        return factor == 0.0F ? applyTempEfficacy(getBuff().value) : applyTempEfficacy(factor);
    }

    /**
     * Always false, so computeEffectWithBoost and getMultiplier put this boost's percents into the
     * capped percent sum.
     */
    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isPercentage() {
        return buff.effectType.equals("building_time_reduction");
    }

    public final boolean matchesBuffId(BuffReq req, int id) {
        return "buff_id".equals(req.type) && req.value == id;
    }

    public final boolean matchesResourceType(BuffReq req, ResourceType resourceType) {
        return "resource_type_id".equals(req.type) && req.value == resourceType.id;
    }

    /**
     * unit_id compares with the unit's id and unit_type_id with its unit type; target_is_npc
     * matches any unit, and any other requirement type matches none.
     */
    public final boolean matchesUnit(BuffReq req, Unit unit) {
        if ("unit_id".equals(req.type)) {
            return req.value == unit.id;
        }
        if ("unit_type_id".equals(req.type)) {
            return req.value == unit.unitTypeId;
        }
        return "target_is_npc".equals(req.type);
    }

    /**
     * True only when the hex is an NPC hex and the requirement is target_is_npc.
     */
    public final boolean matchesNpcHex(BuffReq req, WorldHex hex) {
        return HexUtils.isNpcHex(hex) ? "target_is_npc".equals(req.type) : false;
    }

    /**
     * Static efficacy buffs add to the result and percent ones scale it: base 0.1 with a percent
     * efficacy of 0.5 and a static one of 0.02 gives 0.1 * 1.5 + 0.02 = 0.17. With no efficacy
     * buffs the base comes back unchanged.
     */
    public final float applyTempEfficacy(float baseValue) {
        float additive = 0.0F;
        float scale = 0.0F;

        for (ActiveBuffBoost active : (List<ActiveBuffBoost>) getTempBuffs("temp_buff_efficacy_bonus")) {
            if (active.baseBoost.getBuff().valueType.equals("StaticIncrease")) {
                additive = (float) (additive + active.buff.buffValue);
            }
            if (active.baseBoost.getBuff().valueType.equals("PercentIncrease")) {
                scale = (float) (scale + active.buff.buffValue);
            }
        }

        return baseValue * (scale + 1.0F) + additive;
    }

    @Override
    public boolean isStacking() {
        return buff.effectType.equals("unit_travel_speed_bonus");
    }

    public boolean isPlayerTarget() {
        return "player".equals(buff.targetType);
    }

    @Override
    public boolean isEnabled() {
        return buff.effectType.equals("unit_attack_damage_bonus");
    }

    public boolean isExperimentalUpgradeChanceBonus() {
        return buff.effectType.equals("experimental_upgrade_chance_bonus");
    }

    /**
     * Every requirement must be a resource_type_id row equal to the resource's id, so a buff with
     * any other requirement type never applies to a given resource; an empty list applies to all.
     */
    @Override
    public boolean appliesToResource(ResourceType resourceType) {
        if (requirements.isEmpty()) {
            return true;
        }
        for (Object req : requirements) {
            if (!matchesResourceType((BuffReq) req, resourceType)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isConsumable() {
        return buff.effectType.equals("max_deployed_army_size");
    }

    @Override
    public String getLabel() {
        return getBuff().valueType;
    }

    public boolean hasEffectValue() {
        return this.buff.durationHours != 0.0F;
    }

    @Override
    public boolean isGlobal() {
        return buff.effectType.equals("building_cost_reduction");
    }

    /**
     * Returns the buff's duration in hours after the active temp_buff_duration_bonus buffs aimed
     * at it: the percent sum scales the duration and the static sum is added.
     */
    public double getTempDurationBonus() {
        double staticBonus = 0.0;
        double percentBonus = 0.0;

        for (ActiveBuffBoost active : (List<ActiveBuffBoost>) getTempBuffs("temp_buff_duration_bonus")) {
            if (active.baseBoost.getBuff().valueType.equals("StaticIncrease")) {
                staticBonus += active.buff.buffValue;
            }
            if (active.baseBoost.getBuff().valueType.equals("PercentIncrease")) {
                percentBonus += active.buff.buffValue;
            }
        }

        // The static sum is added after hoursToMillis, so it counts in that converted unit; the
        // rounded total is converted back to hours. A percent bonus of 0.5 multiplies the
        // converted duration by 1.5.
        long scaled = Math.round(TimeDisplayHelper.hoursToMillis(getBuff().durationHours) * (percentBonus + 1.0) + staticBonus);
        return TimeDisplayHelper.millisToHours(scaled);
    }
}
