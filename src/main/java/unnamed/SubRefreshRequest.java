/*
 * Protobuf-lite message carrying a channel name and token for a Centrifuge subscription refresh
 * request. The protobuf runtime works with it through dynamicMethod, which makes instances and
 * builders, gives the field layout and shares one lazily built parser. A default instance is
 * created and registered when the class loads, and both fields start as empty strings.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$SubRefreshRequestOrBuilder;

public final class SubRefreshRequest extends GeneratedMessageLite implements Protocol$SubRefreshRequestOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 1;
    /**
     * Shared empty message, registered with the runtime in the static block and used as the
     * builder's base.
     */
    private static final SubRefreshRequest DEFAULT_INSTANCE;
    /**
     * Created on first use under the class lock; volatile so other threads see the published
     * parser.
     */
    private static volatile Parser<SubRefreshRequest> PARSER = null;
    public static final int TOKEN_FIELD_NUMBER = 2;
    private String channel_ = "";
    private String token_ = "";

    public SubRefreshRequest() {
    }

    public static final class SubRefreshRequestBuilder extends GeneratedMessageLite.Builder implements Protocol$SubRefreshRequestOrBuilder {
        public SubRefreshRequestBuilder() {
            super(SubRefreshRequest.defaultInstance());
        }
    }

    static {
        SubRefreshRequest subRefreshRequest = new SubRefreshRequest();
        DEFAULT_INSTANCE = subRefreshRequest;
        // Registering lets the protobuf runtime find this default instance by class when parsing
        // or building.
        GeneratedMessageLite.registerDefaultInstance(SubRefreshRequest.class, subRefreshRequest);
    }

    public static SubRefreshRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SubRefreshRequest();
            case NEW_BUILDER:
                return new SubRefreshRequestBuilder();
            case BUILD_MESSAGE_INFO:
                // The object list names the backing fields in declaration order: channel_, then
                // token_.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"channel_", "token_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SubRefreshRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (SubRefreshRequest.class) {
                        // Checked again under the lock so threads racing on first use end up with
                        // one shared parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as always initialized, since there is no required-field
                // state to check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is memoized, so the set request just returns null.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
