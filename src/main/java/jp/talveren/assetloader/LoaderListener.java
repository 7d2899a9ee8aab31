/*
 * Callbacks for loading one named asset. Each gets the name and the caller's params, plus a
 * failure code, result or progress.
 */
package jp.talveren.assetloader;

public interface LoaderListener<CallbackParams,Result> {

    public void onLoadFailed(String assetName, CallbackParams userParams, int failureCode);

    public void onLoaded(String assetName, CallbackParams userParams, Result result);

    public void onStart(String assetName, CallbackParams userParams);

    public void onLoadProgress(String assetName, CallbackParams userParams, Integer progress);
}
