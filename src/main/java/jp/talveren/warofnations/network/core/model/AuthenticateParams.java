/*
 * Gathers client, device and session details into a JSON object used for authentication. Every
 * value except the static platform, OS version and model is captured once in the constructor, so
 * an instance reflects the state at creation time, and toJSONObject only copies those fields into
 * keys.
 */
package jp.talveren.warofnations.network.core.model;

import jp.talveren.warofnations.data.DatabaseCurator;
import android.os.Build;

import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCApplication;
import unnamed.TimeDisplayHelper;
import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.data.json.Session;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientStaticTableData;

public class AuthenticateParams implements CommandData {
    public static final String PLATFORM = "android";
    /**
     * Read from the running device's build info when the class loads.
     */
    public static final String ANDROID_VERSION = Build.VERSION.RELEASE;
    public static final String DEVICE_TYPE = Build.MODEL;

    public String mClientBuild;
    public int mSecondsFromGMT;
    public ClientStaticTableData mClientStaticTableData;
    public String mClientVersion;
    public String mDataConnectionType;
    public String mGameDataVersion;
    public String mGameName;
    public long mTransactionTime;
    public String mSessionID;

    public AuthenticateParams() {
        super();

        mClientBuild = Config.clientBuild;
        // Created with a null argument; its own toJSONObject supplies the nested
        // client_static_table_data value.
        mClientStaticTableData = new ClientStaticTableData(null);
        mClientVersion = Config.clientVersionName;
        // Fixed to "WiFi" whatever the actual connection is.
        mDataConnectionType = "WiFi";
        mGameDataVersion = DatabaseCurator.instance.version;
        mGameName = "HCGame";
        // Integer division truncates, so 19800000 becomes 19800.
        mSecondsFromGMT = TimeDisplayHelper.getTimeZoneOffset() / 1000;
        // Copied at construction, so a session id set later is not picked up by this instance.
        mSessionID = Session.sSessionId;
        mTransactionTime = System.currentTimeMillis();
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("client_build", mClientBuild);
            jsonObject.put("seconds_from_gmt", mSecondsFromGMT);
            jsonObject.put("device_type", DEVICE_TYPE);
            jsonObject.put("transaction_time", mTransactionTime);
            jsonObject.put("platform", PLATFORM);
            jsonObject.put("client_static_table_data", mClientStaticTableData.toJSONObject());
            jsonObject.put("android_version", ANDROID_VERSION);
            jsonObject.put("client_version", mClientVersion);
            jsonObject.put("data_connection_type", mDataConnectionType);
            jsonObject.put("game_data_version", mGameDataVersion);
            jsonObject.put("game_name", mGameName);
            jsonObject.put("session_id", mSessionID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
