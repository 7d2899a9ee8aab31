/*
 * Contract for a boost effect: flags for its lifetime (permanent, timed, expired, consumable), for
 * stacking, visibility and enablement, checks for whether it applies to a hex, unit, resource or
 * type name, and a float value with a percentage flag and a label.
 */
package jp.talveren.warofnations.models.buff;

import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.WorldHex;

public interface Boost {

    boolean isPermanent();

    boolean isStackable();

    boolean appliesToHex(WorldHex worldHex);

    boolean isTimed();

    boolean isHidden();

    boolean appliesToUnit(Unit unit);

    boolean isGlobal();

    float getValue();

    boolean matchesType(String type);

    boolean isExpired();

    boolean isPercentage();

    boolean isStacking();

    boolean isEnabled();

    boolean appliesToResource(ResourceType resourceType);

    boolean isConsumable();

    String getLabel();
}
