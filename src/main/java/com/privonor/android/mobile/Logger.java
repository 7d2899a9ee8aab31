/*
 * Static logging gate for the SDK. A volatile level set by init decides which messages pass, and
 * messages are formatted with StringUtils.format and tagged with one fixed tag. Only the error and
 * warn paths reach android.util.Log, because the debug, info and verbose sinks write nothing. The
 * "D" variants and the Error-object overloads add an extra DEBUG check on top of the normal level
 * check, so those messages pass only when both levels are allowed.
 */
package com.privonor.android.mobile;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
final class Logger {

    static final boolean ALLOW_DEBUG_AND_MORE_EXPLICIT_LEVEL = true;

    static final String TAG = "PrivonorMobileSDK";

    /**
     * Defaults to ERROR. The field is volatile so that a level set by init on one thread is seen
     * by logging calls on other threads.
     */
    private static volatile LogLevel logLevel = LogLevel.ERROR;

    public Logger() {
    }

    public static void init(@Nullable LogLevel level) {
        // A null level resets the threshold to ERROR. The confirmation goes through info, so it
        // passes the same INFO gate as any other message.
        logLevel = level != null ? level : LogLevel.ERROR;

        info("Set log level to '%s'", logLevel);
    }

    public static boolean isAllowed(@NonNull LogLevel neededLevel) {
        // Compares LogLevel by declaration order: a message passes when its level is declared at
        // or after the configured level.
        return neededLevel.compareTo(logLevel) >= 0;
    }

    public static void debug(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.DEBUG))
            debugImpl(null, StringUtils.format(message, args));
    }

    public static void debug(Throwable throwable, @NonNull String message, Object... args) {
        if (isAllowed(LogLevel.DEBUG))
            debugImpl(throwable, StringUtils.format(message, args));
    }

    public static void error(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.ERROR))
            errorImpl(null, StringUtils.format(message, args));
    }

    public static void error(@NonNull Throwable throwable, @NonNull String message, Object... args) {
        if (isAllowed(LogLevel.ERROR))
            errorImpl(throwable, StringUtils.format(message, args));
    }

    public static void errorD(@NonNull String message, Object... args) {
        // The DEBUG check comes first, and error() then applies its own ERROR check, so both must
        // pass before anything is logged.
        if (isAllowed(LogLevel.DEBUG))
            error(message, args);
    }

    public static void errorD(@NonNull Throwable throwable, @NonNull String message, Object... args) {
        if (isAllowed(LogLevel.DEBUG))
            error(throwable, message, args);
    }

    public static void info(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.INFO))
            infoImpl(null, StringUtils.format(message, args));
    }

    public static void info(@NonNull Throwable throwable, @NonNull String message, Object... args) {
        if (isAllowed(LogLevel.INFO))
            infoImpl(throwable, StringUtils.format(message, args));
    }

    public static void infoD(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.DEBUG))
            info(message, args);
    }

    public static void verbose(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.VERBOSE))
            verboseImpl(null, StringUtils.format(message, args));
    }

    public static void warn(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.WARN))
            warnImpl(null, StringUtils.format(message, args));
    }

    public static void warn(@NonNull Throwable throwable, @NonNull String message, Object... args) {
        if (isAllowed(LogLevel.WARN))
            warnImpl(throwable, StringUtils.format(message, args));
    }

    public static void warnD(@NonNull String message, Object... args) {
        if (isAllowed(LogLevel.DEBUG))
            warn(message, args);
    }

    public static void warnD(@NonNull Throwable throwable, @NonNull String message, Object... args) {
        if (isAllowed(LogLevel.DEBUG))
            warn(throwable, message, args);
    }

    // MARK: - Error objects support.

    public static void debug(@NonNull Error error) {
        // Chooses the overload that carries the throwable when one is present, so its stack trace
        // is kept.
        if (error.throwable != null)
            debug(error.throwable, error.message);
        else
            debug(error.message);
    }

    public static void error(@NonNull Error error) {
        if (error.throwable != null)
            error(error.throwable, error.message);
        else
            error(error.message);
    }

    public static void errorD(@NonNull Error error) {
        // Even errors wrapped in Error objects are logged here only when DEBUG is allowed.
        if (isAllowed(LogLevel.DEBUG))
            error(error);
    }

    public static void warn(@NonNull Error error) {
        if (error.throwable != null)
            warn(error.throwable, error.message);
        else
            warn(error.message);
    }

    public static void warnD(@NonNull Error error) {
        if (isAllowed(LogLevel.DEBUG))
            warn(error);
    }

    // MARK: - Implementation routine.

    // Debug, info and verbose messages are not written to the system log.
    private static void debugImpl(@Nullable Throwable throwable, @NonNull String message) {
    }

    private static void errorImpl(@Nullable Throwable throwable, @NonNull String message) {
        // Passing the throwable lets Log.e record its stack trace together with the message.
        if (throwable != null)
            Log.e(TAG, message, throwable);
        else
            Log.e(TAG, message);
    }

    private static void infoImpl(@Nullable Throwable throwable, @NonNull String message) {
    }

    private static void verboseImpl(@Nullable Throwable throwable, @NonNull String message) {
    }

    private static void warnImpl(@Nullable Throwable throwable, @NonNull String message) {
        // Mirrors errorImpl at warning priority, recording the stack trace only when a throwable
        // is supplied.
        if (throwable != null)
            Log.w(TAG, message, throwable);
        else
            Log.w(TAG, message);
    }
}
