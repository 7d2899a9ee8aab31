package unnamed;

import io.ktor.client.engine.HttpClientEngine;
import io.ktor.client.engine.HttpClientEngineFactory;

import kotlin.jvm.functions.Function1;

/**
 * Factory that builds a {@link ClientEngine} from a configuration block.
 */
public final class KtorClientEngineFactory implements HttpClientEngineFactory {
    /**
     * Shared instance. create keeps no state between calls.
     */
    public static final KtorClientEngineFactory instance = new KtorClientEngineFactory();

    @Override
    public HttpClientEngine create(Function1 block) {
        // initializes the engine class
        Object ignored = ClientEngine.Companion;
        ClientEngineConfig config = new ClientEngineConfig();
        // The block configures a fresh config before the engine is built, so every call starts
        // from the defaults.
        block.invoke(config);
        return new ClientEngine(config);
    }
}
