/*
 * Replaces the path with users/me/social_friends/update; the platform query parameter is added
 * only when platform is non-null.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class SocialFriendsUpdateUrlBuilder(
  private val platform: String?,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/social_friends/update"
    url.parameters.apply {
      platform?.let {
        append("platform", it)
      }
    }
  }
}
