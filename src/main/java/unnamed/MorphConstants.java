/*
 * Holds the name string "Morph" and a getter that returns it.
 */
package unnamed;

public abstract class MorphConstants {
    public static final String MORPH_NAME = "Morph";

    public static final String getMorphName() {
        return MORPH_NAME;
    }
}
