// Stand-in for the rook SDK's call callback (outside code no registry serves): the three outcomes
// of a Retrofit call, which enqueue below hands on.
package de.bravelin.rooksdk.sdk.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface ApiCallback<T> {
    fun onSuccess(data: T)
    fun onError(message: String, code: Int?)
    fun onFailure(throwable: Throwable)
}

fun <T> Call<T>.enqueue(callback: ApiCallback<T>) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                callback.onSuccess(body)
            } else {
                callback.onError(response.message(), response.code())
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            callback.onFailure(t)
        }
    })
}
