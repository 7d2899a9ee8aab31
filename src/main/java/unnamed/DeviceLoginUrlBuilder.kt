/*
 * Builds the device login request: the path carries the percent-encoded device id, and five query
 * parameters carry the login settings.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class DeviceLoginUrlBuilder(
  private val deviceId: String,
  private val clientId: Int,
  private val responseType: String,
  private val redirectUri: String,
  private val state: String,
  private val scope: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "oauth2/login/device/${deviceId.encodeURLPathPart()}"
    // Values are appended in this order and sit beside, not in place of, any existing parameter
    // with the same name.
    url.parameters.apply {
      append("client_id", clientId.toString())
      append("response_type", responseType)
      append("redirect_uri", redirectUri)
      append("state", state)
      append("scope", scope)
    }
  }
}
