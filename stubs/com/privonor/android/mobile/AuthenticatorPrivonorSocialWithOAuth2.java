// Stand-in for the privonor SDK's AuthenticatorPrivonorSocialWithOAuth2 (outside code no registry serves). Sign-in is not
// rebuilt: it authenticates as IAuthenticatorPrivonorWithOAuth2 does by default, which fails (signed out).
package com.privonor.android.mobile;

final class AuthenticatorPrivonorSocialWithOAuth2 extends IAuthenticatorPrivonorWithOAuth2 {

    AuthenticatorPrivonorSocialWithOAuth2(Config.Integration.Privonor.Authentication.ForSocialWithOAuth2 authentication) {
    }
}
