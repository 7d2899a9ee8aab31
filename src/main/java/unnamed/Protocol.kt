/*
 * Value type for a protocol name with a major and minor version. It compares by all three fields
 * and offers shared constants for common protocols.
 */
package unnamed

class Protocol(
    val name: String,
    val major: Int,
    val minor: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Protocol) return false

        if (name != other.name) return false
        if (major != other.major) return false
        if (minor != other.minor) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, with multiplier 31, so equal instances
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + major
        result = 31 * result + minor
        return result
    }

    /**
     * For example, HTTP_1_1 renders as "HTTP/1.1".
     */
    override fun toString(): String = "$name/$major.$minor"

    companion object {
        val HTTP_2 = Protocol("HTTP", 2, 0)
        val HTTP_1_1 = Protocol("HTTP", 1, 1)
        val HTTP_1_0 = Protocol("HTTP", 1, 0)
        val SPDY_3 = Protocol("SPDY", 3, 0)
        val QUIC_1 = Protocol("QUIC", 1, 0)
    }
}
