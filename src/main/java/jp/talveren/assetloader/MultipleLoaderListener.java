package jp.talveren.assetloader;

import java.util.HashMap;
import java.util.List;

/**
 * Callbacks for a batch load; each gets the batch's addresses and the caller's params list. The
 * results arrive keyed by address.
 */
public interface MultipleLoaderListener<CallbackParams, Result> {

    void onStartLoading(List<String> resourceAddresses, List<CallbackParams> extParams);

    /** remaining counts the resources still to load. */
    void onProgress(List<String> resourceAddresses, List<CallbackParams> extParams, int remaining);

    void onFailure(List<String> resourceAddresses, List<CallbackParams> extParams, int index);

    void onFinishLoading(List<String> resourceAddresses, List<CallbackParams> extParams, HashMap<String, Result> results);
}
