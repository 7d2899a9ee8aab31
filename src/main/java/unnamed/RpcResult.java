/*
 * A protocol buffer lite message with one bytes field, data, whose field number is 1 and whose
 * default is empty. The protobuf lite runtime calls dynamicMethod to create instances and
 * builders, describe the message layout, and fetch the shared default instance and the parser. The
 * static block registers the default instance against the class so the runtime can find it.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$RPCResultOrBuilder;

public final class RpcResult extends GeneratedMessageLite implements Protocol$RPCResultOrBuilder {
    public static final int DATA_FIELD_NUMBER = 1;
    private static final RpcResult DEFAULT_INSTANCE = new RpcResult();
    /**
     * Created on the first GET_PARSER request and then shared. It is volatile so a parser
     * published by one thread is fully seen by the others.
     */
    private static volatile Parser<RpcResult> PARSER;
    private ByteString data_;

    public RpcResult() {
        this.data_ = ByteString.EMPTY;
    }

    public static RpcResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RpcResult();

            case NEW_BUILDER:
                return new RpcResult.RpcResultBuilder();

            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[1];
                objects[0] = "data_";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);

            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;

            case GET_PARSER:
                // Double-checked locking: the unlocked read skips the lock once the parser exists,
                // and the second read inside the lock stops two threads from each creating one.
                Parser<RpcResult> parser = PARSER;
                if (parser == null) {
                    Parser created;
                    synchronized (RpcResult.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;

            // The message has no required fields, so it always reports itself initialized and
            // never needs to store the memoized value.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;

            case SET_MEMOIZED_IS_INITIALIZED:
                return null;

            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(RpcResult.class, DEFAULT_INSTANCE);
    }

    /**
     * Each builder starts from the shared default instance, so a new builder begins with empty
     * data.
     */
    public static final class RpcResultBuilder extends GeneratedMessageLite.Builder implements Protocol$RPCResultOrBuilder {
        public RpcResultBuilder() {
            super(RpcResult.getDefaultInstance());
        }
    }
}
