/*
 * Wraps the payments list, decoded with kotlinx.serialization like each Payment.
 */
package de.bravelin.rooksdk.sdk.models

import kotlinx.serialization.Serializable

@Serializable
data class PaymentResponse(val payments: List<Payment>)
