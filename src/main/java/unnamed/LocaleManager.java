/*
 * Holds the app's language settings and locale-aware formatters as static state. localeOverrides
 * maps two-letter codes to full tags such as "en-US". initLanguages fills it from a
 * whitespace-separated list and always seeds "en". The current language comes from the connection
 * manager, which is set to "en" when it has none. The three date and time formatters are cached
 * behind weak references and rebuilt after collection. Until initLanguages runs, the map is empty,
 * so getDefaultLanguage gives "en-US" and getSupportedLanguage gives "".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;

public abstract class LocaleManager {

    /**
     * Keys are the first two characters of each configured tag, and values are the full tags.
     */
    public static final Map localeOverrides = new HashMap();
    /**
     * Weak references let the garbage collector drop an idle formatter. A cached instance is
     * reused after a language change until it is collected.
     */
    public static WeakReference dateFormatRef;
    public static WeakReference timeFormatRef;
    public static WeakReference dateAndTimeFormatRef;

    public static DateFormat getDateFormat(final Context context) {
        DateFormat dateFormat = null;
        if (dateFormatRef != null) {
            dateFormat = (DateFormat)dateFormatRef.get();
        }
        if (dateFormat == null) {
            // Style 3 is DateFormat.SHORT. This uses the app's current language, while the time
            // formats below use the context's configured locale, and the context argument is not
            // read here.
            dateFormat = DateFormat.getDateInstance(3, getCurrentLocale());
            dateFormatRef = new WeakReference<DateFormat>(dateFormat);
        }
        return dateFormat;
    }

    public static DateFormat getTimeFormat(final Context context) {
        DateFormat timeFormat = null;
        if (timeFormatRef != null) {
            timeFormat = (DateFormat)timeFormatRef.get();
        }
        if (timeFormat == null) {
            Locale locale = context.getResources().getConfiguration().locale;
            // The pattern is a string resource, so each translation can supply its own time
            // layout.
            timeFormat = new SimpleDateFormat(context.getString(StringIds.time), locale);
            timeFormatRef = new WeakReference<DateFormat>(timeFormat);
        }
        return timeFormat;
    }

    public static DateFormat getDateAndTimeFormat(final Context context) {
        DateFormat dateAndTimeFormat = null;
        if (dateAndTimeFormatRef != null) {
            dateAndTimeFormat = (DateFormat)dateAndTimeFormatRef.get();
        }
        if (dateAndTimeFormat == null) {
            Locale locale = context.getResources().getConfiguration().locale;
            dateAndTimeFormat = new SimpleDateFormat(context.getString(StringIds.date_and_time), locale);
            dateAndTimeFormatRef = new WeakReference<DateFormat>(dateAndTimeFormat);
        }
        return dateAndTimeFormat;
    }

    public static String getLocaleTag() {
        // For example, a system locale of en_US becomes "en-US".
        return getSystemLocale().toString().replace("_", "-");
    }

    public static Locale getSystemLocale() {
        // This reads the device configuration, not the app's current language.
        return Resources.getSystem().getConfiguration().locale;
    }

    public static String getCurrentLanguage() {
        String language = HCBaseApplication.currentConnectionManager().getLanguage();
        if (language == null) {
            // The fallback is stored, so later calls find "en" and skip this branch.
            HCBaseApplication.currentConnectionManager().setLanguage("en");
            return "en";
        }
        return language;
    }

    public static String getDefaultLanguage() {
        // For example, "en" gives "en-US" after initLanguages. A code missing from the map gives
        // "en-US", so this never returns null.
        String language = (String) localeOverrides.get(getCurrentLanguage());
        if (language != null) {
        } else {
            return "en-US";
        }
        return language;
    }

    public static Locale getCurrentLocale() {
        // The Locale is built from the language code alone, with no country.
        return new Locale(getCurrentLanguage());
    }

    public static Collection getLanguageCodes() {
        // This is the live key set, so it changes when initLanguages refills the map.
        return localeOverrides.keySet();
    }

    public static Long getTimeOffset() {
        Long serverTimeMs = HCBaseApplication.currentResourceManager().getServerTime();
        Long localTimeMs = HCBaseApplication.currentConnectionManager().getLocalTime();
        // Positive when the server clock is ahead. A null from either side throws on unboxing.
        return serverTimeMs.longValue() - localTimeMs.longValue();
    }

    public static String getSupportedLanguage() {
        String currentLanguage = (String)localeOverrides.get(getCurrentLanguage());
        if (currentLanguage == null) {
            return "";
        }
        // Returns "en-US" and "pt-BR" whole and the bare code otherwise. For example, "de" mapped
        // to "de-DE" returns "de", and "pt" returns "pt-BR".
        return !"en-US".equals(currentLanguage) && !"pt-BR".equals(currentLanguage) ? getCurrentLanguage() : currentLanguage;
    }

    public static String appendLanguageParam(String url) {
        // A match at index 0 fails the "> 0" test, so the URL then gets '?' as its joiner.
        char joinChar = url.indexOf(63) > 0 ? '&' : '?';
        url = url + joinChar;
        // For example, with "pt-BR" this appends "lang=pt-br". An unmapped language appends
        // "lang=" with no value.
        url = url + "lang=" + getSupportedLanguage().toLowerCase();
        return url;
    }

    public static void initLanguages(final String languagesString) {
        localeOverrides.clear();
        localeOverrides.put("en", "en-US");
        // Parsed entries go in after the seed, so a list containing "en-GB" replaces the "en"
        // value.
        localeOverrides.putAll(parseLanguageMap(languagesString));
        String defaultLanguage = getDefaultLanguage();
        if (defaultLanguage == null) {
            Locale.setDefault(Locale.US);
        }
    }

    public static Map parseLanguageMap(final String languagesString) {
        String[] split;
        if (languagesString != null) {
            // This splits on single whitespace characters, so runs of spaces yield empty strings,
            // which the length check below skips.
            split = languagesString.split("\\s");
        } else {
            split = new String[0];
        }
        Map result = new HashMap();
        for (final String lang : split) {
            if (lang != null && 0 < lang.length()) {
                // For example, "pt-BR es-ES" gives {pt: pt-BR, es: es-ES}. Two tags with the same
                // prefix keep the later one. A one-character entry makes substring throw.
                final String key = lang.substring(0, 2);
                result.put(key, lang);
            }
        }
        return result;
    }
}
