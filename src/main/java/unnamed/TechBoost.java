/*
 * Wraps a Tech row as a Boost: the constructor looks up the tech's BuffEffect, parses its cost
 * JSON into Resources and stores a key built from category, type and type id. Most flags test
 * techCategory against a fixed number, and matchesType routes buff-type strings to those flags
 * before falling back to the BuffEffect. appliesToUnit and appliesToResource combine the effect's
 * own targeting with the tech's type and typeId restriction. Static helpers apply research time
 * and cost reductions, using the alliance variants when the tech's buff targets "guild".
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.models.buff.Boost;
import jp.talveren.warofnations.models.classinterface.Description;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

import org.json.JSONObject;

public class TechBoost implements Serializable, Boost, Name, ImageAssetPath, Description, Comparable {

    public final Tech tech;
    public final int[] levels;
    /**
     * Null when the registry has no effect for tech.buffId; each method below that reads info
     * checks for null first.
     */
    public final BuffEffect info;
    public final Resources costs;
    /**
     * Computed once by buildKey at the end of the constructor, after tech is set.
     */
    public final String key;

    public TechBoost(Tech tech, int[] levels) {
        this.tech = tech;
        this.levels = levels;
        this.info = HCBaseApplication.currentComponentRegistry().getBuffEffect(tech.buffId);
        JSONObject costsJson = null;
        try {
            costsJson = new JSONObject(tech.resourceCostJson);
        } catch (Exception e) {
            Log.e(TechBoost.class.getSimpleName(), "Could not parse costs JSON for " + tech.displayName);
        }

        // A malformed cost JSON is only logged and leaves costsJson null, so costs falls back to
        // an empty Resources and construction still succeeds.
        if (costsJson == null) {
            this.costs = new Resources();
        } else {
            this.costs = new Resources(costsJson);
        }

        this.key = this.buildKey();
    }

    public static boolean isWithinResearchTime(Tech tech, QueuedItemInfo info) {
        if (tech == null) {
            return false;
        } else {
            // Hours become whole seconds, truncated by the int cast, then are compared with the
            // instant speed-up limit: 0.05 hours gives 180 seconds, which passes a limit of 300
            // and fails one of 120.
            int time = (int) (3600.0F * getResearchTime(tech, info));
            return time <= HCBaseApplication.currentStorage().sharedGameProperty.xMinInstantSpeedupTimeInSec;
        }
    }

    /**
     * A displayOrder above 0 is the cap; 0 or below means uncapped and maps to Integer.MAX_VALUE,
     * so such techs sort after all capped ones.
     */
    private int getLevelCap() {
        int displayLevelCap = this.tech.displayOrder;
        return displayLevelCap > 0 ? this.tech.displayOrder : Integer.MAX_VALUE;
    }

    public static float getResearchTime(Tech tech, QueuedItemInfo info) {
        // The reduction buff is applied to a millisecond value and rounded before converting back
        // to hours. Alliance techs use the alliance reduction. The result is multiplied by the
        // queued item's scale factor, or by 1 without queue info.
        return TimeDisplayHelper.millisToHours(Math.round(BuffEffect.getEffectValue(isAllianceTech(tech) ? "alliance_research_time_reduction" : "research_time_reduction", TimeDisplayHelper.hoursToMillis(tech.hoursToResearch)))) * (info != null ? info.getScaleFactor() : 1);
    }

    public static double applyResearchCostReduction(Tech tech, double cost) {
        // Math.round yields a whole number, returned widened to double; alliance techs take the
        // alliance cost reduction.
        return isAllianceTech(tech) ? Math.round(BuffEffect.getEffectValue("alliance_research_cost_reduction", cost)) : Math.round(BuffEffect.getEffectValue("research_cost_reduction", cost));

    }

    public static boolean isAllianceTech(Tech tech) {
        // buffId 0 means no buff, so the tech is not an alliance tech and no registry lookup is
        // made; otherwise it is one only when its buff targets "guild".
        if (tech.buffId == 0) {
            return false;
        } else {
            BuffEffect buffEffect = HCBaseApplication.currentComponentRegistry().getBuffEffect(tech.buffId);
            return buffEffect != null && "guild".equals(buffEffect.getBuff().targetType);
        }
    }

    @Override
    public boolean isPermanent() {
        // The category checks compare techCategory with distinct fixed numbers, so at most one of
        // them is true for a given tech.
        return 2 == this.tech.techCategory;
    }

    @Override
    public boolean isStackable() {
        return 9 == this.tech.techCategory;
    }

    @Override
    public boolean appliesToHex(WorldHex hex) {
        return true;
    }

    @Override
    public boolean isTimed() {
        return 29 == this.tech.techCategory;
    }

    @Override
    public boolean isHidden() {
        return 31 == this.tech.techCategory;
    }

    public boolean isTemporary() {
        return false;
    }

    public final boolean isUnrestricted() {
        return (this.tech.type == null || this.tech.type.length() == 0) && this.tech.typeId == 0;
    }

    public final boolean hasNoRequirement() {
        // Same test as isUnrestricted: a null or empty type together with typeId 0.
        return (this.tech.type == null || this.tech.type.length() == 0) && this.tech.typeId == 0;
    }

    public final boolean matchesResourceRequirement(ResourceType type) {
        // The effect's own targeting wins; failing that, only a "resource" tech passes, and only
        // if typeId is 0 (any resource) or equals type.id: typeId 3 passes for type.id 3 and fails
        // for 4.
        if (!this.matchesResourceType(type)) {
            if ("resource".equals(this.tech.type) && type != null) {
                if (this.tech.typeId != 0 && type.id != this.tech.typeId) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public final boolean matchesResourceType(ResourceType type) {
        return this.info != null && this.info.appliesToResource(type);
    }

    public final boolean matchesUnitRequirement(Unit unit) {
        // Either the effect targets the unit, or a "unit" tech names this exact unit id.
        return this.matchesUnitType(unit) || "unit".equals(this.tech.type) && unit.id == this.tech.typeId;
    }

    public final boolean matchesUnitType(Unit unit) {
        return this.info != null && this.info.appliesToUnit(unit);
    }

    public final boolean matchesUnitTypeRequirement(Unit unit) {
        // Same shape as matchesUnitRequirement, but a "unit_type" tech matches on the unit's type
        // id.
        return this.matchesUnitType(unit) || "unit_type".equals(this.tech.type) && unit.unitTypeId == this.tech.typeId;
    }

    public final String buildKey() {
        // Category 4, type "unit" and typeId 12 give "4_unit_12"; a null type is written as "null"
        // by string concatenation.
        return this.tech.techCategory + "_" + this.tech.type + "_" + this.tech.typeId;
    }

    public int compareLevels(TechBoost o) {
        // Ascending by cap; the subtraction cannot overflow because caps are positive or
        // Integer.MAX_VALUE, e.g. 1 - Integer.MAX_VALUE is still representable.
        return this.getLevelCap() - o.getLevelCap();
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException when compared with anything but a TechBoost.
        return this.compareLevels((TechBoost) o);
    }

    @Override
    public boolean appliesToUnit(Unit unit) {
        // Any one suffices: the unit's type, the unit itself, or a tech with no type restriction.
        return this.matchesUnitTypeRequirement(unit) || this.matchesUnitRequirement(unit) || this.hasNoRequirement();
    }

    public String getTitle() {
        Context context = HCBaseApplication.currentContext();
        Tech tech = this.tech;
        // The format resource receives the display name and tech level as its two arguments.
        return context.getString(StringIds.rv21Level2, new Object[]{tech.displayName, tech.techLevel});
    }

    @Override
    public boolean isGlobal() {
        return 26 == this.tech.techCategory;
    }

    public int getPriority() {
        return this.tech == null ? 0 : this.tech.nodeId;
    }

    @Override
    public String getDescription() {
        return this.tech.descriptionText;
    }

    @Override
    public String getName() {
        return this.tech.displayName;
    }

    @Override
    public float getValue() {
        return this.tech.buffPercent;
    }

    @Override
    public boolean matchesType(String s) {
        // Each listed buff type is answered by a category check rather than the BuffEffect; other
        // strings go to info.matchesType and are false when info is null. A null s throws
        // NullPointerException from the string switch.
        switch (s) {
            case "unit_attack_damage_bonus":
                return this.isEnabled();
            case "carrying_capacity_bonus":
                return this.isCarryingCapacityBonus();
            case "research_cost_reduction":
                return this.isResearchCostReduction();
            case "unit_health_bonus":
                return this.isPermanent();
            case "resource_production_bonus":
                return this.isStackable();
            case "unit_training_cost_reduction":
                return this.isTimed();
            case "resource_consumption_reduction":
                return this.isResourceConsumptionReduction();
            case "building_time_reduction":
                return this.isPercentage();
            case "resource_storage_bonus":
                return this.isResourceStorageBonus();
            case "allied_unit_travel_speed_bonus":
                return this.isAlliedTravelSpeedBonus();
            case "research_time_reduction":
                return this.isResearchTimeReduction();
            case "unit_travel_speed_bonus":
                return this.isStacking();
            case "unit_training_time_reduction":
                return this.isHidden();
            case "building_cost_reduction":
                return this.isGlobal();
            case "max_deployed_army_size":
                return this.isConsumable();
            default:
                return this.info != null && this.info.matchesType(s);
        }
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    public Tech getTech() {
        return this.tech;
    }

    public int getRank() {
        return this.tech == null ? 0 : this.tech.id;
    }

    @Override
    public String getImagePath() {
        return ImagePaths.getTechImagePath(this.tech.baseCacheKey);
    }

    @Override
    public boolean isVisible() {
        // Visible exactly when the category is not the hidden one.
        return !isHidden();
    }

    public int getTechValue() {
        return this.tech == null ? 0 : this.tech.techLevel;
    }

    @Override
    public boolean isPercentage() {
        return 28 == this.tech.techCategory;
    }

    public boolean isAlliedTravelSpeedBonus() {
        return false;
    }

    public boolean isCarryingCapacityBonus() {
        return 4 == this.tech.techCategory;
    }

    public boolean isResourceConsumptionReduction() {
        return 30 == this.tech.techCategory;
    }

    public boolean isStaticIncrease() {
        // Reduction, hidden, timed, global and percentage categories never count as increases; any
        // other category is an increase when its description holds a "+" or "increase" in any
        // letter case.
        if (!this.isResourceConsumptionReduction() && !this.isHidden() && !this.isTimed() && !this.isResearchCostReduction() && !this.isResearchTimeReduction() && !this.isGlobal() && !this.isPercentage()) {
            return this.tech.descriptionText.contains("+") || this.tech.descriptionText.toLowerCase().contains("increase");
        } else {
            return false;
        }
    }

    public boolean isPercent() {
        return this.tech.descriptionText.contains("%") || this.tech.descriptionText.toLowerCase().contains("percent");
    }

    public boolean isResearchCostReduction() {
        return 35 == this.tech.techCategory;
    }

    public boolean isResearchTimeReduction() {
        return 34 == this.tech.techCategory;
    }

    @Override
    public String toString() {
        // Adds tech.name after Object's default class-name-and-hash text.
        return super.toString() + " " + this.tech.name;
    }

    public boolean isResourceStorageBonus() {
        return 37 == this.tech.techCategory;
    }

    @Override
    public boolean isStacking() {
        return 5 == this.tech.techCategory;
    }

    @Override
    public boolean isEnabled() {
        return 1 == this.tech.techCategory;
    }

    @Override
    public boolean appliesToResource(ResourceType type) {
        return this.matchesResourceType(type) || this.matchesResourceRequirement(type) || this.isUnrestricted();
    }

    @Override
    public boolean isConsumable() {
        return 36 == this.tech.techCategory;
    }

    @Override
    public String getLabel() {
        // Without a BuffEffect the description decides: percent plus increase gives
        // PercentIncrease, percent alone PercentDecrease, otherwise StaticIncrease or
        // StaticDecrease; "+5% food" in a category not excluded by isStaticIncrease gives
        // PercentIncrease.
        return this.info == null ? (this.isPercent() ? (this.isStaticIncrease() ? "PercentIncrease" : "PercentDecrease") : (this.isStaticIncrease() ? "StaticIncrease" : "StaticDecrease")) : this.info.getLabel();
    }

}
