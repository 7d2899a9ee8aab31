/*
 * Wraps the payment backend in one shared client. initialize builds it once from the activity's
 * loaded config, picks the staging or production environment and sets up the Privonor payment
 * module. createPayment sends a request carrying the configured Privonor IDs through the network
 * service and reports the payments or an error to the caller's callback. purchase hands a chosen
 * payment to the Privonor module, and setPaymentListener must be called first for failures there
 * to reach a listener.
 */
package unnamed

import android.app.Activity
import android.util.Log
import de.bravelin.rooksdk.sdk.RookPaymentListener
import de.bravelin.rooksdk.sdk.models.AppSetting
import de.bravelin.rooksdk.sdk.models.CustomValue
import de.bravelin.rooksdk.sdk.models.Payment
import de.bravelin.rooksdk.sdk.models.PaymentMethod
import de.bravelin.rooksdk.sdk.models.PaymentRequest
import de.bravelin.rooksdk.sdk.models.PaymentResponse
import de.bravelin.rooksdk.sdk.models.PrivonorSetting
import de.bravelin.rooksdk.sdk.network.ApiCallback
import de.bravelin.rooksdk.sdk.network.Environment
import de.bravelin.rooksdk.sdk.network.NetworkService
import de.bravelin.rooksdk.sdk.network.enqueue

class RookClient private constructor(
    val service: NetworkService,
    val privonorPayments: PrivonorPayments,
    private val settings: AppSetting
) {
    private val logTag = "RookSdk"
    /**
     * Stays null until setPaymentListener runs, and until then purchase errors are only logged.
     */
    private var paymentListener: RookPaymentListener? = null

    companion object {
        @Volatile
        private var instance: RookClient? = null

        fun initialize(
            activity: Activity,
            forceStaging: Boolean,
            enableDebug: Boolean
        ): RookClient {
            // Later calls get the existing client and their arguments are ignored, while the first
            // call, or calls racing with it, take the lock.
            return instance ?: synchronized(this) {
                val settings = RookConfigLoader.INSTANCE.loadConfig(activity)

                // The same staging flag also turns on redirects in the Privonor module below.
                val environment = if (forceStaging) Environment.STAGING else Environment.PRODUCTION
                EnvironmentConfig.INSTANCE.setEnvironment(environment)

                val service = ApiClient.retrofit.create(NetworkService::class.java)

                val privonorSettings = settings.privonor
                val privonorPayments = PrivonorPayments.getInstance(
                    privonorSettings,
                    useRedirects = forceStaging,
                    enableDebug = enableDebug
                )

                // Checked again under the lock: a thread that waited still loads config and sets
                // the environment, but then returns the client already stored and does not
                // initialise Privonor a second time.
                val client = instance ?: RookClient(service, privonorPayments, settings).also { created ->
                    instance = created
                    // Privonor is initialised only for the client created here.
                    privonorPayments.initialize(activity)
                }

                client
            }
        }

    }

    fun createPayment(
        userId: String,
        productId: String,
        metadata: Map<String, CustomValue>?,
        callback: (List<Payment>?, Throwable?) -> Unit
    ) {
        val privonorSettings = settings.privonor // get Privonor config

        // The four Privonor IDs are copied from the loaded configuration into every request.
        val req = PaymentRequest(
            userId = userId,
            productId = productId,
            privonor = PrivonorSetting(
                projectId = privonorSettings.projectId,
                merchantId = privonorSettings.merchantId,
                loginProjectId = privonorSettings.loginProjectId,
                appId = privonorSettings.appId
            ),
            customParameters = metadata
        )

        // Each branch passes either the payments or an error to the callback, never both.
        service.createPayment(req).enqueue(object : ApiCallback<PaymentResponse> {
            override fun onSuccess(data: PaymentResponse) {
                callback(data.payments, null)
            }
            override fun onError(message: String, code: Int?) {
                Log.e(logTag, "❌ Error $code: $message")
                // A server error becomes a plain Exception whose message holds the code, for
                // example Error 402: message, and a missing code prints as null.
                callback(null, Exception("Error $code: $message"))
            }
            override fun onFailure(throwable: Throwable) {
                Log.e(logTag, "❌ Network failure: ${throwable.message}")
                callback(null, throwable)
            }
        })
    }

    /** Launch payment flow — route to payment module */
    fun purchase(payment: Payment, activity: Activity) {

        try {
            // Only PRIVONOR is handled here, and exceptions thrown while starting it are caught
            // and reported through the listener instead of propagating.
            when (payment.method) {
                PaymentMethod.PRIVONOR -> {
                    privonorPayments.startPayment(payment, activity)
                }
            }
        }catch (e: Exception){
            Log.e(logTag, "❌ Purchase failed: ${e.message}")
            paymentListener?.onError("Purchase failed: ${e.message}")
        }
    }

    /**
     * Replaces any earlier listener and hands the same one to the Privonor module, so both report to
     * it.
     */
    fun setPaymentListener(listener: RookPaymentListener) {
        this.paymentListener = listener
        privonorPayments.setPaymentListener(listener)
    }

}
