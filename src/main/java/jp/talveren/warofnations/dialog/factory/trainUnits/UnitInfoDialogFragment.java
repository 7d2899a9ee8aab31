/*
 * Fills the unit information dialog from the unit and building ids in its arguments. The name,
 * portrait, description, stats, food upkeep and any positive resource costs are read from the
 * local unit database. The train button's handler is chosen by the same building-rank and tech
 * checks the training list uses: when both pass it opens the confirmation dialog with the same
 * arguments, otherwise it closes this dialog. Without arguments or for an unknown unit id, the
 * layout is returned unfilled and the train button gets no handler.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;

public class UnitInfoDialogFragment extends HCDialogFragment {
    private int buildingId;
    private int unitId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Inflate the layout for the dialog */
        View root = inflater.inflate(2130903303, container, false);

        // Without arguments the ids stay 0 and the view is returned with nothing filled in.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.unitId = arguments.getInt("unitID");
            this.buildingId = arguments.getInt("buildingID");

            // A null unit leaves every view at its layout defaults.
            LocalUnit unit = HCApplication.database().getLocalUnit(this.unitId);
            if (unit != null) {
                TextView text = (TextView) root.findViewById(2131296281);
                text.setText(unit.getName().toUpperCase(Locale.getDefault()));
                // Selecting the TextView lets a marquee scroll a long name, if the layout enables
                // one.
                text.setSelected(true);

                HCAsyncImageView unitPortrait = (HCAsyncImageView) root.findViewById(2131296273);
                unitPortrait.loadPath(unit.getAssetPath());

                text = (TextView) root.findViewById(2131296340);
                text.setText(unit.getDescription());

                setIntStat(root, 2131296417, 2131362070, unit.getAttackDamage());
                setIntStat(root, 2131296418, 2131362159, unit.getHealth());
                setIntStat(root, 2131296973, 2131362331, unit.getAttackRange());
                // Training time is stored in seconds and converted to milliseconds before
                // formatting, so 90 seconds is passed as 90000.
                setStringStat(root, 2131296970, 2131362477,
                              HCBaseApplication.currentResourceManager().getTimeFormatter().format(unit.getSecondsToTrain() * 1000));
                // The move speed is truncated to an int, so 2.7 shows as 2.
                setIntStat(root, 2131296974, 2131362420, (int) unit.getBattleMoveSpeed());
                setIntStat(root, 2131296884, 2131362014, unit.getCapacity());

                // The regex drops a decimal point followed only by zeros with no digit after them,
                // so 3.0 becomes 3, while 2.50 and 3.05 stay unchanged.
                String upkeep = getString(2131361914);
                // remove the trailing ".0" if it exists.
                String upkeepFormat = String.format(upkeep, unit.getFoodComsumed()).replaceAll("\\.0+(?!\\d)", "");
                ((TextView) root.findViewById(2131296975)).setText(upkeepFormat);

                // Each cost label is made visible only when the cost is positive; a zero or
                // negative cost leaves the label as the layout defines it.
                int cost = unit.getOilCost();
                if (cost > 0) {
                    text = (TextView) root.findViewById(2131296636);
                    text.setVisibility(View.VISIBLE);
                    text.setText(String.valueOf(cost));
                }

                cost = unit.getIronCost();
                if (cost > 0) {
                    text = (TextView) root.findViewById(2131296635);
                    text.setVisibility(View.VISIBLE);
                    text.setText(String.valueOf(cost));
                }

                cost = unit.getUraniumCost();
                if (cost > 0) {
                    text = (TextView) root.findViewById(2131296637);
                    text.setVisibility(View.VISIBLE);
                    text.setText(String.valueOf(cost));
                }

                cost = unit.getTitaniumCost();
                if (cost > 0) {
                    text = (TextView) root.findViewById(2131296638);
                    text.setVisibility(View.VISIBLE);
                    text.setText(String.valueOf(cost));
                }

                View trainButton = root.findViewById(2131296971);

                // Both checks must pass for the train button to open the confirmation dialog;
                // otherwise it only closes this dialog.
                boolean hasBuildingLevel = BuildingHelper.hasRequiredBuildingLevelForUnit(this.buildingId, unit.getBuildingRankRequired());
                boolean hasTech = this.isTechResearched(unit.getRequiredTechId());

                if (hasBuildingLevel && hasTech) {
                    trainButton.setOnClickListener(new UnitInfoDialogFragment$1(this, arguments));
                } else {
                    trainButton.setOnClickListener(new UnitInfoDialogFragment$2(this));
                }
            }
        }

        return root;
    }

    private boolean isTechResearched(int techId) {
        // A tech id of 0 means no tech is required, so it counts as researched.
        if (techId == 0) {
            return true;
        } else {
            return HCApplication.gameModel().hasResearchedTech(techId);
        }
    }

    private void setIntStat(View root, int viewId, int resId, int stat) {
        // The resource string is used as a format pattern for the int; a conversion that cannot
        // take an int, such as %f, throws.
        String format = String.format(getString(resId), stat);

        ((TextView) root.findViewById(viewId)).setText(format);
    }

    /**
     * Works like setIntStat, but takes an already formatted string; it is used for the training
     * time.
     */
    private void setStringStat(View root, int viewId, int resId, String stat) {
        String format = String.format(getString(resId), stat);

        ((TextView) root.findViewById(viewId)).setText(format);
    }
}
