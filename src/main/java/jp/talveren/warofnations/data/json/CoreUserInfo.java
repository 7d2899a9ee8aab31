/*
 * Gathers the identifiers and device details sent with a command. These are the app UUID, which is
 * also used as udid, the device's MAC address from NetworkUtils2, and a nested device_info object
 * built from DeviceInfo together with the current game language from LocaleManager.
 */
package jp.talveren.warofnations.data.json;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocaleManager;
import unnamed.NetworkUtils2;
import unnamed.DeviceInfo;

public class CoreUserInfo implements CommandData {
    public String appUuid;
    public String udid;
    /**
     * No constructor sets this field. While it is null, JSONObject.put stores nothing for the key,
     * so identifier_for_vendor is absent from the output.
     */
    public String identifierForVendor;
    public String macAddress;

    /**
     * Must be set before toJson is called, because every device_info entry is read from it. Only
     * the three-argument constructor sets it.
     */
    public DeviceInfo deviceInfo;

    public CoreUserInfo(Context ctx, String appUuid) {
        this.appUuid = appUuid;
        this.udid = appUuid;
        this.macAddress = NetworkUtils2.getMacAddress(ctx);
    }

    public CoreUserInfo(Context ctx, String appUuid, DeviceInfo deviceInfo) {
        this.appUuid = appUuid;
        this.udid = appUuid;
        this.deviceInfo = deviceInfo;
        this.macAddress = NetworkUtils2.getMacAddress(ctx);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_uuid", this.appUuid);
            json.put("identifier_for_vendor", this.identifierForVendor);
            json.put("mac_address", this.macAddress);
            json.put("udid", this.udid);
            JSONObject deviceInfoJson = new JSONObject();
            deviceInfoJson.put("device_manufacturer", this.deviceInfo.getManufacturer());
            deviceInfoJson.put("device_model", this.deviceInfo.getModel());
            deviceInfoJson.put("device_type", this.deviceInfo.getDeviceType());
            deviceInfoJson.put("device_memory", this.deviceInfo.getTotalMemory());
            deviceInfoJson.put("display_resolution", this.deviceInfo.getScreenSize());
            deviceInfoJson.put("device_language", this.deviceInfo.getLanguage2());
            deviceInfoJson.put("os_version", this.deviceInfo.getOsVersion());
            deviceInfoJson.put("game_language", LocaleManager.getCurrentLanguage());
            deviceInfoJson.put("os_name", this.deviceInfo.getPlatform());
            deviceInfoJson.put("push_notification_status", this.deviceInfo.hasNoBlockedChannels());
            deviceInfoJson.put("app_version", this.deviceInfo.getVersionName());
            json.put("device_info", deviceInfoJson);
        }
        catch(JSONException ex) {
            // A failing put is printed, and the object built up to that point is still returned.
            ex.printStackTrace();
        }
        return json;
    }
}
