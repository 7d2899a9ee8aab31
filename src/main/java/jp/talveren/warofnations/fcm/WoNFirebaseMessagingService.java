package jp.talveren.warofnations.fcm;

import jp.talveren.warofnations.WoNActivity;

/**
 * The game's Firebase messaging service (the manifest's): its notifications open WoNActivity.
 */
public class WoNFirebaseMessagingService extends WonFcmService {
    @Override
    public Class getActivityClass() {
        return WoNActivity.class;
    }
}
