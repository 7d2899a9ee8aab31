/*
 * Supplies BaseHmac with a fixed endpoint chosen per instance, the HmacMD5 algorithm, a key built
 * from three string parts, and the current time in seconds from the application clock.
 */
package jp.talveren.warofnations.network;

import jp.talveren.networksdk.messageexecutor.request.BaseHmac;
import jp.talveren.warofnations.HCApplication;

public class HCHmac extends BaseHmac {

    private final String endpoint;

    public HCHmac(String endPoint) {
        endpoint = endPoint;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public String getHmacAlgorithm() {
        return "HmacMD5";
    }

    @Override
    public byte[] getHmacKey() {
        String firstHalf = "KEY_PART_A";
        String secondHalf = "KEY_PART_B";
        String thirdHalf = "HMAC_KEY_PLACEHOLDER";
        StringBuilder secureBuilder = new StringBuilder();
        // Interleave the characters of the first two parts
        for (int i = 0; i < secondHalf.length(); i++) {
            secureBuilder.append(firstHalf.charAt(i));
            secureBuilder.append(secondHalf.charAt(i));
        }
        secureBuilder.append(thirdHalf);
        // String.getBytes() with no argument encodes the text using the platform default charset.
        return secureBuilder.toString().getBytes();
    }

    @Override
    public long getServerTime() {
        return HCApplication.time().getCurrentTimeInSeconds();
    }

}
