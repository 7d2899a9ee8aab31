/*
 * Replaces the request's encoded path with users/me/phone and adds no query.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal object PhoneUrlBuilder : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/phone"
  }
}
