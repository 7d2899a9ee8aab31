/*
 * Checks a server's certificate chain in three stages: the key-exchange type, the platform's
 * default trust managers, and a fixed public key expected on the chain's second certificate. A
 * null pinned key falls back to a built-in hex string, and lenientAuthType turns off the auth-type
 * stage. Client chains are accepted without checks, and no accepted issuers are reported.
 */
package unnamed;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Pinned trust manager
 */

public final class PinnedTrustManager implements X509TrustManager
{
    /**
     * Hex of the encoded public key, compared ignoring case against the chain's second
     * certificate.
     */
    public final String pinnedKey;
    public final boolean lenientAuthType;

    public PinnedTrustManager(String pinnedKey, boolean lenientAuthType) {
        if (pinnedKey == null) {
            this.pinnedKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c24e1667ddcebc6ac8375aec3a30b01de6d112e8122848cce829c1b96e53d5a3eb03391acc7787f601b9d970cccf6b8de3e3037186996dcba6942a4e13d6a7bd04ec0a163c0aeb39b1c4b558a3b6c75625ec3e527aa8e3291607b96e50cffb5f31f81dba034a628903ae3e47f20f2791e3142085f8fae98a35f55f9e994de76b37efa4503e44ecfa5a8566079c7e176a55f3178a351eeee9acc3754e58557d536b0a6b9b1442d7e5ac0189b3eaa3fecfc02b0c84c2d85315cb67f0d088ca3ad11773f55f9ad4c5721e7e01f19830632aaaf27a2dc5e2021a86e5323e0ebd11b4cf3c93ef1750109e43c2062ae00d68bed3888b4a658c4ad4c32e4c9b55f486e50203010001";
        } else {
            this.pinnedKey = pinnedKey;
        }

        this.lenientAuthType = lenientAuthType;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        if (x509Certificates == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (x509Certificates.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // Unless lenient, only ECDHE_RSA, DHE_RSA or RSA pass, ignoring case; anything else is
        // rejected before the chain is validated.
        if (!lenientAuthType && !"ECDHE_RSA".equalsIgnoreCase(authType)
                && !"DHE_RSA".equalsIgnoreCase(authType) && !"RSA".equalsIgnoreCase(authType)) {
            throw new CertificateException("checkServerTrusted: Incorrect authType (" + authType + ")");
        }

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            // Every default trust manager must accept the chain; any exception, including a failed
            // cast to X509TrustManager, is wrapped in a CertificateException.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, authType);
            }
        } catch (Exception ce) {
            throw new CertificateException(ce);
        }

        if (x509Certificates.length < 2) {
            throw new CertificateException("checkServerTrusted: Certificate chain is too short");
        }
        // Index 1 is the certificate after the leaf; a key that is not RSA makes this cast throw
        // ClassCastException, which is not wrapped.
        RSAPublicKey key = (RSAPublicKey) x509Certificates[1].getPublicKey();
        // Signum 1 reads the DER bytes as unsigned, so toString(16) gives plain hex with no sign;
        // a DER public key begins with byte 0x30, so no leading zero is lost.
        String encodedKey = new BigInteger(1, key.getEncoded()).toString(16);
        if (!pinnedKey.equalsIgnoreCase(encodedKey)) {
            throw new CertificateException("checkServerTrusted: Unexpected public key");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
