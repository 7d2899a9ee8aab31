/*
 * Holds one client command for the protobuf lite runtime: a request id, a method code, raw params
 * bytes and one slot per request type such as connect, subscribe, publish or ping. Values reach a
 * message through CommandBuilder, whose setters first call copyOnWrite and then write into the
 * builder's own instance via the static setIdOn and setConnectOn helpers. The runtime asks
 * dynamicMethod for new instances, builders, the field layout and the shared parser. Every fresh
 * builder starts from the single DEFAULT_INSTANCE registered when the class loads.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$CommandOrBuilder;

public final class CentrifugeCommand extends GeneratedMessageLite<CentrifugeCommand, CentrifugeCommand.CommandBuilder> implements Protocol$CommandOrBuilder {
    public static final int CONNECT_FIELD_NUMBER = 4;
    public static final int HISTORY_FIELD_NUMBER = 10;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int METHOD_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Created lazily by the GET_PARSER case; volatile so a thread that sees a non-null value also
     * sees a fully built parser.
     */
    private static volatile Parser<CentrifugeCommand> PARSER = null;
    public static final int PING_FIELD_NUMBER = 11;
    public static final int PRESENCE_FIELD_NUMBER = 8;
    public static final int PRESENCE_STATS_FIELD_NUMBER = 9;
    public static final int PUBLISH_FIELD_NUMBER = 7;
    public static final int REFRESH_FIELD_NUMBER = 14;
    public static final int RPC_FIELD_NUMBER = 13;
    public static final int SEND_FIELD_NUMBER = 12;
    public static final int SUBSCRIBE_FIELD_NUMBER = 5;
    public static final int SUB_REFRESH_FIELD_NUMBER = 15;
    public static final int UNSUBSCRIBE_FIELD_NUMBER = 6;
    private static final CentrifugeCommand DEFAULT_INSTANCE;
    private ConnectRequest connect_;
    private HistoryRequest history_;
    private int id_;
    private int method_;
    private PingRequest ping_;
    private PresenceStatsRequest presenceStats_;
    private PresenceRequest presence_;
    private PublishRequest publish_;
    private RefreshRequest refresh_;
    private RpcRequest rpc_;
    private SendRequest send_;
    private SubRefreshRequest subRefresh_;
    private SubscribeRequest subscribe_;
    private UnsubscribeRequest unsubscribe_;
    /**
     * Starts as the empty byte string rather than null, so an unset params field reads as zero
     * bytes.
     */
    private ByteString params_ = ByteString.EMPTY;

    static {
        CentrifugeCommand centrifugeCommand = new CentrifugeCommand();
        DEFAULT_INSTANCE = centrifugeCommand;
        // Registering the instance lets the runtime look up this class's default, which parsing
        // and createBuilder depend on.
        GeneratedMessageLite.registerDefaultInstance(CentrifugeCommand.class, centrifugeCommand);
    }

    public static CentrifugeCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Used by the builder to mutate its instance.
    public static void setIdOn(CentrifugeCommand command, int value) {
        command.setId(value);
    }

    /**
     * Writes straight into the given message, so callers must pass only an instance nobody else
     * holds, as CommandBuilder does after copyOnWrite.
     */
    public static void setConnectOn(CentrifugeCommand command, ConnectRequest value) {
        command.setConnect(value);
    }

    /**
     * createBuilder goes through the NEW_BUILDER case of dynamicMethod, hence the cast back to
     * CommandBuilder.
     */
    public static CommandBuilder newBuilder() {
        return (CommandBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setId(int value) {
        this.id_ = value;
    }

    public final void setConnect(ConnectRequest value) {
        // Calling getClass throws NullPointerException for a null request before the field is
        // touched, so connect_ is never set to null here.
        value.getClass();
        this.connect_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CentrifugeCommand();
            case NEW_BUILDER:
                return new CommandBuilder(null);
            case BUILD_MESSAGE_INFO:
                // Field names in the order the runtime pairs them with the layout; renaming a
                // field without updating this array breaks the mapping, since fields are looked up
                // by these names.
                Object[] params = {"", "method_", "params_", "connect_", "subscribe_", "unsubscribe_", "publish_", "presence_", "presenceStats_", "history_", "ping_", "send_", "rpc_", "refresh_", "subRefresh_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", params);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CentrifugeCommand> parser = PARSER;
                // Double-checked locking: the second read inside the lock keeps two racing threads
                // from each installing their own parser.
                if (parser == null) {
                    synchronized (CentrifugeCommand.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as always initialized, since no field is checked as
                // required.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other request kind is not handled by this message.
                throw new UnsupportedOperationException();
        }
    }

    public static final class CommandBuilder extends GeneratedMessageLite.Builder<CentrifugeCommand, CommandBuilder> implements Protocol$CommandOrBuilder {
        public CommandBuilder() {
            super(CentrifugeCommand.getDefaultInstance());
        }

        /**
         * The marker is ignored; this is the constructor the NEW_BUILDER case calls with null.
         */
        public CommandBuilder(BuilderMarker marker) {
            this();
        }

        public CommandBuilder setId(int value) {
            // Without copyOnWrite the change could land in an instance shared with messages
            // already built or with the default instance.
            copyOnWrite();
            CentrifugeCommand.setIdOn((CentrifugeCommand) this.instance, value);
            return this;
        }

        public CommandBuilder setConnect(ConnectRequest connect) {
            copyOnWrite();
            CentrifugeCommand.setConnectOn((CentrifugeCommand) this.instance, connect);
            return this;
        }
    }

    /**
     * Reads 0 when no id was set.
     */
    public int getId() {
        return this.id_;
    }
}
