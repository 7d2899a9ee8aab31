/*
 * Replaces the path with users/me/social_providers/<provider>, percent-encoding the provider as
 * one segment so a/b becomes a%2Fb.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class SocialProvidersUrlBuilder(
  private val provider: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/social_providers/${provider.encodeURLPathPart()}"
  }
}
