package jp.talveren.warofnations.models;

import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.Unit;

/**
 * This class wraps a {@link Tech} from the database and provides convenience methods that can
 * apply game data set state.  Tech resolutions maybe not be valid which occurs when there is a dependent type but it does not resolve to a {@link Tech}
 */
public class LocalTech implements Boost {
    /**
     * Never null for a usable instance; every boost method reads fields of this tech.
     */
    private final Tech baseTech;
    /**
     * Null for a resolved tech. Only the two-argument constructor sets it.
     */
    private final Tech unresolvedDependentTech;

    /**
     * Create a resolved tech.
     *
     * @param tech     the baseTech
     */
    public LocalTech(final Tech tech){
        this.baseTech = tech;
        unresolvedDependentTech = null;
    }

    /**
     * Create an unresolved tech.
     *
     * @param tech            the baseTech
     * @param dependentItem  the dependent item
     */
    public LocalTech(final Tech tech, final Tech dependentItem){
        baseTech = tech;
        unresolvedDependentTech = dependentItem;
    }

    /**
     * @param resourceType resource to check
     *
     * @return true if the boost applies to the specified resource
     */
    @Override
    public boolean appliesTo(final ResourceType resourceType) {
        // A tech never boosts a resource.
        return false;
    }

    /**
     * @param unit unit to check
     *
     * @return true if the boost applies to the specified unit
     */
    @Override
    public boolean appliesTo(final Unit unit) {
        // A unit matches on its unit type id when mType is "unit_type", or on its own id when
        // mType is "unit". Any other mType never applies to a unit.
        return matchesUnitType(unit) || matchesUnitId(unit);
    }

    /**
     * Apply the {@link LocalTech} to the provided value.
     *
     * @param value value to be moddified
     *
     * @return result of the provided value with the {@link LocalTech} applied
     */
    @Override
    public float applyToMultiplier(final float value) {
        // Boosts stack by adding, not multiplying. A running value of 1 with an mBuffPercent of
        // 0.25 gives 1.25, and a second such tech gives 1.5.
        return value+baseTech.buffPercent;
    }

    /**
     * @return the underlying {@link Tech}
     */
    public Tech getTech(){
        return baseTech;
    }

    public String getTechIdentifier(){
        // Category 1, type "unit" and type id 7 give "1_unit_7".
        return baseTech.techCategory+"_"+baseTech.type+"_"+baseTech.typeId;
    }

    /**
     * @return the unresolved dependent tech
     */
    public Tech getUnresolvedDependentTech(){
        return unresolvedDependentTech;
    }

    public boolean hasUnresolvedTechRequirement(){
        // True only when built with the two-argument constructor and a non-null dependent tech.
        return unresolvedDependentTech != null;
    }

    @Override
    public boolean isAttackBoost() {
        // Categories 1 and 2 are the only ones that pick a kind of boost. Every other is*Boost
        // here returns false, so a tech can only affect attack or health.
        return 1 == baseTech.techCategory; //Todo refactor this with a constant
    }

    @Override
    public boolean isBuildingCostBoost() {
        return false;
    }

    @Override
    public boolean isBuildingTimeBoost() {
        return false;
    }

    @Override
    public boolean isFuelConsumptionBoost() {
        return false;
    }

    @Override
    public boolean isHealthBoost() {
        return 2 == baseTech.techCategory; //Todo refactor this with a constant
    }

    @Override
    public boolean isResourceProductionBoost() {
        return false;
    }

    @Override
    public boolean isSpeedBoost() {
        return false;
    }

    @Override
    public boolean isUnitTrainingCostBoost(){
        return false;
    }

    @Override
    public boolean isUnitTrainingTimeBoost() {
        return false;
    }

    private boolean matchesUnitId(final Unit unit) {
        return "unit".equals(baseTech.type) && unit.id == baseTech.typeId;
    }

    private boolean matchesUnitType(final Unit unit) {
        return "unit_type".equals(baseTech.type) && unit.unitTypeId == baseTech.typeId;
    }
}
