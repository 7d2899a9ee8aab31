package unnamed;

import java.net.Proxy;

/**
 * Client configuration holding a proxy and a retry limit.
 */
public abstract class RequestConfig {

    public Proxy proxy;

    /**
     * Defaults to 4 unless a subclass or caller assigns another value.
     */
    public int retryLimit = 4;

    public final Proxy getProxy() {
        return proxy;
    };

    public final int getRetryLimit() {
        return retryLimit;
    }
}
