package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$PingRequestOrBuilder;

public final class PingRequest extends GeneratedMessageLite<PingRequest, PingRequest.PingRequestBuilder>
        implements Protocol$PingRequestOrBuilder {
    private static final PingRequest DEFAULT_INSTANCE;
    private static volatile Parser<PingRequest> PARSER;

    public static final class PingRequestBuilder extends GeneratedMessageLite.Builder<PingRequest, PingRequestBuilder>
            implements Protocol$PingRequestOrBuilder {
        public PingRequestBuilder(ConstructorMarker marker) {
            this();
        }

        public PingRequestBuilder() {
            super(PingRequest.getDefaultInstance());
        }
    }

    static {
        PingRequest pingRequest = new PingRequest();
        DEFAULT_INSTANCE = pingRequest;
        GeneratedMessageLite.registerDefaultInstance(PingRequest.class, pingRequest);
    }

    public static PingRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PingRequest();
            case NEW_BUILDER:
                return new PingRequestBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PingRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (PingRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
