/*
 * Appends the token unchanged, with no scheme prefix such as Bearer, as an Authorization header
 * value.
 */
package unnamed

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import kotlin.jvm.functions.Function1

internal class HeaderSetterQuindenary(
  private val token: String,
) : Function1<HeadersBuilder, Unit> {
  override fun invoke(headers: HeadersBuilder) {
    headers.append(HttpHeaders.Authorization, token)
  }
}
