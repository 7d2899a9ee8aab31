package unnamed;

/**
 * One row of the mutant commander matrix: what a special commander gets against a defending
 * commander type.
 */
public class MutantCommanderStats {
    public final int id;
    public final int defenderCommanderType;
    public final int health;
    public final int damage;
    public final int leadership;

    public MutantCommanderStats(int id, int defenderCommanderType, int health, int damage, int leadership) {
        this.id = id;
        this.defenderCommanderType = defenderCommanderType;
        this.health = health;
        this.damage = damage;
        this.leadership = leadership;
    }
}
