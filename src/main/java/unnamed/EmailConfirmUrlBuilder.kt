/*
 * Replaces the path with oauth2/login/email/confirm and appends client_id as decimal text of the
 * Int, so 7 gives client_id=7.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class EmailConfirmUrlBuilder(
  private val clientId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "oauth2/login/email/confirm"
    url.parameters.apply {
      append("client_id", clientId.toString())
    }
  }
}
