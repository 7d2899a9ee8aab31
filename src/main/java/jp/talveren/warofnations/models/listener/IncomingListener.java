/*
 * Callback that receives the updated Incoming object whenever it changes.
 */
package jp.talveren.warofnations.models.listener;

import jp.talveren.warofnations.data.json.Incoming;

public interface IncomingListener {

    public void onIncomingChanged(Incoming incoming);
}
