/*
 * Builds the session header that goes with each command sent to the server, and reads one back
 * from server JSON. The first constructor gathers device identifiers, app version data, locale,
 * time zone and player ids on the device; the second only copies keys out of JSON. toJson writes a
 * fixed subset of the fields plus a constant platform value; some parsed fields, such as
 * session_key, serv_hash and vendor_id, are never written back. Every instance shares the
 * process-wide sessionId held in randomSessionTag.
 */
package jp.talveren.warofnations.data.json;

import android.content.Context;
import android.os.Build;

import jp.talveren.warofnations.HCBaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseAppConfig;
import unnamed.DeviceInfo;
import unnamed.LocaleManager;
import unnamed.TimeDisplayHelper;

public class Session implements CommandData {

    /**
     * Computed once, when the class initialises, from nextInt(10000000) on the application's
     * random source, so every Session made in the same process sends the same session_id.
     */
    public static final String randomSessionTag = Integer.toString(HCBaseApplication.getInstance().getRandom().nextInt(10000000));

    public final String advertisingId;
    public final String apiVersion;
    public final String appUuid;
    public final String clientBuild;
    public final String clientDataVersion;
    public final String clientVersion;
    public final String deviceType;
    public final long endSequenceNum;
    public final String explicitType;
    /**
     * Not final, so a caller can replace it after construction and the new value is what toJson
     * sends.
     */
    public String gameDataVersion;
    public final String gameName;
    public final String inviteCode;
    public final String deviceUdid;
    public final String language;
    public final String locale;
    public final String macAddress;
    public final long playerId;
    public final String previousClientVersion;
    public final int requestId;
    public final int secondsFromGmt;
    public final String servHash;
    public final String sessionId;
    public final String sessionKey;
    public final long startSequenceNum;
    public final String transactionTime;
    public final int vendorId;
    public final long wdPlayerId;

    /**
     * These four fields are not final and are set only by the device-side constructor; after the
     * JSON constructor they keep Java defaults (0 and null).
     */
    public long secondsSinceLastLogin;
    public String eventTime;
    public String eventTimeLocal;
    public long userId;
    /**
     * Decides, together with userId, whether toJson writes user_id.
     */
    public final boolean includeUserId;

    /**
     * Device-side constructor that gathers local state. A null player makes playerId and
     * wdPlayerId 0 and userId 1. transactionTime is the current time in epoch milliseconds,
     * written as a decimal string.
     */
    public Session(Context context, BaseAppConfig appConfig, Player player, String gameDataVersion, long startSequenceNum, long endSequenceNum, boolean includeUserId) {
        CoreUserInfo coreUserInfo = new CoreUserInfo(context, appConfig.getUniqueId());

        advertisingId = null;
        apiVersion = "1";
        appUuid = coreUserInfo.appUuid;
        clientBuild = BaseAppConfig.versionCode;
        clientDataVersion = null;
        clientVersion = BaseAppConfig.versionName;
        deviceType = Build.MODEL;
        this.endSequenceNum = endSequenceNum;
        explicitType = "Session";
        this.gameDataVersion = gameDataVersion;
        gameName = appConfig.getApiUrl();
        inviteCode = null;
        deviceUdid = coreUserInfo.udid;
        language = LocaleManager.getCurrentLanguage();
        locale = LocaleManager.getDefaultLanguage();
        macAddress = coreUserInfo.macAddress;
        playerId = (player == null) ? 0 : player.playerId;
        previousClientVersion = null;
        requestId = 1;
        secondsFromGmt = TimeDisplayHelper.getTimeZoneOffset();
        servHash = null;
        sessionId = randomSessionTag;
        sessionKey = null;
        this.startSequenceNum = startSequenceNum;
        transactionTime = String.valueOf(System.currentTimeMillis());
        vendorId = 0;
        wdPlayerId = (player == null) ? 0 : player.wdPlayerId;

        secondsSinceLastLogin = LocaleManager.getTimeOffset();
        DeviceInfo deviceInfo = new DeviceInfo(HCBaseApplication.currentContext());
        eventTime = deviceInfo.getUtcTimestamp();
        eventTimeLocal = deviceInfo.getTimestamp();

        userId = (player == null) ? 1 : player.userId; // 1 when there is no player
        this.includeUserId = includeUserId;
    }

    /**
     * Rebuilds a session from server JSON. Reads "iphone_udid" into deviceUdid and "req_id" into
     * requestId, the same keys toJson writes.
     */
    public Session(JSONObject json) {
        advertisingId = JsonParser.optString(json, "advertising_id");
        apiVersion = JsonParser.optString(json, "api_version");
        appUuid = JsonParser.optString(json, "app_uuid");
        clientBuild = JsonParser.optString(json, "client_build");
        clientDataVersion = JsonParser.optString(json, "client_current_data_version");
        clientVersion = JsonParser.optString(json, "client_version");
        deviceType = JsonParser.optString(json, "device_type");
        endSequenceNum = JsonParser.optLong(json, "end_sequence_num");
        explicitType = JsonParser.optString(json, "_explicitType");
        gameDataVersion = JsonParser.optString(json, "game_data_version");
        gameName = JsonParser.optString(json, "game_name");
        inviteCode = JsonParser.optString(json, "invite_code");
        deviceUdid = JsonParser.optString(json, "iphone_udid");
        language = JsonParser.optString(json, "language");
        locale = JsonParser.optString(json, "locale");
        macAddress = JsonParser.optString(json, "mac_address");
        playerId = JsonParser.optLong(json, "player_id");
        previousClientVersion = JsonParser.optString(json, "previous_client_version");
        requestId = JsonParser.optInt(json, "req_id");
        secondsFromGmt = JsonParser.optInt(json, "seconds_from_gmt");
        servHash = JsonParser.optString(json, "serv_hash");
        sessionId = JsonParser.optString(json, "session_id");
        sessionKey = JsonParser.optString(json, "session_key");
        startSequenceNum = JsonParser.optLong(json, "start_sequence_num");
        transactionTime = JsonParser.optString(json, "transaction_time");
        vendorId = JsonParser.optInt(json, "vendor_id");
        wdPlayerId = JsonParser.optLong(json, "wd_player_id");

        // Forced false, so a session parsed from JSON never writes user_id, whatever userId holds.
        includeUserId = false;
    }

    /**
     * Builds a new JSONObject on every call. With Android's org.json, putting a null value removes
     * the key instead of storing it, so null fields such as gameDataVersion are simply left out.
     */
    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("_explicitType", explicitType);
            result.put("iphone_udid", deviceUdid);
            result.put("start_sequence_num", startSequenceNum);
            result.put("client_build", clientBuild);
            result.put("game_data_version", gameDataVersion);
            result.put("client_version", clientVersion);
            // A constant that has no matching field; the JSON constructor does not read it back.
            result.put("platform", "android");
            result.put("transaction_time", transactionTime);
            result.put("api_version", apiVersion);
            result.put("player_id", playerId);
            result.put("end_sequence_num", endSequenceNum);
            result.put("game_name", gameName);
            result.put("req_id", requestId);
            result.put("mac_address", macAddress);
            result.put("session_id", sessionId);
            result.put("locale", locale);
            result.put("language", language);
            result.put("wd_player_id", wdPlayerId);

            result.put("seconds_since_last_login", secondsSinceLastLogin);
            result.put("eventTime", eventTime);
            result.put("eventTimeLocal", eventTimeLocal);

            // A session built on the device with no player has userId 1, so it writes user_id = 1
            // when includeUserId is true. A parsed session never writes it.
            if (includeUserId && userId > 0) {
                result.put("user_id", userId);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the object built so far is still returned, so
            // it may hold only the keys put before the failure.
            e.printStackTrace();
        }

        return result;
    }
}
