/*
 * Builds the measurement base on the platform MeasurementManager obtained for the given context.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;

public final class MeasurementManagerWrapper extends MeasurementBase {
    public MeasurementManagerWrapper(Context context) {
        super(createManager(context));
    }

    /**
     * The context is checked before MeasurementManager.get, and the returned manager is checked
     * before it is passed on.
     */
    private static MeasurementManager createManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MeasurementManager manager = MeasurementManager.get(context);
        Intrinsics.checkNotNullExpressionValue(manager, "get(context)");
        return manager;
    }
}
