// Stand-in for the privonor SDK's LoginUuid (outside code no registry serves): the string value the
// configuration carries.
package com.privonor.android.mobile;

public final class LoginUuid {
    private final String value;

    public LoginUuid(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
