package jp.talveren.warofnations;

import android.content.Context;
import android.util.SparseArray;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.core.sharedpreferences.AsyncEditor;
import jp.talveren.core.sharedpreferences.AsyncSharedPreferences;
import jp.talveren.warofnations.models.ArmyTemplate;

/**
 * Preferences are stored in the private file named by Config.CODE_NAME. Every setter commits right
 * away.
 */
public class HCAsyncSharedPreferences extends AsyncSharedPreferences {
    public static final String KEY_LAST_STOP_TIME = "lastStopTime";

    public static final String RATE_US_START_COUNT = "rateUsStartCount";
    public static final String RATE_US_TIME_TILL_PROMPT = "rateUsTimeTillPrompt";

    public static final String KEY_SOUND_ENABLED = "soundEnabled";
    public static final String KEY_MUSIC_ENABLED = "musicEnabled";

    public static final String KEY_ENABLE_TEST = "enableTest";

    public static final String KEY_DEBUG_USER_INDEX = "debugUserIndex";

    public static final String KEY_TUTORIAL_STEP = "tutorialStep";

    public static final String KEY_ARMY_TEMPLATES_ENABLED = "armyTemplatesEnabled";

    /**
     * Stores the last read battle report id.
     */
    public static final String KEY_LAST_READ_BATTLE_REPORT_ID = "lastReadBattleReportId";

    public static final String KEY_PREVENT_FINISHING_APP = "preventfinishingapp";

    /**
     * Key for whether the world map hexes should all display
     */
    public static final String KEY_WORLD_HEXES_VISIBLE = "worldHexVisible";

    public static final String KEY_IAP_RETRIES = "iapRetries";
    public static final String KEY_IAP_PRODUCT_VALIDATION_SIGNATURE = "iapProductSignature";

    /**
     * This key stores the signature for an add funds purchase.
     */
    public static final String KEY_ADD_FUNDS_SIGNATURE = "addFundsSig";

    /**
     * This key stores the signed data for an add funds purchase.
     */
    public static final String KEY_ADD_FUNDS_SIGNED_DATA = "addFundsSignedData";

    public static final String KEY_ADD_FUNDS_START_ID = "addFundsStartId";

    /**
     * This key stores whether to warn the user about an insufficient capture item.
     */
    public static final String KEY_WARN_INSUFFICIENT_CAPTURE_ITEM = "warnInsufficientCaptureItem";

    private static final String logTag = HCAsyncSharedPreferences.class.getSimpleName();
    /**
     * firstGameChecked stays true until isFirstGame first runs. firstGameResult then holds that
     * first answer for the life of this object.
     */
    private boolean firstGameResult = true;
    private boolean firstGameChecked = true;


    public HCAsyncSharedPreferences() {
        // HCApplication must already have an instance when this is constructed.
        super(HCApplication.getInstance().getApplicationContext(), Config.CODE_NAME, Context.MODE_PRIVATE);
    }

    public HCAsyncSharedPreferences(Context context, String name, int mode) {
        super(context, name, mode);
    }

    /**
     * Returns the analytics referrer. If there is no value in preferences a blank string is returned.
     */
    public String getAnalyticsReferrer() {
        return getString("analyticsReferrer", "");
    }

    // Army templates
    public ArmyTemplate getArmyTemplate(int index) {
        // The whole stored set is parsed on every call. An index with no template gives null from
        // the SparseArray.
        return getArmyTemplates().get(index);
    }

    public SparseArray<ArmyTemplate> getArmyTemplates() {
        // An empty string is passed when no templates have been saved yet.
        String armyTemplateJsonString = getString("armyTemplates", "");
        return ArmyTemplate.fromJsonString(armyTemplateJsonString);
    }

    /**
     * Returns the GCM id stored for the current client build, or a blank string if it was stored for another build.
     */
    public String getConnectedGoogleGcmId() {
        String lastConnectedVersion = getString("connectedGoogleGcmAppVersion", "");

        // The GCM id is tied to the client build. After an update changes clientBuild, or before
        // any Config sets it, this returns "".
        if (lastConnectedVersion.equals(Config.clientBuild)) {
            return getString("connectedGoogleGcmId", "");
        }
        return "";
    }

    public String getConnectedGoogleId() {
        return getString("connectedGoogleId", "");
    }

    /**
     * @return whether Google Play Services is stored as connected
     */
    public boolean isGooglePlayServicesConnected() {
        return getBoolean("isGooglePlayServicesConnected", false);
    }

    public String getDownloadedDataset() {
        return getString("downloadedDatabaseVersion", "");
    }

    public int getDebugUserIndex() {
        return getInt(KEY_DEBUG_USER_INDEX, 0);
    }

    public String getFirstTimeBuyer() {
        // Unlike most getters, this defaults to null when unset.
        return getString("firstTimeBuyer", null);
    }

    public int getInvasionSelectedPlayerTownId() {
        // Keep this key spelled exactly as in updateInvasionSelectedPlayerTownId. Changing it in
        // one place loses values already stored.
        return getInt("invasionSlectedPlayerTownId", 0);
    }

    public Collection<Integer> getSeenGoals() {
        Set<Integer> result = new HashSet<>();
        // Both "never saved" and an empty saved list give an empty set.
        String savedGoalsString = getString("seenGoals", null);
        if (savedGoalsString == null || savedGoalsString.isEmpty()) {
            return result;
        }

        // Blank or non-numeric pieces are skipped, so "4,,7" yields {4, 7}. Duplicates collapse in
        // the set.
        String[] savedGoalIdStrings = savedGoalsString.split(",");
        for (String goalIdStr : savedGoalIdStrings) {
            try {
                result.add(Integer.parseInt(goalIdStr));
            }
            catch (NumberFormatException e) {
                // Skip malformed ids instead of crashing the game.
            }
        }

        return result;
    }

    /**
     * Checks the first game flag in {@link HCAsyncSharedPreferences}. If it is the first time that the game is launched
     * this will return true. Otherwise false.
     *
     * @return true or false
     */
    public boolean isFirstGame() {
        // Check if the isFirstGame method has been called before.
        if (firstGameChecked) {
            // The flag is cleared first so only the first call reads and writes storage. Later
            // calls return the same cached result even though storage now says false. A new
            // instance would read false.
            firstGameChecked = false;

            // Check whether the key is set in the preferences or not. Absence of the key will return the default value.
            firstGameResult = getBoolean("firstGame", true);

            // Write the flag to the preferences. After the first call to
            // isFirstGame we will simply return the result of that call.
            edit().putBoolean("firstGame", false).commit();
        }

        return firstGameResult;
    }

    public boolean isMusicEnabled() {
        // Music and sound both default to on.
        return getBoolean(KEY_MUSIC_ENABLED, true);
    }

    public boolean isSoundEnabled() {
        return getBoolean(KEY_SOUND_ENABLED, true);
    }

    public void saveSeenGoals(List<Integer> seenGoalIds) {
        StringBuilder seenGoalIdsBuilder = new StringBuilder();
        // The list [4, 7, 12] is saved as "4,7,12", replacing the whole stored list.
        for (int i = 0; i < seenGoalIds.size(); ++i) {
            seenGoalIdsBuilder.append(seenGoalIds.get(i));
            if (i < seenGoalIds.size() - 1) {
                seenGoalIdsBuilder.append(",");
            }
        }
        String saveString = seenGoalIdsBuilder.toString();
        edit().putString("seenGoals", saveString).commit();
    }

    public void setFirstTimeBuyer(String signature) {
        edit().putString("firstTimeBuyer", signature).commit();
    }

    public void setIsGooglePlayServicesConnected(boolean isConnected) {
        edit().putBoolean("isGooglePlayServicesConnected", isConnected).commit();
    }

    /** Updates the analytics referrer value. */
    public void updateAnalyticsReferrer(String analyticsReferrer) {
        edit().putString("analyticsReferrer", analyticsReferrer).commit();
    }

    // Army templates
    public void updateArmyTemplate(ArmyTemplate armyTemplate) {
        SparseArray<ArmyTemplate> currentArmyTemplates = getArmyTemplates();
        // A template with the same index replaces the old one; otherwise it is added.
        currentArmyTemplates.put(armyTemplate.index, armyTemplate);
        updateArmyTemplates(currentArmyTemplates);
    }

    public void updateArmyTemplates(SparseArray<ArmyTemplate> currentArmyTemplates) {
        String serializedArmyTemplates = ArmyTemplate.toJsonString(currentArmyTemplates);
        edit().putString("armyTemplates", serializedArmyTemplates).commit();
    }

    public void updateConnectedGoogleGcmId(String gcmId) {
        AsyncEditor editor = edit();

        // Writing the build and the id in one commit keeps them paired for
        // getConnectedGoogleGcmId.
        editor.putString("connectedGoogleGcmAppVersion", Config.clientBuild);
        editor.putString("connectedGoogleGcmId", gcmId);
        editor.commit();
    }

    // Save the GoogleId in the preferences
    public void updateConnectedGoogleId(String googleId) {
       edit().putString("connectedGoogleId", googleId).commit();
    }

    public void updateDownloadedDataset(String version) {
        edit().putString("downloadedDatabaseVersion", version).commit();
    }

    public void updateInvasionSelectedPlayerTownId(int playerTownId) {
        edit().putInt("invasionSlectedPlayerTownId", playerTownId).commit();
    }
}
