/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package unnamed;

public abstract class StartupIds {
    public static final int androidx_startup = 2131820688;
}
