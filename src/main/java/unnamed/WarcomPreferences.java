/*
 * Typed getters and setters over an account-scoped HCAsyncSharedPreferences, each tied to a fixed
 * key and default value. Most setters write through edit() and commit(), returning commit's
 * boolean where the method declares one; saveIntegerSet and saveStringSet use apply() instead.
 * Integer collections are stored as one comma-joined string and parsed back by getIntegerSet,
 * which skips bad entries. Some keys are built at call time from the current player id, world id
 * or a package name, so one method reaches different entries per player or world. Army templates
 * are kept as JSON under a per-world key, copied in from the plain "armyTemplates" key when the
 * world key is still empty.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jp.talveren.core.sharedpreferences.AsyncEditor;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCAsyncSharedPreferences;
import jp.talveren.warofnations.data.databaserow.GameTheme;
import jp.talveren.warofnations.models.ArmyTemplate;

public class WarcomPreferences extends HCAsyncSharedPreferences {
    /**
     * Log tag for getIntegerSet's parse failures.
     */
    public static final String TAG = "m11";

    public WarcomPreferences(Context inputContext, String accountId) {
        super(inputContext, accountId, 0);
    }

    /**
     * Splits the stored string on commas and parses each piece into a HashSet, so duplicates
     * collapse and order is lost. A missing or empty value gives an empty set. A piece that fails
     * to parse is logged and skipped, and pieces are not trimmed, so "3,x,3, 7" yields {3}.
     */
    public final Collection getIntegerSet(String key) {
        Collection integerSet = new HashSet();
        String setString = this.getString(key, null);
        if (setString != null && !setString.isEmpty()) {
            String[] split;
            for (String s : split = setString.split(",")) {
                try {
                    integerSet.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Invalid value in integer list with key " + key, e);
                }
            }
        }
        return integerSet;
    }

    public boolean setCurrentRorRound(int currentRorId) {
        return edit().putInt("CURRENT_ROR_ROUND", currentRorId)
                .commit();
    }

    public boolean isWatchingEnemyWarcom() {
        return getBoolean("iswatchingenemywarcom", false);
    }
    public boolean setRegularFeedbackUrl(String url) {
        return edit().putString("REGULAR_FEEDBACK_URL", url).commit();
    }
    public String getLanguage() {
        return this.getString("language", (String)null);
    }
    public boolean setDefaultGameTheme(int themeId) {
        return edit().putInt("DEFAULT_GAME_THEME", themeId)
            .commit();
    }
    /** The map art quality (4 high, 2 medium; other values take the default sheets). */
    public int getQuality() {
        return getInt("quality", 0);
    }
    public int getLastPvpShownRound() {
        return getInt("last_pvp_shown_round", 0);
    }
    public boolean setDefaultPrivonorPayment(boolean defaultPrivonorPayment) {
        return edit().putBoolean("default_privonor_payment", defaultPrivonorPayment)
            .commit();
    }
    /**
     * Reads the game data store, not these preferences, so there is no stored value or setter for
     * it here.
     */
    public int getTotalMaxLevel() {
        return HCApplication.getDataStore().sharedGameProperty.maxLevel;
    }
    public boolean setMaxLevelEnemyMuatntaGeneral(int level) {
        return edit().putInt("maxlevelenemymuatntageneral", level)
            .commit();
    }
    public int getLocalLoadingScreenVersion() {
        // Defaults to 1 rather than 0 when nothing is stored.
        return this.getInt("LOCAL_LOADING_SCREEN_VERSION", 1);
    }
    public boolean setString(String key, String object) {
        return edit().putString(key, object)
            .commit();
    }
    public int getMaxLevelMuatntaGeneral() {
        // Gives -1 when nothing is stored, so an unset value is distinct from a stored level of 0.
        return this.getInt("maxlevelmuatntageneral", -1);
    }
    public void setFirstTimeBuyer(String accountId) {
        edit().putString("firstTimeBuyer", accountId)
            .commit();
    }
    public int getWarcomTutorialsShownCount() {
        // The key begins with the current player id, so each player has its own count; player 42
        // reads "42WARCOM_NUMBER_OF_TIMES_TUTORIALS_SHOWN".
        return this.getInt(HCApplication.getDataStore().player.playerId + "WARCOM_NUMBER_OF_TIMES_TUTORIALS_SHOWN", 0);
    }
    public void setGameLoginTime(long gameLoginTime) {
        edit().putLong("GAME_LOGIN_TIME", gameLoginTime)
            .commit();
    }
    public int getPaymentCommerceProductId() {
        return getInt("payment_commerce_product_id", 0);
    }
    public boolean setGeneralBoostInListFormat(boolean isListFormat) {
        return edit().putBoolean("GENERAL_BOOST_IS_IN_LISTFORMAT", isListFormat)
            .commit();
    }
    public String getPaymentMethodChosen() {
        // Empty string, not null, when unset.
        return this.getString("payment_method_chosen", "");
    }
    public void setGlobalConquestEventEndSeen(boolean seen) {
        edit().putBoolean("globalConquestEventEndSeen", seen)
                .commit();
    }
    public int getDeltaPreviousWorldId() {
        return getInt("DELTA_PREVIOUS_WORLD_ID", 0);
    }
    public void setEquippedImplant(boolean equipped) {
        edit().putBoolean("equippedImplant", equipped)
                .commit();
    }
    public void setEnabled(boolean enabled) {
        edit().putBoolean("enabled", enabled)
                .commit();
    }
    public String getDeltaPreviousWorldName() {
        return getString("DELTA_PREVIOUS_WORLD_NAME", "");
    }
    public boolean setClassicFeedbackUrlSeen(boolean seen) {
        return edit().putBoolean("IS_CLASSIC_FEEDBACK_URL_SEEN", seen)
            .commit();
    }
    public String getPaymentFlowShown() {
        return this.getString("payment_flow_shown", "");
    }
    public boolean setRegularFeedbackUrlSeen(boolean seen) {
        return edit().putBoolean("IS_REGULAR_FEEDBACK_URL_SEEN", seen)
            .commit();
    }
    public Set getStringSetOrEmpty(String key) {
        // Passes a fresh empty HashSet as the default for an absent key; getStringSet(String)
        // below does the same.
        return this.getStringSet(key, new HashSet());
    }

    public boolean setEventClickable(boolean clickable) {
        return edit().putBoolean("IS_EVENT_CLICKABLE", clickable)
            .commit();
    }
    /**
     * Reads through getIntegerSet; saveBundleTabNotifications writes the same key.
     */
    public Collection getBundleTabNotifications() {
        return this.getIntegerSet("bundle_tab_notification");
    }
    public boolean setWatchingEnemyWarcom(boolean watching) {
        return edit().putBoolean("iswatchingenemywarcom", watching)
            .commit();
    }
    public Collection getSeenGameNews() {
        return this.getIntegerSet("seenGameNews");
    }
    public void setLanguage(String lang) {
        edit().putString("language", lang)
            .commit();
    }
    public Collection getSeenGoals() {
        return getIntegerSet("seenGoals");
    }
    public boolean setLastPvpShownRound(int round) {
        return edit().putInt("last_pvp_shown_round", round)
                .commit();
    }
    public Set getStringSet(String key) {
        return this.getStringSet(key, new HashSet());
    }
    public boolean setLocalLoadingScreenVersion(int version) {
        return edit().putInt("LOCAL_LOADING_SCREEN_VERSION", version)
                .commit();
    }
    public Date getStoreTabSeen(String packageName) {
        // The key is "StoreTabSeen." plus the package name; with nothing stored the result is new
        // Date(0), the epoch.
        return new Date(this.getLong(("StoreTabSeen." + packageName), 0));
    }
    public boolean setMaxLevelMuatntaGeneral(int maxLevelMuatntaGeneralId) {
        return edit().putInt("maxlevelmuatntageneral", maxLevelMuatntaGeneralId)
                .commit();
    }
    public int getIntByKey(String key) {
        return getInt(key, 0);
    }
    public boolean setPaymentCommerceProductId(int id) {
        return edit().putInt("payment_commerce_product_id", id)
                .commit();
    }
    public int getTosMapTheme() {
        // Defaults to GameTheme.defaultThemeId; getDefaultGameTheme uses its own key with the same
        // default.
        return getInt("TOS_MAP_THEME", GameTheme.defaultThemeId);
    }

    public boolean setPaymentMethodChosen(String paymentMethod) {
        return edit().putString("payment_method_chosen", paymentMethod)
                .commit();
    }
    public int getTotalGeneralEnemyWarcom() {
        return this.getInt("TOTAL_GENERAL_ENEMY_WARCOM", 0);
    }
    public boolean setDeltaPreviousWorldId(int val) {
        return edit().putInt("DELTA_PREVIOUS_WORLD_ID", val)
                .commit();
    }
    public String getF5() {
        return this.getString("F5", "");
    }
    public boolean setDeltaPreviousWorldName(String name) {
        return edit().putString("DELTA_PREVIOUS_WORLD_NAME", name)
                .commit();
    }
    public String getF4() {
        return this.getString("F4", "");
    }
    public boolean setPaymentFlowShown(String name) {
        return edit().putString("payment_flow_shown", name)
                .commit();
    }
    public boolean setStringSet(String key, Set value) {
        return edit().putStringSet(key, value)
            .commit();
    }
    /**
     * Each of F1 to F5 is its own string key, defaulting to "" and written by the setter with the
     * same suffix.
     */
    public String getF1() {
        return this.getString("F1", "");
    }
    /**
     * String.format builds the same "StoreTabSeen." plus packageName key that getStoreTabSeen
     * reads; date must not be null, since getTime() is called on it.
     */
    public void setStoreTabSeen(String packageName, Date date) {
        edit()
            .putLong(String.format("StoreTabSeen.%s", packageName), date.getTime())
            .commit();
    }
    public String getF3() {
        return this.getString("F3", "");
    }
    public String getF2() {
        return this.getString("F2", "");
    }
    public boolean setIntByKey(String key, int value) {
        return edit().putInt(key, value)
            .commit();
    }
    /**
     * Both FCM keys are removed in one editor, so a single commit clears the id together with its
     * recorded app version.
     */
    public void clearFcmConnection() {
        AsyncEditor prefsEditor = edit();
        prefsEditor.remove("connectedGoogleFcmId");
        prefsEditor.remove("connectedGoogleFcmAppVersion");
        prefsEditor.commit();
    }
    /**
     * Reads the current count through getWarcomTutorialsShownCount, then commits count + 1 under
     * the same player-scoped key, so 2 becomes 3.
     */
    public boolean incrementWarcomTutorialsShown() {
        return edit().putInt(HCApplication.getDataStore().player.playerId+ "WARCOM_NUMBER_OF_TIMES_TUTORIALS_SHOWN",
                getWarcomTutorialsShownCount() + 1)
                .commit();
    }
    public boolean setTermsOfServiceRead(boolean read) {
        return edit().putBoolean("terms_of_service_read", read)
                .commit();
    }
    public boolean isAntimissileStarveShown() {
        // Defaults to true, unlike most flags here, so an unset key reads as already shown.
        return getBoolean("antimissileStarveShownKey", true);
    }
    public boolean isCheckedPrivonorPayment() {
        return getBoolean("checked_privonor_payment", false);
    }
    /**
     * Writes exactly as setIntByKey does.
     */
    public boolean setIntByKeyAlt(String key, int value) {
        return edit().putInt(key, value)
                .commit();
    }
    public int getAppUpdateNotificationVersions() {
        // -1 when no version has been stored.
        return this.getInt("APP_UPDATE_NOTIFICATION_SHOWN_FOR_VERSIONS", -1);
    }
    public boolean isClassicFeedbackUrlSeen() {
        return getBoolean("IS_CLASSIC_FEEDBACK_URL_SEEN", false);
    }
    public boolean setTosMapTheme(int themeId) {
        return edit().putInt("TOS_MAP_THEME", themeId)
            .commit();
    }
    /**
     * Rebuilds the whole per-world map from JSON on each call and looks the commander id up as a
     * SparseArray key; an id with no entry gives null.
     */
    public ArmyTemplate getArmyTemplate(int commanderId) {
        return (ArmyTemplate) (getArmyTemplates().get(commanderId));
    }
    public boolean isRegularFeedbackUrlSeen() {
        return getBoolean("IS_REGULAR_FEEDBACK_URL_SEEN", false);
    }
    public boolean setTotalGeneralEnemyWarcom(int totalGeneralId) {
        return edit().putInt("TOTAL_GENERAL_ENEMY_WARCOM", totalGeneralId)
                .commit();
    }
    /**
     * When the key for the current world is empty and the plain "armyTemplates" key is not, that
     * JSON is first committed under the world key. World 7, with nothing under "armyTemplates7",
     * takes on the plain key's value. The plain key stays in place, so any other world that is
     * still empty copies it too.
     */
    public SparseArray getArmyTemplates() {
        // Copy templates saved under the old shared key to the world-specific key
        if ("".equals(getString("armyTemplates"+HCApplication.getDataStore().worldInfo.id, "")) &&
                !getString("armyTemplates", "").equalsIgnoreCase("")) {
            edit().putString("armyTemplates"+HCApplication.getDataStore().worldInfo.id,
                    getString("armyTemplates", ""))
                    .commit();
        }
        return ArmyTemplate.fromJsonString(getString("armyTemplates"+
                HCApplication.getDataStore().worldInfo.id, ""));
    }
    public boolean isEventClickable() {
        return getBoolean("IS_EVENT_CLICKABLE", false);
    }
    public boolean setF5(String data) {
        return edit().putString("F5", data)
                .commit();
    }
    public int getBatchTrainingSortOrder() {
        // Defaults to 999 when unset; the _LOCAL variant is a separate key with the same default.
        return getInt("BACTH_TRAINING_SORTORDER_SELECTED", 999);
    }
    public boolean isLastLoggedinWorldClassic() {
        return getBoolean("last_loggedin_world_classic", true);
    }
    public boolean setF4(String data) {
        return edit().putString("F4", data)
                .commit();
    }
    public int getBatchTrainingSortOrderLocal() {
        return getInt("BACTH_TRAINING_SORTORDER_SELECTED_LOCAL", 999);
    }
    public boolean isMusicEnabled() {
        // Music and sound both default to on when nothing is stored.
        return getBoolean("musicEnabled", true);
    }
    public boolean isTutorialSkipEnabled() {
        return getBoolean("tutorialSkipEnabled", false);
    }
    public boolean setRefreshRequired(boolean required) {
        return edit().putBoolean("refreshRequired", required)
                .commit();
    }
    public boolean getPurchaseFlag() {
        return getBoolean("purchaseFlag", false);
    }
    public boolean setPurchaseFlag(boolean flag) {
        return edit().putBoolean("purchaseFlag", flag)
                .commit();
    }
    public boolean setFirstSessionFlag(boolean flag) {
        return edit().putBoolean("firstSessionFlag", flag)
                .commit();
    }
    public boolean setPaused(boolean paused) {
        return edit().putBoolean("paused", paused)
                .commit();
    }
    public boolean setGrowlsViewed(boolean viewed) {
        return edit().putBoolean("growlsViewed", viewed)
                .commit();
    }
    public boolean setUnreadGrowlCount(int count) {
        return edit().putInt("unreadGrowlCount", count)
                .commit();
    }
    public boolean setPendingRequestCode(int requestCode) {
        return edit().putInt("pendingRequestCode", requestCode)
                .commit();
    }
    public boolean setF1(String data) {
        return edit().putString("F1", data)
                .commit();
    }
    public int getBatchTrainingSort() {
        // Defaults to CommanderFilter.SORT_NONE; the _LOCAL variant keeps a separate key with the
        // same default.
        return getInt("BACTH_TRAINING_SORT_SELECTED", CommanderFilter.SORT_NONE);
    }
    public boolean isSoundEnabled() {
        return getBoolean("soundEnabled", true);
    }
    public boolean setF3(String data) {
        return edit().putString("F3", data)
                .commit();
    }
    public int getBatchTrainingSortLocal() {
        return getInt("BACTH_TRAINING_SORT_SELECTED_LOCAL",CommanderFilter.SORT_NONE);
    }
    public boolean isTermsOfServiceRead() {
        return getBoolean("terms_of_service_read", false);
    }
    public boolean setF2(String data) {
        return edit().putString("F2", data)
                .commit();
    }
    public String getClassicServerDatabaseVersion() {
        return this.getString("classicServerDownloadedDatabaseVersion", "");
    }
    public boolean isDefaultPrivonorPayment() {
        return this.getBoolean("default_privonor_payment", false);
    }
    public void setAnalyticsReferrer(String rf) {
        edit().putString("analyticsReferrer", rf)
                .commit();
    }
    /**
     * The token the payment logs name the user by: the install's unique id, which the game's
     * sessions identify the user with.
     */
    public String getUserToken() {
        return HCApplication.currentConfig().getUniqueId();
    }

    public String getConnectedGoogleFcmId() {
        // The stored id counts only if the version string saved with it equals
        // BaseAppConfig.versionCode; after a version change, or with nothing stored, this returns
        // "".
        return (this.getString("connectedGoogleFcmAppVersion", "").equals(BaseAppConfig.versionCode)) ? this.getString("connectedGoogleFcmId", "") : "";
    }
    public boolean setLastLoggedinWorldClassic(boolean data) {
        return edit().putBoolean("last_loggedin_world_classic", data)
                .commit();
    }
    /**
     * Loads every template for the current world, copying from the plain key if needed, then adds
     * or replaces the entry at armyTemplate.index and writes the whole set back.
     */
    public void setArmyTemplate(ArmyTemplate armyTemplate) {
        SparseArray<ArmyTemplate> templates = getArmyTemplates();
        templates.put(armyTemplate.index, armyTemplate);
        saveArmyTemplates(templates);
    }
    public String getClassicFeedbackUrl() {
        return getString("CLASSIC_FEEDBACK_URL", "");
    }
    /**
     * Joins the values with commas, so {3, 7} becomes "3,7" and an empty collection becomes "".
     * Each element is cast to Integer, so other types throw ClassCastException, while a null
     * element is written as "null", which getIntegerSet later logs and skips. The write goes
     * through apply() and returns nothing.
     */
    public final void saveIntegerSet(Collection valA, String valB) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = valA.iterator();
        while (iterator.hasNext()) {
            stringBuilder.append((Integer)iterator.next())
                    .append(',');
        }
        // Only the trailing comma is removed; an empty builder has nothing to delete.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String sb = stringBuilder.toString();
        edit().putString(valB, sb).apply();
    }

    /**
     * Overwrites the per-world key with the full JSON, so entries missing from templates are
     * dropped from storage.
     */
    public void saveArmyTemplates(SparseArray templates) {
        String armyTemplatesAsJson = ArmyTemplate.toJsonString(templates);
        edit().putString("armyTemplates"+
                HCApplication.getDataStore().worldInfo.id, armyTemplatesAsJson)
                .commit();
    }
    public int getTutorialCurrentStatus() {
        // Player-prefixed like the tutorial count; -1 when nothing is stored.
        return getInt(HCApplication.getDataStore().player.playerId+"WARCOM_TUTORIAL_CURRENT_STATUS", -1);
    }
    public void saveBundleTabNotifications(Collection bundleTabNotis) {
        saveIntegerSet(bundleTabNotis, "bundle_tab_notification");
    }
    public void setClassicServerDatabaseVersion(String dbVersion) {
        edit().putString("classicServerDownloadedDatabaseVersion",dbVersion)
                .commit();
    }
    public String getRegularFeedbackUrl() {
        return this.getString("REGULAR_FEEDBACK_URL", "");
    }
    public void saveSeenGameNews(Collection coll) {
        saveIntegerSet(coll, "seenGameNews");
    }
    /**
     * The app version and the id go into one commit, pairing the id with the version that
     * getConnectedGoogleFcmId checks.
     */
    public void setConnectedGoogleFcm(String connectedFcmId) {
        AsyncEditor edit = edit();
        edit.putString("connectedGoogleFcmAppVersion", BaseAppConfig.versionCode);
        edit.putString("connectedGoogleFcmId", connectedFcmId);
        edit.commit();
    }
    public int getDebugUserIndex() {
        return getInt("debugUserIndex", 0);
    }
    public void saveSeenGoals(Collection coll) {
        saveIntegerSet(coll, "seenGoals");
    }
    public void setDeltaDatabaseVersion(String dbVersion) {
        edit().putString("deltaServerDownloadedDatabaseVersion",dbVersion)
                .commit();
    }
    public int getDefaultGameTheme() {
        return getInt("DEFAULT_GAME_THEME", GameTheme.defaultThemeId);
    }
    /**
     * The first parameter is the key and the second the value; written with apply(), not commit().
     */
    public void saveStringSet(String set, Set coll) {
        edit().putStringSet(set, coll).apply();
    }
    public void setDownloadedDatabaseVersion(String dbVersion) {
        edit().putString("downloadedDatabaseVersion",dbVersion)
                .commit();
    }
    public String getDeltaDatabaseVersion() {
        return this.getString("deltaServerDownloadedDatabaseVersion", "");
    }
    public boolean setAntimissileStarveShown(boolean shown) {
        return edit().putBoolean("antimissileStarveShownKey", shown)
                .commit();
    }
    public String getDownloadedDatabaseVersion() {
        return this.getString("downloadedDatabaseVersion", "");
    }
    public boolean setAppUpdateNotificationVersions(int version) {
        return edit().putInt("APP_UPDATE_NOTIFICATION_SHOWN_FOR_VERSIONS", version)
                .commit();
    }
    public int getMaxLevelEnemyMuatnta() {
        return this.getInt("maxlevelenemymuatntageneral", -1);
    }
    public boolean setBatchTrainingSortOrder(int batchTrainingSortOrderId) {
        return edit().putInt("BACTH_TRAINING_SORTORDER_SELECTED", batchTrainingSortOrderId)
                .commit();
    }
    /**
     * Null for an absent key, unlike most named string getters here, which default to "".
     */
    public String getStringByKey(String key) {
        return this.getString(key, null);
    }
    public boolean setBatchTrainingSortOrderLocal(int batchTrainingSortOrderLocalId) {
        return edit().putInt("BACTH_TRAINING_SORTORDER_SELECTED_LOCAL", batchTrainingSortOrderLocalId)
                .commit();
    }
    /**
     * Null, not "", when no first-time buyer has been recorded.
     */
    public String getFirstTimeBuyer() {
        return this.getString("firstTimeBuyer", null);
    }
    public boolean setBatchTrainingSort(int batchTrainingSortId) {
        return edit().putInt("BACTH_TRAINING_SORT_SELECTED", batchTrainingSortId)
                .commit();
    }
    /**
     * The tower level of the current tower event (0 when none is stored).
     */
    public int getTowerLevel() {
        return getInt("TOWER_LEVEL", 0);
    }

    /**
     * The device clock, to compare with the server clock.
     */
    public Long getLocalTime() {
        return System.currentTimeMillis();
    }

    public long getGameLoginTime() {
        // 0 when no login time has been stored.
        return getLong("GAME_LOGIN_TIME", 0L);
    }
    public boolean setBatchTrainingSortLocal(int batchTrainingSortLocalId) {
        return edit().putInt("BACTH_TRAINING_SORT_SELECTED_LOCAL", batchTrainingSortLocalId)
                .commit();
    }
    public boolean isGeneralBoostInListFormat() {
        return getBoolean("GENERAL_BOOST_IS_IN_LISTFORMAT", false);
    }
    public boolean setCheckedPrivonorPayment(boolean checkedPrivonorPayment) {
        return edit().putBoolean("checked_privonor_payment", checkedPrivonorPayment)
                .commit();
    }
    public boolean isGlobalConquestEventEndSeen() {
        return getBoolean("globalConquestEventEndSeen", false);
    }
    public boolean setClassicFeedbackUrl(String url) {
        return edit().putString("CLASSIC_FEEDBACK_URL", url)
                .commit();
    }
    public boolean isEquippedImplant() {
        return getBoolean("equippedImplant", false);
    }
    /**
     * Writes under the same player-prefixed key that getTutorialCurrentStatus reads, so the data
     * store's current player must already be set.
     */
    public boolean setTutorialCurrentStatus(int data) {
        return edit().putInt(
                HCApplication.getDataStore().player.playerId+"WARCOM_TUTORIAL_CURRENT_STATUS",
                        data)
                        .commit();
    }
    public int getWarcomTutorialStage() {
        // Unlike the tutorial count and status keys, the stage keys carry no player id, so every
        // player on this store shares them.
        return getInt("WARCOM_TUTORIAL_STAGE", 0);
    }
    public void setWarcomTutorialStage(int stage) {
        edit().putInt("WARCOM_TUTORIAL_STAGE", stage).commit();
    }
    public int getWarroomTutorialStage() {
        return getInt("WARROOM_TUTORIAL_STAGE", 0);
    }
    public void setWarroomTutorialStage(int stage) {
        edit().putInt("WARROOM_TUTORIAL_STAGE", stage).commit();
    }
    /**
     * -1 when no general is selected.
     */
    public long getSelectedGeneralId() {
        return getLong("SELECTED_GENERAL_ID", -1L);
    }
    public void setSelectedGeneralId(long generalId) {
        edit().putLong("SELECTED_GENERAL_ID", generalId).commit();
    }
    /**
     * Each formation label is null when unset, not an empty string; each setter commits and drops
     * the result.
     */
    public String getFormationOneLabel() {
        return getString("FORMATION_ONE_LABEL", null);
    }
    public void setFormationOneLabel(String label) {
        edit().putString("FORMATION_ONE_LABEL", label).commit();
    }
    public String getFormationTwoLabel() {
        return getString("FORMATION_TWO_LABEL", null);
    }
    public void setFormationTwoLabel(String label) {
        edit().putString("FORMATION_TWO_LABEL", label).commit();
    }
    public String getFormationThreeLabel() {
        return getString("FORMATION_THREE_LABEL", null);
    }
    public void setFormationThreeLabel(String label) {
        edit().putString("FORMATION_THREE_LABEL", label).commit();
    }
    public String getFormationFourLabel() {
        return getString("FORMATION_FOUR_LABEL", null);
    }
    public void setFormationFourLabel(String label) {
        edit().putString("FORMATION_FOUR_LABEL", label).commit();
    }
    public String getFormationFiveLabel() {
        return getString("FORMATION_FIVE_LABEL", null);
    }
    public void setFormationFiveLabel(String label) {
        edit().putString("FORMATION_FIVE_LABEL", label).commit();
    }
}
