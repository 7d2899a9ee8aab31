// Stand-in for the privonor SDK's AccountIdentifiers (outside code no registry serves): the two
// obfuscated ids a purchase carries.
package com.privonor.android.mobile;

public final class AccountIdentifiers {
    public final String obfuscatedAccountId;
    public final String obfuscatedProfileId;

    public AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }
}
