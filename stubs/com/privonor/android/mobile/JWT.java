// Stand-in for the privonor SDK's JWT (outside code no registry serves): the string value the
// configuration carries.
package com.privonor.android.mobile;

public final class JWT {
    private final String value;

    public JWT(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
