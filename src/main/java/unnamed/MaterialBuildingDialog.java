/*
 * Two-tab dialog for a guild material building: a production tab and a combine tab, each created
 * with this dialog's arguments. The building in the arguments sets the title and the tab titles,
 * and the tabs exist only when that building is present. A guild resources bar is built with the
 * view and listens for events only between onStart and onStop.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;


import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.ui.GuildResourcesBar;

/**
 * Main dialog for Material Buildings
 */
public class MaterialBuildingDialog extends TabFragment {
    /**
     * Filled in onCreateView before initTabs reads them.
     */
    public final String[] tabTitles = new String[2];
    /**
     * Taken from the startingTab argument and reapplied in onResume, so returning to the dialog
     * shows this tab again.
     */
    public int startingTab = 0;
    public GuildResourcesBar resourcesBar;

    public MaterialBuildingDialog() {
        super(LayoutId.guild_town_material_building_main_dialog);
    }

    private void initTabs() {
        addTabWithClassAndArgs(tabTitles[0], GuildBuildingProductionFragment.class, getArguments());
        addTabWithClassAndArgs(tabTitles[1], GuildResourcesFragment.class, getArguments());
        setCurrentTab(startingTab);
        // Each switch plays a click and reapplies immersive mode.
        setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
                applyImmersiveMode("TabFragmentChange in MaterialBuildingDialog", false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A null view from the base class leaves nothing to bind, and the bar stays null.
        if (view == null) {
            return null;
        }

        resourcesBar = new GuildResourcesBar(view.findViewById(ViewIds2.lv_resources), Resources.guildResourceIds);

        Bundle args = getArguments();
        if (args != null && args.containsKey("startingTab")) {
            startingTab = args.getInt("startingTab");
        }

        GuildBuilding guildBuilding = args == null ? null : (GuildBuilding) args.getSerializable(GuildBuilding.class.getSimpleName());
        if (guildBuilding != null) {
            // Expects the registry to know this building id; its name becomes the title.
            Building building = HCBaseApplication.currentComponentRegistry().getBuilding(guildBuilding.buildingId);

            TextView title = view.findViewById(ViewIds2.title);
            title.setText(building.name);

            // Titles are upper-cased and must be set before initTabs uses them.
            tabTitles[0] = getString(StringId.material_building_produce_tab_title).toUpperCase();
            tabTitles[1] = getString(StringId.combine).toUpperCase();

            initTabs();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setCurrentTab(startingTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        resourcesBar.registerEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        resourcesBar.unregisterEvents();
    }
}
