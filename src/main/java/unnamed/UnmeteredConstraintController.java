/*
 * Constraint controller for work that needs an unmetered network. It applies to specs that require
 * UNMETERED, or TEMPORARILY_UNMETERED on API 30 and up. A network status counts as constrained
 * when the network is disconnected or metered.
 */
package unnamed;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;

public final class UnmeteredConstraintController extends ConstraintController {
    public final int reason;

    public UnmeteredConstraintController(ConstraintTracker tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        this.reason = 7;
    }

    @Override
    public boolean hasConstraint(WorkSpec spec) {
        Intrinsics.checkNotNullParameter(spec, "workSpec");
        NetworkType networkType = spec.constraints.getRequiredNetworkType();
        return networkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public int getReason() {
        return this.reason;
    }

    @Override
    public boolean isConstrained(Object value) {
        return isNetworkConstrained((NetworkStatus) value);
    }

    public boolean isNetworkConstrained(NetworkStatus value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Connected and unmetered is the only unconstrained case; connected but metered is still
        // constrained.
        return !value.getIsConnected() || value.getIsMetered();
    }
}
