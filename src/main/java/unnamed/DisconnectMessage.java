/*
 * Holds a disconnect notice as a protobuf-lite message with an integer code, a text reason and a
 * reconnect flag, under field numbers 1, 2 and 3. The protobuf runtime creates, builds and parses
 * instances by calling dynamicMethod, which hands out the shared default instance, fresh empty
 * instances, builders and one lazily made parser. The builder reads each value through to the
 * message it wraps.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$DisconnectOrBuilder;

public final class DisconnectMessage extends GeneratedMessageLite<DisconnectMessage, DisconnectBuilder> implements Protocol$DisconnectOrBuilder {
    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * Empty message made once in the static block; builders and the parser start from it.
     */
    private static final DisconnectMessage DEFAULT_INSTANCE ;
    /**
     * Volatile so that the double-checked creation in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile Parser<DisconnectMessage> PARSER ;
    public static final int REASON_FIELD_NUMBER = 2;
    public static final int RECONNECT_FIELD_NUMBER = 3;
    private int code_;
    private boolean reconnect_;
    /**
     * Starts empty rather than null, so getReason and getReasonBytes work on the default instance.
     */
    private String reason_ = "";

    /**
     * Every getter reads the wrapped instance, so a fresh builder reports the defaults: 0, an
     * empty reason and false.
     */
    public static final class DisconnectBuilder extends GeneratedMessageLite.Builder<DisconnectMessage, DisconnectBuilder> implements Protocol$DisconnectOrBuilder {
        public DisconnectBuilder() {
            super(DisconnectMessage.getDefaultInstance());
        }

        public int getCode() {
            return instance.getCode();
        }

        public String getReason() {
            return instance.getReason();
        }

        public ByteString getReasonBytes() {
            return instance.getReasonBytes();
        }

        public boolean getReconnect() {
            return instance.getReconnect();
        }
    }

    static {
        DisconnectMessage disconnectMessage = new DisconnectMessage();
        DEFAULT_INSTANCE = disconnectMessage;
        // Registration lets the protobuf runtime find the default instance by class.
        GeneratedMessageLite.registerDefaultInstance(DisconnectMessage.class, disconnectMessage);
    }

    public static DisconnectMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getCode() {
        return code_;
    }

    public String getReason() {
        return reason_;
    }

    public ByteString getReasonBytes() {
        // Encodes the reason as UTF-8 into a new ByteString on every call.
        return ByteString.copyFromUtf8(reason_);
    }

    public boolean getReconnect() {
        return reconnect_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                // The constant 1 reports the message as initialized.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                // Names the backing fields the runtime reads and writes, in field-number order.
                Object[] objects = new Object[]{"code_", "reason_", "reconnect_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new DisconnectMessage();
            }
            case NEW_BUILDER: {
                return new DisconnectBuilder();
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<DisconnectMessage> parser = PARSER;
                if (parser == null) {
                    Class<DisconnectMessage> parserClass = DisconnectMessage.class;
                    // Locks on the class and checks again, so racing threads end up sharing one
                    // parser.
                    synchronized (parserClass) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        // Any other request from the runtime is rejected.
        throw new UnsupportedOperationException();
    }

}
