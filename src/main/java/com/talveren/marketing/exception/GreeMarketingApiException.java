package com.talveren.marketing.exception;

/**
 * A marketing server answer that could not be read.
 */
public class GreeMarketingApiException extends RuntimeException {

    public GreeMarketingApiException(final Throwable cause) {
        super(cause);
    }
}
