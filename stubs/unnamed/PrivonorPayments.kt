// Stand-in for the rook SDK's Privonor payment module (outside code no registry serves). Billing is
// not rebuilt: a payment goes to the privonor payments stand-in, which answers unpaid, and the
// listener hears that as a cancel.
package unnamed

import android.app.Activity
import com.privonor.android.payments.XPayments
import de.bravelin.rooksdk.sdk.RookPaymentListener
import de.bravelin.rooksdk.sdk.models.Payment
import de.bravelin.rooksdk.sdk.models.PrivonorSetting

class PrivonorPayments private constructor(val settings: PrivonorSetting) {
    private var paymentListener: RookPaymentListener? = null

    companion object {
        fun getInstance(settings: PrivonorSetting, useRedirects: Boolean, enableDebug: Boolean): PrivonorPayments =
            PrivonorPayments(settings)
    }

    fun initialize(activity: Activity) {
    }

    fun setPaymentListener(listener: RookPaymentListener) {
        paymentListener = listener
    }

    fun startPayment(payment: Payment, activity: Activity) {
        val token = payment.settings?.token ?: throw IllegalArgumentException("payment has no token")
        val result = XPayments.purchase(activity, token)
        when (result.status) {
            XPayments.Status.COMPLETED -> paymentListener?.onSuccess(
                result.invoiceId ?: "", payment.settings.orderId.toString(), result.invoiceId ?: "", token
            )
            XPayments.Status.CANCELLED -> paymentListener?.onCancel()
            else -> paymentListener?.onError("Payment status unknown")
        }
    }
}
