/*
 * Callback for a payment's outcome: cancelled, succeeded with identifiers, or failed.
 */
package de.bravelin.rooksdk.sdk

interface RookPaymentListener {
    fun onCancel()
    fun onSuccess(transactionId: String, orderId: String, invoiceId: String, uuid: String)
    fun onError(errorMessage: String)
}
