// Stand-in for the privonor SDK's AuthenticatorPrivonorSocial (outside code no registry serves). Sign-in is not
// rebuilt: it authenticates as IAuthenticator does by default, which fails (signed out).
package com.privonor.android.mobile;

final class AuthenticatorPrivonorSocial extends IAuthenticator {

    AuthenticatorPrivonorSocial(Config.Integration.Privonor.Authentication.ForSocial authentication) {
    }
}
