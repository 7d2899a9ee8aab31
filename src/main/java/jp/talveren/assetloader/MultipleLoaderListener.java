package jp.talveren.assetloader;

/**
 * Declares no methods; its type parameters mirror LoaderListener's.
 */
public interface MultipleLoaderListener<CallbackParams, Result> {}
