/*
 * Supplies the server logger with settings taken from the app's Config and its static build
 * fields: proxy use and address, the log endpoint built from the current server URL, device id,
 * client version, build, data version and connection type.
 */
package jp.talveren.warofnations;

import jp.talveren.warofnations.data.DatabaseCurator;
import jp.talveren.networksdk.serverlog.ServerLogConfig;

/**
 * Implementation of the {@link ServerLogConfig} interface.
 */
public class HCServerLogConfig implements ServerLogConfig {

    // Private constants
    private static final boolean proxyUsed = HCApplication.getConfiguration().isProxyUsed();
    /**
     * Both proxy values are read once, at class initialisation, and proxyUsed must stay above this
     * line so it is set first; proxyUrl is null when no proxy is used.
     */
    private static final String proxyUrl = proxyUsed ? HCApplication.getConfiguration().getProxyUrlString() : null;

    @Override
    public boolean areSingleLineLogsEnabled() {
        return true;
    }

    @Override
    public boolean isCrashReportCompressionEnabled() {
        return HCApplication.getConfiguration().isCompressCrashReportsEnabled();
    }

    @Override
    public String getCustomSslPublicKey() {
        return null;
    }

    @Override
    public boolean isCustomSslPublicKeyUsed() {
        return false;
    }

    @Override
    public boolean isProxyUsed() {
        return proxyUsed;
    }

    /** Destination URL for the log data */
    @Override
    public String getFullServerURL() {
        String url = HCApplication.getConfiguration().getServerUrlString();
        if(url != null) {
            // A server URL S becomes S + "/index.php/logger/log_simple_message"; the URL is read
            // on every call, so a server-picker override set later is picked up.
            url += "/index.php/logger/log_simple_message";
        } else {
            // Reached when the server picker is on and no override URL has been set.
            return null;
        }
        return url;
    }

    @Override
    public String getProxyURL() {
        return proxyUrl;
    }

    @Override
    public String getUUID() {
        return HCApplication.getConfiguration().getUdid();
    }

    /** Details of the affected HC version */
    @Override
    public String getClientVersion() {
        // Static field set by the Config constructor; null until a Config has been built.
        return Config.clientVersionName;
    }

    /** Details of the affected HC build */
    @Override
    public String getClientBuild() {
        return Config.clientBuild;
    }

    /**
     * The database string, currently referenced using
     * DatabaseCurator.instance.version
     */
    @Override
    public String getClientDataVersion() {
        return (DatabaseCurator.instance.version != null) ? DatabaseCurator.instance.version
                : "hc_20140715_35813";
    }

    /**
     * The internet connection type, referenced using HCApplication.getConnectionType
     */
    @Override
    public String getConnectionType() {
        return HCApplication.getConnectionType();
    }
}
