/*
 * Protocol Buffers lite message with two fields: offset, field 1, a long, and epoch, field 2, a
 * string. The protobuf-lite runtime reaches the message through dynamicMethod to create instances
 * and builders, build the message info, and obtain the shared default instance and parser. The
 * default instance is registered with GeneratedMessageLite in a static initializer, and Builder
 * starts from it.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$StreamPositionOrBuilder;

public  final class StreamPosition extends
        GeneratedMessageLite<unnamed.StreamPosition,
            unnamed.StreamPosition.Builder> implements
        Protocol$StreamPositionOrBuilder {
    public StreamPosition() {
        // epoch_ starts as the empty string rather than null, and offset_ starts at 0.
        epoch_ = "";
    }
    public static final int OFFSET_FIELD_NUMBER = 1;
    // Read and written by the message info through the field name.
    private long offset_;

    public static final int EPOCH_FIELD_NUMBER = 2;
    private String epoch_;

    @java.lang.Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new unnamed.StreamPosition();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                    "offset_",
                    "epoch_",
                };
                String info =
                    "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<unnamed.StreamPosition> parser = PARSER;
                // Double-checked locking on the class, together with the volatile PARSER field,
                // creates a single parser lazily even when several threads ask at once.
                if (parser == null) {
                synchronized (unnamed.StreamPosition.class) {
                    parser = PARSER;
                    if (parser == null) {
                    PARSER =
                        parser =
                            new DefaultInstanceBasedParser<unnamed.StreamPosition>(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized. The matching set request below is a
                // no-op.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final unnamed.StreamPosition DEFAULT_INSTANCE;
    static {
        // The default instance must exist before any Builder is made, because Builder's
        // constructor passes it to its base class.
        StreamPosition defaultInstance = new StreamPosition();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
            StreamPosition.class, defaultInstance);
    }

    public static unnamed.StreamPosition getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<StreamPosition> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                unnamed.StreamPosition, Builder> implements
            Protocol$StreamPositionOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
