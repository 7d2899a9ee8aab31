/*
 * Replaces the path with users/<userId>/public, encoding the id as one segment so a slash in it
 * cannot add a path level.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class PublicUserUrlBuilder(
  private val userId: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/${userId.encodeURLPathPart()}/public"
  }
}
