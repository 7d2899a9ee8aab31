/*
 * Hands the given login result straight to the listener's onLoginResultChecked on the calling
 * thread, without reading or changing it.
 */
package jp.talveren.warofnations.network;

import jp.talveren.warofnations.data.json.result.LoginResult;

public abstract class HCAuthenticateCommandMd5Checker {

    public static void verifyLoginResult(LoginResult loginResult, CommandMd5CheckerListener listener) {
        listener.onLoginResultChecked(loginResult);
    }

    public interface CommandMd5CheckerListener<T extends LoginResult> {
        void onLoginResultChecked(LoginResult loginResult);
    }
}
