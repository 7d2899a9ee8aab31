/*
 * Runs a request with a primary serializer, then once more with a fallback serializer if that
 * attempt throws ArgumentException or returns null.
 */
package unnamed

import kotlinx.serialization.SerialFormat

abstract class SerialRequestRunner(val format: SerialFormat) {

    abstract suspend fun run(request: SerialRequest): Any?

    suspend fun execute(request: SerialRequest): Any? {
        // A failed or empty first attempt is retried with the fallback serializer
        val result = try {
            // The serializer is set on the request before each run call, and the fallback later
            // replaces it.
            request.setSerializer(SerializerLookup.resolvePrimary(request.getPrimarySource(), format.serializersModule))
            run(request)
        } catch (e: ArgumentException) {
            null
        }
        if (result != null) {
            return result
        }
        request.setSerializer(SerializerLookup.resolveFallback(request.getFallbackSource(), format.serializersModule))
        // A null result or exception from this second attempt goes straight to the caller.
        return run(request)
    }
}
