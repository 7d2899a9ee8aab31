/*
 * Binds Building rows into store cells through a base tile adapter given a count of 2 and vertical
 * orientation. Each bind caches the cell's views in a CellTag, fills name, description and image,
 * and stores the section id, plot id and building in the tag's Bundle. A building that is full or
 * belongs to another section gets a visible overlay and the error listener, which shows a message
 * naming it. Otherwise the info listener opens a BuildingPurchaseDialog with that Bundle, and
 * unmet requirements only dim the cell through ViewUtil.enableView.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.town.TownPlot;
import jp.talveren.warofnations.models.town.TownSection;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.uilib.utils.ViewUtil;

/**
 * 2-Tiled Adapter.
 */
public class BuildingStoreAdapter2 extends AbstractNTileAdapter {

    /**
     * One listener of each kind is created in the constructor and shared by every cell; both read
     * what they need from the clicked view's CellTag.
     */
    public final ErrorClickListener errorListener;
    public final InfoClickListener infoListener;
    /**
     * Compared with each building's sectionId and copied into every cell's Bundle.
     */
    public final int townSectionId;
    public final int townPlotId;

    // region Constructor
    public BuildingStoreAdapter2(FragmentActivity context, int townSectionId, int townPlotId) {
        super(context, LayoutIds.building_store_cell, 2, Orientation.VERTICAL);
        this.context = context;
        this.townSectionId = townSectionId;
        this.townPlotId = townPlotId;
        infoListener = new InfoClickListener(context.getSupportFragmentManager());
        errorListener = new ErrorClickListener(context);
    }
    // endregion

    private boolean isFull(Building building) {
        int maxOwnable = building.maxOwnable;
        // Counts the guild's buildings with this id; e.g. maxOwnable 2 with 2 owned gives 2 >= 2,
        // so full, and a maxOwnable of 0 makes the building full even when none are owned.
        int numOwnable = HCApplication.getDataStore().guildModel.getBuildingsWithId(building.id).size();

        return numOwnable >= maxOwnable;
    }


    @Override
    public void bindItem(int position, boolean isSelected, View cell, Object item) {
        Building building = (Building)item;
        bindCell(position, isSelected, cell, building);
    }

    public void bindCell(int position, boolean selected, View cell, Building building) {
        CellTag tag;
        // The tag is built once per cell view and reused when the view is rebound, so its Bundle
        // carries over; all three keys are written again on every bind, replacing the previous
        // item's values.
        if (cell.getTag() == null) {
            tag = new CellTag();
            tag.nameText = cell.findViewById(ViewIds2.name_textview);
            tag.description = cell.findViewById(ViewIds2.description_textview);
            tag.image = cell.findViewById(ViewIds2.image_asyncimageview);
            tag.disabledOverlay = cell.findViewById(ViewIds2.disable_view);
            cell.setTag(tag);
        } else {
            tag = (CellTag) cell.getTag();
        }

        tag.nameText.setText(building.name.toUpperCase(LocaleManager.getCurrentLocale()));
        tag.description.setText(building.shortDescription);
        tag.image.loadImage(ImagePaths.getBuildingStorePath(building.baseCacheKey));
        // Keys are the simple class names, and ErrorClickListener reads the building back under
        // the same key.
        tag.arguments.putSerializable(TownSection.class.getSimpleName(), townSectionId);
        tag.arguments.putSerializable(TownPlot.class.getSimpleName(), townPlotId);
        tag.arguments.putSerializable(Building.class.getSimpleName(), building);
        // E.g. a building with sectionId 3 shown for section 5 is not buildable, so it gets the
        // overlay and the error click even if its requirements are met; a buildable one with unmet
        // requirements keeps the info listener and is only dimmed.
        boolean isBuildable = !isFull(building) && matchesSection(building, townSectionId);
        boolean enabled = isBuildable && meetsRequirements(building);
        ViewUtil.enableView(cell, enabled);
        // Android does not deliver clicks to a disabled view, so the cell itself is enabled again
        // after enableView to let the listener chosen below fire.
        cell.setEnabled(true);

        if (!isBuildable) {
            tag.disabledOverlay.setVisibility(View.VISIBLE);
            cell.setOnClickListener(errorListener);
        } else {
            tag.disabledOverlay.setVisibility(View.GONE);
            cell.setOnClickListener(infoListener);
        }
        HCApplication.tutorial().handleView(this, position, cell);
    }

    public final boolean matchesSection(Building building, int currentSection) {
        return building.sectionId == currentSection;
    }

    public final boolean meetsRequirements(Building building) {
        // Only the requirements of level 1 of the guild building are checked, looked up as
        // "guild_building_level" dependencies.
        final GuildBuildingModel model = HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(building.id);
        DataModel g = HCApplication.getDataStore().dataModel;
        return g.areDependenciesMet(g.getDependencies(model.getLevel(1).id, "guild_building_level"));
    }

    public class CellTag {
        public final Bundle arguments = new Bundle();
        public TextView nameText;
        public HCAsyncImageView image;
        public AutoResizeTextView description;
        public View disabledOverlay;
    }

    public static class InfoClickListener implements View.OnClickListener {
        public final FragmentManager fragmentManager;
        public InfoClickListener(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // The sound plays before the tag check, so it is heard even when the view has no tag
            // and nothing opens.
            CellTag tag = (CellTag) v.getTag();
            if (tag != null) {
                Bundle arguments = tag.arguments;
                HCApplication.tutorial().onViewReady(v, arguments);
                HCDialogFragment.showDialogWithArgs(fragmentManager, new BuildingPurchaseDialog(), arguments);
            }
        }
    }

    public static class ErrorClickListener implements View.OnClickListener {
        public final FragmentActivity activity;
        public ErrorClickListener(FragmentActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            CellTag tag = (CellTag) v.getTag();
            if (tag != null) {
                // The building comes from the same Bundle the bind filled, and its name is
                // formatted into the message.
                Building building = (Building) tag.arguments.getSerializable(Building.class.getSimpleName());
                String title = activity.getString(StringIds.string_1103);
                String message = activity.getString(StringIds.string_1157, building.name);
                DialogHelper.showMessageDialog(activity, title, message);
            }
        }
    }
}
