// Stand-in for the privonor SDK's OAuth2ClientId (outside code no registry serves): the numeric
// OAuth2 client id the configuration carries.
package com.privonor.android.mobile;

public final class OAuth2ClientId {
    private final int value;

    public OAuth2ClientId(int value) {
        this.value = value;
    }

    public int toInteger() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
