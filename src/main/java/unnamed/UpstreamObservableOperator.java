package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.internal.fuseable.HasUpstreamObservableSource;

/**
 * Base for operators that wrap an upstream source.
 */
public abstract class UpstreamObservableOperator extends ObservableBase implements HasUpstreamObservableSource {
    /**
     * Held as given and exposed as the upstream source.
     */
    public final ObservableSource upstream;

    public UpstreamObservableOperator(ObservableSource source) {
        upstream = source;
    }
}
