// Stand-in for the privonor SDK's OAuth2ClientId (outside code no registry serves): the string value the
// configuration carries.
package com.privonor.android.mobile;

public final class OAuth2ClientId {
    private final String value;

    public OAuth2ClientId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
