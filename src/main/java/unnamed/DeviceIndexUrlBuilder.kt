/*
 * Replaces the path with users/me/devices/<deviceId>; the text of an Int encodes to itself, so 42
 * gives users/me/devices/42.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class DeviceIndexUrlBuilder(
  private val deviceId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/devices/${deviceId.toString().encodeURLPathPart()}"
  }
}
