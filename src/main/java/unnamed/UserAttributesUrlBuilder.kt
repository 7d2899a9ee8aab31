/*
 * Replaces the request's encoded path with attributes/users/me/get; no query parameters are added.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal object UserAttributesUrlBuilder : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "attributes/users/me/get"
  }
}
