/*
 * Returns whatever EmptyConfig.getEmpty() supplies as the SDK configuration.
 */
package unnamed;

public abstract class SdkAccess {

    public static final SdkConfig getSdk() {
        return EmptyConfig.getEmpty();
    }
}
