/*
 * Replaces the path with users/me/link_email_password and appends loginUrl as the login_url query
 * value, which Ktor escapes when the URL is built.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class LinkEmailPasswordUrlBuilder(
  private val loginUrl: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/link_email_password"
    url.parameters.apply {
      append("login_url", loginUrl)
    }
  }
}
