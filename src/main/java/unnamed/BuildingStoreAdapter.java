/*
 * Fills store tiles, one per Building, and decides whether each can be bought at the target hex.
 * bindView caches child views in a BuildingCellHolder tag and sets the name, description and
 * image. It enables the tile only when isBuildable is true and isMaxedOut is false. An enabled
 * tile opens BuildingPurchaseDialogFragment with the hex, the building and the player's resource
 * level. The context given to the constructor must be a MapViewActivity, because the click handler
 * casts it to reach the fragment manager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Adapter for the building store.
 */
public class BuildingStoreAdapter extends AbstractNTileAdapter {
    /**
     * May be null. isBuildable then treats the resource id as 0, and the click leaves out the
     * resource level argument.
     */
    public final PlayerResource playerResource;
    public final int hexX;
    public final int hexY;

    public BuildingStoreAdapter(final Context context, PlayerResource playerResource, int hexX, int hexY) {
        super(context, LayoutIds.building_store_cell, 2, AbstractNTileAdapter.Orientation.VERTICAL);
        this.context = context;
        this.playerResource = playerResource;
        this.hexX = hexX;
        this.hexY = hexY;
    }

    @Override
    public void bindItem(int position, boolean footer, View view, Object object) {
        Building building = (Building) object;
        bindView(position, footer, view, building);
    }

    public void bindView(int position, boolean footer, View view, final Building building) {
        /*
         * Find all of the appropriate views.
         */
        BuildingCellHolder holder;
        // Recycled views already carry a holder, so the findViewById lookups run once per view
        // rather than on every bind.
        if (view.getTag() == null) {
            holder = new BuildingCellHolder();
            holder.nameView = view.findViewById(ViewIds2.name_textview);
            holder.description = view.findViewById(ViewIds2.description_textview);
            holder.image = view.findViewById(ViewIds2.image_asyncimageview);
            holder.disabledView = view.findViewById(ViewIds2.disable_view);
            view.setTag(holder);
        } else {
            holder = (BuildingCellHolder) view.getTag();
        }
        /*
         * Configure the view.
         */
        holder.nameView.setText(building.name.toUpperCase(LocaleManager.getCurrentLocale()));
        holder.description.setText(building.shortDescription);
        holder.image.loadImage(ImagePaths.getBuildingStorePath(building.baseCacheKey));
        if (isBuildable(building) && !isMaxedOut(building)) {
            view.setEnabled(true);
            holder.disabledView.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    Bundle args = new Bundle();
                    args.putInt("hexX", hexX);
                    args.putInt("hexY", hexY);
                    // Stored under the class's simple name, so that name is the key the purchase
                    // dialog receives it under.
                    args.putSerializable(Building.class.getSimpleName(), building);
                    if (playerResource != null) {
                        args.putInt(ResourceLevel.class.getSimpleName(), playerResource.resourceLevel);
                    }

                    MapViewActivity activity = (MapViewActivity) context;

                    HCApplication.currentSettings().onViewReady(v, args);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new BuildingPurchaseDialogFragment(), args);
                }
            });
        } else {
            view.setEnabled(false);
            holder.disabledView.setVisibility(View.VISIBLE);
            // Views are reused, so clearing the listener keeps a disabled tile from carrying a
            // previous building's purchase handler.
            view.setOnClickListener(null);

        }
        HCApplication.currentSettings().handleView(this, position, view);
    }

    /**
     * Example: with no playerResource the id is 0, so a building with resourceTypeId 0 is
     * buildable. A building with resourceTypeId 5 is also buildable unless its id is 12002 or
     * 12003. With resource id 5, only buildings whose resourceTypeId is 5 pass.
     */
    public final boolean isBuildable(Building building) {
        int resourceLevel = 0;
        if (this.playerResource != null) {
            resourceLevel = this.playerResource.resourceId;
        }
        if (building.resourceTypeId == resourceLevel) {
            return true;
        }
        if (resourceLevel != 0) {
            return false;
        }
        if (building.id == 12002 || building.id == 12003) {
            return false;
        }
        return true;
    }

    public final boolean isMaxedOut(Building building) {
        int count = 0;
        List<PlayerBuilding> playerBuildings = PlayerBuildings.getInstance().copyBuildings();
        // If the player owns fewer buildings in total than maxOwnable, none can be at the limit,
        // so the scan is skipped. Example: with maxOwnable 2 and five owned buildings, two of them
        // with this id, the method returns true on the second match.
        if (playerBuildings.size() >= building.maxOwnable) {
            for (PlayerBuilding pb : playerBuildings) {
                if (pb.buildingId == building.id) {
                    count++;
                    if (count >= building.maxOwnable) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public class BuildingCellHolder {
        public HCAsyncImageView image;
        public AutoResizeTextView description;
        public View disabledView;
        public TextView nameView;

        public BuildingCellHolder() {
        }
    }
}
