/*
 * Protobuf-lite message for a presence request with a single string field, channel, numbered 1.
 * The static block builds the default instance and registers it with GeneratedMessageLite before
 * any use. All runtime behaviour goes through dynamicMethod, which the protobuf library calls to
 * create instances and builders, supply the field schema, return the shared default and lazily
 * create a parser.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$PresenceRequestOrBuilder;

public final class PresenceRequest extends GeneratedMessageLite<
        PresenceRequest, PresenceRequest.Builder> implements Protocol$PresenceRequestOrBuilder {
    public final static int CHANNEL_FIELD_NUMBER = 1;
    private final static PresenceRequest DEFAULT_INSTANCE;
    /**
     * Volatile so that the lazily created parser is published to every thread once set.
     */
    private volatile static Parser<PresenceRequest> PARSER;

    static {
        PresenceRequest presenceRequest = new PresenceRequest();
        DEFAULT_INSTANCE = presenceRequest;
        GeneratedMessageLite.registerDefaultInstance(PresenceRequest.class, presenceRequest);
    }

    /**
     * <code>string channel = 1;</code>
     */
    private String channel_ = "";

    public static PresenceRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PresenceRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names the backing field that the schema info string maps to the channel field.
                Object[] objects = new Object[]{"channel_"};
                String info = "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: read once without a lock, then recheck under the class
                // lock so only one parser is created.
                Parser<PresenceRequest> parser = PARSER;
                if (parser == null) {
                    Parser<PresenceRequest> localParser;
                    synchronized (PresenceRequest.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }

                    return localParser;
                } else {
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, so the message always counts as initialized; it has no required
                // fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<
            PresenceRequest, PresenceRequest.Builder> implements Protocol$PresenceRequestOrBuilder {
        public Builder() {
            // Starts from the shared default instance.
            super(PresenceRequest.getDefaultInstance());
        }
    }
}
