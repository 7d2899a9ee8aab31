/*
 * Callback that receives the updated Resources object whenever it changes.
 */
package jp.talveren.warofnations.models.listener;

import jp.talveren.warofnations.data.json.Resources;

public interface ResourcesChangeListener {

    public void onResourcesChanged(Resources updatedResources);
}
