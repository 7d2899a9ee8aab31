package unnamed

/**
 * Supplies TYPE_WRONG_DOCUMENT_ERROR as the fixed type string to TypedBase.
 */
class CredentialWrongDocumentException : TypedBase(TYPE_WRONG_DOCUMENT_ERROR) {
    companion object {
        /**
         * The type value for a credential of the wrong document.
         */
        const val TYPE_WRONG_DOCUMENT_ERROR: String = "androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR"
    }
}
