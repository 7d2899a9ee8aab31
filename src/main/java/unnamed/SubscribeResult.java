/*
 * Protobuf-lite message carrying a subscribe result: expires, recoverable, recovered, positioned
 * and wasRecovering flags, a ttl, an epoch string, an offset, a repeated list of Publication
 * messages and raw data bytes. The protobuf runtime drives creation, parsing and serialization
 * through dynamicMethod. That method supplies new instances, builders, the field layout and a
 * lazily built parser. The class itself offers only getters, and the constants give each field's
 * wire number.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$SubscribeResultOrBuilder;

import java.util.List;

public final class SubscribeResult extends GeneratedMessageLite implements Protocol$SubscribeResultOrBuilder {
    public static final int DATA_FIELD_NUMBER = 11;
    public static final int EPOCH_FIELD_NUMBER = 6;
    public static final int EXPIRES_FIELD_NUMBER = 1;
    public static final int OFFSET_FIELD_NUMBER = 9;
    public static final int POSITIONED_FIELD_NUMBER = 10;
    public static final int PUBLICATIONS_FIELD_NUMBER = 7;
    public static final int RECOVERABLE_FIELD_NUMBER = 3;
    public static final int RECOVERED_FIELD_NUMBER = 8;
    public static final int TTL_FIELD_NUMBER = 2;
    public static final int WAS_RECOVERING_FIELD_NUMBER = 12;
    private long offset_;
    private boolean positioned_;
    private boolean recoverable_;
    private boolean recovered_;
    private int ttl_;
    private boolean wasRecovering_;
    /**
     * Empty defaults rather than null, so a new or default message returns an empty string, list
     * and byte string.
     */
    private String epoch_ = "";
    private Internal.ProtobufList<Publication> publications_ = GeneratedMessageLite.emptyProtobufList();
    private ByteString data_ = ByteString.EMPTY;
    private boolean expires_;
    /**
     * Registered in the static block below so the runtime can look it up by class.
     */
    private static final SubscribeResult DEFAULT_INSTANCE = new SubscribeResult();
    /**
     * Volatile so that a parser built under the lock in GET_PARSER is fully visible to threads
     * that read it without locking.
     */
    private static volatile Parser<SubscribeResult> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder implements Protocol$SubscribeResultOrBuilder {
        public Builder() {
            super(SubscribeResult.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(SubscribeResult.class, DEFAULT_INSTANCE);
    }

    public static SubscribeResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SubscribeResult getDefaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SubscribeResult();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Field names follow ascending field number (1, 2, 3, then 6 to 12), with
                // Publication.class placed right after publications_ to give that list's element
                // type.
                Object[] objArr = {"expires_", "ttl_", "recoverable_", "epoch_", "publications_", Publication.class, "recovered_", "offset_", "positioned_", "data_", "wasRecovering_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SubscribeResult> parser = PARSER;
                if (parser == null) {
                    synchronized (SubscribeResult.class) {
                        // Read again under the lock so that two threads racing past the first
                        // check do not both build a parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, meaning initialized, so no field check runs; the SET case
                // below has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other operation is rejected.
                throw new UnsupportedOperationException();
        }
    }

    public ByteString getData() {
        return this.data_;
    }

    public String getEpoch() {
        return this.epoch_;
    }

    public long getOffset() {
        return this.offset_;
    }

    public boolean isPositioned() {
        return this.positioned_;
    }

    public int getPublicationsCount() {
        return this.publications_.size();
    }

    public List getPublicationsList() {
        // Returns the message's own list object.
        return this.publications_;
    }

    public boolean isRecoverable() {
        return this.recoverable_;
    }

    public boolean isRecovered() {
        return this.recovered_;
    }

    public boolean isWasRecovering() {
        return this.wasRecovering_;
    }
}
