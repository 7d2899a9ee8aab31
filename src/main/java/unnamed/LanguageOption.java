/*
 * Picker entry for one language code that is never visible and has no image. Its name is the
 * language as called in the app's current locale, with the system locale's name added in
 * parentheses when the two differ.
 */
package unnamed;

import java.util.Locale;

import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

public class LanguageOption implements Name, ImageAssetPath {
    public final String languageCode;
    public final String displayName;

    public LanguageOption(String languageCode) {
        Locale locale = new Locale(languageCode);

        StringBuilder sb = new StringBuilder();
        String localName = locale.getDisplayLanguage(LocaleManager.getCurrentLocale());
        String filename = locale.getDisplayLanguage(LocaleManager.getSystemLocale());
        sb.append(localName);
        // With app locale English and system locale French, code "de" gives "German (allemand)";
        // when both names match, only one is shown.
        if (!localName.equals(filename)) {
            sb.append(" (").append(filename).append(")");
        }

        this.displayName = sb.toString();
        this.languageCode = languageCode;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    @Override
    public String getName() {
        return this.displayName;
    }

    @Override
    public String getImagePath() {
        return null;
    }
}
