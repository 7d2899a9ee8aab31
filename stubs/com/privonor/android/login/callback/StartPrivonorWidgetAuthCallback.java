// Stand-in for the privonor login SDK's widget start callback (outside code no registry serves).
package com.privonor.android.login.callback;

public interface StartPrivonorWidgetAuthCallback {
    void onAuthStarted();

    void onError(Throwable error, String errorMessage);
}
