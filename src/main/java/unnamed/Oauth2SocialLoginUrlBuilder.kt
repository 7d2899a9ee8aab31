/*
 * Builds the token login request for a social provider: the provider name becomes one
 * percent-encoded path segment and five query parameters follow.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class Oauth2SocialLoginUrlBuilder(
  private val provider: String,
  private val clientId: Int,
  private val state: String,
  private val redirectUri: String,
  private val responseType: String,
  private val scope: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "oauth2/social/${provider.encodeURLPathPart()}/login_with_token"
    url.parameters.apply {
      // clientId is sent as decimal text, so 12 gives client_id=12; the other values are appended
      // unchanged in this order.
      append("client_id", clientId.toString())
      append("state", state)
      append("redirect_uri", redirectUri)
      append("response_type", responseType)
      append("scope", scope)
    }
  }
}
