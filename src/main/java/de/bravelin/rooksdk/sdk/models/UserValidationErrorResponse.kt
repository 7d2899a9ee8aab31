/*
 * Gson-mapped model wrapping one message string read from the JSON key "message".
 */
package de.bravelin.rooksdk.sdk.models

import com.google.gson.annotations.SerializedName

data class UserValidationErrorResponse(
    @SerializedName("message") val message: String
)
