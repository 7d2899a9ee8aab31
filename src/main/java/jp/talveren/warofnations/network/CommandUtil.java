/*
 * Builds game server commands and queues them, and also checks the responses that come back. Each
 * send method creates a Command from a service name, a method name and the caller's listener. It
 * fills a CommandParams with the arguments in a fixed order, assigns it to command.params, and
 * passes the Command to the notifier from HCApplication.getInstance(). Three commands
 * (claim_guild_gifts, get_player_lockbox_event and start.game load) are queued without assigning
 * command.params. checkCommandResponse and isCommandSuccess read the "success" and "reason" keys
 * from a response's returnValue. checkCommandResponse and onCommandError show failures in an
 * ErrorPopupDialogFragment. Apart from the HCApplication singleton, which supplies the notifier,
 * configuration and game model, the class holds no state between calls.
 */
package jp.talveren.warofnations.network;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Has only static methods and no fields, so callers need no instance. Each send method returns as
 * soon as its Command is queued, and only the notifier decides when the listener runs.
 */
public class CommandUtil {

    /**
     * Returns the same flag as isCommandSuccess, and on failure also tries to show the server's
     * reason. For example, a returnValue of success=false with reason "x" returns false and opens
     * a dialog saying "x". Passing a null fragmentManager turns this into a plain check that never
     * shows a dialog.
     */
    public static boolean checkCommandResponse(CommandResponse response, FragmentManager fragmentManager) {
        boolean successful = isCommandSuccess(response);
        if (!successful) {
            showResponseError(response, fragmentManager);
        }
        return successful;
    }

    /**
     * The response must be non-null, because its returnValue field is read directly. How a missing
     * or non-boolean "success" key is treated depends on JSONParsingUtil.getBoolean.
     */
    public static boolean isCommandSuccess(CommandResponse response) {
        return JSONParsingUtil.getBoolean(response.returnValue, "success");
    }

    /**
     * Shows the "reason" text of the command response in an error dialog, if available.
     */
    private static void showResponseError(CommandResponse response, FragmentManager fragmentManager) {
        String errorReason = JSONParsingUtil.getString(response.returnValue, "reason");
        // Both checks must pass before a dialog is shown. A missing reason or a null fragment
        // manager makes the failure silent here, and the caller still gets false from
        // checkCommandResponse.
        if (errorReason != null) {
            if (fragmentManager != null) {
                ErrorPopupDialogFragment.showErrorDialog(fragmentManager, errorReason);
            }
        }
    }

    /**
     * Shows errorMessage only when the activity is non-null, displayError is true and the message
     * is non-null; any other combination does nothing. The dialog uses the activity's support
     * fragment manager, so a FragmentActivity is required.
     */
    public static void onCommandError(FragmentActivity activity, boolean displayError, String errorMessage) {
        if (activity != null) {
            if (displayError && errorMessage != null) {
                ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), errorMessage);
            }
        }
    }
    
    /**
     * Always sends exactly three values: leaderboard id, start rank, then either the end time or a
     * null placeholder.
     */
    public static void sendGetLeaderboardInfoCommand(int leaderboardId, int startRank, int endTime, CommandCompleteListener<CommandResponse> listener) {
    	final Command command = new Command("leaderboard.leaderboard",
                "get_leaderboard_info", listener);
    	final CommandParams params = new CommandParams();
    	params.addInt(leaderboardId);
    	params.addInt(startRank);
    	// A zero or negative endTime becomes null instead of being dropped, so the third slot
    	// keeps its position. For example, (4, 1, 0) is sent as 4, 1, null, and (4, 1, 900) is
    	// sent as 4, 1, 900.
    	if(endTime > 0) {
    		params.addInt(endTime);
    	} else {
    		params.addNull();
    	}
    	 
    	command.params = params;
    	HCApplication.getInstance().getNotifier().enqueue(command);
    }
    

    /**
     * Sends no arguments, but still assigns an empty CommandParams instead of leaving params
     * unset.
     */
    public static void sendGetLeaderboardInfosCommand(CommandCompleteListener<CommandResponse> mListener) {
    	final Command command = new Command("leaderboard.leaderboard",
                "get_leaderboard_infos", mListener);
    	command.params = new CommandParams();
    	HCApplication.getInstance().getNotifier().enqueue(command);
    }

/**
 * Wraps the four map-window ints in two extra layers. params holds startX, startY, width and
 * height. params is added to params2 with addParams, and params2 is added the same way to a new
 * command.params. For example, (10, 20, 5, 5) ends up two levels below the top-level parameter
 * list.
 */
public static void sendGetMapDataCommand(int startX, int startY, int width, int height, CommandCompleteListener<CommandResponse> listener) {
		 final Command command = new Command("world.world", "get_map_data",listener);
		CommandParams params= new  CommandParams();
		params.addInt(startX);
	    params.addInt(startY);
		params.addInt(width);
		params.addInt(height);
		
		
		// The nesting depth sets the shape of what is sent. sendGetAllMapDataCommand builds the
		// same two-layer structure, so a change here should be matched there.
		CommandParams params2 = new CommandParams();
		params2.addParams(params);
		command.params = new CommandParams();
		command.params.addParams(params2);
		
		HCApplication.getInstance().getNotifier().enqueue(command);
	}

/**
 * Sends the world id as the only argument to join_world. sendSwitchWorldCommand has the same shape
 * but calls switch_world.
 */
public static void sendJoinWorldCommand(int worldId, CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("world.world", "join_world", listener);
	 final CommandParams params = new CommandParams();
	 params.addInt(worldId);
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends get_metadata on misc.metadata with an empty parameter list.
 */
public static void sendGetMetadataCommand(CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("misc.metadata",
             "get_metadata", listener);

     command.params = new CommandParams();
     HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Asks iap.bundles for the available bundles, with no arguments.
 */
public static void sendGetAvailableIapBundlesCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("iap.bundles",
            "get_available_bundles", listener);
    command.params = new CommandParams();
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Uses the start.game service, which sendStartGameCommand also uses with the load method. This
 * call passes an empty parameter list.
 */
public static void sendGetSalesInfoCommand(CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("start.game","get_sales_info" ,listener);
	 command.params = new CommandParams();
	 HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Lists worlds with no arguments; the result goes to the listener.
 */
public static void sendGetWorldsCommand(CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("world.world", "get_worlds", listener);
	 command.params = new CommandParams();
	 HCApplication.getInstance().getNotifier().enqueue(command);	
}

/**
 * Sends the town id as the only argument to get_reserves.
 */
public static void sendGetReservesCommand(int townId,	CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("towns.towns", "get_reserves",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * The signature takes typeId first, but the values are added as x, y, typeId. For example, typeId
 * 7 at (3, 4) is sent as 3, 4, 7, so a refactor that reorders the add calls would change what the
 * server receives.
 */
public static void sendConstructBuildingCommand(int typeId, int x, int y,	CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings", "construct_building",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(x);
	params.addInt(y);
	params.addInt(typeId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Builds the same x, y, typeId parameter list as sendConstructBuildingCommand, but calls
 * construct_building_instant.
 */
public static void sendConstructBuildingInstantCommand(int typeID, int x, int y, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings", "construct_building_instant", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(x);
	params.addInt(y);
	params.addInt(typeID);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the building's database id as the only argument. The cancel, destroy, repair and demolish
 * methods that follow use the same one-int shape on buildings.buildings, and differ only in the
 * method name.
 */
public static void sendUpgradeBuildingCommand(int buildingDBId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings", "upgrade_building", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends cancel_construct_building with the building's database id.
 */
public static void sendCancelConstructBuildingCommand(int buildingDBId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings", "cancel_construct_building", listener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends destroy_building with the building's database id. This is a different server method from
 * demolish_building, which sendDemolishBuildingCommand uses.
 */
public static void sendDestroyBuildingCommand(int buildingDBId, CommandCompleteListener<CommandResponse> mListener) {
	 final Command command = new Command("buildings.buildings","destroy_building",mListener);
	 final CommandParams params = new CommandParams();
	 
	 params.addInt(buildingDBId);
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends repair_building with the building's database id. sendCancelRepairBuildingCommand reverses
 * it with the same argument.
 */
public static void sendRepairBuildingCommand(int buildingDBId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings","repair_building",listener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);	
}

public static void sendCancelRepairBuildingCommand(int buildingDBId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings", "cancel_repair_building",listener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params =params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends demolish_building with the building's database id.
 */
public static void sendDemolishBuildingCommand(int buildingDBId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings", "demolish_building", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends cancel_demolish_building with the building's database id, whatever the method name
 * suggests.
 */
public static void sendDemolishRepairBuildingCommand(int buildingDBId,CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings","cancel_demolish_building", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends cancel_upgrade_building with the building id, which reverses what
 * sendUpgradeBuildingCommand starts.
 */
public static void sendCancelUpgradeBuildingCommand(int buildingID, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings","cancel_upgrade_building",listener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingID);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends sync on players.players with an empty parameter list.
 */
public static void sendPlayerSyncCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players", "sync", listener);
	command.params = new CommandParams();
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends the name as one string to players.players update_name. sendUpdateNameCommand builds an
 * identical command.
 */
public static void sendUpdatePlayerNameCommand(String name, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players","update_name",listener);
	final CommandParams params = new CommandParams();
	params.addString(name);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the town id first and then the new name; towns.towns has its own update_name, separate
 * from the player one.
 */
public static void sendUpdateTownNameCommand(int townId, String townName, CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("towns.towns","update_name",listener);
	 final CommandParams params = new CommandParams();
	 params.addInt(townId);
	 params.addString(townName);
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * The only send method here typed to take a FullCommandCompleteListener, which goes straight into
 * the Command constructor. The target level is the only argument.
 */
public static void sendUpgradeFortificationCommand(int level, FullCommandCompleteListener<CommandResponse> listener) {
	Command command = new Command("guilds.guilds",
            "upgrade_fortification", listener);
	CommandParams params = new CommandParams();
	params.addInt(level);
	command.params = params;
	
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends buy_fortification with an empty parameter list.
 */
public static void sendBuyFortificationCommand(CommandCompleteListener<CommandResponse> listener) {
	Command command = new Command("guilds.guilds","buy_fortification", listener);
	CommandParams params = new CommandParams();		
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * A null guildName leaves the parameter list empty, so the command goes out with no name argument
 * instead of a null value.
 */
public static void sendFindGuildByGuildNameCommand(String guildName, CommandCompleteListener<CommandResponse> mListener) {
	 final Command command = new Command("guilds.guilds", "find_guild_by_guildname", mListener);
	 final CommandParams params = new CommandParams();
	 if (guildName != null) {
         params.addString((guildName));
     }
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Converts the long guild id to a decimal string, so 42 is sent as "42". sendLoadGuildByGuildId
 * sends a guild id as a long instead.
 */
public static void sendJoinRequestCommand(long guildId, CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("guilds.guilds","send_join_request",listener);
	 final CommandParams params = new CommandParams();
	 params.addString(String.valueOf(guildId));
	 command.params =params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Collects each guild's id into one JSONArray, sent as the only argument. A null list sends an
 * empty array, but a null element in the list throws when guild.id is read.
 */
public static void sendJoinRequestsCommand(List<Guild> guilds, CommandCompleteListener<CommandResponse> listener) {
	 final Command command = new Command("guilds.guilds","send_join_requests",listener);
	 JSONArray array = new JSONArray();
	 if (guilds != null) {			
         for (Guild guild : guilds) {
             array.put(guild.id);				
         }
	 }
	 final CommandParams params = new CommandParams();
	 params.addArray(array);
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	

}

/**
 * Sends the guild id with addLong, keeping it numeric rather than converting it to a string.
 */
public static void sendLoadGuildByGuildId(long guildId,CommandCompleteListener<CommandResponse> listener) {
	  final Command command = new Command("guilds.guilds", "load_guild_by_guild_id", listener);
	  final CommandParams params = new CommandParams();
	  params.addLong(guildId);
	  command.params = params;
	  HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Loads the player's own guild with an empty parameter list.
 */
public static void sendLoadPlayerGuildCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","load_player_guild",listener);
	final CommandParams params = new CommandParams();		
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends leave_guild with no arguments; nothing here identifies the guild.
 */
public static void sendLeaveGuildCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","leave_guild",listener);
	final CommandParams params = new CommandParams();
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the post text as the only string argument. A null value is passed on to addString
 * unchanged.
 */
public static void sendAddGuildWallPostCommand(String postText, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","add_guild_wall_post",listener);
	final CommandParams params = new CommandParams();
	params.addString(postText);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Fetches guild wall posts with an empty parameter list.
 */
public static void sendGetGuildWallPostsCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","get_guild_wall_posts",listener);
	final CommandParams params = new CommandParams();		
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls get_all_research on research.research with no arguments, whatever the method name
 * suggests.
 */
public static void sendGetCompletedResearchCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("research.research","get_all_research",listener);
    final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * The tech id comes before the building's database id in the parameter list.
 */
public static void sendStartResearchCommand(int techID, int buildingDBID, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("research.research","start_research",listener);
	final CommandParams params = new CommandParams();
    params.addInt(techID);
    params.addInt(buildingDBID);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Cancels by building database id only; no tech id is sent.
 */
public static void sendCancelResearchCommand(int buildingDBID, CommandCompleteListener<CommandResponse> listener) {
		
	final Command command = new Command("research.research","cancel_research",listener);
	final CommandParams params = new CommandParams();
    params.addInt(buildingDBID);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the post id as a long, the same numeric form used by sendLoadGuildByGuildId.
 */
public static void sendDeleteGuildWallPostCommand(long postID, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","delete_guild_wall_post",listener);
	final CommandParams params = new CommandParams();
	params.addLong(postID);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends three ints in a fixed order: building database id, unit type id, quantity. For example,
 * 12, 3, 50 trains 50 units of type 3 in building 12.
 */
public static void sendTrainUnitsCommand(int buildingDbId, int unitTypeId,int quantity, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings","train_units",listener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDbId);
	params.addInt(unitTypeId);
	params.addInt(quantity);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Builds the same three-int list as sendTrainUnitsCommand, but calls train_units_instant.
 */
public static void sendTrainUnitsInstantCommand(int buildingDbId, int unitTypeId,int quantity, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings","train_units_instant",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDbId);
	params.addInt(unitTypeId);
	params.addInt(quantity);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the target hex column and row as two ints, in x then y order.
 */
public static void sendConstructTownCommand(int hexX, int hexY, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("towns.towns","construct_town",listener);
	final CommandParams params = new CommandParams();
	params.addInt(hexX);
	params.addInt(hexY);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends get_war_info on worlddom.worlddom with no arguments.
 */
public static void sendGetWarInfoCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("worlddom.worlddom","get_war_info",listener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends get_war_state with an empty parameter list.
 */
public static void sendGetWarStateCommand(CommandCompleteListener< CommandResponse> listener) {
	final Command command = new Command("worlddom.worlddom","get_war_state",listener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends declare_war with no arguments.
 */
public static void sendDeclareWarCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("worlddom.worlddom","declare_war",mListener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends only the attack-type key string produced by attackTypeKey.
 */
public static void sendBattleFortificationCommand(final boolean isAttackPowerful,CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("worlddom.worlddom","battle_fortification",listener);
	final CommandParams params = new CommandParams();
	params.addString(attackTypeKey(isAttackPowerful));
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Turns the flag into one of two fixed keys: true gives "wd_attack_type_power" and false gives
 * "wd_attack_type_normal". sendBattleFortificationCommand, sendBattlePlayerCommand and
 * sendBattleBunkerCommand all use it, so changing a key here affects all three.
 */
private static String attackTypeKey(boolean isAttackPowerful) {
	return isAttackPowerful? "wd_attack_type_power":"wd_attack_type_normal";
}

/**
 * Sends the target player id as a long, followed by the attack-type key.
 */
public static void sendBattlePlayerCommand(long playerID, final boolean isAttackPowerful,
CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("worlddom.worlddom","battle_player",listener);
	final CommandParams params = new CommandParams();
	params.addLong(playerID);
	params.addString(attackTypeKey(isAttackPowerful));
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
    
}

/**
 * Sends only the attack-type key, like sendBattleFortificationCommand, but calls battle_bunker.
 */
public static void sendBattleBunkerCommand(final boolean isAttackPowerful, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("worlddom.worlddom","battle_bunker",listener);
	final CommandParams params = new CommandParams();
	params.addString(attackTypeKey(isAttackPowerful));
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Fetches worlddom battle reports with an empty parameter list.
 */
public static void sendGetWdBattleReportsCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("worlddom.worlddom","get_wd_battle_reports",mListener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the recipient's player name first and then the message text, both as strings, to
 * whispers_by_name.
 */
public static void sendChatWhisperMessageCommand(String playerName, String message, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("chatservice.chatservice","whispers_by_name",listener);
	final CommandParams params = new CommandParams();
	params.addString(playerName);
    params.addString(message);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Each null argument is replaced with an empty string, so all three string slots are always
 * filled. For example, a null abbreviation is sent as "".
 */
public static void sendCreateGuildCommand(String guildName, String guildAbrv,String description, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","create_guild",listener);
	final CommandParams params = new CommandParams();
	params.addString(guildName == null ? "" : guildName);
	params.addString(guildAbrv == null ? "" : guildAbrv);
	params.addString(description == null ? "" : description);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls get_all_battles on battles.battle with no arguments.
 */
public static void sendGetBattleReportsCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("battles.battle", "get_all_battles",mListener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends two strings and then two ints: speedup type, progress type, entity id, item id.
 * sendSpeedUpArmyCommand uses the same layout with the progress type fixed.
 */
public static void sendSpeedUpBuildingCommand(String speedupType, String progressType ,int entityId, int itemId,CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings","speedup", listener);
	final CommandParams params = new CommandParams();
    params.addString(speedupType);
    params.addString(progressType);
    params.addInt(entityId);
	params.addInt(itemId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Accepts every pending join request with an empty parameter list.
 */
public static void sendAcceptAllJoinRequestsCommand(CommandCompleteListener<CommandResponse> mListener) {
	 final Command command = new Command("guilds.guilds", "accept_all_join_requests", mListener);
	 final CommandParams params = new CommandParams();
     command.params = params;
     HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends the player id as a decimal string, the same form sendJoinRequestCommand uses for guild
 * ids.
 */
public static void sendAcceptJoinRequestCommand(long mPlayerId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("guilds.guilds", "accept_join_request",mListener);
	final CommandParams params = new CommandParams();
	params.addString(String.valueOf(mPlayerId));
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	 
}

/**
 * Rejects every pending join request with an empty parameter list.
 */
public static void sendRejectAllJoinRequestsCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("guilds.guilds", "reject_all_join_requests", mListener);
	final CommandParams params = new CommandParams();
     command.params = params;
     HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the player id as a string, which mirrors sendAcceptJoinRequestCommand.
 */
public static void sendRejectJoinRequestCommand(long mPlayerId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("guilds.guilds","reject_join_request",mListener);
	final CommandParams params = new CommandParams();
	params.addString(String.valueOf(mPlayerId));
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Calls remove_member with the player id as a string.
 */
public static void sendRemovePlayerFromGuildCommand(long playerId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds","remove_member", listener);
	final CommandParams params = new CommandParams();
	params.addString(String.valueOf(playerId));
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Unlike the join-request methods, this sends the player id as a long, followed by the new rank id
 * as an int.
 */
public static void sendUpdateGuildMemberRankCommand(long playerId, int newRankId,CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("guilds.guilds", "update_member_rank",mListener);
	final CommandParams params = new CommandParams();
    params.addLong(playerId);
    params.addInt(newRankId);
	 command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Goes to the townreserves.townreserves service rather than towns.towns. It sends the town
 * database id, unit type id and quantity in that order.
 */
public static void sendDismissUnitsCommand(int townDBId, int unitTypeId,int quantity, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("townreserves.townreserves","dismiss_units", listener);
	final CommandParams params = new CommandParams();
    params.addInt(townDBId);
    params.addInt(unitTypeId);
    params.addInt(quantity);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Turns each id array into JSON text with JSONParsingUtil.toString and parses that text into a
 * JSONArray; promoted ids go first, demoted ids second.
 */
public static void sendGuildAssignDefenseLeadersCommand(Long[] promoteDefenseLeaderIds, Long[] demoteDefenseLeaderIds,CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds", "assign_defense_leaders", listener);
	final CommandParams params = new CommandParams();
	// A JSONException only prints a stack trace, and the command is still queued. If the first
	// conversion fails, neither array is added. If only the second fails, params holds just the
	// promoted array.
	try {
        params.addArray(new JSONArray(JSONParsingUtil.toString(promoteDefenseLeaderIds)));
        params.addArray(new JSONArray(JSONParsingUtil.toString(demoteDefenseLeaderIds)));
    }
    catch (JSONException exc) {
        exc.printStackTrace();
    }
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
    
}

/**
 * Calls get_last_war_report with the war event id as the only argument.
 */
public static void sendGetWarResultCommand(int warEventId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("worlddom.worlddom","get_last_war_report", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(warEventId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Loads the player's items with an empty parameter list.
 */
public static void sendLoadPlayerItemsCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("items.items","load_player_items", mListener);
    command.params = new CommandParams();
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Builds the same whispers_history command as sendGetWhisperHistoryCommand.
 */
public static void sendGetWhispersHistoryCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("chatservice.chatservice","whispers_history", mListener);
    command.params = new CommandParams();
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls towns.towns consume_item with the town database id and then the town item's database id.
 * Players and commanders each have their own consume_item, built further down.
 */
public static void sendComsumeItemCommand(int townDBId, int townItemDBId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("towns.towns","consume_item", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townDBId);
    params.addInt(townItemDBId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Unlike the other send methods, the listener comes before the count in the signature. Only the
 * maximum message count is sent.
 */
public static void sendGetChannelHistoryCommand(CommandCompleteListener<CommandResponse> mListener, int mMaxMessageCount) {
	final Command command = new Command("chatservice.chatservice","channels_history", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(mMaxMessageCount);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls get_fortifications with an empty parameter list.
 */
public static void sendGetFortificationCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("guilds.guilds", "get_fortifications", mListener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Player info comes from the chat service, with the player id sent as a long.
 */
public static void sendGetPlayerInfoCommand(long playerId,CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("chatservice.chatservice","get_player_info",listener);
	final CommandParams params = new CommandParams();
    params.addLong(playerId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Adds the player, by long id, to the chat ignore list. sendRemoveIgnoreCommand reverses it.
 */
public static void sendAddIgnoreCommand(long playerId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("chatservice.chatservice","add_to_chat_ignore_list", listener);
	final CommandParams params = new CommandParams();
	params.addLong(playerId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

public static void sendClaimGuildGiftsCommand(CommandCompleteListener<CommandResponse> mListener) {
	// sent without any parameter list
	final Command command = new Command("guilds.guilds", "claim_guild_gifts", mListener);
    HCApplication.getInstance().getNotifier().enqueue(command);
}

public static void sendUpdateNameCommand(String playerName, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("players.players","update_name",mListener);
	final CommandParams params = new CommandParams();
	params.addString(playerName);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls consume_item on commanders.commanders, sending the long commander id first and then the
 * int item id.
 */
public static void sendCommanderBoostCommand(long commanderId, int itemId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("commanders.commanders","consume_item", listener);
	final CommandParams params = new CommandParams();
	
	params.addLong(commanderId);
	params.addInt(itemId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends the town id, a JSONArray built from each unit's toJson(), the hex x and y, and finally the
 * lead commander's id if there is one. A null units list sends an empty array. Without a commander
 * there are four values; with one there are five, and the commander id is last.
 */
public static void sendArmyToBuildOutpostCommand(int townDBID,List<PlayerUnit> units, int targetHexX, int targetHexY, PlayerCommander leadCommander,CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("army.army","send_army_to_build_outpost",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townDBID);
	JSONArray unitArray  = new JSONArray();
	if (units != null) {
        for (PlayerUnit unit : units) {
            unitArray.put(unit.toJson());
        }
    }
	params.addArray(unitArray);
	params.addInt(targetHexX);
	params.addInt(targetHexY);
	if(leadCommander != null) {
		params.addInt(leadCommander.id);
	}	
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends four ints in order: town database id, target hex x, target hex y, item type.
 */
public static void sendTeleportOutpostCommand(int townDBID, int targetHexX, int targetHexY, int itemType,CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("towns.towns","teleport_outpost",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townDBID);
	params.addInt(targetHexX);
	params.addInt(targetHexY);
	params.addInt(itemType);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends upgrade_level on commanders.gear with the gear id only.
 */
public static void sendUpgradeCommanderGearLevelCommand(int commanderGearId, CommandCompleteListener<CommandResponse> mListener) {
	 final Command command = new Command("commanders.gear", "upgrade_level",mListener);
	 final CommandParams params = new CommandParams();
     params.addInt(commanderGearId);
     command.params = params;
     HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the gear id and then the quantity to upgrade_rank.
 */
public static void sendUpgradeCommanderGearRankCommand(int commanderGearId,int quantity, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("commanders.gear", "upgrade_rank",mListener);
	final CommandParams params = new CommandParams();
     params.addInt(commanderGearId);
     params.addInt(quantity);
     command.params = params;
     HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Uses the same unit-array build as the outpost and attack methods. The destination town id comes
 * before the optional lead commander id, so the list has three values without a commander and four
 * with one.
 */
public static void sendArmyToTownCommand(int sourceTownDBID,List<PlayerUnit> units, int destinationTownID, 
            PlayerCommander leadCommander,CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("army.army","send_army_to_town", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(sourceTownDBID);
	JSONArray unitArray = new JSONArray();
	if (units != null) {
        for (PlayerUnit unit : units) {
            unitArray.put(unit.toJson());
        }
    }
	params.addArray(unitArray);
	params.addInt(destinationTownID);
	if (leadCommander != null) {
        params.addInt(leadCommander.id);
    }
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * worldHex must be non-null, because its fields are read directly. The values are sent as: town
 * id, unit array, target player id as a string, town id of the hex, building unique id, an
 * optional commander id, and the attack flag. If npcPlayerId is 0 and playerId is 77, the target
 * is sent as "77".
 */
public static void sendArmyToAttackCommand(int townDBId,List<PlayerUnit> units, WorldHex worldHex, PlayerCommander leadCommander,final boolean isCommandCenterAttack, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("army.army","send_army_to_attack",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townDBId);
	JSONArray unitArray = new JSONArray();
	if (units != null) {
        for (PlayerUnit unit : units) {
            unitArray.put(unit.toJson());
        }
    }
	params.addArray(unitArray);

	// an NPC-held hex is targeted by its NPC player id, sent as a string
	params.addString(String.valueOf(worldHex.npcPlayerId > 0L ? worldHex.npcPlayerId
            : worldHex.playerId));
	// The hex's town id and building unique id follow the target player id, in that order.
	params.addInt(worldHex.townId);
	params.addInt(worldHex.buildingUniqueId);
	if (leadCommander != null) {
        params.addInt(leadCommander.id);
    }
	// The boolean is sent as an int: 1 for a command-centre attack and 0 otherwise. It always
	// comes last, so its position moves forward by one when no commander is given.
	params.addInt(isCommandCenterAttack? 1: 0);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Calls sendArmyToAttackCommand with the flag set to false, so a capture is the same
 * send_army_to_attack request with a trailing 0.
 */
public static void sendArmyToCaptureCommand(int townDBId,List<PlayerUnit> units, WorldHex worldHex, PlayerCommander leadCommander, CommandCompleteListener<CommandResponse> mListener) {
	sendArmyToAttackCommand(townDBId, units, worldHex, leadCommander, false, mListener);
}

/**
 * The signature takes the target town before the player id, but the values are added as origin
 * town, units, player id (long), target town, then the optional commander id.
 */
public static void sendArmyToReinforceCommand(int originTownDBId,List<PlayerUnit> units, int targetTownDBId, long mPlayerId, PlayerCommander leadCommander, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("army.army","send_army_to_reinforce", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(originTownDBId);
	JSONArray unitArray = new JSONArray();
	if (units != null) {
        for (PlayerUnit unit : units) {
            unitArray.put(unit.toJson());
        }
    }
	params.addArray(unitArray);
	params.addLong(mPlayerId);
	params.addInt(targetTownDBId);
	if (leadCommander != null) {
        params.addInt(leadCommander.id);
    }
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls dismiss on commanders.commanders with the commander's generated id as the only argument.
 */
public static void sendDismissCommanderCommand(int commanderGeneratedId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("commanders.commanders","dismiss", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(commanderGeneratedId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * The progress type is always "armytravel". The values are sent in the same speedup type, progress
 * type, id, item id order as sendSpeedUpBuildingCommand.
 */
public static void sendSpeedUpArmyCommand(String speedupType, int mId, int itemId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("army.army","speedup", listener);
	final CommandParams params = new CommandParams();
	params.addString(speedupType);
	params.addString("armytravel");
	params.addInt(mId);
	params.addInt(itemId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * hex must be non-null. The bookmark name is sent first, then the hex column and row.
 */
public static void sendAddBookmarkCommand(String name, HexCoord hex, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("profile.profile","add_bookmark", mListener);
	final CommandParams params = new CommandParams();
	params.addString(name);
	params.addInt(hex.column);
	params.addInt(hex.row);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Builds the same name, column, row list as sendAddBookmarkCommand, but calls rename_bookmark, so
 * the hex picks the bookmark and the name is the new one.
 */
public static void sendRenameBookmarkCommand(String name, HexCoord hex, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("profile.profile","rename_bookmark", mListener);
	final CommandParams params = new CommandParams();
	params.addString(name);
	params.addInt(hex.column);
	params.addInt(hex.row);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Picks the bookmark by hex column and row only; no name is sent.
 */
public static void sendDeleteBookmarkCommand(HexCoord hex, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("profile.profile","delete_bookmark", listener);
	final CommandParams params = new CommandParams();
	params.addInt(hex.column);
	params.addInt(hex.row);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the deployed army id as the only argument to send_army_home.
 */
public static void sendArmyHomeCommand(int deployedArmy, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("army.army","send_army_home", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(deployedArmy);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

    /**
     * Builds the same whispers_history command as sendGetWhispersHistoryCommand.
     */
    public static void sendGetWhisperHistoryCommand(CommandCompleteListener<CommandResponse> listener) {
        final Command command = new Command("chatservice.chatservice",
                "whispers_history", listener);
        command.params = new CommandParams();
        HCApplication.getInstance().getNotifier().enqueue(command);
    }

/**
 * Sends the item's database id and then how many crates to open.
 */
public static void sendOpenItemCrateCommand(int itemDBId, int openItemQuantity, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("items.items","open_crate", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(itemDBId);
	params.addInt(openItemQuantity);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Calls commanders.commanders open_crate, not the items version, with the item type first and then
 * the town database id.
 */
public static void sendOpenCommanderCrateCommand(int itemType,int townDBID, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("commanders.commanders","open_crate", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(itemType);
    params.addInt(townDBID);
	command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls subscribe on uplinkservice.uplinkservice with an empty parameter list.
 */
public static void sendUplinkRenewal(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("uplinkservice.uplinkservice", "subscribe",mListener);
	command.params = new CommandParams();
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the pack item id as the only argument.
 */
public static void sendOpenResourcePackCommand(int packItemId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("resourcepacks.resourcepacks","open_resource_pack", mListener);
	final CommandParams params = new CommandParams();
    params.addInt(packItemId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls get_invasion_info with no arguments.
 */
public static void sendGetInvasionInfoCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("invasions.invasions","get_invasion_info", mListener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Starts an invasion for the given town id.
 */
public static void sendStartInvasionCommand(int townId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("invasions.invasions","start_invasion", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Calls refill_stamina on the worlddom service with no arguments.
 */
public static void sendRefillStaminaCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("worlddom.worlddom","refill_stamina", mListener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Loads the guild list with an empty parameter list.
 */
public static void sendLoadGuildListCommand(CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("guilds.guilds", "load_guild_list",mListener);
	final CommandParams params = new CommandParams();	
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the town database id as the only argument to abandon_town.
 */
public static void sendAbandonTownCommand(int townDBId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("towns.towns", "abandon_town", mListener);
	final CommandParams params = new CommandParams();
	params.addInt(townDBId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Builds the same one-int list as sendUpgradeBuildingCommand, but calls upgrade_building_instant.
 */
public static void sendUpgradeBuildingInstantCommand(int buildingDBId, CommandCompleteListener<CommandResponse> mListener) {
	final Command command = new Command("buildings.buildings","upgrade_building_instant",mListener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDBId);
	command.params = params;
	
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the product's Android product id, then the fixed platform string "android". product must
 * be non-null.
 */
public static void sendValidateProductCommand(LocalCommerceProduct product, final CommandCompleteListener<CommandResponse> result) {
	final Command command = new Command("iap.purchase","check_can_buy_iap_item", result);
 	final CommandParams params = new CommandParams();
    params.addString(product.getAndroidProductId());
    
    params.addString("android");
    
	command.params = params;
	 HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends the product id, purchase receipt and signature as three strings, in that order, to
 * redeem_android.
 */
public static void sendRedeemProductCommand(String product,String mReceipt, String mSignature ,final CommandCompleteListener<CommandResponse> result) {
	final Command command = new Command("iap.purchase", "redeem_android",result);
    final CommandParams params = new CommandParams();
    params.addString(product);
    params.addString(mReceipt);
    params.addString(mSignature);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * The applied speedup id is already a string and is passed on unchanged.
 */
public static void sendHelpAlliedSpeedupCommand(String appliedSpeedupId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("speedup.speedup", "help_allied_speedup", listener);
	final CommandParams params = new CommandParams();	
    params.addString(appliedSpeedupId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends the action type and then the progress entry's generated id.
 */
public static void sendRequestAlliedSpeedupCommand(int actionType, int mProgressGeneratedId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("speedup.speedup", "request_allied_speedup", listener);
	final CommandParams params = new CommandParams();	
	params.addInt(actionType);
	params.addInt(mProgressGeneratedId);
	command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls players.players consume_item with the long item id sent as a decimal string.
 */
public static void sendConsumeItemCommand(long itemId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players", "consume_item", listener);
	final CommandParams params = new CommandParams();	
	params.addString(String.valueOf(itemId));
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls finish_tutorial on profile.profile with no arguments.
 */
public static void sendFinishTutorialCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("profile.profile", "finish_tutorial", listener);
	final CommandParams params = new CommandParams();
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the primary commander's id, then a JSONArray of the secondary ids unboxed to ints. A null
 * list sends an empty array, but a null element throws when intValue() is called.
 */
public static void sendEnhanceCommanderCommand(int primaryDbId, List<Integer> secondaryDbIds, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("commanders.commanders", "enhance_commander", listener);
	final CommandParams params = new CommandParams();
	params.addInt(primaryDbId);
	JSONArray array = new JSONArray();
	if (secondaryDbIds != null) {
        for (Integer dbid : secondaryDbIds) {
            array.put(dbid.intValue());
        }
    }
	params.addArray(array);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the player id as a long, then the deployed army id. sendSendAlliedArmyHomeCommand calls
 * the same method with an int player id.
 */
public static void sendAllyArmyHomeCommand(long playerId, int deployedArmyId,CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("army.army", "send_allied_army_home", listener);
	final CommandParams params = new CommandParams();
	params.addLong(playerId);
	params.addInt(deployedArmyId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Copies each id into a JSONArray that is sent as the only argument; a null array sends an empty
 * one.
 */
public static void sendGetGuildBattleReports(int[] guildBattleId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("battles.battle", "get_guild_battle_reports",listener);
	final CommandParams params = new CommandParams();
	JSONArray array = new JSONArray();
	if (guildBattleId != null) {
        for (int id : guildBattleId) {
            array.put(id);
        }
    }
	params.addArray(array);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Fetches every guild battle with an empty parameter list.
 */
public static void sendGetAllGuildBattleReportsCommand( CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("battles.battle", "get_all_guild_battles", listener);
	final CommandParams params = new CommandParams();
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Sends the source id string first, then the worlddom town id of the result.
 */
public static void sendGetCaptureReportCommand(String sourceId, int resultWorlddomTownId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("battles.battle", "get_capture_details", listener);
	final CommandParams params = new CommandParams();
	params.addString(sourceId);
    params.addInt(resultWorlddomTownId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Builds the same id array as sendGetGuildBattleReports, but calls get_battle_reports.
 */
public static void sendGetBattleReports(int[] reportsIds, CommandCompleteListener<CommandResponse> mListener) {
	Command command = new Command("battles.battle",
            "get_battle_reports", mListener);
    CommandParams params = new CommandParams();
    JSONArray array = new JSONArray();
    if (reportsIds != null) {
        for (int id : reportsIds) {
            array.put(id);
        }
    }
    params.addArray(array);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}



/**
 * Sends the goal id as the only argument to claim_reward.
 */
public static void sendGoalClaimRewardCommand(int goalId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("goals.goals", "claim_reward",listener);
	final CommandParams params = new CommandParams();
	params.addInt(goalId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * buffItem must be non-null; only its id is sent.
 */
public static void sendGrantBuffCommand(PlayerItem buffItem, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("items.items", "grant_buff", listener);
	final CommandParams params = new CommandParams();
	params.addInt(buffItem.id);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

public static void sendGetPlayerLockboxEventCommand(CommandCompleteListener<CommandResponse> listener) {
	// sent without any parameter list
	final Command command = new Command("lockboxes.lockboxes","get_player_lockbox_event", listener);
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the event id first and then the lockpick level.
 */
public static void sendOpenLockboxCommand(int eventId, int lockpickLevel, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("lockboxes.lockboxes", "open_lockbox", listener);
	final CommandParams params = new CommandParams();
	params.addInt(eventId);
	params.addInt(lockpickLevel);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the event id as the only argument to reset_lockbox_cooldown.
 */
public static void sendResetLockboxCooldownCommand(int eventId,	CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("lockboxes.lockboxes", "reset_lockbox_cooldown", listener);
	final CommandParams params = new CommandParams();
    params.addInt(eventId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Claims the random timed reward with an empty parameter list.
 */
public static void sendClaimRandomTimedRewardCommand(
 CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("rewards.rewards","claim_random_timed_reward", listener);
	final CommandParams params = new CommandParams();
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
	
}

/**
 * Claims the daily reward with an empty parameter list.
 */
public static void sendClaimDailyRewardCommand(CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("rewards.rewards", "claim_daily_reward",listener);
	final CommandParams params = new CommandParams();
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * The kept commander's id comes first and the sacrificed commander's id second.
 */
public static void sendFuseCommandersCommand(int commanderDBId,int sacrificeCommanderDBId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("commanders.commanders", "fuse", listener);
	final CommandParams params = new CommandParams();
    params.addInt(commanderDBId);
    params.addInt(sacrificeCommanderDBId);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the device token as the only string argument to register_device_token.
 */
public static void sendRegisterGcmDevice(String deviceToken, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players", "register_device_token", listener);
	final CommandParams params = new CommandParams();
	params.addString(deviceToken);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the UDID from the app configuration first, then the identity merge key, then the
 * signature.
 */
public static void sendCheckLinkAccount(String identityMergeKey,final String signature,
		CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players", "check_link_device_to_account", listener);
	final CommandParams params = new CommandParams();
	params.addString(HCApplication.getConfiguration().getUdid());
	
	params.addString(identityMergeKey);
	params.addString(signature);
	
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * The amount is sent as a double, so fractional values are kept; the resource type comes first as
 * an int.
 */
public static void sendAddResourceCommand(int type, double amount,
		CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players", "add_resource", listener);
	final CommandParams params = new CommandParams();
    params.addInt(type);
    params.addDouble(amount);
    command.params = params;
    HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the configuration's UDID first, followed by the link type and the account name.
 */
public static void sendLinkAccount(final String linkType,final String accountName,
		final String signature, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("players.players","link_device_to_account", listener);
	final CommandParams params = new CommandParams();
	params.addString(HCApplication.getConfiguration().getUdid());
 	params.addString(linkType);
	params.addString(accountName);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Queued without assigning command.params, like claim_guild_gifts and get_player_lockbox_event.
 */
public static void sendStartGameCommand(CommandCompleteListener< CommandResponse> listener) {
	final Command command = new Command("start.game", "load", listener);
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the world id to switch_world, the same shape as sendJoinWorldCommand.
 */
public static void sendSwitchWorldCommand(int worldId,
		CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("world.world", "switch_world", listener);
	final CommandParams params = new CommandParams();
	params.addInt(worldId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the item type and then the quantity to items.items buy, but only when the game model has a
 * player with a positive id. tmpTag is used only in the warning log.
 */
public static void sendPurchaseItemCommand(String itemType,
		int quantity, CommandCompleteListener<CommandResponse> listener,String tmpTag) {
	// A missing player counts as id 0, so a null player and a zero id take the same early return.
	final long playerId = HCApplication.gameModel().player == null ? 0 : HCApplication.gameModel().player.playerId;
    // In that case the method logs the item type, whether the tutorial is active and the caller
    // tag, then returns without building a Command. The listener is not passed to any command.
    if (playerId<=0) {
        ServerLog.info("DEBUG WARNING : CommandUtil", "Try to buy item "+itemType +" without a player id " +
                "[tutorial: "+(!HCApplication.tutorial().isTutorialDisabled())+", caller: "+tmpTag+"]");
        return;
    }
	final Command command = new Command("items.items", "buy", listener);
	final CommandParams params = new CommandParams();
	params.addString(itemType);
	params.addInt(quantity);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the building database id, then the id of the training queue entry to cancel.
 */
public static void sendCancelTrainUnitsCommand(int buildingDbId, int queueId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("buildings.buildings", "cancel_units_training", listener);
	final CommandParams params = new CommandParams();
	params.addInt(buildingDbId);
	params.addInt(queueId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the channel name and then the message text to the channels method of the chat service.
 */
public static void sendChatMessageCommand(String channel, String message, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("chatservice.chatservice", "channels", listener);
	final CommandParams params = new CommandParams();
	params.addString(channel);
	params.addString(message);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the donation type string, then the id and the amount as ints.
 */
public static void sendDonateToGuildCommand(String type, int id, int amount, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds", "donate_to_guild", listener);
	final CommandParams params = new CommandParams();
	params.addString(type);
	params.addInt(id);
	params.addInt(amount);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Uses the same two-layer nesting as sendGetMapDataCommand, but calls get_all_world_data. Before
 * params is wrapped, it holds the four window ints and a null.
 */
public static void sendGetAllMapDataCommand(int startX, int startY, int width, int height, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("world.world", "get_all_world_data", listener);
	CommandParams params = new CommandParams();
	params.addInt(startX);
	params.addInt(startY);
	params.addInt(width);
	params.addInt(height);
	params.addNull();
	CommandParams params2 = new CommandParams();
	params2.addParams(params);
	params.addNull();
	command.params = new CommandParams();
	command.params.addParams(params2);
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Sends the item id, followed by a fixed quantity.
 */
public static void sendGuildBuyItemCommand(int itemId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("guilds.guilds", "item_buy", listener);
	final CommandParams params = new CommandParams();
	params.addInt(itemId);
	// always buys a single item
	params.addInt(1);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Removes the player, by long id, from the chat ignore list.
 */
public static void sendRemoveIgnoreCommand(long playerId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("chatservice.chatservice", "remove_from_chat_ignore_list", listener);
	final CommandParams params = new CommandParams();
	params.addLong(playerId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

/**
 * Calls the same send_allied_army_home method as sendAllyArmyHomeCommand, but sends the player id
 * with addInt instead of addLong.
 */
public static void sendSendAlliedArmyHomeCommand(int playerId, int armyId, CommandCompleteListener<CommandResponse> listener) {
	final Command command = new Command("army.army", "send_allied_army_home", listener);
	final CommandParams params = new CommandParams();
	params.addInt(playerId);
	params.addInt(armyId);
	command.params = params;
	HCApplication.getInstance().getNotifier().enqueue(command);
}

}
