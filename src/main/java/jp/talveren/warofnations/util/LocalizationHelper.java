/*
 * Maps the device's two-letter language to a full language code from a supplied list and uses that
 * code to build a localized help URL. setAvailableLanguages must run before the getters can return
 * codes, since languageCodes starts empty.
 */
package jp.talveren.warofnations.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;

@SuppressWarnings("HardCodedStringLiteral")
public class LocalizationHelper {

    private static Map<String, String> languageCodes = new HashMap<String, String>();

    private LocalizationHelper() {
        // hides the default constructor
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceLanguageCode() {
        return languageCodes.get(getDeviceLanguage());
    }

    public static String getLocalizedHelpUrl() {
        String url = HCApplication.gameModel().sharedGameProperty.helpUrl;
        String lang = getDeviceLanguageCode();
        if (lang != null) {
            int pos = url.lastIndexOf('.');
            if (pos > 0) {
                // Inserts the code before the last dot with hyphens turned into underscores, e.g.
                // help.html with fr-FR becomes help-fr_FR.html.
                url = url.substring(0, pos) + '-' + lang.replace('-', '_') + url.substring(pos);
            }
        }
        return url;
    }

    public static void setAvailableLanguages(String languages) {
        languageCodes.clear();
        // English should be only using the US locale
        languageCodes.put("en", "en-US");
        // Parsed entries are added after the English default, so a listed en code replaces en-US.
        languageCodes.putAll(parseAvailableLanguages(languages));
        if (getDeviceLanguageCode() == null) {
            // Falls back to the US locale when the device language is not in the list.
            Locale.setDefault(Locale.US);
        }
    }

    private static Map<String, String> parseAvailableLanguages(String languages) {
        String[] tokens = languages != null ? languages.split("\\s") : new String[]{};
        Map<String, String> values = new HashMap<String, String>();
        for (String token : tokens) {
            if (token != null && token.length() > 0) {
                // Keyed by the first two characters, e.g. de-DE maps de to de-DE; a later token
                // with the same prefix wins.
                values.put(token.substring(0, 2), token);
            }
        }
        return values;
    }
}
