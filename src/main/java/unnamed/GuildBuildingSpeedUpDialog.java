/*
 * Speed-up dialog for a guild building's production. initFromBundle reads the building, looks up
 * its crafting recipe cost and fills the progress and item info, dismissing when there is no
 * production or no cost. Choosing a store item either opens a use dialog or sends a speed-up
 * command; the loading indicator shown for the command is hidden in the command callback, which
 * stores the returned building in the data store. While started, the dialog listens for the
 * map-data-invalid event, re-reads its building by section and spot, and refreshes the timer or
 * dismisses once production has ended.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.GuildBuildingProduction;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

import org.json.JSONObject;

public class GuildBuildingSpeedUpDialog extends SpeedUpDialog implements EventManager.OnEventReceivedListener {
   /**
    * Set in initFromBundle; the store-item and event handlers read its production, id and location
    * from it.
    */
   public GuildBuilding building;

   @Override
   public void onStoreItemSelected(StoreItemModel model) {
      super.onStoreItemSelected(model);
      // The cost may be null; in that case the guild-material command is chosen below.
      CraftingRecipeCost recipeCost = HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(this.building.production.craftingRecipeId);
      Date endDate = new Date(TimeDisplayHelper.secondsToMillis(this.building.production.productionEndTime));
      // A false return means no use dialog took over, so the speed-up command is sent directly;
      // the wrapper carries the activity, building, sku ids and cost into the use-dialog path.
      if (!InventoryDialogHelper.showUseDialogIfNeeded(this.getActivity(), endDate, model.sku.targetId, new GuildBuildingCommandWrapper(this.getActivity(), this.building, model.sku.id, model.sku.targetId, recipeCost))) {
         boolean finished;
         // The flag sent with the command is true only for an item whose duration is zero.
         if (model.getDuration() == 0L) {
            finished = true;
         } else {
            finished = false;
         }

         Context activity = this.getActivity();
         // Hidden again in GuildBuildingCommandCallback once a response arrives.
         LoadingIndicator.show(activity);
         // Resource-producing recipes use the resource command; any other cost, and a missing one,
         // uses the guild-material command.
         if (recipeCost != null && recipeCost.isResourceOutput()) {
            GuildTownCommands.speedupResourceProduction(this.building.uniqueId, model.sku.id, finished, new GuildBuildingSpeedUpDialog.GuildBuildingCommandCallback());
         } else {
            GuildTownCommands.speedupGuildMaterialProduction(this.building.uniqueId, model.sku.id, finished, new GuildBuildingSpeedUpDialog.GuildBuildingCommandCallback());
         }
      }
   }

   @Override
   public void onRefresh() {
   }

   @Override
   public void initFromBundle(Bundle arguments) {
      if (this.isAdded()) {
         // The building is stored under the simple class name of GuildBuilding; a missing entry
         // leaves the dialog open without dismissing.
         GuildBuilding guildBuilding = (GuildBuilding)arguments.get(GuildBuilding.class.getSimpleName());
         this.building = guildBuilding;
         if (guildBuilding != null) {
            GuildBuildingProduction production = guildBuilding.production;
            // No production or no cost for its recipe means nothing to speed up, so the dialog
            // dismisses.
            if (production != null && HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(production.craftingRecipeId) != null) {
               CraftingRecipeCost recipeCost = HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(production.craftingRecipeId);
               // End time is in seconds; progress is set only while it is still ahead of the
               // device clock and the recipe has a positive craft time.
               if (production.productionEndTime * 1000L > System.currentTimeMillis() && recipeCost.recipe.craftTime > 0) {
                  // Server seconds minus end seconds is minus the remaining time, so adding the
                  // craft time gives elapsed seconds. Example: end at 1000, server now 940, craft
                  // time 100 gives -60 + 100 = 40 of 100 elapsed.
                  long elapsedSeconds = HCBaseApplication.currentResourceManager().getServerTimeMillis() / 1000L - production.productionEndTime;
                  int duration = recipeCost.recipe.craftTime;
                  Date endDate = new Date(production.productionEndTime * 1000L);
                  this.setProgressTimes((int)(elapsedSeconds + (long)duration), duration, endDate);
               }

               // Loading ends and info is shown even when the progress times were skipped.
               this.setLoading(false);
               this.showBuildingInfo(recipeCost, guildBuilding);
            } else {
               this.dismiss();
            }
         }
      }

   }

   @Override
   public int getDialogType() {
      return 1;
   }

   @Override
   public void onItemsLoaded(List items, int position) {
      // Results that arrive after the fragment is detached are dropped.
      if (this.isAdded()) {
         itemList.setEnabled(true);
         this.showItems(items, position);
      }

   }

   // Returns true when production has ended; otherwise restarts the timer.
   public final boolean handleBuildingTimer(GuildBuilding guildBuilding) {
      GuildBuildingProduction production = guildBuilding.production;
      CraftingRecipeCost recipeCost = production == null ? null : HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(production.craftingRecipeId);
      // A missing production or recipe cost counts as finished, so the event handler dismisses the dialog.
      if (recipeCost != null) {
         Date endDate = new Date(production.productionEndTime * 1000L);
         // Production that has ended or has no craft time falls through to return true.
         if (production.productionEndTime * 1000L > System.currentTimeMillis() && recipeCost.recipe.craftTime > 0) {
            // Same elapsed formula as initFromBundle: server seconds minus end seconds plus craft
            // time.
            int elapsed = (int)(HCBaseApplication.currentResourceManager().getServerTimeMillis() / 1000L - production.productionEndTime + (long)recipeCost.recipe.craftTime);
            // A second check against server time; once the end is no longer in the future by that
            // clock, production counts as finished.
            if (HCBaseApplication.currentResourceManager().isInFuture(endDate)) {
               this.setProgressTimes(elapsed, recipeCost.recipe.craftTime, endDate);
               this.showBuildingInfo(recipeCost, guildBuilding);
               return false;
            }
         }
      }

      return true;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      // The info view starts hidden when the view is created.
      this.infoView.setVisibility(View.GONE);
      return view;
   }

   @Override
   public void onEvent(String eventName, Bundle extras) {
      // Only this event is registered in onStart, and the name is still checked before acting.
      if ("onGuildTownMapDataInvalid".equals(eventName)) {
         // Posted to the UI thread because the work updates views and may dismiss the dialog.
         UiThreadHelper.runOnUiThread(this.getActivity(), new Runnable() {
            @Override
            public void run() {
               // Looks the building up again by section and spot in the data store, so the check
               // uses the latest production rather than the copy held in building.
               boolean finished = GuildBuildingSpeedUpDialog.this.handleBuildingTimer(HCApplication.getDataStore().guildModel.getBuilding(GuildBuildingSpeedUpDialog.this.building.sectionId, GuildBuildingSpeedUpDialog.this.building.spotId));
               // Instant finish stays enabled only while production is still running.
               GuildBuildingSpeedUpDialog.this.setInstantFinishEnabled(!finished);
               if (finished) {
                  GuildBuildingSpeedUpDialog.this.dismiss();
               }

            }
         });
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // Paired with the removal in onStop, so a stopped dialog receives no events.
      EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
   }

   public final void showBuildingInfo(CraftingRecipeCost recipeCost, GuildBuilding guildBuilding) {
      if (recipeCost != null && guildBuilding != null) {
         Item item;
         // Guild items and item fusions show the result item's image, resource outputs show the
         // resource type's image, and other recipes get only the end time.
         if (!recipeCost.isGuildItem() && !recipeCost.isGuildItemFusion()) {
            if (recipeCost.isResourceOutput()) {
               ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(recipeCost.recipe.resultId);
               // The label is built from the quantity_x_then_name string with the production
               // amount and the recipe name.
               this.setItemInfo(this.getString(StringIds.quantity_x_then_name, new Object[]{String.valueOf(guildBuilding.production.resourceAmount), recipeCost.recipe.name}), ImagePaths.getItemImagePath(resourceType.baseCacheKey));
            }
         } else {
            item = HCBaseApplication.currentComponentRegistry().getItem(recipeCost.recipe.resultId);
            String cacheKey;
            // A missing item leaves the cache key null, which is passed on to getItemImagePath.
            if (item == null) {
               cacheKey = null;
            } else {
               cacheKey = item.baseCacheKey;
            }

            this.setItemInfo(this.getString(StringIds.quantity_x_then_name, new Object[]{String.valueOf(guildBuilding.production.resourceAmount), recipeCost.recipe.name}), ImagePaths.getItemImagePath(cacheKey));
         }

         // Production end is held in seconds and converted to milliseconds here.
         this.setEndTime(guildBuilding.production.productionEndTime * 1000L);
      }

   }

   public class GuildBuildingCommandCallback extends CommandCallback {
      @Override
      public void onResponse(Object result) {
         this.onBuildingResponse((CommandResponse)result);
      }

      public void onBuildingResponse(CommandResponse response) {
         LoadingIndicator.hide();
         // Only a successful response is applied; the indicator is hidden in either case.
         if (ResponseValidator.isSuccessful(response, GuildBuildingSpeedUpDialog.this.getActivity())) {
            // The "guild_building" object in the return value becomes a new GuildBuilding that
            // replaces the stored one in the guild model.
            JSONObject buildingJson = JsonParser.optJSONObject(response.getReturnValue(), "guild_building");
            GuildBuilding updatedBuilding = new GuildBuilding(buildingJson);
            HCApplication.getDataStore().guildModel.updateBuilding(updatedBuilding);
         }

      }
   }
}
