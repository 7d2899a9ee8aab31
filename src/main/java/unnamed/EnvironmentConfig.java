/*
 * Holds one process-wide network Environment, starting at PRODUCTION. setEnvironment changes what
 * INSTANCE reports, and getUrl returns that environment's base URL.
 */
package unnamed;

import de.bravelin.rooksdk.sdk.network.Environment;

public final class EnvironmentConfig {

    public static final EnvironmentConfig INSTANCE = new EnvironmentConfig();

    private static Environment environment = Environment.PRODUCTION;

    private EnvironmentConfig() {
    }

    public final Environment getEnvironment() {
        return environment;
    }

    public final void setEnvironment(Environment env) {
        environment = env;
    }

    public final String getUrl() {
        return environment.getBaseUrl();
    }
}
