package unnamed;

/**
 * Pairs a label with a ResourceRef icon; both fields are final once constructed.
 */
public class NamedIcon {
    public final String label;
    public final ResourceRef icon;

    public NamedIcon(String label, ResourceRef icon) {
        this.label = label;
        this.icon = icon;
    }
}
