package jp.talveren.assetloader.interfaces;

/**
 * Declares no methods, so implementing it imposes no callbacks.
 */
public interface AvailabilityListener {}
