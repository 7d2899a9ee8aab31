// Stand-in for the privonor SDK's AuthenticatorPrivonorWithAutoJWT (outside code no registry serves). Sign-in is not
// rebuilt: it authenticates as IAuthenticator does by default, which fails (signed out).
package com.privonor.android.mobile;

final class AuthenticatorPrivonorWithAutoJWT extends IAuthenticator {

    AuthenticatorPrivonorWithAutoJWT(Config.Integration.Privonor.Authentication.ForAutoJWT authentication) {
    }
}
