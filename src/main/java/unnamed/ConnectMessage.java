/*
 * Protobuf-lite message for a connect reply carrying client, version, data, a subs map, expiry
 * flag, ttl, ping, pong, session and node. The protobuf runtime drives it through dynamicMethod,
 * which creates instances and builders, supplies the field layout, returns the shared default
 * instance and lazily creates one parser. The static block builds and registers the default
 * instance when the class loads, so it exists before any parse or builder call.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$ConnectOrBuilder;

public final class ConnectMessage extends
        GeneratedMessageLite<ConnectMessage, ConnectMessage.ConnectBuilder> implements
        Protocol$ConnectOrBuilder {
    /**
     * Object fields start non-null: empty strings, empty bytes and an empty map; the numeric and
     * boolean fields stay at Java's 0 and false.
     */
    public ConnectMessage() {
        subs_ = MapFieldLite.emptyMapField();
        client_ = "";
        version_ = "";
        data_ = ByteString.EMPTY;
        session_ = "";
        node_ = "";
    }

    public static final int CLIENT_FIELD_NUMBER = 1;
    private String client_;

    public static final int VERSION_FIELD_NUMBER = 2;
    private String version_;

    public static final int DATA_FIELD_NUMBER = 3;
    private ByteString data_;

    public static final int SUBS_FIELD_NUMBER = 4;
    public abstract static class SubsEntryDefaults {
        /**
         * Entry template the runtime uses to read and write each subs pair, with string keys and
         * SubscribeResult message values.
         */
        public static final MapEntryLite<String, SubscribeResult> subsDefaultEntry =
                MapEntryLite.newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.MESSAGE,
                  SubscribeResult.getDefaultInstanceRef());
    }
    private MapFieldLite<String, SubscribeResult> subs_;

    public static final int EXPIRES_FIELD_NUMBER = 5;
    private boolean expires_;

    public static final int TTL_FIELD_NUMBER = 6;
    private int ttl_;

    public static final int PING_FIELD_NUMBER = 7;
    private int ping_;

    public static final int PONG_FIELD_NUMBER = 8;
    private boolean pong_;

    public static final int SESSION_FIELD_NUMBER = 9;
    private String session_;

    public static final int NODE_FIELD_NUMBER = 10;
    private String node_;

    public static final class ConnectBuilder
            extends GeneratedMessageLite.Builder<
            ConnectMessage, ConnectBuilder> implements
            Protocol$ConnectOrBuilder {
        /**
         * The tag is ignored; this overload exists so dynamicMethod can call new
         * ConnectBuilder(null).
         */
        public ConnectBuilder(ProtocolBuilderTag tag) {
            this();
        }

        public ConnectBuilder() {
            super(ConnectMessage.getDefaultInstance());
        }
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ConnectMessage();
            }
            case NEW_BUILDER: {
                return new ConnectBuilder(null);
            }
            case BUILD_MESSAGE_INFO: {
                // Names are matched against the private fields above, so renaming a field requires
                // the same change here; the map's default entry follows subs_ because the runtime
                // needs it for that field.
                Object[] objects = new Object[] {
                    "client_",
                    "version_",
                    "data_",
                    "subs_",
                    SubsEntryDefaults.subsDefaultEntry,
                    "expires_",
                    "ttl_",
                    "ping_",
                    "pong_",
                    "session_",
                    "node_",
                };
                String info =
                    "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile read avoids the lock once set, and the
                // recheck under the class lock ensures racing threads all receive one published
                // parser.
                Parser<ConnectMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                new DefaultInstanceBasedParser<ConnectMessage>(
                                    DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // The message reports itself as always initialized, so the matching set request
                // below has nothing to store and returns null.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Any other MethodToInvoke value fails immediately.
        throw new UnsupportedOperationException();
    }

    private static final ConnectMessage DEFAULT_INSTANCE;
    static {
        ConnectMessage defaultInstance = new ConnectMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
            ConnectMessage.class, defaultInstance);
    }

    public static ConnectMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so a parser assigned under the lock is visible to the unlocked first read in
     * GET_PARSER.
     */
    private static volatile Parser<ConnectMessage> PARSER;

}
