/*
 * Holds a static method that takes no arguments and has no effect.
 */
package unnamed;

public abstract class NoOp {
    public static void doNothing() { }
}
