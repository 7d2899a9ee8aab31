/*
 * Gson-mapped model whose payments field is read from a JSON list of strings.
 */
package de.bravelin.rooksdk.sdk.models

import com.google.gson.annotations.SerializedName

data class UserValidationResponse(
    @SerializedName("payments") val payments: List<String>
)
