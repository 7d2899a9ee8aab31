/*
 * Binds each local unit to a tile in a vertical tiled grid. For each tile it reuses a view holder
 * stored in the row's tag. It then shows the unit either as trainable, with its positive resource
 * costs and a click that starts training, or as locked, with a requirement message and a separate
 * click listener. The unit count badge reads town reserves fetched when the adapter is built and
 * again on each setList. Every tile also gets an info button that opens the unit info dialog, and
 * the tutorial is given each bound row.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter$Orientation;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.BuildingHelper;

import unnamed.UnitTrainingClickListener;
import unnamed.UnitTrainingStartListener;
import unnamed.UnitTrainingViewHolder;

public class UnitTrainingAdapter extends AbstractNTileAdapter<LocalUnit> {

    private final FragmentManager fragmentManager;
    private final int townId;
    /**
     * Not final because setList refreshes it; bindViewData reads it for each tile's unit count.
     */
    private PlayerTownReserves townReserves;
    private final int buildingId;

    public UnitTrainingAdapter(FragmentActivity activity, int buildingId, int townId) {
        super(activity, 2130903306, 2, AbstractNTileAdapter$Orientation.VERTICAL);
        // mContext is assigned here as well as passed to super; the getResources and getString
        // calls during binding read it.
        this.mContext = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.townId = townId;
        this.townReserves = HCApplication.gameModel().getPlayerTownReservesByTownId(this.townId);
        this.buildingId = buildingId;
    }

    @Override
    public void setList(List<LocalUnit> newList) {
        super.setList(newList);
        // Refreshed on each new list, so unit counts are not read from the reserves cached when
        // the adapter was built.
        this.townReserves = HCApplication.gameModel().getPlayerTownReservesByTownId(this.townId);
    }

    @Override
    protected void bindViewData(int index, boolean lagJob, View row, LocalUnit unit) {
        UnitTrainingViewHolder holder;

        // A row with no tag is new: its views are looked up once and cached in the holder, and
        // recycled rows reuse the cached holder.
        if (row.getTag() == null) {
            holder = new UnitTrainingViewHolder(this, null);
            holder.nameText = (TextView) row.findViewById(2131296274);
            holder.unitImage = (HCAsyncImageView) row.findViewById(2131296273);
            holder.lockIcon = (ImageView) row.findViewById(2131296912);
            holder.descriptionText = (TextView) row.findViewById(2131296340);
            holder.countText = (TextView) row.findViewById(2131296298);
            holder.requirementText = (AutoResizeTextView) row.findViewById(2131296910);
            holder.techText = (AutoResizeTextView) row.findViewById(2131296982);
            holder.oilText = (TextView) row.findViewById(2131296636);
            holder.ironText = (TextView) row.findViewById(2131296635);
            holder.uraniumText = (TextView) row.findViewById(2131296637);
            holder.titaniumText = (TextView) row.findViewById(2131296638);
            holder.oilContainer = row.findViewById(2131296985);
            holder.ironContainer = row.findViewById(2131296984);
            holder.uraniumContainer = row.findViewById(2131296986);
            holder.titaniumContainer = row.findViewById(2131296987);
            holder.infoButton = row.findViewById(2131296325);
            holder.availableContainer = row.findViewById(2131296983);

            // Enlarges the info button's touch area by a dimension resource; it runs only when the
            // holder is created, so it happens once per row.
            UiUtil.increaseViewHitBox(holder.infoButton, this.mContext.getResources().getDimension(2131230765));
            row.setTag(holder);
        } else {
            holder = (UnitTrainingViewHolder) row.getTag();
        }

        holder.nameText.setText(unit.getName().toUpperCase(Locale.getDefault()));
        holder.nameText.setSelected(true);
        holder.unitImage.loadPath(unit.getAssetPath());
        holder.descriptionText.setText(unit.getShortDescription());

        boolean hasBuildingLevel = BuildingHelper.hasRequiredBuildingLevelForUnit(this.buildingId, unit.getBuildingRankRequired());
        boolean hasTech = this.isTechResearched(unit.getRequiredTechId());

        // Each branch sets the visibility of the lock, requirement, tech and cost views, so a
        // recycled row does not keep another unit's locked or unlocked state.
        if (hasBuildingLevel && hasTech) {
            holder.lockIcon.setVisibility(View.GONE);
            holder.requirementText.setVisibility(View.GONE);
            holder.techText.setVisibility(View.GONE);
            holder.availableContainer.setVisibility(View.VISIBLE);
            this.updateCostView(unit.getOilCost(), holder.oilText, holder.oilContainer);
            this.updateCostView(unit.getIronCost(), holder.ironText, holder.ironContainer);
            this.updateCostView(unit.getUraniumCost(), holder.uraniumText, holder.uraniumContainer);
            this.updateCostView(unit.getTitaniumCost(), holder.titaniumText, holder.titaniumContainer);

            // A new listener is made on each bind, replacing the one from the unit the row showed
            // before.
            row.setOnClickListener(new UnitTrainingStartListener(this.fragmentManager, unit, this.buildingId));
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.requirementText.setVisibility(View.VISIBLE);
            holder.techText.setVisibility(View.VISIBLE);
            holder.availableContainer.setVisibility(View.GONE);

            // Building rank is checked first, so a unit needing rank 3 that lacks both the rank
            // and its tech shows only the rank message, formatted with 3.
            if (!hasBuildingLevel) {
                holder.requirementText.setText(this.mContext.getString(2131362368, unit.getBuildingRankRequired()));
            } else if (!hasTech) {
                holder.requirementText.setText(2131362369);
            }

            row.setOnClickListener(new UnitTrainingClickListener(hasBuildingLevel, hasTech, this.buildingId, this.fragmentManager));
        }

        // A count of 0 hides the badge; a count of 5 shows x5.
        int count = HCApplication.gameModel().getPlayerUnitsCount(this.townReserves, unit.getId());
        if (count > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("x" + count);
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // Set on every bind, so the info dialog always opens for the unit currently in the row.
        holder.infoButton.setOnClickListener(new UnitTrainingAdapter$OnUnitInfoClickListener(this.fragmentManager, this.buildingId, unit));

        // The tutorial gets the adapter, position and row after all listeners are set.
        HCApplication.tutorial().handleView(this, index, row);
    }

    @Override
    protected void sort(List<LocalUnit> list) {
        // Uses LocalUnit's natural ordering, which requires LocalUnit to be Comparable.
        Collections.sort(list);
    }

    private boolean isTechResearched(int techId) {
        // Same rule as the info dialog: a tech id of 0 means no requirement.
        if (techId == 0) {
            return true;
        } else {
            return HCApplication.gameModel().hasResearchedTech(techId);
        }
    }

    /**
     * A zero or negative cost hides both the label and its container, so only costs the unit
     * actually has appear.
     */
    private void updateCostView(int cost, TextView costText, View costContainer) {
        if (cost > 0) {
            costText.setVisibility(View.VISIBLE);
            costText.setText(String.valueOf(cost));
            costContainer.setVisibility(View.VISIBLE);
        } else {
            costText.setVisibility(View.GONE);
            costContainer.setVisibility(View.GONE);
        }
    }
}
