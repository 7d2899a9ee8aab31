/*
 * Wraps a guild-building speed-up as a use-or-open command: execute picks the resource-production
 * or the material-production request from the recipe cost mode and sends it with the chosen pack
 * id. The nested callback reads the "guild_building" object from a successful reply and hands the
 * parsed building to the guild model.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

import org.json.JSONObject;

public class GuildBuildingCommandWrapper extends UseOrOpenCommandWrapper {
    public final QueuedItemInfo target;
    public final int buildingId;
    public final CraftingRecipeCost commandMode;

    public GuildBuildingCommandWrapper(final FragmentActivity activityContext, final QueuedItemInfo target, final int buildingId, final int modelId, final CraftingRecipeCost commandMode) {
        // The response handler is built from the same activity that is passed to the superclass.
        super(activityContext, modelId, new GuildBuildingCallback(activityContext));
        this.target = target;
        this.buildingId = buildingId;
        this.commandMode = commandMode;
    }

    @Override
    public void execute(final int packId) {
        // If neither mode check holds, no request is sent at all; both requests get the same
        // target, building and pack arguments.
        if (commandMode.isResourceOutput()) {
            GuildTownCommands.speedupResourceProduction(target.getId(), buildingId, false, packId, handler);
        } else if (commandMode.isGuildItem()) {
            GuildTownCommands.speedupGuildMaterialProduction(target.getId(), buildingId, false, packId, handler);
        }
    }

    public static class GuildBuildingCallback extends UseOrOpenCommandWrapper.CommandResponseHandler {
        public GuildBuildingCallback(final FragmentActivity context) {
            super(context);
        }

        @Override
        public void onCommandSucceeded(final CommandResponse commandResponse) {
            final JSONObject json = commandResponse.getReturnValue();
            // The parsed building replaces the stored one through the guild model.
            final JSONObject guildBuildingObject = JsonParser.optJSONObject(json, "guild_building");
            final GuildBuilding guildBuilding = new GuildBuilding(guildBuildingObject);
            HCApplication.getDataStore().guildModel.updateBuilding(guildBuilding);
        }
    }

}
