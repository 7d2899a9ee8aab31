/*
 * Drains a buffered source by passing Long.MAX_VALUE to readUpTo as an effectively unbounded
 * limit.
 */
package unnamed;

public abstract class ReadAllKt {
    public static final long readAll(BufferedSource2 bufferedSource2) {
        Intrinsics.checkNotNullParameter(bufferedSource2, "<this>");
        return bufferedSource2.readUpTo(Long.MAX_VALUE);
    }
}
