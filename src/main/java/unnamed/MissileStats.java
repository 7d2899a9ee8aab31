/*
 * Builds a list of levels, indexed from 1, from one unit's database rows, with each level holding
 * its own rows. From these it derives per-level accuracy, required consumables and damage bounds.
 * forUnit fills the levels, caches each accuracy and selects level 1 with no consumables.
 * selectLevel then sets affordableLevel and rebuilds entries for whichever level the table shows.
 * Minimum damage and accuracy read level 1 only, while maximum damage scans every level.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.MissileDamageDistribution;
import jp.talveren.warofnations.data.databaserow.Unit;

/**
 * A missile unit's damage distribution grouped by distribution level. Each level holds the damage
 * outcomes of one launch with that many consumables, each with its probability in percent; a
 * level's accuracy is the chance of any damage at all. Level 1 is the missile's base.
 */
public class MissileStats implements Serializable {
    public final List<Level> levels = new ArrayList<>();
    public int levelCount;
    /** The highest level the owned consumables pay for (at least 1). */
    public int affordableLevel = 1;
    /** The outcomes of the selected level, as the distribution table shows them. */
    public List<Entry> entries = new ArrayList<>();

    public static MissileStats forUnit(Unit unit) {
        MissileStats stats = new MissileStats();
        List<MissileDamageDistribution> rows = HCBaseApplication.currentComponentRegistry().loader.loadMissileDamageDistributions(
                HCBaseApplication.databaseAgent.adapter,
                new QueryBuilder().whereEquals("unit_id", unit.id).orderBy("distribution_level", true));
        for (MissileDamageDistribution row : rows) {
            Level level = stats.getLevel(row.distributionLevel);
            // The list grows until it reaches the row's level, so a first row at level 3 creates
            // levels 1 to 3, with 1 and 2 left empty. This relies on distribution levels being 1
            // or more.
            while (level == null) {
                stats.levels.add(new Level());
                level = stats.getLevel(row.distributionLevel);
            }
            level.rows.add(row);
        }
        for (Level level : stats.levels) {
            level.accuracy();
        }
        stats.levelCount = stats.levels.size();
        // With 0 consumables, affordableLevel stays 1 unless a later level requires none.
        stats.selectLevel(1, 0);
        return stats;
    }

    /** Level levelNumber, 1-based, or null outside 1..levelCount. */
    public Level getLevel(int levelNumber) {
        return levelNumber >= 1 && levelNumber <= this.levels.size() ? this.levels.get(levelNumber - 1) : null;
    }

    public void selectLevel(int levelNumber, long ownedConsumables) {
        this.affordableLevel = 1;
        // The scan does not stop at the first level out of reach, so a later cheaper level still
        // counts: levels requiring 0, 2 and 5 with 3 owned give 2. Empty levels require 0 and are
        // always affordable.
        for (int n = 1; n <= this.levels.size(); n++) {
            if (this.levels.get(n - 1).getRequiredConsumables() <= ownedConsumables) {
                this.affordableLevel = n;
            }
        }
        this.entries = new ArrayList<>();
        Level level = getLevel(levelNumber);
        if (level != null) {
            for (MissileDamageDistribution row : level.rows) {
                // Outcomes with no damage stay in the table but are flagged as excluded.
                this.entries.add(new Entry(row.damage, row.probability, row.damage <= 0));
            }
        }
    }

    public long getMinDamage() {
        Level base = getLevel(1);
        return base != null ? base.getMinDamage() : 0;
    }

    public long getMaxDamage() {
        // Starting at 0 means a missile with no rows, or with only non-positive damage, reports 0.
        long max = 0;
        for (Level level : this.levels) {
            for (MissileDamageDistribution row : level.rows) {
                max = Math.max(max, row.damage);
            }
        }
        return max;
    }

    public float getAccuracy() {
        Level base = getLevel(1);
        return base != null ? base.accuracy() : 0;
    }

    public static class Level implements Serializable {
        public final List<MissileDamageDistribution> rows = new ArrayList<>();
        public float accuracy;

        public final float accuracy() {
            float chance = 0;
            for (MissileDamageDistribution row : this.rows) {
                // Example: rows with damage 0 at 20, 100 at 50 and 200 at 30 give 80.
                if (row.damage > 0) {
                    chance += row.probability;
                }
            }
            this.accuracy = chance;
            return chance;
        }

        /** The level's lowest damage outcome, which also names its consumable count. */
        public MissileDamageDistribution getDistribution() {
            MissileDamageDistribution min = null;
            for (MissileDamageDistribution row : this.rows) {
                // The strict comparison keeps the first of several rows with equal lowest damage.
                if (min == null || row.damage < min.damage) {
                    min = row;
                }
            }
            return min;
        }

        public long getMinDamage() {
            MissileDamageDistribution min = getDistribution();
            return min != null ? min.damage : 0;
        }

        public int getRequiredConsumables() {
            MissileDamageDistribution min = getDistribution();
            return min != null ? min.consumableItemCount : 0;
        }
    }

    public static class Entry implements Serializable {
        public final long damage;
        public final float accuracy;
        public final boolean excluded;

        public Entry(long damage, float accuracy, boolean excluded) {
            this.damage = damage;
            this.accuracy = accuracy;
            this.excluded = excluded;
        }

        public long getDamage() {
            return this.damage;
        }
    }
}
