// Stand-in for the privonor login SDK's entry point (outside code no registry serves). Sign-in is
// not rebuilt: the player stays signed out, there is no token to refresh, and the widget reports an
// error. Token data set through setTokenData is kept and read back.
package com.privonor.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privonor.android.login.callback.FinishPrivonorWidgetAuthCallback;
import com.privonor.android.login.callback.RefreshTokenCallback;
import com.privonor.android.login.callback.StartPrivonorWidgetAuthCallback;

public final class XLogin {
    private static String token;
    private static String refreshToken;
    private static Long tokenExpireTime;

    private XLogin() {
    }

    public static synchronized void init(Context context, LoginConfig config) {
    }

    public static synchronized String getToken() {
        return token;
    }

    public static synchronized String getRefreshToken() {
        return refreshToken;
    }

    public static synchronized Long getTokenExpireTime() {
        return tokenExpireTime;
    }

    public static synchronized boolean isTokenExpired() {
        return token == null || tokenExpireTime == null || tokenExpireTime * 1000L <= System.currentTimeMillis();
    }

    public static synchronized boolean canRefreshToken() {
        return false;
    }

    public static synchronized void setTokenData(String token, String refreshToken, long expireTimeInSeconds) {
        XLogin.token = token;
        XLogin.refreshToken = refreshToken;
        XLogin.tokenExpireTime = expireTimeInSeconds;
    }

    public static void refreshToken(RefreshTokenCallback callback) {
        callback.onError(null, "Signed out: no login service");
    }

    public static void startAuthWithPrivonorWidget(Activity activity, StartPrivonorWidgetAuthCallback callback,
                                                   String locale) {
        callback.onError(null, "Signed out: no login service");
    }

    public static void finishAuthWithPrivonorWidget(Activity activity, int requestCode, int resultCode, Intent data,
                                                    FinishPrivonorWidgetAuthCallback callback) {
        callback.onAuthCancelled();
    }
}
