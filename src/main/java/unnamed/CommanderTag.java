package unnamed;

/**
 * One cell of the main menu: its icon (also what the tutorial steps pick a cell by) and its label.
 * A cell with icon 0 is a blank filler.
 */
public class CommanderTag {
    public final int iconResId;
    public final String label;
    public boolean enabled = true;

    public CommanderTag(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }
}
