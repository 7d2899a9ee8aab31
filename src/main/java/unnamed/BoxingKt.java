/*
 * Boxes int, long and boolean values; ints and longs always get a new object, booleans the shared
 * Boolean constants.
 */
package unnamed;

public abstract class BoxingKt {
    public static final Integer boxInt(int $this$boxInt) {
        return new Integer($this$boxInt);
    }

    public static final Long boxLong(long $this$boxLong) {
        return new Long($this$boxLong);
    }

    public static final Boolean boxBoolean(boolean $this$boxBoolean) {
        return Boolean.valueOf($this$boxBoolean);
    }
}
