/*
 * Installs ConfigurablePlugin into a ClientConfig. The caller's block is wrapped in a Function1
 * adapter, which hands the plugin's Config to the block and returns Unit. Both arguments are
 * checked for null before anything is installed.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class PluginInstallKt {

	public static final void installPlugin(ClientConfig $this$installPlugin, Function1 block) {
		Intrinsics.checkNotNullParameter($this$installPlugin, "<this>");
		Intrinsics.checkNotNullParameter(block, "block");

		final class PluginBlock extends LambdaBase implements Function1 {
			public PluginBlock() {
				super(1);
			}

			public final void invokeBlock(ConfigurablePlugin.Config installConfig) {
				Intrinsics.checkNotNullParameter(installConfig, "$this$install");
				block.invoke(installConfig);
			}

			@Override
			public Object invoke(Object object) {
				this.invokeBlock((ConfigurablePlugin.Config) object);
				return Unit.INSTANCE;
			}
		}

		$this$installPlugin.install(ConfigurablePlugin.Companion, new PluginBlock());
	}
}
