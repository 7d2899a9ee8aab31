/*
 * Configures the hardcore variant of the app on top of BaseAppConfig. It reports fixed endpoint,
 * platform and API strings, and builds AppSettings from packaged Android resources. createSettings
 * fills each setting from a resource ID. It then picks the market type by comparing one resource
 * string against the values of two AppMarketType constants.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import jp.talveren.warofnations.util.AppMarketType;

public class HardcoreGameConfig extends BaseAppConfig {
    /**
     * Arguments go to BaseAppConfig unchanged.
     */
    public HardcoreGameConfig(Context context, List serverPathSuffixes, String serverPickerUrl, String serverUrl) {
        super(context, serverPathSuffixes, serverPickerUrl, serverUrl);
    }

    @Override
    public String getEndpoint() {
        return "HCGame";
    }

    @Override
    public String getPlatformName() {
        return "hardcore";
    }

    @Override
    public BaseAppConfig.AppSettings createSettings(final Resources resources) {
        // A new AppSettings is built on each call and nothing is cached, so repeated calls read
        // every resource again.
        final BaseAppConfig.AppSettings settings = new BaseAppConfig.AppSettings();
        // Each lookup throws Resources.NotFoundException if its ID is absent from the given
        // resources, so one missing entry stops the whole build.
        settings.hexId = resources.getString(2131820974);
        settings.useHexId = resources.getBoolean(2131034126);
        settings.fallbackName = resources.getString(2131821918);
        settings.locale = resources.getString(2131821732);
        settings.tablet = resources.getBoolean(2131034128);
        settings.newInstall = resources.getBoolean(2131034118);
        settings.limit = resources.getInteger(2131361865);
        settings.restricted = resources.getBoolean(2131034123);
        settings.useFallbackName = resources.getBoolean(2131034127);
        settings.trackingEnabled = resources.getBoolean(2131034115);
        settings.hasLogin = resources.getBoolean(2131034114);
        settings.offlineMode = resources.getBoolean(2131034116);
        settings.premium = resources.getBoolean(2131034117);
        settings.debugBuild = resources.getBoolean(2131034124);
        settings.buildVersion = resources.getString(2131821106);
        settings.buildLabel = resources.getString(2131821103);
        settings.buildCode = resources.getString(2131821105);
        settings.sandbox = resources.getBoolean(2131034125);
        final String name = resources.getString(2131820691);
        // The match is exact and case-sensitive. Any other name keeps the inherited
        // defaultMarketType.
        if (name.equals(AppMarketType.GOOGLE.getValue())) {
            settings.marketType = AppMarketType.GOOGLE;
        } else if (name.equals(AppMarketType.GET_JAR_GOOGLE.getValue())) {
            settings.marketType = AppMarketType.GET_JAR_GOOGLE;
        } else {
            settings.marketType = defaultMarketType;
        }
        return settings;
    }

    @Override
    public String getApiUrl() {
        return "HCGame";
    }
}
