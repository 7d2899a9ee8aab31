// Stand-in for the privonor login SDK's widget result callback (outside code no registry serves).
package com.privonor.android.login.callback;

public interface FinishPrivonorWidgetAuthCallback {
    void onAuthSuccess();

    void onAuthCancelled();

    void onAuthError(Throwable error, String errorMessage);
}
