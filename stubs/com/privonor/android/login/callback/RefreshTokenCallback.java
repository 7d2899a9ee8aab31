// Stand-in for the privonor login SDK's token refresh callback (outside code no registry serves).
package com.privonor.android.login.callback;

public interface RefreshTokenCallback {
    void onSuccess();

    void onError(Throwable error, String errorMessage);
}
