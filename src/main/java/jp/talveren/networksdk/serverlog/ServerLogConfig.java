package jp.talveren.networksdk.serverlog;

/**
 * The interface "Server Log".
 *
 */
public interface ServerLogConfig {
}
