package jp.talveren.assetloader;

/**
 * Per-asset callbacks; each gets the asset name and the caller's params object.
 */
public interface LoaderListener<CallbackParams,Result> {

    public void onRetry(String assetName, CallbackParams userParams, int failureCount);

    public void onFailure(String assetName, CallbackParams userParams, Result reason);

    public void onStart(String assetName, CallbackParams userParams);

    public void onComplete(String assetName, CallbackParams userParams, Integer result);
}
