package unnamed;

import kotlin.jvm.functions.Function3;

public abstract class SuspendMarkers {

    /**
     * One shared no-op three-argument function, also returned by getNoOpFunction.
     */
    public static final Function3   result = NoOpFunction3.INSTANCE;
    /**
     * Each marker is a single shared instance labelled with its own name.
     */
    public final static kb3         STATE_REG = new kb3("STATE_REG");
    public final static kb3         STATE_COMPLETED = new kb3("STATE_COMPLETED");
    public final static kb3         STATE_CANCELLED = new kb3("STATE_CANCELLED");
    public final static kb3         NO_RESULT = new kb3("NO_RESULT");
    public final static kb3         PARAM_CLAUSE_0 = new kb3("PARAM_CLAUSE_0");

    public static Function3 getNoOpFunction() {
        return result;
    }

}
