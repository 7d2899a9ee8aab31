package unnamed;

/**
 * One war room formation button: its label, the gold cost of unlocking it, and whether it is the
 * active formation and is unlocked.
 */
public class FormationButtonModel {
    public final String label;
    public final int goldCost;
    public final boolean active;
    public final boolean unlocked;

    public FormationButtonModel(String label, int goldCost, boolean active, boolean unlocked) {
        this.label = label;
        this.goldCost = goldCost;
        this.active = active;
        this.unlocked = unlocked;
    }
}
