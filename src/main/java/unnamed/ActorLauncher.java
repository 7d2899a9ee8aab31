/*
 * Starts an actor coroutine: a coroutine that owns a channel and exposes it to callers as a
 * SendChannel. The context is merged from the scope and the extra context, and a channel is built
 * with the requested capacity. A lazy start picks the lazy actor variant, which is handed the
 * block when it is constructed. The optional completion handler is attached before the coroutine
 * starts.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.SendChannel;

public abstract class ActorLauncher {

    public static final SendChannel launchActor(CoroutineScope coroutineScope, CoroutineContext coroutineContext, int i, CoroutineStart coroutineStart, final Function1 onCompletion, Function2 function2) {
        ActorCoroutine channelCoroutine;
        CoroutineContext coroutineContextNewContext = CoroutineContexts.newContext(coroutineScope, coroutineContext);
        // The mask 6 sets bits 1 and 2, so the second and third Channel parameters take their
        // default values; only the capacity i is passed.
        Channel channelChannel$default = ChannelKt.Channel$default(i, null, null, 6, null);
        if (coroutineStart.isLazy()) {
            channelCoroutine = new LazyActorCoroutine(coroutineContextNewContext, channelChannel$default, function2);
        } else {
            channelCoroutine = new ActorCoroutine(coroutineContextNewContext, channelChannel$default, true);
        }
        // The handler is registered before start so it cannot miss a completion that happens
        // during start.
        if (onCompletion != null) {
            channelCoroutine.invokeOnCompletion(onCompletion);
        }
        // The coroutine is passed as both receiver and completion for the block, so the block runs
        // with the actor itself as its scope.
        channelCoroutine.start(coroutineStart, channelCoroutine, function2);
        return channelCoroutine;
    }

    /**
     * Each mask bit marks an omitted argument. For example, mask 5 (bits 1 and 4) gives an empty
     * context and DEFAULT start, while keeping the caller's capacity and completion handler.
     */
    public static SendChannel launchActor$default(CoroutineScope coroutineScope, CoroutineContext coroutineContext, int i, CoroutineStart coroutineStart, Function1 function1, Function2 block, int mask, Object obj) {
        if ((mask & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            i = 0;
        }
        if ((mask & 4) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        }
        if ((mask & 8) != 0) {
            function1 = null;
        }
        return launchActor(coroutineScope, coroutineContext, i, coroutineStart, function1, block);
    }
}
