// Stand-in for the privonor SDK's AuthPayload (outside code no registry serves): the outcome of a
// (re)authentication, the old token still valid or a new one.
package com.privonor.android.mobile;

abstract class AuthPayload {
    final AuthenticatorWithToken authenticatorWithToken;

    private AuthPayload(AuthenticatorWithToken authenticatorWithToken) {
        this.authenticatorWithToken = authenticatorWithToken;
    }

    static OldToken forOldToken(AuthenticatorWithToken authenticatorWithToken) {
        return new OldToken(authenticatorWithToken);
    }

    static NewToken forNewToken(AuthenticatorWithToken authenticatorWithToken) {
        return new NewToken(authenticatorWithToken);
    }

    static final class OldToken extends AuthPayload {
        private OldToken(AuthenticatorWithToken authenticatorWithToken) {
            super(authenticatorWithToken);
        }
    }

    static final class NewToken extends AuthPayload {
        private NewToken(AuthenticatorWithToken authenticatorWithToken) {
            super(authenticatorWithToken);
        }
    }
}
