package jp.talveren.warofnations.network;

import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GlobalConquestWar;
import jp.talveren.warofnations.data.json.GuildGlobalConquest;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.PlayerGlobalConquestWar;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CommandCallback;
import unnamed.BaseCommand;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.UiThreadHelper;
import unnamed.WarSummary;

/**
 * Static helpers that send globalconquest commands and copy the results into the shared
 * GlobalConquestModel.
 */
public abstract class GlobalConquestCommandUtil extends ResponseValidator {

    public static void addStaminaAndInvitations(FragmentActivity activity) {
        // Reloads every piece of conquest info after any reply, whether or not the purchase
        // succeeded. The reload returns early unless its own checks pass.
        sendCommand("add_stamina_and_invitations", new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((CommandResponse) result);
            }

            public void handleResponse(CommandResponse response) {
                loadAllGlobalConquestInfo(activity);
            }
        }, false);
    }

    /** Sends a request to purchase guild stamina and calls the supplied callback when the
     * response has been sent by the server.
     * @param activity the activity that invoked the current command
     * @param quantity the amount of stamina to be purchased
     * @param guildQuantity the second quantity sent with the guild purchase
     * @param callback a callback to be called with the result and cost */
    public static void buyGuildStamina(FragmentActivity activity, final int quantity, final int guildQuantity, final StaminaCallback callback) {
        buyStamina("buy_guild_stamina", activity, quantity, guildQuantity, callback);
    }

    /** Sends a request to purchase stamina for the player and calls the supplied callback when the
     * response has been sent by the server.
     * @param activity the activity that invoked the current command
     * @param quantity the amount of stamina to be purchased
     * @param callback a callback to be called with the result and cost */
    public static void buyPlayerStamina(FragmentActivity activity, final int quantity, final StaminaCallback callback) {
        buyStamina("buy_player_stamina", activity, quantity, 0, callback);
    }

    /** Sends a request to purchase stamina and calls the supplied callback when the
     * response has been sent by the server.
     * @param activity the activity that invoked the current command
     * @param commandName either buy_player_stamina or buy_guild_stamina
     * @param quantity the amount of stamina to be purchased
     * @param guildQuantity the second quantity, only sent with buy_guild_stamina
     * @param callback a callback to be called with the result and cost */
    public static void buyStamina(final String commandName, final FragmentActivity activity, final int quantity, final int guildQuantity, final StaminaCallback callback) {
        // Shown before sending and hidden only at the end of handleResponse.
        LoadingIndicator.show(activity);
        CommandCallback commandCallback = new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((CommandResponse) result);
            }

            public void handleResponse(CommandResponse response) {
                boolean success = ServerCommands.hasSuccess(response);
                // A STAMINA PURCHASE ERROR reason gets no error dialog, but the callback below
                // still runs with success false.
                if (!success && !"STAMINA PURCHASE ERROR".equals(JsonParser.optString(response.getReturnValue(), "reason"))) {
                    ResponseValidator.showError(response, activity);
                }
                final JSONObject jsonData = response.getReturnValue();
                final GlobalConquestModel globalConquestModel = HCApplication.getDataStore().globalConquestModel;
                // The model is updated from whichever conquest objects the reply carries, even
                // when success is false.
                if (jsonData.has("player_global_conquest")) {
                    globalConquestModel.putGlobalConquest(new PlayerGlobalConquest(JsonParser.optJSONObject(jsonData, "player_global_conquest")));
                }
                final JSONObject guildGlobalConquestJson = JsonParser.optJSONObject(jsonData, "guild_global_conquest");
                if (guildGlobalConquestJson != null) {
                    globalConquestModel.update(new GuildGlobalConquest(guildGlobalConquestJson));
                }
                // Cost and member count come from the nested data object, not from the top level.
                final JSONObject data = JsonParser.optJSONObject(jsonData, "data");
                int cost = JsonParser.optInt(data, "actual_cost");
                int guildMemberCount = JsonParser.optInt(data, "guild_member_count");
                // Runs before the indicator is hidden.
                callback.onStaminaPurchased(success, cost, guildMemberCount);

                LoadingIndicator.hide();
            }
        };
        CommandParams params = new CommandParams();
        // Parameter order matters: quantity is always first, and guildQuantity follows only for
        // buy_guild_stamina.
        params.addInt(quantity);
        if (commandName.equals("buy_guild_stamina")) {
            params.addInt(guildQuantity);
        }
        sendCommandWithParams(commandName, params, commandCallback, true);
    }

    /** Sends a request to load player and guild global conquests into the model */
    public static void loadAllGlobalConquestInfo(final FragmentActivity activity) {
        // Only refreshes a model that is already loaded, with the feature enabled and unlocked;
        // otherwise nothing is sent.
        if (!HCApplication.getDataStore().sharedGameProperty.enableGlobalConquest
                || !GlobalConquestModel.isUnlocked()
                || !GlobalConquestModel.isLoaded()) {
            return;
        }

        sendCommand("get_all_global_conquest_info", new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((CommandResponse) result);
            }

            public void handleResponse(CommandResponse response) {
                if (ResponseValidator.isSuccessful(response, activity)) {
                    final JSONObject json = response.getReturnValue();
                    final PlayerGlobalConquest playerGlobalConquestModel = (PlayerGlobalConquest) JsonParser.createObject(json, "player_global_conquest",
                            PlayerGlobalConquest.class, true);
                    final GuildGlobalConquest guildGlobalConquestModel = (GuildGlobalConquest) JsonParser.createObject(json, "guild_global_conquest",
                            GuildGlobalConquest.class, true);
                    final GlobalConquestWar currentWar = (GlobalConquestWar) JsonParser.createObject(json, "current_active_war", GlobalConquestWar.class,
                            true);

                    final GlobalConquestModel globalConquestModel = HCApplication.getDataStore().globalConquestModel;
                    // All three fields are replaced together. loadCurrentConquestState leaves the
                    // player conquest alone.
                    globalConquestModel.putGlobalConquest(playerGlobalConquestModel);
                    globalConquestModel.update(guildGlobalConquestModel);
                    globalConquestModel.setCurrentActiveWar(currentWar);
                }
            }
        }, false);
    }

    /** Sends a request to get the current conquest state */
    public static void loadCurrentConquestState(final FragmentActivity activity) {
        sendCommand("get_current_global_conquest_state", new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((CommandResponse) result);
            }

            public void handleResponse(CommandResponse response) {
                if (ResponseValidator.isSuccessful(response, activity)) {
                    final JSONObject json = response.getReturnValue();
                    final GuildGlobalConquest guildGlobalConquest = (GuildGlobalConquest) JsonParser.createObject(json, "guild_global_conquest",
                            GuildGlobalConquest.class, true);
                    final GlobalConquestWar currentWar = (GlobalConquestWar) JsonParser.createObject(json, "current_active_war", GlobalConquestWar.class,
                            true);

                    final GlobalConquestModel globalConquestModel = HCApplication.getDataStore().globalConquestModel;
                    globalConquestModel.update(guildGlobalConquest);
                    globalConquestModel.setCurrentActiveWar(currentWar);
                }
            }
        }, false);
    }

    /** Sends a request to load the player leaderboard into the model if the cooldown has elapsed.
     * Returns whether the request was sent. */
    public static boolean loadParticipationLeaderboard(final FragmentActivity activity) {
        long participationTime = HCApplication.getDataStore().globalConquestModel.participationTime;
        boolean isElapsed = isCooldownElapsed(participationTime);
        // The result means the request was sent, not that it succeeded. The timestamp is only read
        // here.
        if (isElapsed) {
            sendCommand("get_participation_leaderboard", new CommandCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((CommandResponse) result);
                }

                public void handleResponse(CommandResponse response) {
                    if (ResponseValidator.isSuccessful(response, activity)) {
                        final JSONObject json = response.getReturnValue();
                        final List leaderboard = JsonParser.optObjectList(json,
                                "participation_leaderboard", PlayerGlobalConquest.class);
                        // Replaces the whole participation list with the parsed one.
                        HCApplication.getDataStore().globalConquestModel.setParticipation(leaderboard);
                    }
                }
            }, true);
        }
        return isElapsed;
    }

    /** Sends a request to load the war history into the model if the cooldown has elapsed.
     * Posts onComplete, if given, once the request has succeeded or failed.
     * Returns whether the request was sent. */
    public static boolean loadWarHistory(final FragmentActivity activity, final Runnable onComplete) {
        long warHistoryTime = HCApplication.getDataStore().globalConquestModel.warHistoryTime;
        boolean isElapsed = isCooldownElapsed(warHistoryTime);
        if (isElapsed) {
            sendCommand("get_war_history", new CommandCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((CommandResponse) result);
                }

                public void handleResponse(CommandResponse response) {
                    if (ResponseValidator.isSuccessful(response, activity)) {
                        final JSONObject json = response.getReturnValue();

                        final List history = JsonParser.optObjectList(json,
                                "war_history", PlayerGlobalConquestWar.class);
                        HCApplication.getDataStore().globalConquestModel.setWarHistory(history);
                    }
                    // onComplete is posted after both failed validation and transport errors, so
                    // waiting UI is always released.
                    if (onComplete != null) {
                        UiThreadHelper.runOnUiThread(activity, onComplete);
                    }
                }

                @Override
                public void onError(boolean timeout, String errorMessage) {
                    // Keeps the default error handling before notifying the caller.
                    super.onError(timeout, errorMessage);
                    if (onComplete != null) {
                        UiThreadHelper.runOnUiThread(activity, onComplete);
                    }
                }

            }, false);
        }
        return isElapsed;
    }

    /** Sends a request to load war information into the model if there is a current war.
     * Sets the global conquest model's war info when the response contains any. */
    public static void loadWarInfo() {
        // The war id is taken when the call is made, not when the reply arrives.
        final GlobalConquestWar currentWar = HCApplication.getDataStore().globalConquestModel.currentWar;
        // Without a current war there is no war info to request
        if (currentWar == null) {
            return;
        }

        CommandCallback callback = new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((CommandResponse) result);
            }

            public void handleResponse(CommandResponse response) {
                // Validated without an activity.
                if (ResponseValidator.validate(response, null, false)) {
                    WarSummary warInfo = (WarSummary) JsonParser.createObject(response.getReturnValue(), "war_info", WarSummary.class, true);
                    // A reply without war_info keeps the previous war info.
                    if (warInfo != null) {
                        HCApplication.getDataStore().globalConquestModel.setWarInfo(warInfo);
                    }
                }
            }
        };

        CommandParams params = new CommandParams();
        params.addLong(currentWar.warId);
        sendCommandWithParams("get_war_info", params, callback, true);
    }

    /**
     * The offset is the only parameter. The caller's callback handles the reply.
     */
    public static void loadWarParticipationLeaderboard(CommandCallback callback, long offset) {
        CommandParams params = new CommandParams();
        params.addLong(offset);
        sendCommandWithParams("get_war_participation_leaderboard", params, callback, true);
    }

    /** Sends a command without parameters to the server
     * @param name the Server command to use
     * @param callback the callback that receives the server's response
     * @param resend whether the command may be retried */
    public static void sendCommand(String name, CommandCallback callback, boolean resend) {
        // Commands without arguments still get an empty params object.
        CommandParams emptyParams = new CommandParams();
        sendCommandWithParams(name, emptyParams, callback, resend);
    }

    /** Sends a command to the server
     * @param name the Server command to use
     * @param callback the callback that receives the server's response
     * @param resend whether the command may be retried
     * @param params a CommandParams object containing relevant parameters */
    public static void sendCommandWithParams(String name, CommandParams params, CommandCallback callback, boolean resend) {
        // Every command here goes to the globalconquest.globalconquest service; only the command
        // name changes.
        BaseCommand command = ServerCommands.getInstance().createCommand(name, "globalconquest.globalconquest", callback);
        // Params must be attached before sendCommand, which sends them straight away.
        command.params = params;
        command.setRetryable(resend);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void selectArmies(Collection allArmies, final FragmentActivity activity, final Runnable onComplete) {
        LoadingIndicator.show(activity);
        CommandCallback callback = new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((CommandResponse) result);
            }

            public void handleResponse(CommandResponse response) {
                // Hidden first so the indicator is cleared whether validation passes or not.
                LoadingIndicator.hide();
                if (ResponseValidator.isSuccessful(response, activity)) {
                    PlayerGlobalConquest playerGlobalConquest = (PlayerGlobalConquest) JsonParser.createObject(response.getReturnValue(),
                            "player_global_conquest", PlayerGlobalConquest.class, true);
                    HCApplication.getDataStore().globalConquestModel.putGlobalConquest(playerGlobalConquest);
                    // Runs only on success, and onComplete must not be null.
                    onComplete.run();
                }
            }
        };
        CommandParams params = new CommandParams();
        // The collection is sent as a single JSON array parameter.
        params.addArray(new JSONArray(allArmies));
        sendCommandWithParams("select_armies", params, callback, true);
    }

    public static void selectDefensiveConsumables(CommandCallback callback, List configNames) {
        CommandParams params = new CommandParams();
        params.addArray(new JSONArray(configNames));
        sendCommandWithParams("select_defensive_consumables", params, callback, true);
    }

    public static void startWar(CommandCallback callback) {
        sendCommand("start_war", callback, true);
    }

    public static void finishWar() {
        CommandParams emptyParams = new CommandParams();
        // A null callback and no retry: the reply is not handled here.
        sendCommandWithParams("finish_war", emptyParams, null, false);
    }

    /**
     * lastTime 0 means the data was never loaded, so it always counts as elapsed. Otherwise it
     * compares against server time, not the device clock. Example: lastTime 1000000, cooldown
     * 60000, server time 1060000 gives elapsed, because equality counts.
     */
    public static boolean isCooldownElapsed(final long lastTime) {
        long cooldown = HCApplication.getDataStore().sharedGameProperty.globalConquestDataRefreshRateInSeconds;
        long currentTime = HCBaseApplication.currentResourceManager().getServerTime();
        return lastTime == 0 || lastTime + cooldown <= currentTime;
    }

    /**
     * Receives the result of a stamina purchase, whether it succeeded or failed.
     */
    public interface StaminaCallback {
        /** Called with the outcome of a stamina purchase.
         * @param success whether or not the stamina was successfully purchased
         * @param actualCost the actual cost reported by the server
         * @param guildMemberCount the guild member count reported by the server */
        public void onStaminaPurchased(boolean success, int actualCost, int guildMemberCount);
    }
}
