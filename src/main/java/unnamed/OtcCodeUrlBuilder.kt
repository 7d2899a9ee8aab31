/*
 * Replaces the path with otc/code and appends projectId, login and operation_id; the key spellings
 * differ in style and are sent exactly as written.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class OtcCodeUrlBuilder(
  private val projectId: String,
  private val login: String,
  private val operationId: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "otc/code"
    url.parameters.apply {
      append("projectId", projectId)
      append("login", login)
      append("operation_id", operationId)
    }
  }
}
