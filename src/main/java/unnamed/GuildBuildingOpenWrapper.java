/*
 * Spends items to speed up a guild building and applies the server's answer to the local guild
 * model. The superclass is given the activity, the amount and a response handler. execute sends
 * the speedup command for the target's id and the building id. The handler parses the returned
 * "guild_building" object and stores it in the data store's guild model.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

public class GuildBuildingOpenWrapper extends UseOrOpenCommandWrapper {
   public final int buildingId;
   public final QueuedItemInfo target;

   public GuildBuildingOpenWrapper(FragmentActivity activity, QueuedItemInfo target, int buildingId, int amount) {
      super(activity, amount, new GuildBuildingOpenWrapper.GuildBuildingResponseHandler(activity));
      this.target = target;
      this.buildingId = buildingId;
   }

   @Override
   public void execute(int amount) {
      // The reply goes to the handler passed to the superclass, whose onCommandSucceeded updates
      // the guild model.
      ServerCommands.speedupGuildBuilding(this.target.getId(), this.buildingId, false, amount, this.handler);
   }

   public static class GuildBuildingResponseHandler extends UseOrOpenCommandWrapper.CommandResponseHandler {
      public GuildBuildingResponseHandler(FragmentActivity activity) {
         super(activity);
      }

      @Override
      public void onCommandSucceeded(CommandResponse response) {
         GuildBuilding building = new GuildBuilding(JsonParser.optJSONObject(response.getReturnValue(), "guild_building"));
         HCApplication.getDataStore().guildModel.updateBuilding(building);
      }
   }
}
