/*
 * Serializable response carrying one code string under a fixed serial name, which toString also
 * prints as the type name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.privonor.lib_login.entity.response.CreateCodeForAccountsLinkingResponse")
data class Response2(
	val code: String
) {
	override fun toString(): String = "CreateCodeForAccountsLinkingResponse(code=$code)"
}
