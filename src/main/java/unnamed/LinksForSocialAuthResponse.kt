/*
 * Serializable list of social sign-in links, defaulting to empty when absent.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.privonor.lib_login.entity.response.LinksForSocialAuthResponse")
data class LinksForSocialAuthResponse(

    val links: List<SocialAuthLink> = emptyList()
)
