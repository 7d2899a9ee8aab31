/*
 * Replaces the path with users/me/devices/<deviceId>, percent-encoding the id as one segment, so
 * a/b becomes a%2Fb.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class DeviceUrlBuilder(
  private val deviceId: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/devices/${deviceId.encodeURLPathPart()}"
  }
}
