/*
 * Protocol-buffers lite message with one field, info_, under field number 1. The protobuf runtime
 * drives it through dynamicMethod, which creates instances and builders, supplies the message
 * info, and hands out one shared default instance and parser. The static block creates that
 * default instance and registers it for the class.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$LeaveOrBuilder;

public final class LeaveProto extends
        GeneratedMessageLite<LeaveProto, LeaveProto.LeaveProtoBuilder> implements
        Protocol$LeaveOrBuilder {
    public static final int INFO_FIELD_NUMBER = 1;
    private static final LeaveProto DEFAULT_INSTANCE;
    private LeaveInfo info_;
    private static volatile Parser<LeaveProto> PARSER;

    public LeaveInfo getInfo() {
        // An unset field reads as LeaveInfo's default instance, so callers never get null from
        // this getter.
        return info_ == null ? LeaveInfo.getDefaultInstance() : info_;
    }

    public static LeaveProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Any method kind not listed falls through to UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LeaveProto();
            }
            case NEW_BUILDER: {
                return new LeaveProtoBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // The objects array names info_, the one backing field the runtime binds into the
                // message info.
                Object[] objects = new Object[]{
                        "info_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile field: the unlocked read skips
                // synchronization once set, and the re-read under the class lock keeps concurrent
                // first calls from creating two parsers.
                Parser<LeaveProto> parser = PARSER;
                if (parser == null) {
                    synchronized (LeaveProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized; the matching setter case below
                // ignores its argument.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Builder that starts from the default instance and declares no field setters of its own.
     */
    public static final class LeaveProtoBuilder extends
            GeneratedMessageLite.Builder<LeaveProto, LeaveProto.LeaveProtoBuilder> implements
            Protocol$LeaveOrBuilder {
        public LeaveProtoBuilder() {
            super(DEFAULT_INSTANCE);
        }

    }

    static {
        // Runs at class load, so DEFAULT_INSTANCE exists before any dynamicMethod case or builder
        // reads it.
        DEFAULT_INSTANCE = new LeaveProto();
        GeneratedMessageLite.registerDefaultInstance(
                LeaveProto.class, DEFAULT_INSTANCE);
    }
}
