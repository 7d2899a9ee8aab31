/*
 * Shows a building store for one map hex, with the player's money, oil and iron totals above a
 * horizontal list of building tiles. onCreateView reads the hex coordinates from the arguments and
 * looks up the resource at that hex, then starts a BuildingStoreLoadTask with this fragment.
 * showBuildings binds a list of buildings to the list through an adapter that is given the same
 * hex and resource. The hex fields must be set before showBuildings runs, because the adapter is
 * built from them.
 */
package jp.talveren.warofnations.dialog.building.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.BuildingStoreAdapter;
import unnamed.BuildingStoreLoadTask;
import unnamed.NumberUtils;

public class BuildingStoreDialogFragment extends HCDialogFragment {
    private TextView moneyText;
    private TextView oilText;
    private TextView ironText;
    private HorizontalListView listView;
    private PlayerResource playerResource;

    private int hexX;
    private int hexY;

    /**
     * The building list's scrolling follows the close button's visibility. listView is only
     * assigned in onCreateView, so this must not run before the view exists.
     */
    @Override
    public void setCloseButtonVisible(boolean enable) {
        this.listView.setScrollEnabled(enable);
        super.setCloseButtonVisible(enable);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buildingstore, container, false);

        this.moneyText = (TextView) view.findViewById(R.id.building_store_money_textview);
        this.oilText = (TextView) view.findViewById(R.id.building_store_oil_textview);
        this.ironText = (TextView) view.findViewById(R.id.building_store_iron_textview);
        this.listView = (HorizontalListView) view.findViewById(R.id.building_store_category_listview);

        Bundle args = getArguments();
        // Without arguments, hexX and hexY stay 0 and playerResource stays null, and showBuildings
        // later passes those values to the adapter.
        if (args != null) {
            this.hexX = args.getInt("hexX", 0);
            this.hexY = args.getInt("hexY", 0);
            this.playerResource = HCApplication.gameModel().getResourceAt(this.hexX, this.hexY);
        }

        new BuildingStoreLoadTask(this).complete(this);

        return view;
    }

    /**
     * Shows the loaded store buildings as tiles for the hex this store was opened on.
     */
    public void showBuildings(List<Building> buildings) {
        BuildingStoreAdapter adapter = new BuildingStoreAdapter(getActivity(), this.playerResource, this.hexX, this.hexY);
        adapter.setData(buildings);
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Resources r = HCApplication.gameModel().player.resources;
        this.moneyText.setText(NumberUtils.formatGrouped(r.getMoney()));
        this.oilText.setText(NumberUtils.formatGrouped(r.getOil()));
        this.ironText.setText(NumberUtils.formatGrouped(r.getIron()));
    }

}
