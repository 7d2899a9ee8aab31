/*
 * Protobuf-lite message for a channel subscription request: channel, token, recovery position
 * (recover, epoch, offset), data and several flags. Only recover, epoch and offset can be set
 * here. Builder setters first call copyOnWrite, then reach the message's setters through static
 * apply helpers that act on the builder's working copy. dynamicMethod serves
 * GeneratedMessageLite's runtime, and the static initializer registers the shared default
 * instance. The parser is created lazily once and then reused.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$SubscribeRequestOrBuilder;

public final class SubscribeRequest extends GeneratedMessageLite<SubscribeRequest, SubscribeRequest.Builder> implements Protocol$SubscribeRequestOrBuilder {
    /**
     * Wire field numbers must match the peer's schema; numbers 4 and 5 are not used by this
     * message.
     */
    public static final int CHANNEL_FIELD_NUMBER = 1;
    private String channel_ = "";

    public static final int TOKEN_FIELD_NUMBER = 2;
    private String token_ = "";

    public static final int RECOVER_FIELD_NUMBER = 3;
    private boolean recover_;

    /**
     * This changes this instance directly. Calling it on the shared default instance would change
     * the default for every user, which is why the Builder copies before writing.
     */
    public final void setRecover(boolean value) {
        recover_ = value;
    }

    public static final int EPOCH_FIELD_NUMBER = 6;
    private String epoch_ = "";

    public final void setEpoch(String value) {
        // value.getClass() throws NullPointerException on null, so a null epoch is rejected before
        // the field changes.
        value.getClass();
        epoch_ = value;
    }

    public static final int OFFSET_FIELD_NUMBER = 7;
    private long offset_;

    public final void setOffset(long value) {
        offset_ = value;
    }

    public static final int DATA_FIELD_NUMBER = 8;
    /**
     * Defaults to the empty ByteString rather than null.
     */
    private ByteString data_ = ByteString.EMPTY;

    public static final int POSITIONED_FIELD_NUMBER = 9;
    private boolean positioned_;

    public static final int RECOVERABLE_FIELD_NUMBER = 10;
    private boolean recoverable_;

    public static final int JOIN_LEAVE_FIELD_NUMBER = 11;
    private boolean joinLeave_;

    public static SubscribeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Static entry points the Builder uses to reach the setters on its working instance.
     */
    public static void applyRecover(SubscribeRequest request, boolean value) {
        request.setRecover(value);
    }

    public static void applyEpoch(SubscribeRequest request, String value) {
        request.setEpoch(value);
    }

    public static void applyOffset(SubscribeRequest request, long value) {
        request.setOffset(value);
    }

    /**
     * Returns the same object as getDefaultInstance.
     */
    public static SubscribeRequest getEmptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // The cast is needed because createBuilder returns the generic builder type.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Each supported operation returns its own result; any other value throws
        // UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SubscribeRequest();
            }
            case NEW_BUILDER: {
                return new Builder(null);
            }
            case BUILD_MESSAGE_INFO: {
                // Names all nine backing fields for newMessageInfo, which reads them reflectively,
                // so a renamed field must be renamed here as well.
                Object[] objects = new Object[]{
                        "channel_",
                        "token_",
                        "recover_",
                        "epoch_",
                        "offset_",
                        "data_",
                        "positioned_",
                        "recoverable_",
                        "joinLeave_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<SubscribeRequest> parser = PARSER;
                // Double-checked locking on the volatile PARSER ensures concurrent first calls
                // create only one parser.
                if (parser == null) {
                    synchronized (SubscribeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SubscribeRequest>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Reports initialized every time; the SET case stores nothing.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final SubscribeRequest DEFAULT_INSTANCE;

    static {
        // The default instance is registered so the runtime can find it by class; newBuilder and
        // every Builder start from it.
        SubscribeRequest defaultInstance = new SubscribeRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                SubscribeRequest.class, defaultInstance);
    }

    private static volatile Parser<SubscribeRequest> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<SubscribeRequest, Builder> implements
            Protocol$SubscribeRequestOrBuilder {
        /**
         * The accessor argument is not used; NEW_BUILDER passes null.
         */
        public Builder(ProtocolAccessor accessor) {
            this();
        }

        public Builder() {
            super(SubscribeRequest.getDefaultInstance());
        }

        public Builder setEpoch(String value) {
            // copyOnWrite gives the builder its own copy before the first change, so the shared
            // default instance is never modified. Each setter returns this for chaining. For
            // example, setOffset(5).setRecover(true) applies both values to the same copy.
            copyOnWrite();
            SubscribeRequest.applyEpoch((SubscribeRequest) instance, value);
            return this;
        }

        public Builder setOffset(long value) {
            // Same copy-before-write rule as setEpoch; the offset is stored as given.
            copyOnWrite();
            SubscribeRequest.applyOffset((SubscribeRequest) instance, value);
            return this;
        }

        public Builder setRecover(boolean value) {
            // Same copy-before-write rule as setEpoch.
            copyOnWrite();
            SubscribeRequest.applyRecover((SubscribeRequest) instance, value);
            return this;
        }
    }
}
