/*
 * Dialog for building a guild building on a town plot. onCreateView loads the building data and
 * picks one of two layouts by meetsDependencies. With dependencies met, it shows the description
 * and a build button. Otherwise it lists the dependencies and shows a button whose click just
 * closes the dialog. A click plays a sound and, when dependencies are met, calls requestBuild.
 * requestBuild reads the building, section and plot from the arguments and asks the server to
 * construct the building at level 1.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.models.town.TownPlot;
import jp.talveren.warofnations.models.town.TownSection;

public class BuildingPurchaseDialog extends GuildBuildingDialog implements View.OnClickListener {
   public final void requestBuild() {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         Building building = (Building)arguments.getSerializable(Building.class.getSimpleName());
         if(building != null) {
            // Only the level-1 row is fetched, and its id goes to the upgrade callback; without
            // that row no request is made.
            GuildBuildingLevel guildBuildingLevel = HCBaseApplication.getStaticData().getGuildBuildingModel(building.id).getLevel(1);
            if(guildBuildingLevel != null) {
               LoadingIndicator.show(this.getActivity());
               if(!"none".equals(HCApplication.getConnectionType())) {
                  // Section and plot fall back to -1 when the arguments lack them.
                  ServerCommands.constructGuildBuilding(arguments.getInt(TownSection.class.getSimpleName(), -1), arguments.getInt(TownPlot.class.getSimpleName(), -1), building.id, new GuildBuildingDialog.UpgradeCallback(guildBuildingLevel.id));
               }
            }
         }
      }
   }

   @Override
   public void onClick(View view) {
      HCApplication.getCurrentContextManager().playSound(GameSound.buyItem);
      // With unmet dependencies the button only closes the dialog.
      if(this.meetsDependencies) {
         this.requestBuild();
      } else {
         this.dismiss();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View result;
      // If the building data cannot be loaded, the dialog dismisses itself and returns no view.
      if(!this.loadBuildingData()) {
         this.dismiss();
         result = null;
      } else {
         int layoutId;
         if(this.meetsDependencies) {
            layoutId = LayoutIds.building_purchase_dialog;
         } else {
            layoutId = LayoutIds.building_upgrade_dialog_guild_building;
         }

         View view = inflater.inflate(layoutId, container, false);
         this.bindBuildingHeader(view);
         if(this.meetsDependencies) {
            // The build-time label text differs between the two layouts.
            this.bindBuildTime(view, StringIds.string_152);
            view.findViewById(ViewIds2.button_layout).setVisibility(View.VISIBLE);
            view.findViewById(ViewIds2.buy_button).setVisibility(View.GONE);
            view.findViewById(ViewIds2.produces_textview).setVisibility(View.GONE);
            ((TextView)view.findViewById(ViewIds2.description_textview)).setText(this.building.description);
            View buildButton = view.findViewById(ViewIds2.build_button);
            buildButton.setVisibility(View.VISIBLE);
            // The debounced wrapper forwards clicks to this dialog's onClick.
            buildButton.setOnClickListener(new DebouncedClickListener(this));
         } else {
            this.bindDependencies(view);
            this.bindBuildTime(view, StringIds.string_668);
            TextView upgradeButton = (TextView)view.findViewById(ViewIds2.upgrade_button);
            upgradeButton.setOnClickListener(new DebouncedClickListener(this));
            // The unmet-dependency button gets its own label; its click reaches onClick and
            // dismisses.
            upgradeButton.setText(StringIds.string_449);
         }

         result = view;
      }

      return result;
   }
}
