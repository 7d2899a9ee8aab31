/*
 * Wraps a single JSON primitive (a string, boolean or number) in a sealed type, with Gson adapters
 * for both directions. The serializer writes each subtype back as a JsonPrimitive of its value.
 * The deserializer accepts only primitives, picks the subtype from the primitive's kind, and
 * rejects objects and arrays with JsonParseException.
 */
package de.bravelin.rooksdk.sdk.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

sealed class CustomValue {

    /**
     * Each subtype narrows this Any to its own Kotlin type.
     */
    abstract val value: Any

    data class StringValue(
        override val value: String
    ) : CustomValue()

    data class BooleanValue(
        override val value: Boolean
    ) : CustomValue()

    data class NumberValue(
        override val value: Number
    ) : CustomValue()

    class CustomValueSerializer : JsonSerializer<CustomValue> {
        override fun serialize(
            src: CustomValue,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // Used as an expression over a sealed class, so adding a subtype won't compile until a
            // branch is added here.
            return when (src) {
                is StringValue -> {
                    JsonPrimitive(src.value)
                }
                is NumberValue -> {
                    JsonPrimitive(src.value)
                }
                is BooleanValue -> {
                    JsonPrimitive(src.value)
                }
            }
        }

    }

    class CustomValueDeserializer : JsonDeserializer<CustomValue> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): CustomValue {
            when {
                json.isJsonPrimitive -> {
                    val primitive = json.asJsonPrimitive
                    // The checks go by the stored JSON kind, not the text: "42" in quotes becomes
                    // StringValue, while bare 42 becomes NumberValue.
                    return when {
                        primitive.isString -> StringValue(primitive.asString)
                        primitive.isBoolean -> BooleanValue(primitive.asBoolean)
                        // Stores the Number as Gson holds it, without narrowing it to Int, Long or
                        // Double.
                        primitive.isNumber -> NumberValue(primitive.asNumber)
                        else -> throw JsonParseException("Unknown primitive type")
                    }
                }
                else -> {
                    // JSON objects and arrays end up here.
                    throw JsonParseException("Expected a primitive JSON value")
                }
            }

        }

    }

}
