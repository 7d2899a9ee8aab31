/*
 * Returns a shared default size that is set to 4 on first read, but only while the field still
 * holds -1.
 */
package unnamed;

public abstract class DefaultSizeProvider {

    public static int defaultSize = -1;

    public static int getDefaultSize() {
        if (defaultSize == -1) {
            defaultSize = 4;
        }
        return defaultSize;
    }

}
