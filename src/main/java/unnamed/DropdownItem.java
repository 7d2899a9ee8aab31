package unnamed;

/**
 * One row of a dropdown list: the text shown and the id it stands for.
 */
public class DropdownItem {
    public final String text;
    public final int id;

    public DropdownItem(String text, int id) {
        this.text = text;
        this.id = id;
    }
}
