/*
 * Protobuf-lite message for a send request with a single bytes field. The protobuf runtime drives
 * it through dynamicMethod, which creates instances and builders, supplies the field layout,
 * returns the shared default instance and lazily creates one parser. The static block builds and
 * registers the default instance when the class loads.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$SendRequestOrBuilder;

public final class SendRequestMessage extends
        GeneratedMessageLite<SendRequestMessage, SendRequestMessage.SendRequestBuilder> implements
        Protocol$SendRequestOrBuilder {

    public SendRequestMessage() {
        // The bytes field starts as empty bytes rather than null.
        data_ = ByteString.EMPTY;
    }

    public static final int DATA_FIELD_NUMBER = 1;
    private ByteString data_;

    public static final class SendRequestBuilder
            extends GeneratedMessageLite.Builder<
            SendRequestMessage, SendRequestBuilder> implements
            Protocol$SendRequestOrBuilder {
        /**
         * The tag is ignored; this overload exists so dynamicMethod can call new
         * SendRequestBuilder(null).
         */
        public SendRequestBuilder(ProtocolBuilderTag tag) {
            this();
        }

        public SendRequestBuilder() {
            super(SendRequestMessage.getDefaultInstance());
        }
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SendRequestMessage();
            }
            case NEW_BUILDER: {
                return new SendRequestBuilder(null);
            }
            case BUILD_MESSAGE_INFO: {
                // The name is matched against the private field above, so renaming data_ requires
                // the same change here.
                Object[] objects = new Object[] {
                    "data_",
                };
                String info =
                    "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile read skips the lock once set, and the
                // recheck under the class lock keeps racing threads on one parser.
                Parser<SendRequestMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (SendRequestMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                new DefaultInstanceBasedParser<SendRequestMessage>(
                                    DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reported as initialized, so the set request below stores nothing and
                // returns null.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Any other MethodToInvoke value fails immediately.
        throw new UnsupportedOperationException();
    }

    private static final SendRequestMessage DEFAULT_INSTANCE;
    static {
        SendRequestMessage defaultInstance = new SendRequestMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
            SendRequestMessage.class, defaultInstance);
    }

    public static SendRequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so the parser assigned under the lock is seen by the unlocked first read.
     */
    private static volatile Parser<SendRequestMessage> PARSER;

}
