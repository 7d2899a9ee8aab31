package unnamed

/**
 * Supplies TYPE_NOT_READABLE_ERROR as the fixed type string to TypedBase.
 */
class CredentialNotReadableException : TypedBase(TYPE_NOT_READABLE_ERROR) {
    companion object {
        /**
         * The type value for a credential that is not readable.
         */
        const val TYPE_NOT_READABLE_ERROR: String = "androidx.credentials.TYPE_NOT_READABLE_ERROR"
    }
}
