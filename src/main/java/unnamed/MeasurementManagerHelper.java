/*
 * Hands the base class the platform MeasurementManager, looked up as a system service from the
 * given context; the lookup yields null where the service is unavailable.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;

public final class MeasurementManagerHelper extends MeasurementBase {
    public MeasurementManagerHelper(Context context) {
        super(getMeasurementManager(context));
    }

    private static MeasurementManager getMeasurementManager(Context context) {
        return context.getSystemService(MeasurementManager.class);
    }
}
