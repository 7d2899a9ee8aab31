/*
 * Builds relative asset paths by string concatenation. Images go under images/ with a .png suffix,
 * and building images add _Store. Sounds go under images/sfx/ as .mp3, JSON under json/ or
 * json/<newplist>/, and SQLite databases under sqlite/<newplist>/. Apart from the locale of
 * getSqliteNetworkAssetPath, a null argument appears in the path as the text null.
 */
package jp.talveren.warofnations.util;

import java.util.Locale;

public class AssetUtils {
	private static final Object eventImageRoot = "images/Event/";
	
	public static String getBuildingImagePath(String assetName) {
		return "images/Buildings/" + assetName + "_Store.png";
	}

    public static String getCommanderImagePath(String skin) {
        return "images/Commanders/" + skin + ".png";
    }

    public static String getEventImagePath(String assetName) {
        return eventImageRoot + assetName + ".png";
    }

	public static String getGearImagePath(String assetName) {
		return "images/Gears/" + assetName + ".png";
	}

	public static String getGoalImagePath(String assetName) {
		return "images/Goals/" + assetName + ".png";
	}

	public static String getItemImagePath(String assetName) {
		return "images/Items/" + assetName + ".png";
	}

	public static String getJsonLocalAssetPath(String jsonFileName) {
		return "json/" + jsonFileName + ".json";
	}

	public static String getJsonLocalAssetRoot() {
		return "json/";
	}

	public static String getJsonNetworkAssetPath(String newplist, String jsonFileName) {
		return "json/" + newplist + "/" + jsonFileName + ".json";
	}

	public static String getJsonNetworkAssetRoot(String newplist) {
		return "json/" + newplist + "/";
	}

	public static String getSoundFileAssetPath(String soundFile) {
		return "images/sfx/" + soundFile + ".mp3";
	}

	/**
	 * Path to the game data database.
	 */
	public static String getSqliteNetworkAssetPath(String newplist, String locale) {
		StringBuilder sb = new StringBuilder();
		sb.append("sqlite/").append(newplist).append("/").append("GameDataProvider");
		// The locale suffix is optional: newplist v2 with locale fr gives
		// sqlite/v2/GameDataProvider_fr.db, while a null or empty locale gives
		// sqlite/v2/GameDataProvider.db.
		if (locale != null && !locale.isEmpty()) {
			sb.append("_");
			sb.append(locale);
		}
		sb.append(".db").toString();
		return sb.toString();
	}
	
	/**
	 * Path to the translations database.
	 */
	public static String getTranslationSqliteAssetPath(String newplist, String locale) {
		// Unlike the game data path, this one always inserts the locale: newplist v2 with fr gives
		// sqlite/v2/localized_string_fr.db.
		return "sqlite/" + newplist + "/" + String.format(Locale.US, "localized_string_%s", locale) + ".db";
	}

	public static String getTechImagePath(String assetName) {
		return "images/Techs/" + assetName + ".png";
	}

	public static String getUnitImagePath(String assetName) {
		return "images/Units/" + assetName + ".png";
	}

	private AssetUtils() {

    }
}
