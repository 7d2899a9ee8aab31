/*
 * Collects device, locale and player identifiers into a JSON payload signed with a SHA-256 token,
 * sends it through a ConversionTrackingTask run on a one-thread executor, and saves ad network
 * keys from the server reply to a private preferences file. One lazily created singleton holds the
 * game keys, the extra name-value pairs and the last response text. Player id, device id,
 * referrer, context, server URL and the first-run flags are static and so shared by every caller.
 * setEntityResponse must come before onConversionSuccess, which parses that text. initContext must
 * have set the context first, because saving the keys writes through it.
 */
package com.talveren.marketing.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.talveren.marketing.Constants$Marketing;
import com.talveren.marketing.exception.GreeMarketingApiException;
import com.talveren.marketing.util.DeviceIDFactory;
import com.talveren.marketing.util.Facebook;
import com.talveren.marketing.util.PreferencesManager;
import com.talveren.marketing.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConversionTrackingTask;

public class MarketingController {

    protected static final int HTTP_GET = 0;
    protected static final int HTTP_POST = 1;

    protected static int WAIT_TIMER = 5;
    /**
     * Static, so every instance sees it; createUri returns it until setServerUrl replaces it.
     */
    private static String serverUrl = "https://us-marketing-api.example/index.php/leviathan/marketing";


    private String ipAddress;
    private String androidId;
    private String udid;
    private String imei;
    /**
     * Copied into greeDeviceId on each buildPayload; if it is still null, gree_device_id is left
     * out of the payload.
     */
    private static String deviceId;
    private String releaseVersion;
    private String osVersion;
    private String macAddress;
    private String packageName;
    private String language;
    private String oem;
    private String deviceType;
    private String carrier;
    private String serialNumber;
    private String platformVersion;
    private String country;
    private String timezone;
    private String greeDeviceId;
    private long timestamp;
    /**
     * Recomputed from Utils.mustRegisterConversionTracking on every buildPayload;
     * onConversionSuccess only logs it.
     */
    private static boolean isSdkFirstRun;
    /**
     * Starts true; the payload uses it unless the readCacheAppFirstRun preference is set.
     */
    private static boolean isAppFirstRun = true;
    /**
     * buildPayload overwrites this from Utils.getReferrer, so a value from setReferrer lasts only
     * until the next payload is built.
     */
    private static String referrer;
    private static String playerId;
    private String playerIdString;
    private String secretKey;
    private String publicKey;
    private String entityResponse;
    /**
     * Extra fields merged into the payload after the standard ones, so a pair named like a
     * standard field replaces it: a pair ("ip","x") sends "x" instead of the encoded address.
     */
    private List<NameValuePair> nameValuePairs;
    /**
     * If Facebook.getAttributionId throws, the previous value stays, which is "" on the first
     * build.
     */
    private String fbAttributionId = "";

    /**
     * Static and set only through initContext; onConversionSuccess and storeAdNetworkKeys both
     * read it.
     */
    private static Context baseContext;
    private static MarketingController instance;
    /**
     * Evaluates to "MarketingControlleradNetworkStore", the preferences file holding one entry per
     * ad network.
     */
    private static String adNetworkStoreName = MarketingController.class.getSimpleName() + "adNetworkStore";
    private static final String tag = MarketingController.class.getSimpleName();
    /**
     * When this boolean preference is true, the stored appFirstRun value replaces isAppFirstRun in
     * the payload, and onConversionSuccess may save keys even when isAppFirstRun is false.
     */
    public final static String readCacheAppFirstRun = MarketingController.class.getSimpleName() + "ReadCacheAPPFirstRun";
    public final static String appFirstRun = MarketingController.class.getSimpleName() + "appFirstRun";

    protected boolean serviceToggle = false;

    public static String getTag() {
        return tag;
    }

    /**
     * Sets the static context; must run before onConversionSuccess and storeAdNetworkKeys, which
     * dereference it.
     */
    public static void initContext(MarketingController instance, Context context) {
        instance.setBaseContext(context);
    }

    public static String getPlayerId() {
        return playerId;
    }

    /**
     * Besides returning the signed payload, this refreshes every device field on the instance and
     * the static referrer.
     */
    public static JSONObject buildPayloadFor(MarketingController instance, Context context) {
        return instance.buildPayload(context);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getReferrer() {
        return referrer;
    }

    /**
     * Private so that getMarketingInstance is the only way to get an instance.
     */
    private MarketingController() {
        super();
    }

    public static void setIsAppFirstRun(boolean isFirstRun) {
        isAppFirstRun = isFirstRun;
    }

    public static void setWaitTmer(int waitTmer) {
        WAIT_TIMER = waitTmer;
    }

    public static int getWaitTmer() {
        return WAIT_TIMER;
    }

    public static boolean getIsAppFirstRun() {
        return isAppFirstRun;
    }

    /**
     * The context argument is not used; the id goes into a static shared by all callers.
     */
    public static void setPlayerId(Context context, String playerId) {
        MarketingController.playerId = playerId;
    }

    public static void setDeviceId(Context context, String deviceId) {
        MarketingController.deviceId = deviceId;
    }

    public static void setReferrer(Context context, String referrer) {
        MarketingController.referrer = referrer;
    }


    /**
     * A non-empty serverUrl is stored as given and deployTarget is ignored. An empty or null one
     * is resolved from deployTarget: development and production map to fixed endpoints. Any other
     * enum constant gives null. A name that valueOf rejects throws, and the catch falls back to
     * the production endpoint. The result is static, so it applies to every instance.
     */
    public void setServerUrl(String deployTarget, String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            try {
                MarketingController$DeployTarget target = MarketingController$DeployTarget.valueOf(deployTarget);
                switch (target) {
                    case development: {
                        serverUrl = "http://us-marketing-api.example/index.php/leviathan/marketing";
                    }
                    break;
                    case production: {
                        serverUrl = "https://us-marketing-api.example/index.php/leviathan/marketing";
                    }
                    break;
                    default: {
                        serverUrl = null;
                    }
                    break;
                }

            } catch (Exception e) {
                serverUrl = "https://us-marketing-api.example/index.php/leviathan/marketing";
            }

        }
        MarketingController.serverUrl = serverUrl;
    }


    /**
     * Picks a delayed or an immediate run with Utils.mustRegisterConversionTracking. Either way,
     * it blocks the calling thread for up to 60 seconds waiting for the executor to end.
     */
    public static void conversionTrackAllNetworks(Context context, String gamepublickey, String gamesecretkey) {
        Runnable r;
        ScheduledExecutorService scheduleThreadPool;
        ExecutorService threadPool;
        long startTime;
        MarketingController instance = getMarketingInstance();
        boolean mustRegister = Utils.mustRegisterConversionTracking(context);
        if (mustRegister) {
            scheduleThreadPool = Executors.newScheduledThreadPool(1);
            r = new ConversionTrackingTask(instance, context, gamepublickey, gamesecretkey);
            // Periodic run every 5 seconds after a 5-second delay. With the executor's default
            // policy, the shutdown below cancels periodic tasks, so this schedule ends there
            // unless 5 seconds have already passed.
            scheduleThreadPool.scheduleWithFixedDelay(r, 5L, 5L, TimeUnit.SECONDS);

            startTime = System.currentTimeMillis();
            Log.i(tag, "delayed Scheduler begin-----Current time======= = " + startTime);
            // This one-shot run, also 5 seconds out, is kept after shutdown by the default policy,
            // so it is the run awaitTermination normally waits for.
            scheduleThreadPool.schedule(r, 5L, TimeUnit.SECONDS);
            Log.i(tag, "delayed Scheduler end-----Delta time======= = " + (System.currentTimeMillis() - startTime));

            //shutdown the scheduler
            scheduleThreadPool.shutdown();
            // awaitTermination returns false after 60 seconds without stopping the task; its
            // result is not checked, and an interrupt is only logged.
            try {
                scheduleThreadPool.awaitTermination(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(tag,
                        "Schedule Interrupted" + e.getMessage());
            }
        } else {
            // The immediate path also uses a scheduled pool; execute starts the task at once on
            // its single thread.
            threadPool = Executors.newScheduledThreadPool(1);
            r = new ConversionTrackingTask(instance, context, gamepublickey, gamesecretkey);
            threadPool.execute(r);
            Log.i(tag, " no time delay Scheduler    Curent time" + System.currentTimeMillis());
            threadPool.shutdown();
            try {
                threadPool.awaitTermination(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(tag,
                        "Schedule Interrupted" + e.getMessage());
            }
        }
    }

    /**
     * nameValueArray is set on the shared instance, so r adds it to the payload.
     */
    public static void conversionTrackAllNetworks(Context context, String gamepublickey, String gamesecretkey, List<NameValuePair> nameValueArray) {
        Runnable r;
        ScheduledExecutorService scheduleThreadPool;
        ExecutorService threadPool;
        long startTime;
        MarketingController instance = getMarketingInstance();
        // Stored on the shared singleton before the task is built. The pairs stay there for any
        // later buildPayload until replaced, and null clears them.
        instance.setNameValuePair(nameValueArray);
        // From here on the steps match the three-argument overload.
        boolean mustRegister = Utils.mustRegisterConversionTracking(context);
        if (mustRegister) {
            scheduleThreadPool = Executors.newScheduledThreadPool(1);
            r = new ConversionTrackingTask(instance, context, gamepublickey, gamesecretkey);
            scheduleThreadPool.scheduleWithFixedDelay(r, 5L, 5L, TimeUnit.SECONDS);

            startTime = System.currentTimeMillis();
            Log.i(tag, "delayed Scheduler begin-----Current time======= = " + startTime);
            scheduleThreadPool.schedule(r, 5L, TimeUnit.SECONDS);
            Log.i(tag, "delayed Scheduler end-----Delta time======= = " + (System.currentTimeMillis() - startTime));

            //shutdown the scheduler
            scheduleThreadPool.shutdown();
            try {
                scheduleThreadPool.awaitTermination(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(tag,
                        "Schedule Interrupted" + e.getMessage());
            }
        } else {
            threadPool = Executors.newScheduledThreadPool(1);
            r = new ConversionTrackingTask(instance, context, gamepublickey, gamesecretkey);
            threadPool.execute(r);
            Log.i(tag, " no time delay Scheduler    Curent time" + System.currentTimeMillis());
            threadPool.shutdown();
            try {
                threadPool.awaitTermination(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(tag,
                        "Schedule Interrupted" + e.getMessage());
            }
        }
    }

    public void setNameValuePair(List<NameValuePair> nameValuePair) {
        nameValuePairs = nameValuePair;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Must hold JSON text; onConversionSuccess parses it through the singleton.
     */
    public void setEntityResponse(String entityResponse) {
        this.entityResponse = entityResponse;
    }

    public String getEntityResponse() {
        return entityResponse;
    }

    private void setBaseContext(Context context) {
        baseContext = context;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still get one shared instance.
     */
    public static synchronized MarketingController getMarketingInstance() {
        if (null == instance) {
            instance = new MarketingController();
        }
        return instance;
    }

    /**
     * Parses every entry of the ad network preferences file into network name to key map; an empty
     * file gives an empty map.
     */
    public static Map<String, Map<String, String>> getAllKeysFromAdNetworks(Context baseContext) {
        SharedPreferences adNetworkPrefs = baseContext.getSharedPreferences(
                adNetworkStoreName, Activity.MODE_PRIVATE);
        Map<String, ?> storedAdNetworkKeys = null;
        storedAdNetworkKeys = adNetworkPrefs.getAll();
        Map<String, Map<String, String>> adNetworkKeys = new HashMap<String, Map<String, String>>();
        // Every entry in this preferences file is parsed with the "key,value#" format.
        for (Entry<String, ?> adNetwork : storedAdNetworkKeys.entrySet()) {
            // Values are turned into text with toString, so a non-string entry is parsed from its
            // string form.
            Map<String, String> keyValuePairs = parseKeys(adNetwork.getValue().toString());
            adNetworkKeys.put(adNetwork.getKey(), keyValuePairs);
        }
        return adNetworkKeys;
    }

    public static Map<String, String> getsKeysForAdNetwork(Context baseContext, String adNetworkName) {
        SharedPreferences adNetworkPrefs = baseContext.getSharedPreferences(
                adNetworkStoreName, Activity.MODE_PRIVATE);
        // A network with no entry yields "", which parseKeys turns into an empty map.
        String keyValuePairs = adNetworkPrefs.getString(adNetworkName, "");
        return parseKeys(keyValuePairs);
    }

    // Parses the "key,value#key,value#" format written by storeAdNetworkKeys.
    private static Map<String, String> parseKeys(String keyValuePairs) {
        String key = null;
        String value = null;
        Map<String,String> keyPair = new HashMap<String, String>();
        // "".split("#") gives one empty string, whose single part sets key to "" and leaves value
        // null, so nothing is added.
        String[] pairs = keyValuePairs.split("#");
        for (String pair : pairs) {
            key = null;
            value = null;
            // String.split drops trailing empty parts, so "a,#" yields only "a" and the pair is
            // dropped. In "a,b,c#" only the first two parts count, giving a to b.
            String[] pairParts = pair.split(",");
            int count = 0;
            for (String keyValue : pairParts) {
                if (0 == count) {
                    key = keyValue;
                }
                if (1 == count) {
                    value = keyValue;
                }
                count++;
            }
            // A pair without both parts is skipped; a repeated key keeps the later value.
            if (!(null == key || null == value)) {
                keyPair.put(key, value);
            }
        }
        return keyPair;
    }

    /**
     * getJSONObject throws JSONException when CLIENT_SDK_KEYS is absent or not an object; the
     * exception reaches the catch in onConversionSuccess and is logged there.
     */
    private static void logClientSdkKeys(JSONObject jsonObject) throws JSONException {
        Log.i("converstionTrackForClientSideSDK", " ids.getJSONObject(Marketing.CLIENT_SDK_KEYS = " + jsonObject.getJSONObject(Constants$Marketing.CLIENT_SDK_KEYS));
        if (jsonObject.has(Constants$Marketing.CLIENT_SDK_KEYS)) {
        }
    }


    /**
     * Lombok's SneakyThrows lets checked exceptions such as JSONException from put escape without
     * being declared.
     */
    @SneakyThrows
    private JSONObject buildPayload(Context context) {
        // Initialized before any DeviceIDFactory getter is used on this context.
        DeviceIDFactory.initialize(context);
        if (null != DeviceIDFactory.getDeviceIdSecure(context)) {
            androidId = DeviceIDFactory.getDeviceIdSecure(context);
        } else {
            // "0" stands in for a missing id, so androidid, imei, mac and ip are always present
            // unless encoding fails.
            androidId = "0";
        }
        if (null != DeviceIDFactory.getDeviceIdTelephony(context)) {
            imei = DeviceIDFactory.getDeviceIdTelephony(context);
        } else {
            imei = "0";
        }

        if (null != Utils.getMacAddress(context)) {
            macAddress = Utils.getMacAddress(context);
        } else {
            macAddress = "0";
        }
        ipAddress = Utils.getLocalIpAddress();
        if (ipAddress == null) {
            ipAddress = "0";
        }

        try {
            fbAttributionId = Facebook.getAttributionId(context);
        } catch (Exception ex) {
            Log.i(tag, "Failed to retreive Facebook Mobile Cookie with exception: " + ex.getMessage());
        } finally {
            // Runs whether or not the lookup threw, so a null result is sent as "unsupported".
            if(fbAttributionId == null) {
                fbAttributionId = "unsupported";
            }
        }

        udid = DeviceIDFactory.getDeviceUuid().toString();
        packageName = context.getPackageName();
        language = Locale.getDefault().getLanguage();
        oem = Build.MANUFACTURER;
        deviceType = Build.MODEL;
        serialNumber = getSerialNumber();
        carrier = Utils.getCarrier(context);
        platformVersion = Build.VERSION.SDK_INT + "";
        country = Locale.getDefault().getCountry();
        releaseVersion = DeviceIDFactory.getReleaseVersion();
        // Prefixes the release string, e.g. a release of "4.4" becomes "android4.4".
        osVersion = "android" + releaseVersion;
        // A null id stays null, so the null checks below skip player_id or gree_device_id.
        playerIdString = playerId;
        greeDeviceId = deviceId;
        timestamp = Calendar.getInstance().getTimeInMillis();
        // getDisplayName gives the long zone name in the default locale, not a zone id.
        timezone = TimeZone.getDefault().getDisplayName();
        isSdkFirstRun = Utils.mustRegisterConversionTracking(context);
        Log.i("======isFirstRun=====", " " + isSdkFirstRun);
        JSONObject payload = new JSONObject();
        payload.put("game_public_key", publicKey);
        payload.put("datetime_stamp", timestamp);
        payload.put("client_version", "1.4.1");
        payload.put("sdk_version", null);
        // The same flag is sent twice: as the string "1" or "0" and as a boolean.
        payload.put("is_first_run", isSdkFirstRun ? "1" : "0");
        payload.put("is_sdk_first_run", isSdkFirstRun);
        SharedPreferences marketingPreferences = PreferencesManager.getSharedPreferences(context);
        if (marketingPreferences.getBoolean(readCacheAppFirstRun, false)) {
            payload.put("is_app_first_run", marketingPreferences.getBoolean(appFirstRun, false));
        } else {
            payload.put("is_app_first_run", isAppFirstRun);
        }
        // Each value is URL-encoded before it goes into the JSON, so a space becomes "+". An
        // exception stops the remaining puts, including sdk_os, and is only logged.
        try {
            if (null != playerIdString) {
                payload.put("player_id", URLEncoder.encode(playerIdString, "UTF8"));
            }
            if (null != greeDeviceId) {
                payload.put("gree_device_id", URLEncoder.encode(greeDeviceId, "UTF8"));
            }
            if (null != androidId) {
                payload.put("androidid", URLEncoder.encode(androidId, "UTF8"));
            }
            if (null != imei) {
                payload.put("imei", URLEncoder.encode(imei, "UTF8"));
            }
            if (null != ipAddress) {
                payload.put("ip", URLEncoder.encode(ipAddress, "UTF8"));
            }
            if (null != macAddress) {
                payload.put("mac", URLEncoder.encode(macAddress, "UTF8"));
            }
            if (null != udid) {
                payload.put("udid", URLEncoder.encode(udid, "UTF8"));
            }
            if (null != packageName) {
                payload.put("packagename", URLEncoder.encode(packageName, "UTF8"));
            }
            if (null != language) {
                payload.put("language", URLEncoder.encode(language, "UTF8"));
            }
            if (null != oem) {
                payload.put("oem", URLEncoder.encode(oem, "UTF8"));
            }
            if (null != deviceType) {
                payload.put("device_type", URLEncoder.encode(deviceType, "UTF8"));
            }
            if (null != serialNumber) {
                payload.put("serial", URLEncoder.encode(serialNumber, "UTF8"));
            }
            if (null != osVersion) {
                payload.put("os_version", URLEncoder.encode(osVersion, "UTF8"));
            }
            if (null != carrier) {
                payload.put("carrier", URLEncoder.encode(carrier, "UTF8"));
            }
            if (null != platformVersion) {
                payload.put("platformversion", URLEncoder.encode(platformVersion, "UTF8"));
            }
            if (null != country) {
                payload.put("orig_country", URLEncoder.encode(country, "UTF8"));
            }
            if (null != timezone) {
                payload.put("timezone", URLEncoder.encode(timezone, "UTF8"));
            }
            // openudid carries the same value as androidid.
            if (null != androidId) {
                payload.put("openudid", URLEncoder.encode(androidId, "UTF8"));
            }
            if(null != fbAttributionId) {
                payload.put("fb_attribution_id", URLEncoder.encode(fbAttributionId, "UTF8"));
            }

            payload.put("sdk_os", "android");
        } catch (Exception ex) {
            Log.e(DeviceIDFactory.class.getName(), "Url encoding exception:" + ex.getMessage());
        }
        // Overwrites the static referrer, so this replaces whatever setReferrer stored.
        referrer = Utils.getReferrer(context);
        if (null != referrer){
            try {
                payload.put("referrer", URLEncoder.encode(referrer, "UTF8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(DeviceIDFactory.class.getName(), "Url encoding exception:" + e.getMessage());
            }
        }
        // Extra pairs are added without URL encoding and after every standard field, so a matching
        // name overwrites it.
        if (null != nameValuePairs) {
            for (NameValuePair pairs : nameValuePairs) {
                if ((null != pairs.getName()) && (null != pairs.getValue())) {
                    payload.put(pairs.getName(), pairs.getValue());
                }
            }
        }
        // The token is the SHA-256 of the exact payload text followed by the secret key, so the
        // receiver must hash the same string. A null secret key is appended as "null".
        StringBuilder encryptBuilder =
                (new StringBuilder(payload.toString())).append(secretKey);
        JSONObject jsonValue = new JSONObject();
        try {
            // token is put before payload, so if hashing throws, the returned object has neither
            // field and is empty.
            jsonValue.put("token",
                    Utils.SHA("SHA-256", encryptBuilder.toString()));
            jsonValue.put("payload", payload.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.w("Error Encrypting value", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Log.w("Error Encrypting value", e.getMessage(), e);
        }
        return jsonValue;
    }

    /**
     * Build.SERIAL exists only from API 9, so older platforms get an empty serial.
     */
    @TargetApi(9)
    private String getSerialNumber() {
        if (Build.VERSION.SDK_INT < 9) {
            return "";
        } else {
            return Build.SERIAL;
        }
    }

    /**
     * Parses the stored response. Ad network keys are saved only when registration is still
     * required and either isAppFirstRun is true or the readCacheAppFirstRun preference is set. A
     * GreeMarketingApiException from parsing propagates and skips onResponseHandled.
     */
    public void onConversionSuccess() throws GreeMarketingApiException{
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(getMarketingInstance().getEntityResponse());
            Log.i("@@@@onConversionSuccess","JSONObject\t = "+ jsonObject.toString());
            SharedPreferences marketingPreferences = PreferencesManager.getSharedPreferences(baseContext);

            if (Utils.mustRegisterConversionTracking(baseContext)) {
                if (isAppFirstRun) {
                    Log.i(tag, "isfirstrun = " + Utils.mustRegisterConversionTracking(baseContext) + "\t" + "isAppFirstRun = " + isAppFirstRun);
                    parseAdNetworkKeys(jsonObject);
                    logClientSdkKeys(Utils.getJSONWithLowerCaseKeys(jsonObject));
                } else if (marketingPreferences.getBoolean(readCacheAppFirstRun, false)) {
                    Log.i(tag, "isfirstrun = " + isSdkFirstRun + "\t" + "isAppFirstRun value ignored");
                    parseAdNetworkKeys(jsonObject);
                    logClientSdkKeys(Utils.getJSONWithLowerCaseKeys(jsonObject));
                }
            }


        } catch (JSONException e) {
            Log.e("Error parsing response", e.getMessage(), e);
        }

        // Reached after a logged JSON error too, but not when GreeMarketingApiException escapes.
        getMarketingInstance().onResponseHandled();
    }

    private void onResponseHandled() {
    }

    /**
     * Walks two levels of the response: each top-level value that is an object is scanned for
     * member objects, and each of those becomes one network's string map. For example,
     * {"keys":{"adnet":{"appId":"123"}}} gives adnet to {appId=123}. The top-level name is
     * dropped, so one network name appearing under two groups keeps whichever is seen last.
     */
    private static Map<String, Map> parseAdNetworkKeys(JSONObject jsonResponse) throws GreeMarketingApiException {
        Iterator<?> keysStore = jsonResponse.keys();
        Map<String, String> networkKeys = null;
        Map<String, Map> adNetworks = new HashMap<String, Map>();

        while (keysStore.hasNext()) {
            String key = (String) keysStore.next();
            try {
                if (jsonResponse.get(key) instanceof JSONObject) {
                    JSONObject keysObject = (JSONObject) jsonResponse.get(key);
                    Iterator<?> adNetworkKeys = keysObject.keys();
                    while (adNetworkKeys.hasNext()) {
                        String adNetworks_key = (String) adNetworkKeys.next();
                        if (keysObject.get(adNetworks_key) instanceof JSONObject) {
                            JSONObject adNetworkKeysObject = (JSONObject) keysObject.get(adNetworks_key);
                            Iterator<?> adNetworkKeysIterator = adNetworkKeysObject.keys();
                            // A fresh map per network keeps keys from one network out of another.
                            networkKeys = new HashMap<String, String>();
                            String fullKeyValuePair = "";
                            while (adNetworkKeysIterator.hasNext()) {
                                String keyName = (String) adNetworkKeysIterator
                                        .next();
                                // A value that is not a string makes the cast throw
                                // ClassCastException, which is not wrapped.
                                networkKeys.put(keyName,(String) adNetworkKeysObject.get(keyName));
                                fullKeyValuePair += keyName
                                        + (String) adNetworkKeysObject.get(keyName);
                            }
                            adNetworks.put(adNetworks_key, networkKeys);
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSON lookup error aborts the whole parse, so nothing is stored.
                throw new GreeMarketingApiException(e);
            }
        }

        // Persisted on every successful parse; an empty result writes nothing and leaves earlier
        // entries in place.
        storeAdNetworkKeys(adNetworks);
        return adNetworks;

    }

    /**
     * Writes one "key,value#" string per network; networks missing from the map keep their earlier
     * entries, and commit writes synchronously.
     */
    private static void storeAdNetworkKeys(Map<String, Map> adNetworkKeys) {
        // Creates the singleton if needed, but baseContext must already have been set through
        // initContext.
        getMarketingInstance();
        SharedPreferences writePreferences = baseContext.getSharedPreferences(
                adNetworkStoreName, android.app.Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = writePreferences.edit();
        for (Entry<String, Map> adNetworks : adNetworkKeys.entrySet()) {
            String keysValuePairs = "";
            for (Entry<String, String> keyValue : ((Map<String, String>) adNetworks.getValue())
                    .entrySet()) {
                // Writes the format read back by parseKeys, e.g. {"appId":"123"} becomes
                // "appId,123#".
                keysValuePairs += keyValue.getKey() + ","
                        + keyValue.getValue() + "#";
            }
            editor.putString(adNetworks.getKey(), keysValuePairs);
        }
        editor.commit();
    }

    /**
     * Returns the static URL, which is null after setServerUrl has picked the default enum case.
     */
    public String createUri() {
        return serverUrl;
    }

}
