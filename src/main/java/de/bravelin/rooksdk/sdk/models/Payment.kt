package de.bravelin.rooksdk.sdk.models

import kotlinx.serialization.Serializable

/**
 * Decoded with kotlinx.serialization, so method must match the constant name PRIVONOR, not Gson's
 * "Privonor".
 */
@Serializable
data class Payment(val method: PaymentMethod, val settings: PaymentSettings?, val statusCode: PaymentStatusCode)
