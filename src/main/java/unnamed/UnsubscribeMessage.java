package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$UnsubscribeOrBuilder;

/**
 * Protobuf-lite message with an int code (field 2) and a string reason (field 3). The static block
 * creates and registers the shared default instance, which the runtime then uses through
 * dynamicMethod to create, build, parse and describe messages. The nested builder starts from that
 * default.
 */
public final class UnsubscribeMessage extends GeneratedMessageLite implements Protocol$UnsubscribeOrBuilder {

    public static final class UnsubscribeMessageBuilder extends GeneratedMessageLite.Builder implements Protocol$UnsubscribeOrBuilder {
        public UnsubscribeMessageBuilder(BuilderMarker marker) {
            this();
        }

        public UnsubscribeMessageBuilder() {
            super(UnsubscribeMessage.getDefaultInstance());
        }
    }

    private int code_;
    /**
     * The reason starts as an empty string rather than null, so reading it never needs a null
     * check.
     */
    private String reason_ = "";
    public static final int CODE_FIELD_NUMBER = 2;
    public static final int REASON_FIELD_NUMBER = 3;
    private static final UnsubscribeMessage DEFAULT_INSTANCE;
    private static volatile Parser<UnsubscribeMessage> PARSER;


    static {
        UnsubscribeMessage unsubscribeMessage = new UnsubscribeMessage();
        DEFAULT_INSTANCE = unsubscribeMessage;
        GeneratedMessageLite.registerDefaultInstance(UnsubscribeMessage.class, unsubscribeMessage);
    }

    public static UnsubscribeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UnsubscribeMessage();
            }
            case NEW_BUILDER: {
                return new UnsubscribeMessageBuilder(null);
            }
            case BUILD_MESSAGE_INFO: {
                // The field names are matched by the protobuf runtime and must stay equal to the
                // code_ and reason_ fields, in this order.
                final Object[] objects = {"code_", "reason_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                Parser result;
                // Double-checked locking on the volatile PARSER means at most one parser is
                // created, even when several threads ask at once.
                if (parser == null) {
                    synchronized (UnsubscribeMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }

                        result = parser;
                    }
                } else {
                    result = parser;
                }

                return result;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized (1); the setter case below does
                // nothing.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any method kind not handled above is unsupported.
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Returns the same shared default instance as getDefaultInstance.
     */
    public static UnsubscribeMessage getDefaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }
}
