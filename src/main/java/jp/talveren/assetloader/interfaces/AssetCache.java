/*
 * Empty generic interface over a result type; declares no methods.
 */
package jp.talveren.assetloader.interfaces;

public interface AssetCache<Result> {}
