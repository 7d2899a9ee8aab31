/*
 * Installs one ktor plugin into a client: ClientConfig.install stores it per plugin key and
 * applyTo invokes it. It reads the plugin's chained configure block from the client's config, lets
 * the plugin prepare an instance from that block, installs the instance and records it in the
 * client's installed-plugins attributes under the plugin key.
 */
package unnamed;

import io.ktor.client.HttpClient;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.util.Attributes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PluginInstaller extends Lambda implements Function1 {
    public final HttpClientPlugin plugin;

    public PluginInstaller(HttpClientPlugin plugin) {
        super(1);
        this.plugin = plugin;
    }

    public final void install(HttpClient scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        // Creates the installed-plugins store through AttributesFactory on first use and reuses it
        // afterwards.
        Attributes installedAttributes = (Attributes) scope.getAttributes().computeIfAbsent(io.ktor.client.plugins.HttpClientPluginKt.getPLUGIN_INSTALLED_LIST(), AttributesFactory.INSTANCE);
        Object config = ClientConfig.getPluginConfigs(scope.getConfig$ktor_client_core()).get(this.plugin.getKey());
        // ClientConfig.install stores the configure chain before adding this installer, so a
        // missing entry fails here with an exception.
        Intrinsics.checkNotNull(config);
        Function1 configure = (Function1) config;
        Object instance = this.plugin.prepare(configure);
        this.plugin.install(instance, scope);
        // Recorded only after install returns, so a plugin whose install throws is never listed.
        installedAttributes.put(this.plugin.getKey(), instance);
    }

    @Override
    public Object invoke(Object obj) {
        install((HttpClient) obj);
        return Unit.INSTANCE;
    }
}
