/*
 * Adds the token verbatim as an Authorization value; append keeps any earlier Authorization entry
 * rather than replacing it.
 */
package unnamed

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import kotlin.jvm.functions.Function1

internal class HeaderSetterQuaternary(
  private val token: String,
) : Function1<HeadersBuilder, Unit> {
  override fun invoke(headers: HeadersBuilder) {
    headers.append(HttpHeaders.Authorization, token)
  }
}
