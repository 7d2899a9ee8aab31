/*
 * Holds a payment token and order id, serialized with kotlinx.serialization, where orderId maps to
 * the JSON key "order_id".
 */
package de.bravelin.rooksdk.sdk.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentSettings(
    val token: String,
    @SerialName("order_id") val orderId: Long
)
