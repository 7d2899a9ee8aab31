package unnamed;

public abstract class NullChecksKt {
    // getClass() throws NullPointerException when obj is null
    public static Object requireNonNull(Object obj) {
        obj.getClass();
        // Returns the argument unchanged, so the check can wrap an expression.
        return obj;
    }
}
