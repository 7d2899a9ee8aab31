package unnamed;

import io.reactivex.functions.BiPredicate;

/**
 * Utility methods to operate with or check Objects.
 */
public abstract class ObjectHelper {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final BiPredicate EQUALS_PREDICATE = new EqualsPredicate();

    /**
     * Verifies that the provided reference is not null, otherwise throws a
     * NullPointerException with the given message.
     *
     * @param <T>        the value type
     * @param object     the object reference to check for nullity
     * @param message    the message to use with the NullPointerException
     * @return {@code object}
     * @throws NullPointerException if {@code object} is {@code null}
     */
    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static boolean equalObjects(Object o1, Object o2) {
        // The same reference, including two nulls, is equal. Otherwise o1.equals decides, and a
        // null o1 is never equal to a non-null o2.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static int compareInts(int left, int right) {
        // Comparing rather than subtracting avoids overflow: Integer.MIN_VALUE - 1 wraps to a
        // positive value.
        return left < right ? -1 : left > right ? 1 : 0;
    }

    public static int compareLongs(long left, long right) {
        return left < right ? -1 : left > right ? 1 : 0;
    }

    public static final class EqualsPredicate implements BiPredicate {
        @Override
        public boolean test(Object o1, Object o2) {
            return equalObjects(o1, o2);
        }
    }
}
