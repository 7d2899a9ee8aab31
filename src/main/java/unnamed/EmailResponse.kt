/*
 * Serializable response carrying a nullable current email, read from the key current_email.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.privonor.lib_login.entity.response.EmailResponse")
data class EmailResponse(

    @SerialName(value = "current_email")
    val email: String?
)
