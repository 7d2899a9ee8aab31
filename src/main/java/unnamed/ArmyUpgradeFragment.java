/*
 * Specializes the research details dialog for upgrading one army slot. The slot id is read from
 * the fragment arguments when the view is created. After each refresh the timer and buy button are
 * hidden, and the upgrade button sends an army upgrade command for that slot and the current tech.
 * On a valid response the callback applies the result to the stored helicarrier model, broadcasts
 * a troops-changed event and dismisses the dialog if it is still attached.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ArmyUpgradeResult;
import jp.talveren.warofnations.data.json.CommandResponse;

/**
 * Dialog fragment for army upgrade
 */
public class ArmyUpgradeFragment extends ResearchDetailsFragment {
    // Constants
    private final static String ARGUMENT_ARMY_SLOT_ID = "argumentArmySlotId";
    /**
     * Set only in onCreateView, so it holds 0 until the view has been created; onUpgradeClicked
     * sends it along with the tech id.
     */
    public int armySlotId;

    /*************************************
     * Inherited methods
     *************************************/
    @Override
    public int getUpgradeStringId() {
        return StringIds.string_665;
    }

    @Override
    public ArmyListFragment getTechInfoFragment() {
        return new ArmyListFragment();
    }

    @Override
    public QueuedItemInfo createTechLevelSource() {
        return HCApplication.getDataStore().helicarrierModel.getHelicarrierState();
    }

    @Override
    public String getRewardType() {
        return "reward_type_power";
    }

    @Override
    public void loadAndRefresh() {
        // The hiding runs after the parent refresh, so it acts on the views as the parent refresh
        // left them.
        super.loadAndRefresh();

        // Hide the timer and the buy button
        ViewUtils.setVisibility((TextView) rootView.findViewById(ViewIds2.time_view), View.GONE);
        ViewUtils.setVisibility(rootView.findViewById(ViewIds2.buy_button), View.GONE);
    }

    /*************************************
     * Button handlers
     *************************************/
    @Override
    public void onUpgradeClicked() {
        HelicarrierCommands.upgradeArmy(new ArmyUpgradeCallback(), armySlotId, techModel.getTech().id);
    }

    /*************************************
     * Initialization
     *************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without this
        // argument upgrades slot 0.
        armySlotId = getArguments().getInt(ARGUMENT_ARMY_SLOT_ID);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Response callback that handles upgrade completion.
     */
    public class ArmyUpgradeCallback extends CommandCallback {
        @Override
        public void onSuccess(Object response) {
            handleUpgradeResponse((CommandResponse) response);
        }

        public void handleUpgradeResponse(CommandResponse response) {
            // Dismiss the progress indicator
            LoadingIndicator.hide();

            // The progress indicator is hidden whatever the outcome, but an invalid response
            // applies nothing and leaves the dialog open.
            if (ResponseValidator.isValid(response, ArmyUpgradeFragment.this.getActivity())) {
                ArmyUpgradeResult result = new ArmyUpgradeResult(response.getReturnValue());
                HCApplication.getDataStore().helicarrierModel.applyUpgradeResult(result);

                EventManager.getInstance().sendEvent("helicarrierTroopsChanged");
                // The response can arrive after the fragment has been detached, so the dismiss
                // happens only while it is still added.
                if (ArmyUpgradeFragment.this.isAdded()) {
                    ArmyUpgradeFragment.this.dismiss();
                }
            }
        }
    }
}
