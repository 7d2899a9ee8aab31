/*
 * Holds a singleton INSTANCE and a getter that builds a new Version 2.1.0 object on every call.
 */
package unnamed;

public final class VersionHolder {
    public static final VersionHolder INSTANCE = new VersionHolder();
    
    public static final Version getCurrentVersion() {
        return new Version(2, 1, 0);
    }
}
