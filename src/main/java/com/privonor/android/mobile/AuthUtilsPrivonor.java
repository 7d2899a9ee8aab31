/*
 * Builds Privonor OAuth2 login configuration and reads the current token from XLogin, turning it
 * into an AuthToken only while XLogin reports it unexpired. The second makeLoginConfig just
 * unpacks an OAuth2 authentication config and passes its parts to the first.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import com.privonor.android.login.LoginConfig;
import com.privonor.android.login.XLogin;

import java.util.Optional;

final class AuthUtilsPrivonor {

    @NonNull
    public static LoginConfig makeLoginConfig(
            @NonNull LoginUuid loginUuid,
            @NonNull OAuth2ClientId oauth2ClientId
    ) {
        // The project id is the login UUID's string form, and the client id is the OAuth2 client
        // id's integer form.
        return new LoginConfig.OauthBuilder()

                .setProjectId(loginUuid.toString())

                .setOauthClientId(
                        oauth2ClientId.toInteger())

                .build();
    }

    @NonNull
    public static LoginConfig makeLoginConfig(
            @NonNull Config.Integration.Privonor.Authentication.ForOAuth2 authenticationForOAuth2
    ) {
        return AuthUtilsPrivonor.makeLoginConfig(
                authenticationForOAuth2.getLoginUuid(),
                authenticationForOAuth2.getOAuth2ClientId());
    }

    public AuthUtilsPrivonor() {
    }

    /**
     * @return An {@link AuthToken} from Privonor's {@link XLogin#getToken()} if it's not expired,
     * a {@link Either#left} otherwise.
     */
    @NonNull
    public static Either<Error, AuthToken> getCurrentAuthToken() {
        // The expiry test asks XLogin about its current token and ignores the lambda argument; a
        // token that is null, expired or rejected by NonEmptyString gives the same left Error.
        return Either.ofOptional(
                Optional.ofNullable(XLogin.getToken())
                        .filter(token -> {
                            return !XLogin.isTokenExpired();
                        })
                        .flatMap(NonEmptyString::of)
                        .map(AuthToken::of),
                () -> {
                    return Error.forMessage(
                            "Privonor current authentication token is either expired or not available.");
                });
    }
}
