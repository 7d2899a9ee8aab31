/*
 * Handles events from the uplink connection for the map screen and turns them into game-state
 * changes and UI feedback. Bodies arrive as strings. Server messages and server objects go through
 * parseJsonArray, which accepts either one object or an array. Toasts, dialogs, chat messages and
 * the handling of server messages are posted through UiThreadHelper to the activity's UI thread.
 * Server object payloads are applied to the data store on the calling thread. Shared state lives
 * in HCApplication's data store and in EventManager, whose events such as "onMapDataExpired" reach
 * other screens.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import jp.talveren.networksdk.uplink.UplinkManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.StaminaGift;
import jp.talveren.warofnations.data.json.uplink.Callback;
import jp.talveren.warofnations.data.json.uplink.ServerMessage;
import jp.talveren.warofnations.data.json.uplink.ServerMessageFactory;
import jp.talveren.warofnations.data.json.uplink.ServerObjectPayload;
import jp.talveren.warofnations.data.json.uplink.ServiceResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.IapBundleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class MapUplinkListener implements UplinkManager.OnUplinkEventListener {
    /**
     * Tag used by the Log.e calls here; getLogTag also returns it.
     */
    public static final String LOG_TAG = "i21";
    public final MapViewActivity activity;

    public MapUplinkListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnauthorized(String body) {
        Log.e(LOG_TAG, "Uplink Manager: Client unauthorized");
    }

    @Override
    public void onSubscribed() {
    }

    @Override
    public void onStatusChanged(UplinkManager.UplinkStatus status) {
        Bundle bundle = EventManager.getInstance().obtainBundle();
        // The status is stored under the UplinkStatus class name, so receivers of
        // "onUplinkStatusChanged" must read it with that same key.
        bundle.putSerializable(UplinkManager.UplinkStatus.class.getName(), status);
        EventManager.getInstance().dispatchEvent("onUplinkStatusChanged", bundle);
    }

    @Override
    public void onServerMessage(final String body) {
        // body is a json array or object
        JSONArray jsonArray = parseJsonArray(body);

        // now parse array into items
        final List<ServerMessage> messages = ServerMessageFactory.createList(jsonArray);

        // notify on UI thread when we have a server message to share
        UiThreadHelper.runOnUiThread(this.activity, new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, the whole batch is skipped.
                if (activity.isFinishing()) {
                    return;
                }

                for (ServerMessage message : messages) {
                    String messageValue = message.getMessage();
                    // A message with no name is logged along with the raw body and skipped; the
                    // rest of the batch still runs.
                    if (messageValue == null) {
                        Log.e(getClass().getSimpleName(), "message is null for uplink message: " + body);
                    } else if ("SHOW_BATTLE_ANIMATION".equals(messageValue)) {
                        MapViewRenderer mapRenderer = activity.getMapRenderer();
                        // Without a renderer, no explosion is shown.
                        if (mapRenderer != null) {
                            mapRenderer.showExplosion(HexUtil.worldPosCenterOfHex(message.getCoord()), Explosion.Type.GROUND);
                        }
                    } else if ("SEND_GROWL".equals(messageValue)) {
                        String messageText = message.getBody();
                        // Growl state is refreshed only when the message has a body. The toast
                        // below is shown either way.
                        if (messageText != null) {
                            HCBaseApplication.currentConnectionManager().setGrowlsViewed(false);
                            // refresh player growls
                            HCApplication.getDataStore().chatModel.refreshGrowls();
                            HCBaseApplication.currentConnectionManager().setUnreadGrowlCount(0);
                        }
                        activity.showToast(messageText, DrawableResources.panel_time_widget, StyleResources2.Text_Bold);

                        // Perform sound associated with message, if valid.
                        GameSound sound = GameSound.findByKey(message.getSound());
                        // A missing or unknown sound key gives null, and nothing is played.
                        if (sound != null) {
                            HCApplication.currentContextManager().playSound(sound);
                        }
                    } else if ("RECEIVED_ALLIED_SPEEDUP".equals(messageValue)) {
                        activity.showToast(message.getHelpMessage(), DrawableResources.panel_time_widget, StyleResources2.Text_Bold);
                    } else if (messageValue.startsWith("WD_")) { // WorldDomination messages
                        HCApplication.currentWorldDominationMode().onWdEvent(activity, messageValue);
                    } else if ("UPDATE_GOALS".equals(messageValue)) {
                        activity.clearCachedData();
                    } else if ("PLAYER_SYNC".equals(messageValue)) {
                        activity.updateGuildTown();
                    } else if ("MAP_SYNC".equals(messageValue)) {
                        EventManager.getInstance().sendEvent("onMapDataExpired");
                    } else if ("GLOBAL_CONQUEST_WAR_START".equals(messageValue)) {
                        // update the war state and broadcast global conquest war start upon server message
                        HCApplication.getDataStore().globalConquestModel.setWarState(GlobalConquestModel.GlobalConquestWarState.MATCHING, true);
                        EventManager.getInstance().sendEvent("onGlobalConquestWarStart");
                        activity.showToast(HCBaseApplication.currentContext().getString(StringIds.global_conquest_war_started), DrawableResources.panel_time_widget, StyleResources2.Text_Bold);
                    } else if ("PVP_SOMEONE_ATTACKED".equals(messageValue)) {
                        // Reports are invalidated before "onPvpBattleReportChanged" is sent.
                        HCApplication.getDataStore().pvpModel.invalidateBattleReports();
                        EventManager.getInstance().sendEvent("onPvpBattleReportChanged");
                    }
                }
            }
        });
    }

    @Override
    public void onServerObject(String body) {
        JSONArray jsonArray = parseJsonArray(body);
        // Each element has its own try block, so a JSONException skips only that object.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);

                // log
                String jsonString = json.toString();
                int charLimit = 500;
                // Long JSON is logged in 500-character pieces. For example, 1200 characters log as
                // 500, 500 and 200. A string of exactly 500 logs as one piece, because the loop
                // needs more than the limit.
                while (jsonString.length() > charLimit) {
                    Log.e(LOG_TAG, "get server object: " + jsonString.substring(0, charLimit));
                    jsonString = jsonString.substring(charLimit);
                }
                Log.e(LOG_TAG, "get server object: " + jsonString);

                // convert to obj so we can access the attributes
                ServerObjectPayload payload = new ServerObjectPayload(json);

                // check if we need to reconnect after joining or leaving a guild
                if (needsUplinkReconnect(payload)) {
                    activity.refreshTownList();
                }

                // show a pending achievement
                if (payload.achievement != null) {
                    // Called directly on the current thread, not through UiThreadHelper.
                    activity.claimAchievement(payload.achievement);
                }

                if (payload.globalConquestStaminaGift != null) {
                    StaminaGift gift = payload.globalConquestStaminaGift;
                    // The string is built before posting, so the runnable only shows the toast.
                    final String receivedStamina = activity.getString(StringIds.stamina_received, gift.playerName, gift.staminaGifted);
                    UiThreadHelper.runOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            activity.showToast(receivedStamina, DrawableResources.panel_time_widget, StyleResources2.Text_Bold);
                        }
                    });
                }

                // check if Teak reward received
                if (payload.teakReward != null) {
                    Objects.toString(payload.teakReward);
                    // The reward is stored on the player before the dialog is posted.
                    HCApplication.getDataStore().player.teakRewardItem = payload.teakReward;

                    if (HCApplication.getDataStore().player.teakRewardItem != null) {
                        int gems = HCApplication.getDataStore().player.teakRewardItem.quantity;
                        int bonusGems = HCApplication.getDataStore().player.teakRewardItem.rewardCountId;
                        boolean convert = HCApplication.getDataStore().player.teakRewardItem.teakRewardPopupShown;
                        String rewardName = HCApplication.getDataStore().player.teakRewardItem.itemId;
                    }

                    UiThreadHelper.runOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            new UplinkReconnectDialog(activity).show();
                        }
                    });
                }

                // The data store receives the payload before world domination mode does.
                HCApplication.getDataStore().applyServerObjectPayload(payload);

                // pass along payload to world domination mode
                HCApplication.currentWorldDominationMode().applyServerPayload(payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onKickedOut(String body) {
        Log.e(LOG_TAG, "Uplink Manager: Client kicked out");

        // notify user on UI thread when kicked out of uplink
        UiThreadHelper.runOnUiThread(this.activity, new Runnable() {
            @Override
            public void run() {
                // refresh the list of towns once the dialog is done
                Runnable listener = new Runnable() {
                    @Override
                    public void run() {
                        getLogTag();
                        activity.refreshTownList();
                    }
                };
                DialogHelper.showKickedOutDialog(activity, listener);
            }
        });
    }

    @Override
    public void onForbidden(String body) {
        Log.e(LOG_TAG, "Uplink Manager: Client forbidden");
    }

    @Override
    public void onServiceResult(String jsonString) {
        try {
            // LoganSquare maps the JSON to ServiceResult. On an IOException the trace is printed
            // and neither metadata nor callbacks are applied.
            ServiceResult serviceResult = LoganSquare.parse(jsonString, ServiceResult.class);
            // Metadata is applied before any callback runs.
            if (serviceResult.metadata != null) {
                HCApplication.getDataStore().applyMetadata(serviceResult.metadata);
            }

            // Callbacks run in list order on the calling thread.
            for (Callback callback : (List<Callback>) serviceResult.responses) {
                callback.execute();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatMessage(String body) {
        try {
            // If parsing throws a JSONException, the trace is printed and the message is dropped.
            JSONObject jsonObject = new JSONObject(body);
            final ChatMessage message = new ChatMessage(jsonObject);
            // Only messages that pass canShowChatMessage are handed to ChatMessageManager, on the
            // UI thread.
            if (canShowChatMessage(message)) {
                UiThreadHelper.runOnUiThread(this.activity, new Runnable() {
                    @Override
                    public void run() {
                        ChatMessageManager.getInstance().addMessage(message);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalizes a body to a JSONArray. One object becomes a one-element array, and an array is
     * returned as is. Any other top-level value returns null. A parse error returns an empty
     * array, so callers loop zero times.
     */
    public final JSONArray parseJsonArray(String messageString) {
        try {
            JSONTokener tokener = new JSONTokener(messageString);
            Object nextValue = tokener.nextValue();

            JSONArray json;
            if (nextValue instanceof JSONObject) {
                json = new JSONArray();
                json.put(nextValue);
            } else if (nextValue instanceof JSONArray) {
                json = (JSONArray) nextValue;
            } else {
                json = null;
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public final boolean canShowChatMessage(ChatMessage message) {
        try {
            // Messages without the "@buybundle:" marker are always shown.
            if (!message.body.contains("@buybundle:")) {
                return true;
            }
            List<Integer> bundleIds = new ArrayList<Integer>();
            Matcher matcher = ChatTextFormatter.buyBundlePattern.matcher(message.body);
            // Collects group 1 of every buyBundlePattern match as an integer. A single group that
            // does not parse hides the message.
            while (matcher.find()) {
                try {
                    bundleIds.add(Integer.valueOf(matcher.group(1)));
                } catch (Exception exception) {
                    // an unreadable bundle id hides the message
                    return false;
                }
            }
            // Every referenced bundle needs ProductBonuses and an available product. One miss
            // hides the message: for ids 3 and 8 where only 3 is available, the result is false.
            for (int bundleId : bundleIds) {
                ProductBonuses productBonuses = HCBaseApplication.currentComponentRegistry().getProductBonuses(bundleId);
                IapBundleManager bundleManager = IapBundleManager.getInstance();
                if (productBonuses == null || !bundleManager.isProductAvailable(productBonuses.product)) {
                    return false;
                }
            }
        } catch (Exception exception) {
            // show the message in case of error
            return true;
        }
        return true;
    }

    public final boolean needsUplinkReconnect(ServerObjectPayload payload) {
        boolean needsReconnect = false;
        // A reconnect is needed when the payload brings a guild while the store has none, or when
        // the payload's player has a guildId different from the store's. For example, a stored 5
        // and an incoming 7 give true.
        GameState state = HCApplication.getDataStore();

        // just joined a guild
        boolean hasNewGuild = payload.playerGuild != null && state.getGuild() == null;

        // guild differs from the one we know
        boolean hasDiffGuild = payload.player != null && payload.player.guildId != state.player.guildId;

        if (hasNewGuild || hasDiffGuild) {
            // different guild
            needsReconnect = true;
        }

        if (needsReconnect) {
            // Logged only when a reconnect is needed, showing which of the two tests fired.
            Log.e(LOG_TAG, "needUplinkReconnect() ... hasNewGuild: " + hasNewGuild + " hasDiffGuild: " + hasDiffGuild);
        }
        return needsReconnect;
    }

    /**
     * Log tag accessor method for an inner class
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Outer activity accessor method for an inner class
     */
    public static MapViewActivity activityOf(MapUplinkListener instance) {
        return instance.activity;
    }
}
