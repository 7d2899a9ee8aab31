/*
 * Pairs a numeric status code with its message text, serializable through kotlinx.serialization.
 */
package de.bravelin.rooksdk.sdk.models

import kotlinx.serialization.Serializable

@Serializable
data class PaymentStatusCode(
    val code: Int,
    val message: String
)
