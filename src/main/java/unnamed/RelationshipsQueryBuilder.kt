/*
 * Targets users/me/relationships with paging and sort parameters; after is optional and the other
 * four are always sent.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlin.jvm.functions.Function2

internal class RelationshipsQueryBuilder(
  private val after: String?,
  private val limit: Int,
  private val type: String,
  private val sortBy: String,
  private val sortOrder: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.encodedPath = "users/me/relationships"
    url.parameters.apply {
      // A null after is left out, so a first page sends only limit, type, sort_by and sort_order.
      after?.let {
        append("after", it)
      }
      append("limit", limit.toString())
      append("type", type)
      append("sort_by", sortBy)
      append("sort_order", sortOrder)
    }
  }
}
