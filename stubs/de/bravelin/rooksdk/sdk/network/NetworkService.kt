// Stand-in for the rook SDK's network service (outside code no registry serves): the one call the
// tree makes, as a Retrofit interface.
package de.bravelin.rooksdk.sdk.network

import de.bravelin.rooksdk.sdk.models.PaymentRequest
import de.bravelin.rooksdk.sdk.models.PaymentResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface NetworkService {
    @POST("payments")
    fun createPayment(@Body request: PaymentRequest): Call<PaymentResponse>
}
