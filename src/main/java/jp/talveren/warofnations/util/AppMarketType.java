/*
 * Enumerates two app market kinds, each holding a fixed string that is exposed both as value and
 * through getValue.
 */
package jp.talveren.warofnations.util;

public enum  AppMarketType {
    GET_JAR_GOOGLE("getjar-google"),
    GOOGLE("google");

    public final String value;
    private AppMarketType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
