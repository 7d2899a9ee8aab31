/*
 * Protobuf-lite message with a single string field, channel_. The runtime drives it through
 * dynamicMethod, which creates instances and builders, describes the field layout, and returns the
 * shared default instance and a lazily built parser. The static block registers the default
 * instance when the class loads.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$UnsubscribeRequestOrBuilder;

public final class UnsubscribeRequest extends
        GeneratedMessageLite<UnsubscribeRequest,
                UnsubscribeRequest.UnsubscribeRequestBuilder> implements
        Protocol$UnsubscribeRequestOrBuilder {
    public UnsubscribeRequest() {
        channel_ = "";
    }

    /**
     * Wire tag number of channel_ in the message layout.
     */
    public static final int CHANNEL_FIELD_NUMBER = 1;
    private String channel_;

    public static final class UnsubscribeRequestBuilder extends
            Builder<
                    UnsubscribeRequest, UnsubscribeRequestBuilder> implements
            Protocol$UnsubscribeRequestOrBuilder {
        public UnsubscribeRequestBuilder() {
            super(UnsubscribeRequest.getDefaultInstance());
        }
    }
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UnsubscribeRequest();
            }
            case NEW_BUILDER: {
                return new UnsubscribeRequestBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Names the Java field behind each entry in the layout description; here there is
                // only channel_.
                Object[] objects = new Object[] {
                        "channel_",
                };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<UnsubscribeRequest> parser = PARSER;
                // Double-checked locking: PARSER is volatile, so once one thread publishes the
                // parser, other threads skip the lock and reuse it.
                if (parser == null) {
                    synchronized (UnsubscribeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<UnsubscribeRequest>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Reports the message as initialized, since there are no required fields to check.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing is stored, because the initialized state never changes.
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final UnsubscribeRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new UnsubscribeRequest();
        // Registration lets the runtime look up this default instance by class.
        registerDefaultInstance(
                UnsubscribeRequest.class, DEFAULT_INSTANCE);
    }

    public static UnsubscribeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UnsubscribeRequest> PARSER;

}
