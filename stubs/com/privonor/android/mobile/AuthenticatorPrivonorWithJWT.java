// Stand-in for the privonor SDK's AuthenticatorPrivonorWithJWT (outside code no registry serves). Sign-in is not
// rebuilt: it authenticates as IAuthenticator does by default, which fails (signed out).
package com.privonor.android.mobile;

final class AuthenticatorPrivonorWithJWT extends IAuthenticator {

    AuthenticatorPrivonorWithJWT(Config.Integration.Privonor.Authentication.ForJWT authentication) {
    }
}
