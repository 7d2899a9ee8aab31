/*
 * Reacts to live uplink events on the map screen and turns them into model updates and UI actions
 * on the map activity. Server objects and service results are merged into the global game model
 * from HCApplication. Server messages are run on the UI thread and chosen by message name, to show
 * explosions, growls, sounds, dialogs or a map sync. A guild match-found message starts a chain: a
 * war state command, then a war info command, then the match-found dialog. Invasion service
 * callbacks move the wave counter forward and compare it with the stored invasions to decide when
 * the result dialog is shown.
 */
package jp.talveren.warofnations.activities.map;

import android.os.Bundle;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.GameModel;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.InvasionInfoResult;
import jp.talveren.warofnations.data.json.result.WarInfoResult;
import jp.talveren.warofnations.data.json.result.WarStateResult;
import jp.talveren.warofnations.data.json.uplink.Callback;
import jp.talveren.warofnations.data.json.uplink.SendArmyToInvasionCallback;
import jp.talveren.warofnations.data.json.uplink.ServerMessage;
import jp.talveren.warofnations.data.json.uplink.ServerMessageFactory;
import jp.talveren.warofnations.data.json.uplink.ServerObjectPayload;
import jp.talveren.warofnations.data.json.uplink.ServiceResult;
import jp.talveren.warofnations.data.json.uplink.UplinkResponse;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.invasions.InvasionsAttackResultDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationMatchFoundDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationWarEndDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationWarResultDialogFragment;
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.network.uplink.UplinkManager;
import jp.talveren.warofnations.util.HexUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle events received from Uplink.
 *
 */
public final class HCUplinkEventListener implements UplinkManager.OnUplinkEventListener {
    @SuppressWarnings("unused")
    private static final String TAG = HCUplinkEventListener.class.getSimpleName();

    /**
     * Map screen that receives every UI action from this listener: UI-thread posting, dialogs,
     * growls, the renderer, map sync and restart. It is set once in the constructor.
     */
    final MapViewActivity activity;

    /**
     * Package-private, so only code in the map package can create the listener.
     */
    HCUplinkEventListener(MapViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Subscribing needs no action here.
     */
    @Override
    public void onSubscribed(final UplinkManager uplinkManager) {
    }

    /**
     * The payload is ignored. The kicked-out dialog is shown on the UI thread, and its OK action
     * restarts the activity.
     */
    @Override
    public void onDisconnected(JSONObject payload) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable okAction = new Runnable() {
                    @Override
                    public void run() {
                        activity.restart();
                    }
                };
                ErrorPopupDialogFragment.showUplinkKickedOutErrorDialog(activity, okAction);
            }
        });
    }

    /**
     * Forbidden and unauthorized events are ignored, and their payloads are unused.
     */
    @Override
    public void onForbidden(JSONObject payload) {
    }

    @Override
    public void onUnauthorized(JSONObject payload) {
    }

    @Override
    public void onReceivedChatMessage(final UplinkResponse uplinkResponse) {
        // Responses with no chat message post no UI work at all.
        if (uplinkResponse.mChatMessage != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatMessageManager.getInstance(activity).addNewChatMessage(uplinkResponse.mChatMessage);
                }
            });
        }
    }

    @Override
    public void onServerMessage(final UplinkResponse uplinkResponse) {
        // Messages from the payload array come first, followed by the single payload if there is
        // one, so they are handled in that order below.
        List<ServerMessage> messages = ServerMessageFactory.parseServerMessages(uplinkResponse.mPayloads);

        if (uplinkResponse.mPayload != null) {
            messages.add(ServerMessageFactory.parseServerMessage(uplinkResponse.mPayload));
        }

        // get war info from server command listener
        final FullCommandCompleteListener<CommandResponse> warInfoListener = new FullCommandCompleteListener<CommandResponse>() {
            @Override
            public void onCommandComplete(CommandResponse commandResponse) {
                onWarInfoResponse(commandResponse);
            }

            @Override
            public void onCommandError(CommandResponse errorResponse,
                                       boolean isServiceError, String errorMessage) {
                onWarInfoError(errorResponse, isServiceError, errorMessage);
            }

            public void onWarInfoResponse(CommandResponse commandResponse) {
                // A response must pass checkCommandResponse before war info is stored and the
                // match-found dialog is shown. Otherwise the chain ends here.
                if (activity != null && CommandUtil.checkCommandResponse(commandResponse, activity.getSupportFragmentManager())) {
                    WarInfoResult result = new WarInfoResult(commandResponse.returnValue);
                    HCApplication.gameModel().setWarInfo(result.mWarInfo);
                    HCDialogFragment fragment = new WorldDominationMatchFoundDialogFragment();
                    HCDialogFragment.showDialog(activity.getSupportFragmentManager(), fragment);
                }
            }

            public void onWarInfoError(CommandResponse commandResponse, boolean isServiceError, String errorMessage) {
                // War info failures go to the shared command error handler with the activity.
                CommandUtil.onCommandError(activity, isServiceError, errorMessage);
            }
        };

        // get war state from server command listener
        final FullCommandCompleteListener<CommandResponse> warStateListener = new FullCommandCompleteListener<CommandResponse>() {
            @Override
            public void onCommandComplete(CommandResponse commandResponse) {
                onWarStateResponse(commandResponse);
            }

            @Override
            public void onCommandError(CommandResponse errorResponse,
                                       boolean isServiceError, String errorMessage) {
                onWarStateError(errorResponse, isServiceError, errorMessage);
            }

            public void onWarStateResponse(CommandResponse commandResponse) {
                // War state is stored before war info is requested, so by the time the match-found
                // dialog appears both values are in the model. This is also why warInfoListener is
                // declared first: this listener captures it.
                if (activity != null && CommandUtil.checkCommandResponse(commandResponse, activity.getSupportFragmentManager())) {
                    WarStateResult result = new WarStateResult(commandResponse.returnValue);
                    HCApplication.gameModel().setWarState(result);
                    CommandUtil.sendGetWarInfoCommand(warInfoListener);
                }
            }

            public void onWarStateError(CommandResponse commandResponse, boolean isServiceError, String errorMessage) {
                CommandUtil.onCommandError(activity, isServiceError, errorMessage);
            }
        };

        // Message names are compared as constant.equals(what), so a null name matches no branch,
        // and unknown names are skipped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ServerMessage message : messages) {
                    String what = message.getMessage();

                    if ("SHOW_BATTLE_ANIMATION".equals(what)) {
                        // With no renderer, the explosion is skipped and the other messages are
                        // still handled.
                        MapViewRenderer mapViewRenderer = activity.getMapViewRenderer();
                        if (mapViewRenderer != null) {
                            //noinspection ConstantConditions
                            mapViewRenderer.showExplosionAt(HexUtil.worldPosCenterOfHex(message.getLocation()), Explosion.Type.GROUND);
                        }
                    }
                    else if ("SEND_GROWL".equals(what)) {
                        // The growl is always shown. A sound plays only if the name lookup returns
                        // a sound.
                        String body = message.getBody();
                        activity.growl(body);
                        //noinspection ConstantConditions
                        Sound sound = Sound.getMessageSoundByName(message.getSound());
                        if (sound != null) {
                            HCApplication.sounds().play(sound);
                        }
                    }
                    else if ("RECEIVED_ALLIED_SPEEDUP".equals(what)) {
                        //noinspection ConstantConditions
                        String helpSpeedUpMessage = message.getHelpSpeedUpMessage();
                        // The allied speedup text is shown as a growl, with no sound.
                        activity.growl(helpSpeedUpMessage);
                    }
                    else if ("WD_STATE_WAR_END".equals(what)) {
                        if (activity != null) {
                            // The war-end result dialog is shown through its own show method,
                            // while the war-close dialog below uses the
                            // HCDialogFragment.showDialog helper.
                            WorldDominationWarResultDialogFragment siege = new WorldDominationWarResultDialogFragment();
                            siege.show(activity.getSupportFragmentManager());                        
                        }
                    }
                    else if ("WD_STATE_WAR_CLOSE".equals(what)) {
                        if (activity != null) {
                            WorldDominationWarEndDialogFragment cooldown = new WorldDominationWarEndDialogFragment();
                            HCDialogFragment.showDialog(activity.getSupportFragmentManager(),cooldown);
                        }
                    }
                    else if ("WD_GUILD_MATCH_FOUND".equals(what)) {
                        // Send request for getWarState / getWarInfo and show the dialog fragment when the response is returned
                        CommandUtil.sendGetWarStateCommand(warStateListener);
                    }
                    else if ("MAP_SYNC".equals(what)) {
                        // A map sync request is passed to the activity unchanged.
                        activity.mapSync();
                    }
                }
            }
        });

        if (uplinkResponse.mPayloads != null) {

        }
        if (uplinkResponse.mPayload != null) {
        }
    }

    /**
     * Each object in the payload array is wrapped in a ServerObjectPayload and applied to the game
     * model in array order. A single payload, with no array, is not handled here.
     */
    @Override
    public void onServerObject(UplinkResponse uplinkResponse) {
        if (uplinkResponse.mPayloads != null) {
            try {
                for (int i = 0; i < uplinkResponse.mPayloads.length(); ++i) {
                    JSONObject object = uplinkResponse.mPayloads.getJSONObject(i);

                    String dataToSplit = object.toString();
                    while (dataToSplit.length() > 500) {
                        dataToSplit = dataToSplit.substring(500);
                    }
                    ServerObjectPayload payload = new ServerObjectPayload(object);
                    HCApplication.gameModel().updateModelWith(payload);
                }
            }
            catch (JSONException exception) {
                // A JSONException stops the loop. Objects applied before it stay in the model,
                // later ones are dropped, and nothing retries.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Metadata is applied before any callback. Invasion callbacks always go to
     * handleInvasionCallback, whether they succeeded or failed. Any other callback updates the
     * model only when it succeeded, so failed ones are ignored.
     */
    @Override
    public void onServiceResult(UplinkResponse uplinkResponse) {
        ServiceResult serviceResult = new ServiceResult(uplinkResponse.mPayload);

        if (serviceResult.mMetadata != null) {
            HCApplication.gameModel().updateModelWith(serviceResult.mMetadata);
        }

        // The model is fetched once and shared by every callback in the loop.
        GameModel gameModel = HCApplication.gameModel();

        for (Callback callback : serviceResult.mResponses) {
            if (callback instanceof SendArmyToInvasionCallback) {
                handleInvasionCallback(callback);
            }
            else if (callback.isSuccess()) {
                callback.updateGameModel(gameModel);
            }
        }
    }

    /**
     * Handles three cases. With no invasion info loaded, it only refreshes. On success it moves
     * mWaveId forward, then loads this invasion's rows from the database in the background; when
     * mWaveId is larger than the row count, every wave is done. For example, with 3 rows, wave 3
     * becomes 4, and 4 > 3 shows the success dialog and refreshes, while wave 1 becoming 2 shows
     * nothing. On failure it shows a failure dialog and refreshes.
     */
    private void handleInvasionCallback(Callback callback) {
        if (HCApplication.gameModel().mInvasionInfo != null) {
            if (callback.isSuccess()) {
                // The increment comes before the database query, so the comparison after loading
                // uses the new wave number.
                HCApplication.gameModel().mInvasionInfo.mWaveId += 1;
                HCApplication.databaseAgent.new DatabaseTaskWithResult<List<Invasion>>() {
                    @Override
                    protected List<Invasion> doInBackground (DatabaseAdapter adapter) {
                        // mInvasionInfo is read again on the background thread, so the invasion id
                        // comes from the model at query time.
                        return HCApplication.database().getInvasions(adapter, HCApplication.gameModel().mInvasionInfo.mInvasionId);    
                    }
                    
                    // The database result is handed to handleInvasionsLoaded, which makes the
                    // completion check on the posting side.
                    protected void onPostExecute(List<Invasion> invasions) {
                        handleInvasionsLoaded(invasions);
                    }
                    
                    protected void handleInvasionsLoaded(List<Invasion> invasions) {
                        super.onPostExecute(invasions);
                        if (HCApplication.gameModel().mInvasionInfo.mWaveId > invasions.size()) {
                            Bundle args = new Bundle();
                            args.putBoolean("success", true);
                            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new InvasionsAttackResultDialogFragment(), args);
                            refreshInvasionInfo();                                
                        }
                    }
                }.execute();
            }
            else {
                Bundle args = new Bundle();
                args.putBoolean("success", false);
                // A failed attack does not move the wave forward, so the dialog gets the wave that
                // was attempted, along with its invasion id.
                args.putInt("wave", HCApplication.gameModel().mInvasionInfo.mWaveId);
                args.putInt("invasion", HCApplication.gameModel().mInvasionInfo.mInvasionId);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new InvasionsAttackResultDialogFragment(), args);
                refreshInvasionInfo();
            }
        }
        else {
            refreshInvasionInfo();
        }
    }

    /**
     * Asks the server for invasion info. A successful reply replaces the model's invasion state
     * and notifies event listeners. This uses isCommandSuccess rather than checkCommandResponse,
     * so no fragment manager is involved on this path.
     */
    final void refreshInvasionInfo() {
        CommandUtil.sendGetInvasionInfoCommand(new FullCommandCompleteListener<CommandResponse>() {
            @Override
            public void onCommandComplete(CommandResponse commandResponse) {
                onInvasionInfoResponse(commandResponse);
            }

            @Override
            public void onCommandError(CommandResponse errorResponse, boolean isServiceError, String errorMessage) {
                onInvasionInfoError(errorResponse, isServiceError, errorMessage);
            }

            public void onInvasionInfoResponse(CommandResponse commandResponse) {
                if (CommandUtil.isCommandSuccess(commandResponse)) {
                    InvasionInfoResult result = new InvasionInfoResult(commandResponse.returnValue);
                    HCApplication.gameModel().applyInvasionInfo(result);

                    // Listeners are notified only after applyInvasionInfo, so they read the new
                    // state.
                    EventManager.getInstance().notifyEvent(4);
                }
            }

            // Errors are ignored, and the model keeps its earlier invasion info.
            public void onInvasionInfoError(CommandResponse errorResponse, boolean isServiceError, String errorMessage) {
            }
        });
    }
}
