/*
 * Protocol buffer lite message with a boolean expires_ (field 1) and an int ttl_ (field 2). The
 * static block creates a single default instance and registers it as the template. dynamicMethod
 * answers the runtime's requests for new instances, builders, message info, the default instance
 * and the parser, and Builder starts from the default instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$SubRefreshResultOrBuilder;

public final class SubRefreshResult extends GeneratedMessageLite implements Protocol$SubRefreshResultOrBuilder {
    private static final SubRefreshResult DEFAULT_INSTANCE;
    public static final int EXPIRES_FIELD_NUMBER = 1;
    private static volatile Parser<SubRefreshResult> PARSER = null;
    public static final int TTL_FIELD_NUMBER = 2;
    private boolean expires_;
    private int ttl_;

    static {
        SubRefreshResult defaultInstance = new SubRefreshResult();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SubRefreshResult.class, defaultInstance);
    }

    public static SubRefreshResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SubRefreshResult();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The runtime finds the fields by these names, so they must match the declared
                // field names.
                Object[] objArr = {"expires_", "ttl_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation. The volatile PARSER is read once outside the lock
                // and again inside it, so concurrent first callers end up sharing a single parser.
                Parser<SubRefreshResult> parser = PARSER;
                if (parser == null) {
                    synchronized (SubRefreshResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized (1), and the matching set request
                // stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other request is rejected.
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SubRefreshResult, Builder> implements Protocol$SubRefreshResultOrBuilder {
        /**
         * The marker argument is ignored and the call delegates to the no-argument constructor.
         * NEW_BUILDER uses this constructor with null.
         */
        public Builder(BuilderMarker builderMarker) {
            this();
        }

        public Builder() {
            super(SubRefreshResult.getDefaultInstance());
        }
    }
}
