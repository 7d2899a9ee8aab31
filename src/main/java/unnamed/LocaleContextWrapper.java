/*
 * Builds a context whose resources use the app's current locale, and also makes that locale the
 * process-wide default list.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
  public LocaleContextWrapper(Context base) {
    super(base);
  }

  public static ContextWrapper wrap(Context context) {
    final Locale locale = LocaleManager.getCurrentLocale();

    Configuration config = context.getResources().getConfiguration();

    LocaleList localeList = new LocaleList(locale);
    // Setting the default list affects later locale lookups across the whole process, not only
    // this context.
    LocaleList.setDefault(localeList);
    config.setLocales(localeList);

    context = context.createConfigurationContext(config);

    return new LocaleContextWrapper(context);
  }
}
