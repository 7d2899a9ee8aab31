/*
 * Replaces the request's encoded path with attributes/users/me/update and adds no query
 * parameters.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal object UserAttributesUpdateUrlBuilder : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "attributes/users/me/update"
  }
}
