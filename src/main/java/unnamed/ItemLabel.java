package unnamed;

/**
 * Pairs an int code with a label; both are fixed at construction.
 */
public class ItemLabel {
    public final int code;
    public final String label;

    public ItemLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
