package jp.talveren.warofnations.dialog.building.store;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter$Orientation;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.BuildingStoreViewHolder;

/**
 * Adapter that shows building objects.
 */
public class BuildingStoreAdapter extends AbstractNTileAdapter<Building> {

    /**
     * The target hex, passed on unchanged to the purchase dialog's arguments.
     */
    final int hexX;
    final int hexY;
    /**
     * May be null, which is treated as resource type 0 when matching buildings.
     */
    final PlayerResource playerResource;

    public BuildingStoreAdapter(Context context, PlayerResource playerResource, final int hexX,
                    final int hexY) {
        // Tiles are laid out two per row, scrolling vertically.
        super(context, R.layout.dialog_building_option_row, 2, AbstractNTileAdapter$Orientation.VERTICAL);
        this.mContext = context;
        this.playerResource = playerResource;
        this.hexX = hexX;
        this.hexY = hexY;

    }

    @Override
    protected void bindViewData(int position, boolean isLazyAsyncJob, View view, Building building) {
        BuildingStoreViewHolder holder;
        // The holder is cached in the view's tag, so recycled tiles skip the findViewById lookups.
        if (view.getTag() == null) {
            holder = new BuildingStoreViewHolder(this, null);
            holder.name = (TextView) view.findViewById(R.id.building_name);
            holder.description = (AutoResizeTextView) view.findViewById(R.id.text_description);
            holder.image = (HCAsyncImageView) view.findViewById(R.id.building_icon);
            holder.overlay = view.findViewById(R.id.overlay);
            view.setTag(holder);
        } else {
            holder = (BuildingStoreViewHolder) view.getTag();
        }

        // set the building display name
        holder.name.setText(building.mName.toUpperCase(Locale.getDefault()));

        // set the description
        holder.description.setText(building.mShortDescription);

        // load the building image
        holder.image.loadPath(AssetUtils.getBuildingImagePath(building.mBaseCacheKey));

        // A tile is buildable only if it fits the tile's resource and the player is below this
        // building's ownership limit. Disabled tiles get an overlay and lose their click listener,
        // so stale listeners never fire.
        boolean isBuildable = matchesResource(building) && !isMaxOwned(building);

        if (!isBuildable) {
            view.setEnabled(false);
            holder.overlay.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
        } else {
            view.setEnabled(true);
            holder.overlay.setVisibility(View.GONE);
            view.setOnClickListener(new BuildingStoreAdapter$1(this, building));
        }
        // The tutorial hook runs after the click listener is set, so it sees the tile's final
        // state.
        HCApplication.tutorial().handleView(this, position, view);

    }

    @Override
    protected void sort(List<Building> list) {
        Collections.sort(list, new BuildingStoreAdapter$2(this));
    }

    /**
     * Tests if the building matches the resource of the player's tile.
     * 
     * @param building
     *                The building to be tested
     * @return True if the building matches the resource, false otherwise
     */
    private boolean matchesResource(Building building) {
        // A null player resource counts as resource type 0.
        int resourceTypeId = 0;
        if (playerResource != null) {
            resourceTypeId = playerResource.mResourceId;
        }
        if (building.mResourceTypeId == resourceTypeId) {
            return true;
        }
        // On a tile with resource type 0, every building except ids 12002 and 12003 matches. On a
        // tile with resource 3, only buildings whose resource type is 3 match.
        return (resourceTypeId == 0 && !(building.mId == 12002 || building.mId == 12003));
    }

    /**
     * Tests if the player owns the maximum amount of this building.
     * 
     * @param building
     *                The building to be tested
     * @return True if the player has the maximum amount of this building,
     *         false otherwise.
     */
    private boolean isMaxOwned(Building building) {
        // check if this is the max building count the user can have
        List<PlayerBuilding> ownedBuildings = PlayerBuildingsModel.getInstance().getPlayerBuildings();
        // If the player owns fewer buildings in total than the limit, the limit can't be reached
        // for any single kind, so the scan is skipped. For example, with a limit of 3 and 2
        // buildings owned the result is false straight away.
        if (ownedBuildings.size() >= building.mMaxOwnable) {
            int buildingCount = 0;
            for (PlayerBuilding pb : ownedBuildings) {
                if (pb.mBuildingId == building.mId) {
                    buildingCount++;
                    // Stops as soon as the count reaches the limit instead of counting every
                    // match.
                    if (buildingCount >= building.mMaxOwnable) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
