/*
 * Holds a payment request that Gson writes under the names given in each @SerializedName, with no
 * kotlinx.serialization annotation.
 */
package de.bravelin.rooksdk.sdk.models

import com.google.gson.annotations.SerializedName

/**
 * Unless a caller passes them, platform is "android", quantity is 1 and customParameters is null.
 */
data class PaymentRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("platform")
    val platform: String? = "android",
    @SerializedName("privonor")
    val privonor: PrivonorSetting,
    @SerializedName("quantity")
    val quantity: Int? = 1,
    @SerializedName("customParameters")
    val customParameters: Map<String, CustomValue>? = null
)
