/*
 * Reports every login result to the listener's success callback at once, on the calling thread;
 * failure is never reported.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.data.json.LoginResult;

class HCAuthenticateCommandMd5Checker {
    
    public static void checkMd5(LoginResult result, HCAuthenticateCommandMd5Checker$CommandMd5CheckerListener listener) {
        listener.onMd5CheckSuccess(result);
    }
}
