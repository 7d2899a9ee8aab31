package unnamed;

import jp.talveren.warofnations.models.Boost;

/**
 * Picks the active boosts that apply to one stat of a unit.
 */
public interface BoostPredicate {
    boolean test(Boost boost);
}
