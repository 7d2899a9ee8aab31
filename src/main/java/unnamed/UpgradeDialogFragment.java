package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * An upgrade dialog whose subclass inflates the layout. Once the view exists the subclass's
 * UpgradeHandler takes the upgrade buttons (button_layout); a RequirementsLoader then hands it the
 * next level's requirements and the instant upgrade's gold price.
 */
public abstract class UpgradeDialogFragment extends HCDialogFragment {
    public UpgradeHandler upgradeHandler;

    public abstract UpgradeHandler createUpgradeHandler(View header, View parent);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upgradeHandler = createUpgradeHandler(view, view.findViewById(ViewIds2.button_layout));
    }

    /**
     * Loads the requirements off the UI thread, with the gold price of the upgrade's duration
     * (minutes), and hands both to the dialog's UpgradeHandler.
     */
    public abstract class RequirementsLoader extends DatabaseAgent.ResultTask<List> {
        public final View upgradeTimeRemainingView;
        public int goldCost;

        public RequirementsLoader(DatabaseAgent databaseAgent, View upgradeTimeRemainingView) {
            databaseAgent.super();
            this.upgradeTimeRemainingView = upgradeTimeRemainingView;
        }

        public abstract List loadRequirements(DatabaseAdapter adapter);

        /** The upgrade's duration in minutes. */
        public abstract int getUpgradeDuration();

        /** Runs the load while the given dialog is running. */
        public final void start(HCDialogFragment parent) {
            complete(parent);
        }

        @Override
        public List runOnDatabase(DatabaseAdapter database) {
            goldCost = HCBaseApplication.currentComponentRegistry().getInstantSpeedupCostForMinutes(database, getUpgradeDuration());
            return loadRequirements(database);
        }

        @Override
        public void onSuccess(List requirements) {
            upgradeHandler.setRequirements(requirements, goldCost);
        }
    }
}
