package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * An encapsulation of an error.
 */
public final class Error {

    /**
     * A holder class, so the shared "Not implemented" error is created on the first use of
     * forNotImplemented.
     */
    public static final class NotImplementedInstanceHolder {

        private NotImplementedInstanceHolder() {}

        @NonNull
        public static final Error instance = forMessage("Not implemented");
    }

    /**
     * Public and mutable. Changing it on the shared not-implemented instance affects every caller
     * holding that instance.
     */
    @NonNull
    public String message;

    @Nullable
    public Throwable throwable;

    /**
     * Constructs an instance of the error.
     * @param message The error message.
     * @param throwable An optional throwable.
     */
    public Error(@NonNull String message, @Nullable Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * Constructs an error based on the specified message.
     * @param message The error message.
     * @return A new instance of the error.
     */
    @NonNull
    public static Error forMessage(@NonNull String message) {
        return new Error(message, null);
    }

    /**
     * Retrieves an error for a "not implemented" case.
     * @return An error instance.
     */
    public static Error forNotImplemented() {
        // Always returns the same instance, not a copy.
        return NotImplementedInstanceHolder.instance;
    }

    /**
     * Constructs an error based on the specified message and throwable.
     * @param message The error message.
     * @param throwable The throwable.
     * @return A new instance of the error.
     */
    @NonNull
    public static Error forThrowable(@NonNull String message, @Nullable Throwable throwable) {
        return new Error(message, throwable);
    }

    @NonNull
    public static Error of(@Nullable Throwable throwable, @NonNull String format, Object... args) {
        // Formatted with the device default locale, so numbers in args can render differently per
        // device.
        return forThrowable(
                String.format(Locale.getDefault(), format, args),
                throwable
        );
    }

    @NonNull
    public static Error of(@NonNull Throwable throwable) {
        // Only the throwable's toString becomes the message. The throwable itself is not kept, so
        // toString adds no suffix.
        return forMessage(
                throwable.toString()
        );
    }

    @NonNull
    public static Error of(@NonNull String format, Object... args) {
        return forMessage(
                String.format(Locale.getDefault(), format, args)
        );
    }

    @Override
    @NonNull
    public String toString() {
        // Message "Load failed" with a throwable whose message is "timeout" gives "Load failed
        // (timeout)". A throwable with a null message gives "Load failed (null)".
        return String.format(
                Locale.getDefault(),
                "%s%s",
                message,
                throwable != null ? " (" + throwable.getMessage() + ")" : ""
        );
    }

    /**
     * Inserts the specified prefix to the error message.
     * @param prefix The prefix to be inserted at the beginning of the error message.
     * @return An error with the given prefix inserted.
     */
    @NonNull
    public Error withPrefix(@NonNull String prefix) {
        // No separator is inserted: prefix "Query: " and message "x" give "Query: x". The
        // throwable is kept.
        final String newMessage = prefix + message;

        return new Error(newMessage, throwable);
    }

    @NonNull
    public BillingResult toBillingResult() {
        // Uses response code 6; the billing result's debug message is this error's toString.
        return toBillingResult(
                6
        );
    }

    @NonNull
    public BillingResult toBillingResult(@BillingClient.BillingResponseCode int responseCode) {
        return BillingResult.create(
                responseCode,
                toString()
        );
    }
}
