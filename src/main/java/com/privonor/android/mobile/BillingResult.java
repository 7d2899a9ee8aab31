/*
 * Pairs a response code with a debug message, and is created either through the Builder or through
 * create overloads that all funnel into it. The overloads differ only in how the message is made:
 * used as given, formatted with varargs, suffixed with a Throwable, or composed for a wrong
 * connection state. Instances are immutable. isSuccessful and isRecoverable classify the code by
 * checking list membership through isAnyOf.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

import unnamed.Lists;
import kotlin.collections.CollectionsKt;

@AnyThread
public final class BillingResult {

    @NonNull
    private static final List<Integer> RECOVERABLE_RESPONSE_CODES = Lists.listOf(
            -1,
            12
    );

    /**
     * The only code counted as success is 0, and isSuccessful tests membership in this list.
     */
    @NonNull
    private static final List<Integer> SUCCESSFUL_RESPONSE_CODES = CollectionsKt.listOf(
            0
    );

    @NonNull
    private final String debugMessage;

    @BillingClient.BillingResponseCode
    private final int responseCode;

    private BillingResult(
            @BillingClient.BillingResponseCode final int responseCode,
            @NonNull final String debugMessage
    ) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @NonNull
    public static BillingResult create(
            @BillingClient.BillingResponseCode final int responseCode,
            @NonNull final String debugMessage
    ) {
        return BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setDebugMessage(debugMessage)
                .build();
    }

    @NonNull
    public static BillingResult create(
            @BillingClient.BillingResponseCode final int responseCode,
            @NonNull final String debugMessage,
            final Object ... args
    ) {
        // Formats with the device default locale, so numeric output can vary by locale; create(3,
        // "retry %d", 2) gives the message "retry 2". A format string that does not match its
        // arguments makes String.format throw.
        return BillingResult.create(
                responseCode,
                String.format(Locale.getDefault(), debugMessage, args)
        );
    }

    @NonNull
    public static BillingResult create(
            @BillingClient.BillingResponseCode final int responseCode,
            @NonNull final String baseDebugMessage,
            @Nullable final Throwable throwable
    ) {
        // A non-null throwable adds a colon, a newline and the throwable's toString(); a null
        // throwable leaves baseDebugMessage unchanged.
        final String throwableAppendix = (throwable != null) ? (":\n" + throwable) : "";
        return BillingResult.create(
                responseCode,
                String.format("%s%s", baseDebugMessage, throwableAppendix)
        );
    }

    @NonNull
    public static BillingResult forWrongState(
            @NonNull final String baseDebugMessage,
            @NonNull final String expectedState,
            @NonNull final IBillingConnectionState actualState
    ) {
        // Always uses response code 6. The message comes from MiscUtils, with ": Failed due to
        // the" appended to the caller's base text ahead of the expected and actual states.
        return BillingResult.create(
                6,
                MiscUtils.buildWrongConnectionStateErrorMessage(
                        baseDebugMessage + ": Failed due to the",
                        expectedState,
                        actualState
                )
        );
    }

    @NonNull
    public static BillingResult.Builder newBuilder() {
        return new BillingResult.Builder();
    }

    @NonNull
    public String getDebugMessage() {
        return debugMessage;
    }

    @BillingClient.BillingResponseCode
    public int getResponseCode() {
        return responseCode;
    }

    @AnyThread
    public boolean isAnyOf(
            @NonNull final List<Integer> responseCodes
    ) {
        // Each boxed list element is unboxed against the int code, so the comparison is numeric
        // rather than by identity, and a null element would throw a NullPointerException. An empty
        // list gives false.
        return responseCodes
                .stream()
                .anyMatch(responseCode -> (responseCode == this.getResponseCode()));
    }

    @AnyThread
    public boolean isRecoverable() {
        // Defined as the plain negation of isSuccessful, so every code except 0 counts as
        // recoverable.
        return !this.isSuccessful();
    }

    @AnyThread
    public boolean isSuccessful() {
        return this.isAnyOf(BillingResult.SUCCESSFUL_RESPONSE_CODES);
    }

    @Override
    @NonNull
    public String toString() {
        return "Response Code: " + ResponseCode.fromResponseCode(getResponseCode()).toString() + ", Debug Message: " + debugMessage;
    }

    public static final class Builder {

        @BillingClient.BillingResponseCode
        private int responseCode;
        /**
         * Starts as the empty string, so the debug message is non-null unless a caller explicitly
         * sets null.
         */
        private String debugMessage = "";

        private Builder() {}

        @NonNull
        public BillingResult build() {
            return new BillingResult(
                    this.responseCode,
                    this.debugMessage
            );
        }

        @NonNull
        public BillingResult.Builder setDebugMessage(@NonNull final String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        @NonNull
        public BillingResult.Builder setResponseCode(@BillingClient.BillingResponseCode final int responseCode) {
            this.responseCode = responseCode;
            return this;
        }
    }
}
