/*
 * Protobuf lite message carrying a channel string and a byte payload under field numbers 1 and 2.
 * The runtime drives it through dynamicMethod, which creates instances and builders and supplies
 * the field schema, the shared default instance and a lazily built parser; the static block
 * registers the default instance with the runtime.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$PublishRequestOrBuilder;

public final class PublishRequest extends GeneratedMessageLite<PublishRequest, PublishRequest.Builder> implements Protocol$PublishRequestOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 2;
    private static final PublishRequest DEFAULT_INSTANCE = new PublishRequest();
    private static volatile Parser<PublishRequest> PARSER;
    /**
     * Fields start at their defaults, so an unset message has an empty channel and empty data.
     */
    private String channel_ = "";
    private ByteString data_ = ByteString.EMPTY;

    public static PublishRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PublishRequest();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The names must match the field declarations, since the runtime reads those
                // fields by name to build the schema.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"channel_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PublishRequest> parser = PARSER;
                // Double-checked locking on the volatile field builds the parser once even when
                // threads race here.
                if (parser == null) {
                    synchronized (PublishRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized without running any check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PublishRequest, Builder> implements Protocol$PublishRequestOrBuilder {
        public Builder() {
            super(PublishRequest.getDefaultInstance());
        }

        public Builder(BuilderMarker builderMarker) {
            this();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PublishRequest.class, DEFAULT_INSTANCE);
    }
}
