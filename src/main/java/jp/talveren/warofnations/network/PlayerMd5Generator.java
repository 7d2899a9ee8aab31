package jp.talveren.warofnations.network;

import unnamed.Md5Hasher2;

public class PlayerMd5Generator {

    private PlayerMd5Generator() {

    }
    
    /**
     * Delegates to the Md5Hasher2 instance and returns its result unchanged.
     */
    public static String generateSharedGamePropertiesMd5(String sharedGamePropertiesMd5) {
        String unencryptedMd5 = Md5Hasher2.getInstance().generateMd5(sharedGamePropertiesMd5);
        return unencryptedMd5;
    }

}
