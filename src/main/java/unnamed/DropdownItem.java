package unnamed;

/**
 * One row of a DropdownAdapter: the text shown and the id it stands for (a league id in the TOS
 * filter).
 */
public class DropdownItem {
    public final String text;
    public final int id;

    public DropdownItem(String text, int id) {
        this.text = text;
        this.id = id;
    }
}
