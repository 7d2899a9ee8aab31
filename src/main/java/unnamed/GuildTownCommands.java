/*
 * Static helpers that send guild town commands to the "guildtowns.guildtowns" module. Each method
 * creates a command, appends its parameters in a fixed order, and sends it with the shared
 * appContext. Booleans are sent as 1 or 0. The speedup overloads go through sendGuildCommand, and
 * the shorter forms use a quantity of 1.
 */
package unnamed;

import android.content.Context;

/**
 * A helper class for guild town commands
 */
public abstract class GuildTownCommands {

    /**
     * Every send passes this shared context, and it stays null until setAppContext is called.
     */
    public static Context appContext = null;

    public static void setAppContext(Context io_appContext){
        appContext = io_appContext;
    }
    public static void giveAllGuildResources() {
        // The callback is null, so no handler receives the reply.
        BaseCommand cmd = ServerCommands.getInstance().createCommand("give_all_guild_resources", "guildtowns.guildtowns", null);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    public static void cancelGuildBoost(ActiveBuffBoost io_activeBuffBoost, CommandCallback response) {
        BaseCommand cmd = ServerCommands.getInstance().createCommand("cancel_guild_boost", "guildtowns.guildtowns", response);
        // Sends the active buff's record id, not the buff effect's id that buyGuildBoost sends.
        cmd.params.addInt(io_activeBuffBoost.buff.recordId);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    public static void constructGuildMaterial(int i_buildingId, int i_guildMaterialId, int i_amount, CommandCallback response) {
        BaseCommand cmd = ServerCommands.getInstance().createCommand("construct_guild_material", "guildtowns.guildtowns", response);
        cmd.params.addInt(i_buildingId);
        cmd.params.addInt(i_guildMaterialId);
        cmd.params.addInt(i_amount);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    public static void fuseGuildMaterials(int i_fuseCount, int i_guildMaterialId, boolean i_hasPlot, CommandCallback response) {
        BaseCommand cmd = ServerCommands.getInstance().createCommand("fuse_guild_materials", "guildtowns.guildtowns", response);
        cmd.params.addInt(i_fuseCount);
        cmd.params.addInt(i_guildMaterialId);
        // The flag goes out as an int, 1 or 0, like every boolean in this class.
        cmd.params.addInt(i_hasPlot ? 1 : 0);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    /**
     * Common parameter order: id, amount, gold flag as 1 or 0, quantity. The id slot holds
     * whatever id the caller passes.
     */
    public static void sendGuildCommand(String commandText, int i_buildingId, int i_amount, boolean i_useGold, int i_quantity, CommandCallback response) {
        BaseCommand cmd = ServerCommands.getInstance().createCommand(commandText, "guildtowns.guildtowns",
                response);
        cmd.params.addInt(i_buildingId);
        cmd.params.addInt(i_amount);
        cmd.params.addInt(i_useGold ? 1 : 0);
        cmd.params.addInt(i_quantity);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    public static void buyGuildBoost(BuffEffect i_buffId, CommandCallback response) {
        BaseCommand cmd = ServerCommands.getInstance().createCommand("buy_guild_boost", "guildtowns.guildtowns", response);
        // Sends the id of the buff behind the effect.
        cmd.params.addInt(i_buffId.getBuff().id);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    /**
     * Requests the guild leaderboard for guild town resources.
     */
    public static void getGuildTownResourceLeaderboard(long i_groupId, CommandCallback response) {
        BaseCommand cmd = ServerCommands.getInstance().createCommand("get_guild_town_resource_guild_leaderboard", "guildtowns.guildtowns",
                response);
        // The group id is the only parameter in this class sent as a long.
        cmd.params.addLong(i_groupId);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

    public static void speedupGuildMaterialProduction(int i_guildMaterialId, int i_amount, boolean i_useGold, int i_quantity, CommandCallback response) {
        // The guild material id goes into the id slot of the shared parameter layout.
        sendGuildCommand("speedup_guild_material_production", i_guildMaterialId, i_amount, i_useGold, i_quantity,
                response);
    }

    public static void speedupGuildMaterialProduction(int i_guildMaterialId, int i_amount, boolean i_useGold, CommandCallback response) {
        // Same command as the overload above, with the quantity fixed at 1.
        sendGuildCommand("speedup_guild_material_production", i_guildMaterialId, i_amount, i_useGold, 1, response);
    }

    public static void speedupResourceProduction(int i_resourceTypeId, int i_amount, boolean i_useGold, int i_quantity, CommandCallback response) {
        // The resource type id goes into the id slot of the shared parameter layout.
        sendGuildCommand("speedup_resource_production", i_resourceTypeId, i_amount, i_useGold, i_quantity, response);
    }

    public static void speedupResourceProduction(int i_resourceTypeId, int i_amount, boolean i_useGold, CommandCallback response) {
        sendGuildCommand("speedup_resource_production", i_resourceTypeId, i_amount, i_useGold, 1,
                response);
    }
    public static void startResourceProduction(int i_buildingId, int i_resourceTypeId, int i_resourceCount, CommandCallback response) {
        // Parameter order: building id, resource type id, resource count.
        BaseCommand cmd = ServerCommands.getInstance().createCommand("start_resource_production", "guildtowns.guildtowns", response);
        cmd.params.addInt(i_buildingId);
        cmd.params.addInt(i_resourceTypeId);
        cmd.params.addInt(i_resourceCount);
        ServerCommands.getInstance().sendCommand(cmd, appContext);
    }

}
