package unnamed;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.browser.trusted.PackageIdentityUtils;

import java.io.IOException;
import java.util.List;

/** Represents the identity of an application. */
public final class PackageIdentityToken {
    public final Fingerprint token;

    public PackageIdentityToken(Fingerprint token) {
        this.token = token;
    }

    /**
     * Creates a new token, representing the identity of the application with the package name
     * {@code packageName}. Returns null if the token cannot be created.
     */
    public static PackageIdentityToken create(String packageName, PackageManager pm) {
        List<byte[]> fingerprint = PackageIdentityUtils.getFingerprintsForPackage(packageName, pm);
        if (fingerprint == null) return null;

        try {
            Fingerprint sha256 = Fingerprint.create(packageName, fingerprint);
            return new PackageIdentityToken(sha256);
        } catch (IOException e) {
            Log.e("Token", "Exception when creating token.", e);
            return null;
        }
    }

    /**
     * Loads the token from a byte array.
     */
    public static PackageIdentityToken fromBytes(byte[] bytes) {
        return new PackageIdentityToken(Fingerprint.fromBytes(bytes));
    }

    /** Returns whether this Token matches the package with package name {@code packageName}. */
    public boolean matches(String packageName, PackageManager pm) {
        return PackageIdentityUtils.packageMatchesToken(packageName, pm, token);
    }

    /**
     * Returns the serialized form of this token.
     */
    public byte[] toBytes() {
        return token.getData();
    }
}
