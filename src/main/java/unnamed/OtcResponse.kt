/*
 * Serializable response model carrying a single code string.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.privonor.lib_login.entity.response.OtcResponse")
data class OtcResponse(
    val code: String
)
