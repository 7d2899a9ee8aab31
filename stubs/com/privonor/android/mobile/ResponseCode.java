// Stand-in for the privonor SDK's ResponseCode (outside code no registry serves): the names of the
// billing response codes, as billingclient's BillingResponseCode numbers them.
package com.privonor.android.mobile;

enum ResponseCode {
    FEATURE_NOT_SUPPORTED(-2), SERVICE_DISCONNECTED(-1), OK(0), USER_CANCELED(1), SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3), ITEM_UNAVAILABLE(4), DEVELOPER_ERROR(5), ERROR(6), ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8), NETWORK_ERROR(12), UNKNOWN(Integer.MIN_VALUE);

    private final int code;

    ResponseCode(int code) {
        this.code = code;
    }

    static ResponseCode fromResponseCode(int code) {
        for (ResponseCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
