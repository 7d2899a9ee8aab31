/*
 * Builds the phone login request at oauth2/login/phone/request, carrying the five login settings
 * as query parameters.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class PhoneLoginRequestUrlBuilder(
  private val responseType: String,
  private val clientId: Int,
  private val scope: String,
  private val state: String,
  private val redirectUri: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "oauth2/login/phone/request"
    url.parameters.apply {
      append("response_type", responseType)
      // Only clientId needs conversion, so 5 is sent as client_id=5; the strings go as given and
      // Ktor escapes them when building.
      append("client_id", clientId.toString())
      append("scope", scope)
      append("state", state)
      append("redirect_uri", redirectUri)
    }
  }
}
