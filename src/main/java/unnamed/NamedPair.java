/*
 * Holds a name with a ResourceRef; both references are fixed at construction.
 */
package unnamed;

public class NamedPair {
    public final String name;
    public final ResourceRef value;

    public NamedPair(final String name, final ResourceRef value) {
        this.name = name;
        this.value = value;
    }
}
