/*
 * Defines a protobuf-lite message with a byte payload, client info, an offset and a
 * string-to-string tag map. The lite runtime drives it through dynamicMethod: that creates
 * instances and builders, describes the fields in declaration order through BUILD_MESSAGE_INFO,
 * and hands out one shared parser. The static block registers the shared default instance with the
 * runtime when the class loads, and the getters read the private fields directly.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$PublicationOrBuilder;

import java.util.Collections;
import java.util.Map;

public final class Publication extends
        GeneratedMessageLite<Publication, Publication.PublicationBuilder> implements
        Protocol$PublicationOrBuilder {

    private static final Publication DEFAULT_INSTANCE;
    /**
     * Wire field numbers for the data, info, offset and tags fields.
     */
    public static final int DATA_FIELD_NUMBER = 4;
    public static final int INFO_FIELD_NUMBER = 5;
    public static final int OFFSET_FIELD_NUMBER = 6;
    public static final int TAGS_FIELD_NUMBER = 7;
    /**
     * Volatile so the double-checked creation in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<Publication> PARSER;
    private MapFieldLite<String, String> tags_ =
            MapFieldLite.emptyMapField();
    private ByteString data_;
    private ClientInfo info_;
    private long offset_;

    static {
        DEFAULT_INSTANCE = new Publication();
        GeneratedMessageLite.registerDefaultInstance(Publication.class, DEFAULT_INSTANCE);
    }

    public Publication() {
        // A fresh message starts with the empty ByteString, so getData does not return null for
        // it.
        data_ = ByteString.EMPTY;
    }

    public static Publication getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Publication getDefaultInstanceCopy() {
        // Returns the shared default instance itself.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                      Object arg0,
                                      Object arg1
    ) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Publication();
            case NEW_BUILDER:
                return new PublicationBuilder();
            case BUILD_MESSAGE_INFO:
                // The field names must match the declared fields and their order. The map's
                // default entry follows tags_ so the runtime can encode the map's key and value
                // types.
                Object[] objects = new Object[]{"data_", "info_", "offset_", "tags_",
                        Publication.MapDefaults.defaultEntry};

                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Publication.class) {
                        parser = PARSER;
                        // Checked again under the lock so that concurrent first callers still
                        // create only one parser.
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ByteString getData() {
        return data_;
    }

    public ClientInfo getInfo() {
        ClientInfo info = info_;
        // An unset info yields ClientInfo.getDefault() rather than null.
        return info == null ? ClientInfo.getDefault() : info;
    }

    public long getOffset() {
        return offset_;
    }

    public Map getTags() {
        // The map is read-only for callers but backed by the live field, so later changes to tags_
        // show through.
        return Collections.unmodifiableMap(getMutableTags());
    }

    public final MapFieldLite getMutableTags() {
        return tags_;
    }

    public static final class PublicationBuilder extends
            GeneratedMessageLite.Builder<Publication, PublicationBuilder> implements
            Protocol$PublicationOrBuilder {
        public PublicationBuilder() {
            super(Publication.getDefaultInstance());
        }
    }

    public abstract static class MapDefaults {
        /**
         * Describes how tag map entries are encoded, with strings for both keys and values.
         */
        public static final MapEntryLite<String, String> defaultEntry
                = MapEntryLite
                .newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }
}
