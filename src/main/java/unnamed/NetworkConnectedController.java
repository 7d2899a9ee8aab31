/*
 * A work constraint controller for specs that require a CONNECTED network. hasConstraint picks out
 * those specs. isConstrained treats a tracked network state as blocking unless it is both
 * connected and validated.
 */
package unnamed;

import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;

public final class NetworkConnectedController extends ConstraintController {
   public final int constraintType;

   public NetworkConnectedController(ConstraintTracker tracker) {
      super(tracker);
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      this.constraintType = 7;
   }

   @Override
   public boolean hasConstraint(WorkSpec workSpec) {
      Intrinsics.checkNotNullParameter(workSpec, "workSpec");
      return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
   }

   @Override
   public int getConstraintType() {
      return constraintType;
   }

   @Override
   public boolean isConstrained(Object value) {
      // Casts the tracker value to NetworkState. A value of another type throws
      // ClassCastException.
      return this.isUnmet((NetworkState)value);
   }

   // Unmet unless the network is both connected and validated.
   public boolean isUnmet(NetworkState value) {
      Intrinsics.checkNotNullParameter(value, "value");
      return !value.isConnected() || !value.isValidated();
   }
}
