/*
 * Declares a chained text builder API whose constructor and methods all throw RuntimeException, so
 * any use fails at runtime.
 */
package unnamed;

public abstract class TextBuilderBase {
    public static final class TextBuilder {
        public TextBuilder() { throw new RuntimeException("Stub!"); }

        public TextBuilderBase build() { throw new RuntimeException("Stub!"); }

        public TextBuilder setFlag(boolean flag) { throw new RuntimeException("Stub!"); }

        public TextBuilder setText(String text) { throw new RuntimeException("Stub!"); }

    }
}
