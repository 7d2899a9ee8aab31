/*
 * Protobuf-lite message for a history request, with channel, limit, since and reverse fields.
 * GeneratedMessageLite drives it through dynamicMethod, which creates instances and builders,
 * describes the fields, and hands out the default instance and a parser. The static initializer
 * creates and registers the shared default instance. The parser is built lazily on first request
 * and then reused. The Builder only starts from the default instance; it declares no setters of
 * its own.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$HistoryRequestOrBuilder;

public final class HistoryRequest extends GeneratedMessageLite<HistoryRequest, HistoryRequest.Builder> implements Protocol$HistoryRequestOrBuilder {
    /**
     * Wire field numbers; limit, since and reverse use 7, 8 and 9, so these values must match the
     * peer's schema for the fields to decode.
     */
    public static final int CHANNEL_FIELD_NUMBER = 1;
    private String channel_ = "";

    public static final int LIMIT_FIELD_NUMBER = 7;
    private int limit_;

    public static final int SINCE_FIELD_NUMBER = 8;
    private StreamPosition since_;

    public static final int REVERSE_FIELD_NUMBER = 9;
    private boolean reverse_;

    public static HistoryRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each supported operation returns its own result; any other MethodToInvoke value falls
     * through to UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new HistoryRequest();
            }
            case NEW_BUILDER: {
                return new Builder(null);
            }
            case BUILD_MESSAGE_INFO: {
                // Names the backing fields for newMessageInfo, which reads them reflectively, so
                // renaming a field means renaming it here as well.
                Object[] objects = new Object[]{
                        "channel_",
                        "limit_",
                        "since_",
                        "reverse_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<HistoryRequest> parser = PARSER;
                // Double-checked locking: the volatile PARSER is read once outside the lock and
                // again inside it, so concurrent first calls create only one parser.
                if (parser == null) {
                    synchronized (HistoryRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<HistoryRequest>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Reports the message as initialized every time; the SET case stores nothing.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final HistoryRequest DEFAULT_INSTANCE;

    static {
        // The default instance is registered with GeneratedMessageLite so the runtime can find it
        // by class. It must exist before any builder or parser is created, since both start from
        // it.
        HistoryRequest defaultInstance = new HistoryRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                HistoryRequest.class, defaultInstance);
    }

    private static volatile Parser<HistoryRequest> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<HistoryRequest, Builder> implements
            Protocol$HistoryRequestOrBuilder {
        /**
         * The accessor argument is not used; NEW_BUILDER passes null here.
         */
        public Builder(ProtocolAccessor accessor) {
            this();
        }

        public Builder() {
            // Builders start from the shared default instance, which GeneratedMessageLite.Builder
            // copies before its first write.
            super(HistoryRequest.getDefaultInstance());
        }
    }
}
