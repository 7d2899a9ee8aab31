/*
 * Protobuf-lite message holding the result of a Centrifuge connect: client and session ids,
 * version, expiry and ttl, opaque data, a map of per-channel subscribe results, ping interval,
 * pong flag and node. The protobuf runtime drives it through dynamicMethod, which creates
 * instances and builders, supplies the field layout and hands out one shared parser. A single
 * default instance is built and registered when the class loads. Every getter reads a backing
 * field directly, and the subs map is exposed only as a read-only view.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$ConnectResultOrBuilder;

import java.util.Collections;
import java.util.Map;

public final class ConnectResultMessage extends GeneratedMessageLite implements Protocol$ConnectResultOrBuilder {
    public static final int CLIENT_FIELD_NUMBER = 1;
    /**
     * Shared empty message, created and registered in the static block below; both static
     * accessors return it.
     */
    private static final ConnectResultMessage DEFAULT_INSTANCE;
    public static final int DATA_FIELD_NUMBER = 5;
    public static final int EXPIRES_FIELD_NUMBER = 3;
    public static final int NODE_FIELD_NUMBER = 10;
    /**
     * Built lazily on first GET_PARSER request; volatile so that a parser published under the lock
     * is seen by all threads.
     */
    private static volatile Parser<ConnectResultMessage> PARSER = null;
    public static final int PING_FIELD_NUMBER = 7;
    public static final int PONG_FIELD_NUMBER = 8;
    public static final int SESSION_FIELD_NUMBER = 9;
    public static final int SUBS_FIELD_NUMBER = 6;
    public static final int TTL_FIELD_NUMBER = 4;
    public static final int VERSION_FIELD_NUMBER = 2;
    private ByteString data_;
    private boolean expires_;
    /**
     * Starts as the shared empty map field, so getSubs on a fresh message gives an empty map, not
     * null.
     */
    private MapFieldLite<String, SubscribeResult> subs_ = MapFieldLite.emptyMapField();
    private String client_ = "";
    private String version_ = "";
    private int ping_ = 0;
    private boolean pong_ = false;
    private String session_ = "";
    private String node_ = "";
    private int ttl_;

    /**
     * Data starts as the empty ByteString rather than null; expires_ and ttl_ keep the Java
     * defaults false and 0.
     */
    public ConnectResultMessage() {
        ByteString byteString = ByteString.EMPTY;
        this.data_ = byteString;
    }

    public static final class ConnectResultBuilder extends GeneratedMessageLite.Builder implements Protocol$ConnectResultOrBuilder {
        public ConnectResultBuilder() {
            super(ConnectResultMessage.defaultInstance());
        }
    }

    /**
     * Default map entry the runtime uses to read and write subs entries: string keys,
     * SubscribeResult message values, with empty defaults for both.
     */
    public abstract static class SubsMapEntry {
        public static final MapEntryLite<String, SubscribeResult> SUBS_ENTRY_DEFAULT;

        static {
            MapEntryLite<String, SubscribeResult> mapEntryLiteD = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, SubscribeResult.getDefaultInstanceRef());
            SUBS_ENTRY_DEFAULT = mapEntryLiteD;
        }
    }

    static {
        ConnectResultMessage connectResultMessage = new ConnectResultMessage();
        DEFAULT_INSTANCE = connectResultMessage;
        // Registering lets the protobuf runtime find this default instance by class when parsing
        // or building.
        GeneratedMessageLite.registerDefaultInstance(ConnectResultMessage.class, connectResultMessage);
    }

    public static ConnectResultMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same shared instance as defaultInstance.
     */
    public static ConnectResultMessage emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectResultMessage();
            case NEW_BUILDER:
                return new ConnectResultBuilder();
            case BUILD_MESSAGE_INFO:
                // The object list names the backing fields in declaration order, with the subs
                // map-entry default placed right after subs_ so the runtime can handle that map
                // field.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"client_", "version_", "expires_", "ttl_", "data_", "subs_", SubsMapEntry.SUBS_ENTRY_DEFAULT, "ping_", "pong_", "session_", "node_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ConnectResultMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectResultMessage.class) {
                        // PARSER is read again inside the lock, so two threads that both saw null
                        // still create only one parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 reports the message as always initialized, so no required-field
                // check runs.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getClient() {
        return this.client_;
    }

    public ByteString getData() {
        return this.data_;
    }

    public boolean getExpires() {
        return this.expires_;
    }

    public int getPing() {
        return this.ping_;
    }

    public boolean isPong() {
        return this.pong_;
    }

    public Map<String, SubscribeResult> getSubs() {
        // Wraps the live map: later changes to subs_ show through, but callers cannot modify it.
        return Collections.unmodifiableMap(internalGetSubs());
    }

    public int getTtl() {
        return this.ttl_;
    }

    public final MapFieldLite<String, SubscribeResult> internalGetSubs() {
        return this.subs_;
    }
}
