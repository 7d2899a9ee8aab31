/*
 * Wraps a database Buff and its BuffReq list as a Boost. The effect-type lists classify the buff
 * by exact string match on its effectType. The requirement list decides targeting: an empty list
 * matches every unit, but no resource type. applyToMultiplier adds or subtracts the buff value, so
 * several boosts folded in sequence stack additively.
 */
package jp.talveren.warofnations.models;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;

/**
 * A LocalBuff is a Buff and its requirements. This class helps bridge a Buff with
 * other classes.
 */
@SuppressWarnings("serial")
public class LocalBuff implements Boost {
	/**
	 * Each list holds one effect string and is built as an anonymous ArrayList subclass, which is
	 * why the class suppresses the serial warning.
	 */
	private static final List<String> attackBoostEffects = new ArrayList<String>() {
		{
			add("unit_attack_damage_bonus");
		}
	};

	private static final List<String> buildingCostEffects = new ArrayList<String>() {
		{
			add("building_cost_reduction");
		}
	};

	private static final List<String> buildingTimeEffects = new ArrayList<String>() {
		{
			add("building_time_reduction");
		}
	};

	private static final List<String> fuelConsumptionEffects = new ArrayList<String>() {
		{
			add("resource_consumption_reduction");
		}
	};

	private static final List<String> healthEffects = new ArrayList<String>() {
		{
			add("unit_health_bonus");
		}
	};

	private static final List<String> resourceProductionEffects = new ArrayList<String>() {
		{
			add("resource_production_bonus");
		}
	};

	private static final List<String> speedEffects = new ArrayList<String>() {
		{
			add("allied_unit_travel_speed_bonus");
		}
	};

	private static final List<String> unitTrainingCostEffects = new ArrayList<String>() {
		{
			add("unit_training_cost_reduction");
		}
	};

	private static final List<String> unitTrainingTimeEffects = new ArrayList<String>() {
		{
			add("unit_training_time_reduction");
		}
	};

	private final Buff buff;
	/**
	 * Requirement rows for this buff; a buff matches a target when any one row matches, and
	 * unknown requirement types never match.
	 */
	private final List<BuffReq> reqs;

	public LocalBuff(Buff buff, List<BuffReq> reqs) {
		this.buff = buff;
		this.reqs = reqs;
	}

	/**
	 * With no requirements this returns false, unlike the unit overload, so a resource boost must
	 * carry a resource_type_id row to affect anything.
	 */
	@Override
	public boolean appliesTo(ResourceType resourceType) {
		for (BuffReq req : reqs) {
			if (matchesResourceReq(req, resourceType)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean appliesTo(Unit unit) {
		// No reqs?
		if (reqs.size() <= 0) {
			// That means this applies to all units
			return true;
		}

		for (BuffReq req : reqs) {
			if (matchesUnitReq(req, unit)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public float applyToMultiplier(float sourceMultiplier) {
		// Unknown or null value types leave the multiplier unchanged. Example: two PercentIncrease
		// buffs with value 0.1 turn 1.0 into 1.1 and then 1.2, an additive sum rather than 1.21.
		if ("PercentIncrease".equals(buff.valueType)) {
			sourceMultiplier += buff.value;
		} else if ("PercentDecrease".equals(buff.valueType)) {
			sourceMultiplier -= buff.value;
		}
		return sourceMultiplier;
	}

	public Buff getBuff() {
		return buff;
	}

	@Override
	public boolean isAttackBoost() {
		return hasEffectIn(attackBoostEffects);
	}

	@Override
	public boolean isBuildingCostBoost() {
		return hasEffectIn(buildingCostEffects);
	}

	@Override
	public boolean isBuildingTimeBoost() {
		return hasEffectIn(buildingTimeEffects);
	}

	@Override
	public boolean isFuelConsumptionBoost() {
		return hasEffectIn(fuelConsumptionEffects);
	}

	@Override
	public boolean isHealthBoost() {
		return hasEffectIn(healthEffects);
	}

	@Override
	public boolean isResourceProductionBoost() {
		// TODO: does this apply to all resources?
		return hasEffectIn(resourceProductionEffects);
	}

	@Override
	public boolean isSpeedBoost() {
		return hasEffectIn(speedEffects);
	}

	@Override
	public boolean isUnitTrainingCostBoost() {
		return hasEffectIn(unitTrainingCostEffects);
	}

	@Override
	public boolean isUnitTrainingTimeBoost() {
		return hasEffectIn(unitTrainingTimeEffects);
	}

	/**
	 * Only resource_type_id rows are considered; unit rows on the same buff are ignored here.
	 */
	private boolean matchesResourceReq(BuffReq req, ResourceType resourceType) {
		if ("resource_type_id".equals(req.type)) {
			if (req.value == resourceType.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A row matches either the exact unit id or the unit's type id, depending on its type string.
	 */
	private boolean matchesUnitReq(BuffReq req, Unit unit) {
		if ("unit_id".equals(req.type)) {
			return req.value == unit.id;
		} else if ("unit_type_id".equals(req.type)) {
			return req.value == unit.unitTypeId;
		}
		return false;
	}

	/**
	 * Exact, case-sensitive lookup; a null effectType matches no list.
	 */
	private boolean hasEffectIn(List<String> list) {
		return list.contains(buff.effectType);
	}

}
