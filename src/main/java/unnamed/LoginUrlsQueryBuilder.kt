/*
 * Replaces the path with users/me/login_urls and adds the locale string as the single query
 * parameter locale.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class LoginUrlsQueryBuilder(
  private val locale: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/login_urls"
    url.parameters.apply {
      append("locale", locale)
    }
  }
}
