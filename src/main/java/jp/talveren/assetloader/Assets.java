/*
 * Empty marker interface; implementing it adds no methods.
 */
package jp.talveren.assetloader;

public interface Assets {}
