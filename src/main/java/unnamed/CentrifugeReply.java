/*
 * Holds one server reply for the protobuf lite runtime: the id that matches it to a command, an
 * error, raw result bytes, an optional push, and one slot per result type. Replies come in through
 * parseFrom, which decodes a stream against DEFAULT_INSTANCE. They are read through getters that
 * substitute a fallback object for an unset message field, with hasPush as the presence test for
 * pushes. dynamicMethod serves the runtime's requests for new instances, builders, field layout
 * and the lazily built shared parser.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$ReplyOrBuilder;

import java.io.InputStream;

public final class CentrifugeReply extends GeneratedMessageLite<CentrifugeReply, CentrifugeReply.ReplyBuilder> implements Protocol$ReplyOrBuilder {
    public static final int CONNECT_FIELD_NUMBER = 5;
    public static final int ERROR_FIELD_NUMBER = 2;
    public static final int HISTORY_FIELD_NUMBER = 11;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Built on the first GET_PARSER request; volatile publishes it safely to other threads.
     */
    private static volatile Parser<CentrifugeReply> PARSER = null;
    public static final int PING_FIELD_NUMBER = 12;
    public static final int PRESENCE_FIELD_NUMBER = 9;
    public static final int PRESENCE_STATS_FIELD_NUMBER = 10;
    public static final int PUBLISH_FIELD_NUMBER = 8;
    public static final int PUSH_FIELD_NUMBER = 4;
    public static final int REFRESH_FIELD_NUMBER = 14;
    public static final int RESULT_FIELD_NUMBER = 3;
    public static final int RPC_FIELD_NUMBER = 13;
    public static final int SUBSCRIBE_FIELD_NUMBER = 6;
    public static final int SUB_REFRESH_FIELD_NUMBER = 15;
    public static final int UNSUBSCRIBE_FIELD_NUMBER = 7;
    private static final CentrifugeReply DEFAULT_INSTANCE;
    private ConnectResult connect_;
    private Error error_;
    private HistoryResult history_;
    private int id_;
    private PingResult ping_;
    private PresenceStatsResult presenceStats_;
    private PresenceResult presence_;
    private PublishResult publish_;
    private Push push_;
    private RefreshResult refresh_;
    private RpcResult rpc_;
    private SubRefreshResult subRefresh_;
    private SubscribeResult subscribe_;
    private UnsubscribeResult unsubscribe_;
    /**
     * Empty rather than null, so a reply without a result reads as zero bytes.
     */
    private ByteString result_ = ByteString.EMPTY;

    static {
        CentrifugeReply centrifugeReply = new CentrifugeReply();
        DEFAULT_INSTANCE = centrifugeReply;
        // Registration lets the runtime find this default when parsing and when creating builders.
        GeneratedMessageLite.registerDefaultInstance(CentrifugeReply.class, centrifugeReply);
    }

    /**
     * Throws InvalidProtocolBufferException when the bytes are not a valid reply; the stream is
     * read to its end, so it should carry exactly one message.
     */
    public static CentrifugeReply parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (CentrifugeReply) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CentrifugeReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CentrifugeReply();
            case NEW_BUILDER:
                return new ReplyBuilder(null);
            case BUILD_MESSAGE_INFO:
                // Field names in the order the runtime pairs them with the layout; a renamed field
                // must be renamed here too.
                Object[] params = {"", "error_", "result_", "push_", "connect_", "subscribe_", "unsubscribe_", "publish_", "presence_", "presenceStats_", "history_", "ping_", "rpc_", "refresh_", "subRefresh_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", params);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CentrifugeReply> parser = PARSER;
                // Double-checked locking: the re-read under the lock stops a second thread from
                // replacing a parser another thread just installed.
                if (parser == null) {
                    synchronized (CentrifugeReply.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized, as no field is checked as required.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class ReplyBuilder extends GeneratedMessageLite.Builder<CentrifugeReply, ReplyBuilder> implements Protocol$ReplyOrBuilder {
        public ReplyBuilder() {
            super(CentrifugeReply.getDefaultInstance());
        }

        /**
         * Ignores the marker; NEW_BUILDER calls this with null.
         */
        public ReplyBuilder(BuilderMarker marker) {
            this();
        }
    }

    /**
     * Never returns null: an absent push comes back as Push's default instance, so use hasPush to
     * tell absent from empty.
     */
    public Push getPush() {
        Push push = this.push_;
        return push == null ? Push.getDefaultInstance() : push;
    }

    public boolean hasPush() {
        return this.push_ != null;
    }

    /**
     * Never returns null; when no error was sent the value comes from
     * Error.getDefaultInstanceCopy.
     */
    public Error getError() {
        Error error = this.error_;
        return error == null ? Error.getDefaultInstanceCopy() : error;
    }

    /**
     * 0 when the reply carried no id.
     */
    public int getId() {
        return this.id_;
    }

    /**
     * An unset connect result falls back to ConnectResult.emptyInstance rather than null.
     */
    public ConnectResult getConnect() {
        ConnectResult connectResult = this.connect_;
        return connectResult == null ? ConnectResult.emptyInstance() : connectResult;
    }
}
