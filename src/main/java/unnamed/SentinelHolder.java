/*
 * Holds one shared marker object, distinct by identity from any other object.
 */
package unnamed;

public abstract class SentinelHolder {
    public static final Object SENTINEL = new Object();

    public static final Object getSENTINEL() {
        return SENTINEL;
    }
}
