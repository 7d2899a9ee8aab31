/*
 * Callback that receives the updated WarInfo object whenever it changes.
 */
package jp.talveren.warofnations.models.listener;

import jp.talveren.warofnations.data.json.WarInfo;

public interface WarInfoListener {

    public void onWarInfoUpdate(WarInfo warInfo);
}
