/*
 * Collects HTTP client settings and per-plugin setup before a client is built. install records,
 * per plugin key, one PluginInstaller and a chain of configure blocks, and addConfigBlock stores
 * named blocks. applyTo later runs every installer and then every named block against the client,
 * in insertion order since all three maps are LinkedHashMaps. PluginInstaller reads a plugin's
 * chained block back through getPluginConfigs while installing. copyFrom merges another config's
 * flags and maps into this one.
 */
package unnamed;

import io.ktor.client.HttpClient;
import io.ktor.client.plugins.HttpClientPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClientConfig {
    /**
     * One PluginInstaller per plugin key, added on the first install of that key.
     */
    public final Map pluginInstallers = new LinkedHashMap();
    /**
     * Per plugin key, the ChainedConfigBlock holding every configure block passed to install so
     * far.
     */
    public final Map pluginConfigs = new LinkedHashMap();
    /**
     * Named blocks; putting an existing key replaces its block but keeps its original place in the
     * order.
     */
    public final Map configBlocks = new LinkedHashMap();
    public Function1 defaultConfigure = EmptyConfigBlock.INSTANCE;
    public boolean expectSuccess = true;
    public boolean followRedirects = true;
    /**
     * Starts from ktor's platform development-mode flag.
     */
    public boolean developmentMode = io.ktor.util.PlatformUtils.INSTANCE.getIS_DEVELOPMENT_MODE();
    public boolean useDefaultTransformers = true;

    /**
     * Static accessor PluginInstaller uses to read the chained configure block for a plugin key.
     */
    public static final Map getPluginConfigs(ClientConfig config) {
        return config.pluginConfigs;
    }

    public final boolean getUseDefaultTransformers() {
        return this.useDefaultTransformers;
    }

    public final Function1 getDefaultConfigure() {
        return this.defaultConfigure;
    }

    public final boolean getDevelopmentMode() {
        return this.developmentMode;
    }

    public final boolean getExpectSuccess() {
        return this.expectSuccess;
    }

    public final boolean getFollowRedirects() {
        return this.followRedirects;
    }

    // Falls back to an empty configure block when bit 1 of the mask is set.
    public static void install$default(ClientConfig clientConfig, HttpClientPlugin plugin, Function1 configure, int i, Object obj) {
        if ((i & 2) != 0) {
            configure = NoOpPluginBlock.INSTANCE;
        }
        clientConfig.install(plugin, configure);
    }

    public final void applyTo(HttpClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        // All installers run before any named block, so each block runs on a client where every
        // recorded plugin has already been installed.
        for (Object installer : this.pluginInstallers.values()) {
            ((Function1) installer).invoke(client);
        }
        for (Object block : this.configBlocks.values()) {
            ((Function1) block).invoke(client);
        }
    }

    public final void setExpectSuccess(boolean expectSuccess) {
        this.expectSuccess = expectSuccess;
    }

    public final void setDevelopmentMode(boolean developmentMode) {
        this.developmentMode = developmentMode;
    }

    public final void addConfigBlock(String key, Function1 configure) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(configure, "block");
        this.configBlocks.put(key, configure);
    }

    /**
     * defaultConfigure is not copied and keeps its current value.
     */
    public final void copyFrom(ClientConfig other) {
        Intrinsics.checkNotNullParameter(other, "other");
        this.expectSuccess = other.expectSuccess;
        this.followRedirects = other.followRedirects;
        this.developmentMode = other.developmentMode;
        this.useDefaultTransformers = other.useDefaultTransformers;
        // putAll lets the other config's entries overwrite shared keys while entries only in this
        // config remain.
        this.pluginInstallers.putAll(other.pluginInstallers);
        this.pluginConfigs.putAll(other.pluginConfigs);
        this.configBlocks.putAll(other.configBlocks);
    }

    public final void install(HttpClientPlugin plugin, Function1 configure) {
        Intrinsics.checkNotNullParameter(plugin, "plugin");
        Intrinsics.checkNotNullParameter(configure, "configure");
        // Null on the first install of this plugin key.
        Function1 previous = (Function1) this.pluginConfigs.get(plugin.getKey());
        // Each call wraps the previous chain, so installing with a, then b, then c builds
        // Chained(Chained(Chained(null, a), b), c), which runs a, b, c in that order.
        this.pluginConfigs.put(plugin.getKey(), new ChainedConfigBlock(previous, configure));
        // Checked so repeated installs of one plugin add configure steps but never a second
        // installer.
        if (!this.pluginInstallers.containsKey(plugin.getKey())) {
            this.pluginInstallers.put(plugin.getKey(), new PluginInstaller(plugin));
        }
    }
}
