/*
 * Lets the player spend a store item, or pay for an instant finish, to shorten the timer of one
 * building held in building. That building may be a guild building or a player building. Each
 * action picks the guild or the player server command by the building's type. BuildingCallback
 * then writes the server's answer into the data store, replaces building with the returned copy
 * and asks the subclass's shouldDismiss whether to close. While started, the dialog also listens
 * for player-building and guild-map change events, looks the building up again and closes when
 * shouldDismiss agrees.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.CancelBuildingListener;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

public abstract class BuildingSpeedUpDialog extends SpeedUpDialog implements EventManager.OnEventReceivedListener {
   /**
    * Building being sped up; its runtime type (GuildBuilding or not) chooses between the guild and
    * player paths throughout, and it is replaced by the copy returned after a successful command
    * and, for player buildings, by the fresh lookup on change events.
    */
   public QueuedItemInfo building;
   /**
    * Passed unchanged to the player-building speed-up command and to BuildingUseCommandWrapper;
    * the guild path does not use it.
    */
   public String actionName;
   /**
    * Passed only to speedupBuildingDefault, on the player-building path.
    */
   public String timerDisplayMode;

   /**
    * Subclass rule deciding, from the latest copy of the building, whether the dialog should
    * close; true means dismiss.
    */
   public abstract boolean shouldDismiss(QueuedItemInfo building);

   @Override
   public void onStoreItemSelected(StoreItemModel item) {
      super.onStoreItemSelected(item);
      QueuedItemInfo current = this.building;
      // super runs first; then the item's sku id and target id go to the guild or player use path,
      // each with a new BuildingCallback.
      if (current instanceof GuildBuilding) {
         StoreSku sku = item.sku;
         this.useGuildSpeedUpItem(sku.id, sku.targetId, new BuildingSpeedUpDialog.BuildingCallback());
      } else {
         StoreSku sku = item.sku;
         this.useSpeedUpItem(sku.id, sku.targetId, new BuildingSpeedUpDialog.BuildingCallback());
      }

   }

   @Override
   public void onCancelClicked() {
      (new CancelBuildingListener(this.building, this.getActivity())).cancelBuilding();
   }

   @Override
   public void onItemsLoaded(List items, int selected) {
      QueuedItemInfo current = this.building;
      if (current != null && current instanceof GuildBuilding) {
         // Allies can't speed up a guild building: no walkie-talkie row.
         this.itemAdapter.setWalkieTalkieHidden(true);
      }

      this.showItems(items, selected);
   }

   /**
    * Returns building.getEndTime(); both use paths hand this date to
    * InventoryDialogHelper.showUseDialogIfNeeded.
    */
   public Date getBuildingStartTime() {
      return this.building.getEndTime();
   }

   public void useGuildSpeedUpItem(int itemId, int targetId, CommandCallback callback) {
      GuildBuildingOpenWrapper wrapper = new GuildBuildingOpenWrapper(this.getActivity(), this.building, itemId, targetId);
      // When showUseDialogIfNeeded returns true, the inventory flow takes over through the wrapper and no
      // command is sent here.
      if (!InventoryDialogHelper.showUseDialogIfNeeded(this.getActivity(), this.getBuildingStartTime(), targetId, wrapper)) {
         ServerCommands.speedupGuildBuildingDefault(this.building.getId(), itemId, true, callback);
      }

   }

   public void useSpeedUpItem(int itemId, int targetId, CommandCallback callback) {
      BuildingUseCommandWrapper wrapper = new BuildingUseCommandWrapper(this.getActivity(), this.building, itemId, targetId, this.actionName);
      if (!InventoryDialogHelper.showUseDialogIfNeeded(this.getActivity(), this.getBuildingStartTime(), targetId, wrapper)) {
         // The command gets its own new BuildingCallback, and the loading indicator shown after it
         // is hidden again at the start of handleResponse.
         ServerCommands.speedupBuildingDefault(this.timerDisplayMode, this.actionName, this.building.getId(), itemId, new BuildingSpeedUpDialog.BuildingCallback());
         LoadingIndicator.show(this.getActivity());
      }

   }

   @Override
   public void onRefresh() {
      super.onRefresh();
      // Re-applies the building id as target after the base refresh, so building must be set
      // before a refresh runs.
      this.setTargetId(this.building.getId());
   }

   @Override
   public void onInstantFinish(long cost) {
      super.onInstantFinish(cost);
      // With the tutorial disabled, the real command is sent with item id -1 in place of a store
      // item; otherwise no request is made, and a stored response from settings is fed straight
      // into BuildingCallback as if the server had answered.
      if (HCApplication.currentSettings().isTutorialDisabled()) {
         QueuedItemInfo current = this.building;
         if (current instanceof GuildBuilding) {
            ServerCommands.speedupGuildBuildingDefault(current.getId(), -1, true, new BuildingSpeedUpDialog.BuildingCallback());
         } else {
            ServerCommands.speedupBuildingDefault(this.timerDisplayMode, this.actionName, current.getId(), -1, new BuildingSpeedUpDialog.BuildingCallback());
         }

         LoadingIndicator.show(this.getActivity());
      } else {
         (new BuildingSpeedUpDialog.BuildingCallback()).handleResponse(HCApplication.currentSettings().getCommandResponseAlt());
         // Runs after the stored response has been handled, so any dismissal it caused has already
         // happened.
         HCApplication.currentSettings().advanceToStepWith(700, this.getActivity());
      }

   }

   @Override
   public void onEvent(String event, Bundle extras) {
      if ("onPlayerBuildingsChanged".equals(event) || "onGuildTownMapDataInvalid".equals(event)) {
         // The lookup and any dismissal are posted through UiThreadHelper so they run on the
         // activity's UI thread.
         UiThreadHelper.runOnUiThread(this.getActivity(), new Runnable() {
            @Override
            public void run() {
               boolean dismiss;
               // A null building cannot be looked up again, so the dialog just closes.
               if (BuildingSpeedUpDialog.this.building == null) {
                  dismiss = true;
               } else if (BuildingSpeedUpDialog.this.building instanceof PlayerBuilding) {
                  BuildingSpeedUpDialog dialog = BuildingSpeedUpDialog.this;
                  // Player buildings are looked up again by id, and the result is stored back in
                  // building before shouldDismiss sees it.
                  dialog.building = PlayerBuildings.getInstance().findBuildingById(BuildingSpeedUpDialog.this.building.getId());
                  dismiss = BuildingSpeedUpDialog.this.shouldDismiss(dialog.building);
               } else {
                  // Guild buildings are looked up by section and spot in the guild model; building
                  // itself is left as it was.
                  GuildBuilding current = (GuildBuilding) BuildingSpeedUpDialog.this.building;
                  dismiss = BuildingSpeedUpDialog.this.shouldDismiss(HCApplication.getDataStore().guildModel.getBuilding(current.sectionId, current.spotId));
               }

               if (dismiss) {
                  BuildingSpeedUpDialog.this.dismiss();
               }

            }
         });
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      // Checked after super.onCreateView so the base view is built before the button is hidden;
      // guild buildings get no instant-finish button.
      if (this.building instanceof GuildBuilding) {
         this.instantFinishButton.setVisibility(View.GONE);
      }

      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Both listeners are added here and removed in onStop, so events reach the dialog only while
      // it is started.
      EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
      EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
      EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
   }

   /**
    * Handles the server's answer for the speed-up commands sent here; onInstantFinish also calls
    * handleResponse directly with a stored response.
    */
   public class BuildingCallback extends CommandCallback {
      public void handleResponse(CommandResponse response) {
         boolean dismiss = true;
         // Hidden before validation so the indicator also goes away on failure; a failed response
         // leaves building and the dialog unchanged.
         LoadingIndicator.hide();
         if (ResponseValidator.isSuccess(response, BuildingSpeedUpDialog.this.getActivity())) {
            QueuedItemInfo updated;
            if (BuildingSpeedUpDialog.this.building instanceof PlayerBuilding) {
               // Player path: the parsed result is applied to the data store, and its
               // playerBuilding becomes the new copy.
               BuildingResult result = new BuildingResult(response.getReturnValue());
               HCApplication.getDataStore().applyBuildingResult(result);
               updated = result.playerBuilding;
            } else {
               // Guild path: the returned guild_building object replaces the model entry, and
               // other listeners are told the guild map data has expired.
               updated = new GuildBuilding(JsonParser.optJSONObject(response.getReturnValue(), "guild_building"));
               HCApplication.getDataStore().guildModel.updateBuilding((GuildBuilding)updated);
               EventManager.getInstance().sendEvent("onGuildTownMapDataExpired");
            }

            // shouldDismiss sees the new copy before building is overwritten with it.
            if (!BuildingSpeedUpDialog.this.shouldDismiss(updated)) {
               dismiss = false;
            }

            BuildingSpeedUpDialog.this.building = updated;
            if (dismiss) {
               BuildingSpeedUpDialog.this.dismiss();
            }

            // Called with the final dismiss flag after any dismissal, so subclasses know whether
            // the dialog closed.
            BuildingSpeedUpDialog.this.onSpeedUpFinished(dismiss);
         }

      }

      @Override
      public void onResponse(Object response) {
         this.handleResponse((CommandResponse)response);
      }
   }
}
