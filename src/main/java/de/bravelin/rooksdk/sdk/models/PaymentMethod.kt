package de.bravelin.rooksdk.sdk.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethod {
    /**
     * Only Gson honours this name; kotlinx.serialization ignores it and reads and writes PRIVONOR.
     */
    @SerializedName("Privonor")
    PRIVONOR
}
