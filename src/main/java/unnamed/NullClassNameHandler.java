/*
 * ClassNameHandler singleton that ignores the class name and returns null for every input.
 */
package unnamed;

public final class NullClassNameHandler extends ClassNameHandler {
    public static final NullClassNameHandler INSTANCE = new NullClassNameHandler();

    @Override
    public Void handle(String className) {
        return null;
    }
}
