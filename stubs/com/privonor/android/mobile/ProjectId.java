// Stand-in for the privonor SDK's ProjectId (outside code no registry serves): the string value the
// configuration carries.
package com.privonor.android.mobile;

public final class ProjectId {
    private final String value;

    public ProjectId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
