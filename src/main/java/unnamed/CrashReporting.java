/*
 * Lazily builds and caches one shared crash report config from the ReportsCrashes annotation of
 * the stored application's class.
 */
package unnamed;

import android.app.Application;

import org.acra.annotation.ReportsCrashes;
import org.acra.log.ACRALog;

public abstract class CrashReporting {
    public static final String TAG = "f";
    public static CrashReportConfig config;
    public static Application application;
    public static ACRALog logger = new DefaultCrashLog();

    /**
     * Get the current {@link CrashReportConfig}, creating it on first use.
     *
     * @return The {@link CrashReportConfig} currently used.
     */
    public static CrashReportConfig getConfig() {
        if (config == null) {
            if (application == null) {
                logger.a(TAG,
                        "Calling ACRA.getConfig() before ACRA.init() gives you an empty configuration instance. You might prefer calling ACRA.getNewDefaultConfig(Application) to get an instance with default values taken from a @ReportsCrashes annotation.");
            }
            // The config is cached on the first call, so application must be assigned before then;
            // setting it later has no effect, and a null application yields a config built from
            // null.
            config = createConfig(application);
        }
        return config;
    }

    /**
     * Always throws an {@link IllegalStateException}.
     */
    public static CrashHandler getErrorReporter() {
        throw new IllegalStateException("Cannot access ErrorReporter before ACRA#init");
    }

    public static CrashReportConfig createConfig(Application app) {
        if (app != null) {
            // A class without the annotation yields null here, the same result as the
            // null-application path.
            return new CrashReportConfig(app.getClass().getAnnotation(ReportsCrashes.class));
        }
        return new CrashReportConfig(null);
    }
}
