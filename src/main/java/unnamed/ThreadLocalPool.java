/*
 * Holds four ThreadLocal slots created when the class loads, plus a constant switch, false, that
 * isEnabled reports.
 */
package unnamed;

public abstract class ThreadLocalPool {
    public static final boolean ENABLED = false;
    public static final ThreadLocal<?>[] LOCALS = new ThreadLocal[4];

    static {
        for (int i = 0; i < 4; i++) {
            LOCALS[i] = new ThreadLocal();
        }
    }

    public static final boolean isEnabled() {
        return ENABLED;
    }
}
