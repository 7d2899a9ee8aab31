/*
 * Click listener for a buildable store tile. It packs the hex coordinates, the building and, when
 * the tile has a resource, its resource level into a bundle, then reports the click to the
 * tutorial and opens the purchase dialog with that bundle.
 */
package jp.talveren.warofnations.dialog.building.store;

import android.os.Bundle;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;

public class BuildingStoreAdapter$1 implements View.OnClickListener
{

    final BuildingStoreAdapter adapter;
    final Building building;

    BuildingStoreAdapter$1( BuildingStoreAdapter adapter, Building building )
    {
        this.adapter = adapter;
        this.building = building;
    }

    @Override
    public void onClick(View view)
    {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        Bundle args = new Bundle();
        args.putInt("hexX", adapter.hexX);
        args.putInt("hexY", adapter.hexY);
        args.putSerializable(Building.class.getSimpleName(), building);
        // Without a tile resource the key is absent, and the purchase dialog reads resource level
        // 0.
        if (adapter.playerResource != null)
        {
            args.putInt(ResourceLevel.class.getSimpleName(), adapter.playerResource.mResourceLevel);
        }
        // The cast requires the adapter's context to be a MapViewActivity.
        MapViewActivity activity = (MapViewActivity) adapter.mContext;
        HCApplication.tutorial().onClick(view, args);
      
        HCDialogFragment
                        .showDialog(activity.getSupportFragmentManager(), 
                                    new BuildingPurchaseDialogFragment(), 
                                    args);
    }
}
