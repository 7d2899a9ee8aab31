package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$JoinOrBuilder;

/**
 * Protobuf-lite message with one optional info field, field number 1, holding a ClientInfoMessage.
 * The static block creates the shared default instance and registers it with GeneratedMessageLite.
 * The runtime then creates, builds, parses and describes messages through dynamicMethod, and the
 * nested builder starts from that default instance.
 */
public final class JoinMessage extends GeneratedMessageLite implements Protocol$JoinOrBuilder {

    public static final class JoinMessageBuilder extends GeneratedMessageLite.Builder implements Protocol$JoinOrBuilder {
        public JoinMessageBuilder(BuilderMarker marker) {
            // The marker argument is ignored; dynamicMethod passes null here.
            this();
        }

        public JoinMessageBuilder() {
            super(JoinMessage.getDefaultInstance());
        }
    }

    /**
     * Stays null until info is set; getInfo hides that from callers.
     */
    private ClientInfoMessage info_;
    public static final int INFO_FIELD_NUMBER = 1;
    private static final JoinMessage DEFAULT_INSTANCE;
    private static volatile Parser<JoinMessage> PARSER;

    static {
        JoinMessage joinMessage = new JoinMessage();
        DEFAULT_INSTANCE = joinMessage;
        GeneratedMessageLite.registerDefaultInstance(JoinMessage.class, joinMessage);
    }

    public static JoinMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Never returns null: an unset field reads as ClientInfoMessage's default instance.
     */
    public ClientInfoMessage getInfo() {
        ClientInfoMessage clientInfo = this.info_;
        if (clientInfo == null) {
            clientInfo = ClientInfoMessage.getDefault();
        }
        return clientInfo;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new JoinMessage();
            }
            case NEW_BUILDER: {
                return new JoinMessageBuilder(null);
            }
            case BUILD_MESSAGE_INFO: {
                // The protobuf runtime matches this field name against the message's fields, so it
                // must stay equal to the info_ field's name.
                final Object[] objects = {"info_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                Parser result;
                // Double-checked locking: the volatile PARSER is read once without a lock and
                // checked again under the class lock, so only one parser is ever created and
                // published.
                if (parser == null) {
                    synchronized (JoinMessage.class) {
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
                // Always reports the message as initialized (1), so nothing needs memoizing and
                // the setter case below does nothing.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // The runtime asks only for the kinds handled above; any other kind throws.
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Returns the same shared default instance as getDefaultInstance.
     */
    public static JoinMessage getDefaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }
}
