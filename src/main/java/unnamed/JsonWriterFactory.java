/*
 * Picks the JSON writer: PrettyJsonWriter when the format's configuration turns on pretty
 * printing, otherwise a plain JsonComposer.
 */
package unnamed;

import kotlinx.serialization.json.internal.InternalJsonWriter;

public abstract class JsonWriterFactory
{
	public static final JsonComposer createJsonWriter(final InternalJsonWriter internalJsonWriter, final JsonFormat json) {
		if (json.getConfiguration().getPrettyPrint()) return new PrettyJsonWriter (internalJsonWriter, json);
		return new JsonComposer (internalJsonWriter);
	}
}
