/*
 * Holds shared constants: a no-op three-argument Kotlin function and five kotlinx Symbol markers,
 * each a distinct instance; getNoOpFunction returns the same shared function every time.
 */
package unnamed;

import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.internal.Symbol;

public abstract class SuspendMarkers {

    public static final Function3   result = NoOpFunction3.INSTANCE;
    public final static Symbol         STATE_REG = new Symbol("STATE_REG");
    public final static Symbol         STATE_COMPLETED = new Symbol("STATE_COMPLETED");
    public final static Symbol         STATE_CANCELLED = new Symbol("STATE_CANCELLED");
    public final static Symbol         NO_RESULT = new Symbol("NO_RESULT");
    public final static Symbol         PARAM_CLAUSE_0 = new Symbol("PARAM_CLAUSE_0");

    public static Function3 getNoOpFunction() {
        return result;
    }

}
