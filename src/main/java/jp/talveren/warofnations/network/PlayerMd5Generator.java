/*
 * A static helper that returns the MD5 of the given text through Md5Generator.
 */
package jp.talveren.warofnations.network;

import jp.talveren.warofnations.util.Md5Generator;

public class PlayerMd5Generator {

    /**
     * The private constructor blocks instances, so the class is reached only through its static
     * method.
     */
    private PlayerMd5Generator() {

    }
    
    /**
     * The unsalted MD5 of the text (Md5Generator).
     */
    public static String generateSharedGamePropertiesMd5(String sharedGamePropertiesMd5) {
        String unencryptedMd5 = Md5Generator.generateMd5(sharedGamePropertiesMd5);
        return unencryptedMd5;
    }

}
