package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.RequirementUtils;

/**
 * Runs the upgrade buttons of an UpgradeDialogFragment. The upgrade button pays with resources,
 * the instant button with gold. The header lists the next level's requirements; both buttons
 * stay disabled until every one is met. A subclass sends the upgrade command with an
 * UpgradeCallback and applies the answer in onUpgradeSuccess; the dialog then closes.
 */
public abstract class UpgradeHandler implements View.OnClickListener {
    public final HCDialogFragment dialog;
    public final View upgradeButton;
    public final View instantUpgradeButton;
    public final TextView goldCostText;
    public final PortalRequirementAdapter requirementAdapter = new PortalRequirementAdapter();

    public UpgradeHandler(HCDialogFragment dialog, View headerLayout, View buttonsLayout) {
        this.dialog = dialog;
        upgradeButton = buttonsLayout.findViewById(ViewIds2.upgrade_button);
        instantUpgradeButton = buttonsLayout.findViewById(ViewIds2.instant_upgrade_button);
        goldCostText = instantUpgradeButton.findViewById(ViewIds2.gold_cost_textview);
        DebouncedClickListener clickListener = new DebouncedClickListener(this);
        upgradeButton.setOnClickListener(clickListener);
        instantUpgradeButton.setOnClickListener(clickListener);
        RecyclerView requirementList = headerLayout.findViewById(ViewIds2.requirements_recyclerview);
        requirementList.setLayoutManager(new LinearLayoutManager(headerLayout.getContext(), LinearLayoutManager.HORIZONTAL, false));
        requirementList.setAdapter(requirementAdapter);
        setRequirements(null, 0);
    }

    /** Sends the upgrade; useCurrency is true for the instant (gold) upgrade. */
    public abstract void requestUpgrade(boolean useCurrency);

    /** Applies a successful upgrade's answer to the model. */
    public abstract void onUpgradeSuccess(CommandResponse response);

    /** Lists the requirements (null while they load) and shows the instant upgrade's gold price. */
    public void setRequirements(List<RequirementItem> requirements, int goldCost) {
        boolean met = requirements != null && RequirementUtils.areAllMet(requirements);
        if (requirements != null) {
            requirementAdapter.setItems(requirements);
        }
        goldCostText.setText(String.valueOf(goldCost));
        upgradeButton.setEnabled(met);
        instantUpgradeButton.setEnabled(met);
    }

    @Override
    public void onClick(View view) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        LoadingIndicator.show(dialog.getActivity());
        requestUpgrade(view == instantUpgradeButton);
    }

    /** Hides the loading indicator; a valid answer is applied and closes the dialog. */
    public class UpgradeCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            LoadingIndicator.hide();
            if (ResponseValidator.validate((CommandResponse) response, dialog.getActivity())) {
                onUpgradeSuccess((CommandResponse) response);
                dialog.dismiss();
            }
        }

        @Override
        public void onError(boolean retryable, String errorCode) {
            LoadingIndicator.hide();
        }
    }
}
