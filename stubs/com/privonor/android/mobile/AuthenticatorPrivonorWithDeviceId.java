// Stand-in for the privonor SDK's AuthenticatorPrivonorWithDeviceId (outside code no registry serves). Sign-in is not
// rebuilt: it authenticates as IAuthenticatorPrivonorWithOAuth2 does by default, which fails (signed out).
package com.privonor.android.mobile;

final class AuthenticatorPrivonorWithDeviceId extends IAuthenticatorPrivonorWithOAuth2 {

    AuthenticatorPrivonorWithDeviceId(Config.Integration.Privonor.Authentication.ForOAuth2 authentication) {
    }
}
