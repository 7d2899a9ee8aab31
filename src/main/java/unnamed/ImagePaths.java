/*
 * Builds relative asset paths for game images, animations, sprite atlases and the static-data
 * SQLite database. Most methods join a fixed folder, the given id and an extension. Several take a
 * flag that chooses between the .xml atlas data and the .png image. getDatabasePath also reads
 * application state: it checks the logged-in world against the classic and delta world id lists in
 * the shared game properties, sets BaseAppConfig flags as a side effect, and takes the folder and
 * data version from the login result.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.result.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ImagePaths {

    /**
     * For example, an id of "x" gives "images/Simplified_Combat/x_illustration.png".
     */
    public static String getSimplifiedCombatIllustrationPath(String imageId) {
        return "images/Simplified_Combat/" + imageId + "_illustration.png";
    }

    public static String getItemImagePath(String imageId) {
        return "images/Items/" + imageId + ".png";
    }

    /**
     * A true flag gives "images/Animations/missileanimation.xml" and a false flag gives the ".png"
     * path; the other atlas-flag methods follow the same pattern.
     */
    public static String getMissileAnimationPath(boolean atlas) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Animations/missileanimation");
        sb.append(atlas ? ".xml" : ".png");
        return sb.toString();
    }

    public static String getPvpTierImagePath(String imageId) {
        return "images/PvP_Tiers/" + imageId + ".png";
    }

    public static String getDatabasePath(String dbStaticVersionId, String databaseName) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        boolean isClassicQaSquad = false;
        boolean isClassicWorld = false;
        // loginResult is read on every path, including the final append, so a login result must
        // exist before this is called.
        LoginResult loginResult = HCApplication.getDataStore().getLoginResult();

        // When userInfo is null the tutorial check is skipped, and the world id lists decide
        // instead.
        UserInfo userInfo = (HCApplication.getDataStore()).userInfo;
        if (userInfo != null && ((!(HCApplication.getDataStore()).userInfo.isTutorialComplete))) {
            // Until the tutorial is complete the classic data is used
            BaseAppConfig.refreshing = true;
            isClassicWorld = true;
        } else if (loginResult.worldInfo != null) {
            if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {

                try {
                    // classicWorlds holds a JSON array of world ids as text; for example, with
                    // "[3,7]" and world 7, the match is found at index 1.
                    JSONArray classicWorldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
                    boolean isClassicWorld1 = false;
                    // This is a linear scan; when no id matches, the loop ends with isClassicWorld
                    // set to false.
                    while (true) {
                        if (i >= classicWorldIds.length()) {
                            isClassicWorld = isClassicWorld1;
                            break;
                        } else if (classicWorldIds.getInt(i) == loginResult.worldInfo.id) {
                            BaseAppConfig.refreshing = true;
                            isClassicWorld = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (!isClassicWorld) {
                        BaseAppConfig.refreshing = false;
                    }
                } catch (JSONException e) {
                    // A malformed list is recorded in Crashlytics and counts as no match for the
                    // path chosen, while BaseAppConfig.refreshing keeps its earlier value.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            // The delta list is checked even after a classic match, so BaseAppConfig.initialized
            // is still updated, although the classic folder takes priority below.
            if (HCApplication.getDataStore().sharedGameProperty.deltaWorlds != null) {
                try {
                    JSONArray deltaWorldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.deltaWorlds);
                    boolean deltaWorld = false;
                    int index = 0;
                    while (true) {
                        if (index >= deltaWorldIds.length()) {
                            break;
                        } else if (deltaWorldIds.getInt(index) == loginResult.worldInfo.id) {
                            BaseAppConfig.initialized = true;
                            deltaWorld = true;
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (!deltaWorld) {
                        BaseAppConfig.initialized = false;
                    }
                    // isClassicQaSquad is true only when the world appears in the delta list.
                    isClassicQaSquad = deltaWorld;
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            }
        }
        // Classic is tested first, then delta, then normal; a world listed in both classic and
        // delta gets the classic_sqlite folder.
        if (isClassicWorld) {
            sb.append("classic_sqlite/");
            sb.append(loginResult.classicStaticDataToLoad);
            sb.append("/");
            sb.append("GameDataProvider");
        } else if (isClassicQaSquad) {
            sb.append("delta_sqlite/");
            sb.append(loginResult.deltaStaticDataToLoad);
            sb.append("/");
            sb.append("GameDataProvider");
        } else {
            sb.append("sqlite/");
            sb.append(loginResult.normalStaticDataToLoad);
            sb.append("/");
            sb.append("GameDataProvider");
        }
        // A null or empty name adds no suffix. For example, classic data "12" with name "units"
        // gives "classic_sqlite/12/GameDataProvider_units_cerod.db", and with no name it gives
        // "classic_sqlite/12/GameDataProvider_cerod.db".
        if (databaseName != null && !databaseName.isEmpty()) {
            sb.append("_");
            sb.append(databaseName);
        }
        sb.append("_cerod");
        sb.append(".db");
        return sb.toString();
    }

    public static String getStoryImagePath(String imageId) {
        return "images/Story/" + imageId + ".png";
    }

    /**
     * The base atlas image and its XML data share the same name and differ only in extension.
     */
    public static String getBaseAtlasImagePath() {
        return "images/Sprites/tosBaseAtlas.png";
    }

    public static String getBaseAtlasDataPath() {
        return "images/Sprites/tosBaseAtlas.xml";
    }

    public static String getTechImagePath(String imageId) {
        return "images/Techs/" + imageId + ".png";
    }

    /**
     * The .json file sits in the same folder as the .xml and .png files built by
     * getUnitAnimationPath for the same token.
     */
    public static String getUnitAnimationJsonPath(String unitToken) {
        return "images/Animations/Units/" + unitToken + ".json";
    }

    public static String getUnitAnimationPath(String unitToken, boolean atlas) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Animations/Units/");
        sb.append(unitToken);
        sb.append(atlas ? ".xml" : ".png");
        return sb.toString();
    }

    public static String getUnitEmblemsPath(boolean atlas) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Units/UnitEmblems");
        sb.append(atlas ? ".xml" : ".png");
        return sb.toString();
    }

    public static String getUnitImagePath(String unitToken) {
        return "images/Units/" + unitToken + ".png";
    }

    /**
     * The unit's baseCacheKey is used as the token for the plain units folder.
     */
    public static String getUnitImagePathForUnit(Unit unit) {
        return getUnitImagePath(unit.baseCacheKey);
    }

    /**
     * Troop-type images share the Simplified_Combat folder with the illustrations and use a
     * "trooptype_" prefix instead of a suffix.
     */
    public static String getTroopTypeImagePath(String imageId) {
        return "images/Simplified_Combat/trooptype_" + imageId + ".png";
    }

    /**
     * This is the same as getUnitAnimationPath, but with the extra "WD/" subfolder.
     */
    public static String getWdUnitAnimationPath(String unitToken, boolean atlas) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Animations/Units/WD/");
        sb.append(unitToken);
        sb.append(atlas ? ".xml" : ".png");
        return sb.toString();
    }

    public static String getWarRoomImagePath(String warRoomImageId) {
        return "images/WarRoom/" + warRoomImageId + ".png";
    }

    /**
     * The index is appended in decimal, so 2 gives "images/CommanderMedals/medal_2.png".
     */
    public static String getCommanderMedalPath(int index) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/CommanderMedals/medal_");
        sb.append(index);
        sb.append(".png");
        return sb.toString();
    }

    /**
     * The grayscale variant adds "_grayscale" to the same name that getCommanderSkillPath uses.
     */
    public static String getCommanderSkillGrayscalePath(String imageId) {
        return "images/CommanderSkills/" + imageId + "_grayscale.png";
    }

    public static String getCommanderSkillPath(String imageId) {
        return "images/CommanderSkills/" + imageId + ".png";
    }

    public static String getBattleDetailsAnimationPath(boolean atlas) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Animations/BattleDetails");
        sb.append(atlas ? ".xml" : ".png");
        return sb.toString();
    }

    public static String getBattleEffectsAnimationPath(boolean atlas) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Animations/BattleEffects");
        sb.append(atlas ? ".xml" : ".png");
        return sb.toString();
    }

    /**
     * Adds the "_Store" suffix in the same Buildings folder that getBuildingImagePath uses without
     * a suffix.
     */
    public static String getBuildingStorePath(String imageId) {
        return "images/Buildings/" + imageId + "_Store.png";
    }

    public static String getCommanderImagePath(String commanderImageId) {
        return "images/Commanders/" + commanderImageId + ".png";
    }

    /**
     * The Dungeons folder holds three forms of one id: "icon_" prefixed, plain, and "portal_"
     * prefixed.
     */
    public static String getDungeonIconPath(String dungeonImageId) {
        return "images/Dungeons/icon_" + dungeonImageId + ".png";
    }

    public static String getDungeonImagePath(String dungeonImageId) {
        return "images/Dungeons/" + dungeonImageId + ".png";
    }

    public static String getPortalImagePath(String portalImageId) {
        return "images/Dungeons/portal_" + portalImageId + ".png";
    }

    /**
     * The field is typed as Object, but string concatenation in getEventImagePath still uses its
     * text as the prefix.
     */
    public static final Object eventImagePrefix = "images/Event/";

    public static String getEventImagePath(String eventImageId) {
        return eventImagePrefix + eventImageId + ".png";
    }

    public static String getGearImagePath(String imageId) {
        return "images/Gears/" + imageId + ".png";
    }

    public static String getGeneralImagePath(String generalImageId) {
        return "images/Generals/" + generalImageId + ".png";
    }

    /**
     * The flag picks "_big" or "_small" before ".png"; getGeneralImagePath above returns the
     * unsuffixed name.
     */
    public static String getGeneralImagePathForSize(String generalImageId, boolean bigSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("images/Generals/");
        sb.append(generalImageId);
        sb.append(bigSize ? "_big" : "_small");
        sb.append(".png");
        return sb.toString();
    }

    public static String getGlobalConquestImagePath(String imageId) {
        return "images/GlobalConquest/" + imageId + ".png";
    }

    public static String getGoalImagePath(String goalImageId) {
        return "images/Goals/" + goalImageId + ".png";
    }

    public static String getGuildtownImagePath(String guildtownImageId) {
        return "images/Guildtown/" + guildtownImageId + ".png";
    }

    /**
     * Each alliance atlas image here has a matching "Data.xml" getter further down, with the same
     * Christmas, Halloween or plain variant.
     */
    public static String getChristmasAtlasPath() {
        return "images/Sprites/allianceBaseAtlasChristmas.png";
    }

    public static String getHalloweenAtlasPath() {
        return "images/Sprites/allianceBaseAtlasHalloween.png";
    }

    public static String getAllianceAtlasPath() {
        return "images/Sprites/allianceBaseAtlas.png";
    }

    public static String getChristmasAtlasDataPath() {
        return "images/Sprites/allianceBaseAtlasChristmasData.xml";
    }

    public static String getHalloweenAtlasDataPath() {
        return "images/Sprites/allianceBaseAtlasHalloweenData.xml";
    }

    public static String getAllianceAtlasDataPath() {
        return "images/Sprites/allianceBaseAtlasData.xml";
    }

    /**
     * The building JSON and the PNG share the android_buildings folder and the id, and differ only
     * in extension.
     */
    public static String getGuildtownBuildingJsonPath(String imageId) {
        return "images/Guildtown/android_buildings/" + imageId + ".json";
    }

    public static String getGuildtownBuildingImagePath(String imageId) {
        return "images/Guildtown/android_buildings/" + imageId + ".png";
    }

    public static String getBuildingImagePath(String buildingImageId) {
        return "images/Buildings/" + buildingImageId + ".png";
    }
}
