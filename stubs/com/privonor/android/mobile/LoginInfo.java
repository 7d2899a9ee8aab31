// Stand-in for the privonor SDK's LoginInfo (outside code no registry serves): a login's token,
// refresh token and expiry.
package com.privonor.android.mobile;

import java.util.Date;
import java.util.Optional;

public final class LoginInfo {
    private final AuthToken token;
    private final String refreshToken;
    private final Date tokenExpiryTime;

    public LoginInfo(AuthToken token, String refreshToken, Date tokenExpiryTime) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.tokenExpiryTime = tokenExpiryTime;
    }

    public AuthToken getToken() {
        return token;
    }

    public Optional<String> getRefreshToken() {
        return Optional.ofNullable(refreshToken);
    }

    public Optional<Date> getTokenExpiryTime() {
        return Optional.ofNullable(tokenExpiryTime);
    }
}
