package jp.talveren.networksdk.serverlog;

/**
 * Where and how ServerLog sends its messages, and what it says about the client.
 */
public interface ServerLogConfig {

    boolean areSingleLineLogsEnabled();

    boolean isCrashReportCompressionEnabled();

    String getCustomSslPublicKey();

    boolean isCustomSslPublicKeyUsed();

    boolean isProxyUsed();

    String getFullServerURL();

    String getProxyURL();

    String getUUID();

    String getClientVersion();

    String getClientBuild();

    String getClientDataVersion();

    String getConnectionType();
}
