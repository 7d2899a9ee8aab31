/*
 * Callback pair that receives the outcome of an MD5 check on a login result.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.data.json.LoginResult;

public interface HCAuthenticateCommandMd5Checker$CommandMd5CheckerListener {
    public void onMd5CheckSuccess(LoginResult result);

    public void onMd5CheckFailure();
}
