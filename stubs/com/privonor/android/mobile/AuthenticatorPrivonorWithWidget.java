// Stand-in for the privonor SDK's AuthenticatorPrivonorWithWidget (outside code no registry serves). Sign-in is not
// rebuilt: it authenticates as IAuthenticatorPrivonorWithOAuth2 does by default, which fails (signed out).
package com.privonor.android.mobile;

final class AuthenticatorPrivonorWithWidget extends IAuthenticatorPrivonorWithOAuth2 {

    AuthenticatorPrivonorWithWidget(Config.Integration.Privonor.Authentication.ForWidget authentication) {
    }
}
