/*
 * Shows the first demolish screen for a player's building: its name, icon, demolish time, and the
 * money, oil and iron sell amounts at its current rank. onCreateView keeps the arguments Bundle so
 * the demolish button can pass the same arguments to BuildingDemolishConfirmDialogFragment. It
 * also registers a listener on that confirm dialog that dismisses this one once the demolish
 * succeeds. Both dialogs therefore read the same serialized PlayerBuilding.
 */
package jp.talveren.warofnations.dialog.building.demolish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import unnamed.TimeDisplayHelper;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

public class BuildingDemolishDialogFragment extends HCDialogFragment implements View.OnClickListener {

    private View demolishButton;
    private PlayerBuilding playerBuilding;
    /**
     * Kept from onCreateView so onClick can hand the same Bundle to the confirm dialog. It is null
     * if none were given.
     */
    private Bundle arguments;

    @Override
    public void onClick(View view) {
        if(view == demolishButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            BuildingDemolishConfirmDialogFragment fragment = new BuildingDemolishConfirmDialogFragment();
            // The listener is attached after the dialog is shown. This works because the confirm
            // dialog reads it only when the demolish command completes.
            showDialogWithArgs(getFragmentManager(), fragment, arguments);
            fragment.setOnBuildingDemolishListener(new BuildingDemolishConfirmDialogFragment.OnBuildingDemolishListener() {
                @Override
                public void onBuildingDemolish() {
                    // This dialog closes only on success, so it stays open behind the confirm
                    // dialog when the player cancels or the command fails.
                    dismiss();
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v;

        v  = inflater.inflate(R.layout.dialog_building_demolish, parent, false);

        arguments = getArguments();
        if (arguments != null) {
            playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());

            // The level row is keyed by building id and current upgrade rank, so the time and
            // amounts shown belong to the rank the building has now.
            LocalBuildingLevel level = HCApplication.database().getLocalBuildingLevel(playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
            Building building = HCApplication.database().getBuilding(playerBuilding.mBuildingId);

            if(building != null) {
                ((TextView) v.findViewById(R.id.building_name)).setText(building.mName);
                ((HCAsyncImageView) v.findViewById(R.id.building_icon)).loadPath(AssetUtils.getBuildingImagePath(building.mBaseCacheKey));
            }

            // A missing level row leaves the demolish time and all three sell fields as inflated.
            if(level != null) {
                TextView demolishCost = (TextView) v.findViewById(R.id.demolish_cost_title);
                // The demolish time from the level row is formatted by TimeDisplayHelper and
                // inserted into the demolish_form string.
                demolishCost.setText(String.format(getResources().getString(R.string.demolish_form), TimeDisplayHelper.formatMinutes(level.getHoursToDemolish(), HCBaseApplication.currentContext())));

                showSellCost(v, R.id.sell_cost_money, level.getMoneySellCost());
                showSellCost(v, R.id.sell_cost_oil, level.getOilSellCost());
                showSellCost(v, R.id.sell_cost_iron, level.getIronSellCost());
            }
        }

        demolishButton =  v.findViewById(R.id.demolish_button);
        demolishButton.setOnClickListener(new FilteredOnClickListener(this));


        return v;
    }

    /**
     * Views for zero or negative amounts are left untouched and keep their layout visibility. For
     * example, money 500, oil 0 and iron 120 fills and shows the money and iron fields and leaves
     * oil as it was.
     */
    private void showSellCost(View v, int id, int sellCost) {
        if (sellCost > 0) {
            TextView sellCostText = (TextView) v.findViewById(id);
            sellCostText.setText(String.valueOf(sellCost));
            sellCostText.setVisibility(View.VISIBLE);
        }
    }

}
