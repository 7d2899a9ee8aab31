/*
 * A protobuf-lite message with four fields: two strings and two byte strings. Parsing, building
 * and schema lookup are all supplied by GeneratedMessageLite, which calls dynamicMethod to get a
 * new instance, a builder, the message info, the default instance or the parser. The default
 * instance created in the static block is registered with the runtime and is the template the
 * builder and parser start from.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$ClientInfoOrBuilder;

public  final class ClientInfo extends
        GeneratedMessageLite implements
        Protocol$ClientInfoOrBuilder {
    /**
     * Starts every field at its proto3 default, an empty string or empty bytes, so an unset field
     * reads as empty rather than null.
     */
    private ClientInfo() {
        user_ = "";
        client_ = "";
        connInfo_ = ByteString.EMPTY;
        chanInfo_ = ByteString.EMPTY;
    }
    public static final int USER_FIELD_NUMBER = 1;
    private String user_;
    /**
     * @return The user.
     */
    public String getUser() {
        return user_;
    }

    public static final int CLIENT_FIELD_NUMBER = 2;
    private String client_;
    /**
     * @return The client.
     */
    public String getClient() {
        return client_;
    }

    public static final int CONN_INFO_FIELD_NUMBER = 3;
    private ByteString connInfo_;
    /**
     * @return The connInfo.
     */
    public ByteString getConnInfo() {
        return connInfo_;
    }

    public static final int CHAN_INFO_FIELD_NUMBER = 4;
    private ByteString chanInfo_;
    /**
     * @return The chanInfo.
     */
    public ByteString getChanInfo() {
        return chanInfo_;
    }


    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    /**
     * Returns the same shared instance as getDefaultInstance.
     */
    public static ClientInfo getDefault() {
        return DEFAULT_INSTANCE;
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ClientInfo();
            }
            case NEW_BUILDER: {
                return new ClientInfoBuilder();
            }
            // Lists the field names in field-number order for the runtime to reflect on, so they
            // must match the private field names exactly. Renaming a field breaks parsing and
            // serialization.
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "user_",
                        "client_",
                        "connInfo_",
                        "chanInfo_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Uses double-checked locking. The volatile PARSER lets the unlocked first read see a
            // fully built parser, and the second check under the class lock stops two threads from
            // each creating one.
            case GET_PARSER: {
                Parser<ClientInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ClientInfo>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            // Always reports the message as initialized (1), and ignores requests to memoize that
            // state.
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }
    /**
     * Assigned and registered in the static block so the runtime can find this type's default by
     * class.
     */
    private static final ClientInfo DEFAULT_INSTANCE;
    static {
        ClientInfo defaultInstance = new ClientInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ClientInfo.class, defaultInstance);
    }


    private static volatile Parser<ClientInfo> PARSER;
    /**
     * The builder is seeded with the default instance and declares no setters of its own.
     */
    public static final class ClientInfoBuilder extends
            GeneratedMessageLite.Builder implements
            Protocol$ClientInfoOrBuilder {
        public ClientInfoBuilder() {
            super(ClientInfo.getDefaultInstance());
        }

    }

}
