/*
 * Store dialog that lists the guild store buildings of one town section and shows five guild
 * resource amounts with their icons. setupViews binds the resource views and reads sectionId and
 * plotId from the arguments. loadItems and createAdapter read those ids, which hold 0 until
 * setupViews sets them. onContentReady fills in the amount texts and then gives each icon its
 * image by matching resource type ids.
 */
package unnamed;

import android.app.Activity;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.models.town.TownPlot;
import jp.talveren.warofnations.models.town.TownSection;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.ResourceIncome;

/**
 * Store dialog listing guild buildings, with the guild's resource amounts
 */
public class GuildBuildingStoreDialog extends TileListDialogFragment {
    /**
     * -1 when the arguments lack the section key; 0 when there are no arguments.
     */
    public int sectionId;
    public int plotId;

    public TextView compositeTextView;
    public TextView superiorAlloyTextView;
    public TextView fuelCellTextView;
    public TextView plasteelTextView;
    public TextView plutoniumTextView;
    public HCAsyncImageView compositeImageView;
    public HCAsyncImageView superiorAlloyImageView;
    public HCAsyncImageView fuelCellImageView;
    public HCAsyncImageView plasteelImageView;
    public HCAsyncImageView plutoniumImageView;

    @Override
    public AbstractNTileAdapter createAdapter(Activity activity, List items) {
        // The items list is not used; the adapter is built only from the activity and the two ids.
        return new BuildingStoreAdapter2((FragmentActivity) activity, sectionId, plotId);
    }

    @Override
    public List loadItems(DatabaseAdapter db) {
        GameDataCache componentRegistry = HCBaseApplication.currentComponentRegistry();

        // Buildings are filtered by sectionId, so a missing section (-1) is passed on unchanged.
        List buildings = componentRegistry.getGuildStoreBuildings(db, false, sectionId);

        return buildings;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.guild_building_store_dialog;
    }

    @Override
    public void setupViews(View view) {
        compositeTextView = (TextView) view.findViewById(ViewIds2.composite_textview);
        superiorAlloyTextView = (TextView) view.findViewById(ViewIds2.superior_alloy_textview);
        fuelCellTextView= (TextView) view.findViewById(ViewIds2.fuel_cell_textview);
        plasteelTextView= (TextView) view.findViewById(ViewIds2.plasteel_textview);
        plutoniumTextView= (TextView) view.findViewById(ViewIds2.plutonium_textview);
        compositeImageView= (HCAsyncImageView) view.findViewById(ViewIds2.composite_imageview);
        superiorAlloyImageView = (HCAsyncImageView) view.findViewById(ViewIds2.superior_alloy_imageview);
        fuelCellImageView= (HCAsyncImageView) view.findViewById(ViewIds2.fuel_cell_imageview);
        plasteelImageView= (HCAsyncImageView) view.findViewById(ViewIds2.plasteel_imageview);
        plutoniumImageView= (HCAsyncImageView) view.findViewById(ViewIds2.plutonium_imageview);
        // Get args
        BaseBundle args = getArguments();
        if (args != null) {
            // getInt returns the given default of -1 when the key is absent.
            sectionId = args.getInt(TownSection.class.getSimpleName(), -1);
            plotId = args.getInt(TownPlot.class.getSimpleName(), -1);
        }
    }

    @Override
    public void onContentReady(FragmentActivity activity) {
        // Resource viewing
        ResourceIncome resourceIncome = ResourceIncome.getInstance();
        // Only the icons come from this list; the amount texts come from ResourceIncome.
        List<DependencyInfo> resourceInfo = Resources.getGuildResources();
        compositeTextView.setText(resourceIncome.getGuildAmountText(ResourceHelper.ResourceId.COMPOSITE));
        superiorAlloyTextView.setText(resourceIncome.getGuildAmountText(ResourceHelper.ResourceId.SUPERIOR_ALLOY));
        fuelCellTextView.setText(resourceIncome.getGuildAmountText(ResourceHelper.ResourceId.FUEL_CELL));
        plasteelTextView.setText(resourceIncome.getGuildAmountText(ResourceHelper.ResourceId.PLASTEEL));
        plutoniumTextView.setText(resourceIncome.getGuildAmountText(ResourceHelper.ResourceId.PLUTONIUM));
        // Each entry is matched by its resource type id: 8 composite, 9 superior alloy, 10 fuel
        // cell, 11 plasteel, 12 plutonium. Other ids are ignored, and an icon with no matching
        // entry is not loaded.
        for(int i = 0; i < resourceInfo.size(); i++) {
            switch(resourceInfo.get(i).resourceType.id) {
                case 8:
                    compositeImageView.loadImage(ImagePaths.getItemImagePath(resourceInfo.get(i).resourceType.baseCacheKey));
                    break;
                case 9:
                    superiorAlloyImageView.loadImage(ImagePaths.getItemImagePath(resourceInfo.get(i).resourceType.baseCacheKey));
                    break;
                case 10:
                    fuelCellImageView.loadImage(ImagePaths.getItemImagePath(resourceInfo.get(i).resourceType.baseCacheKey));
                    break;
                case 11:
                    plasteelImageView.loadImage(ImagePaths.getItemImagePath(resourceInfo.get(i).resourceType.baseCacheKey));
                    break;
                case 12:
                    plutoniumImageView.loadImage(ImagePaths.getItemImagePath(resourceInfo.get(i).resourceType.baseCacheKey));
                    break;
            }
        }
    }
}
