/*
 * Serializable error response with one description, which toString shows alone.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.privonor.lib_login.entity.response.Error")
data class ErrorResponse(

    val description: String
) {

    override fun toString(): String {
        return "Error(description=$description)"
    }
}
