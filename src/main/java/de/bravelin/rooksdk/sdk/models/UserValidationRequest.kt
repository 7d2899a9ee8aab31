/*
 * Gson-mapped body carrying an app id, a user id and an optional map of CustomValue parameters,
 * which is null by default.
 */
package de.bravelin.rooksdk.sdk.models

import com.google.gson.annotations.SerializedName

data class UserValidationRequest(
    @SerializedName("appId") val appId: Int,
    @SerializedName("userId") val userId: String,
    @SerializedName("customParameters") val customParameters: Map<String, CustomValue>? = null
)
