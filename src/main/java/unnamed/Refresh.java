/*
 * Protobuf lite message with two fields: a boolean expires as field 1 and an int ttl as field 2.
 * The lite runtime drives it through dynamicMethod, which creates instances and builders,
 * describes the fields, and hands out the default instance and a parser. The default instance is
 * created and registered when the class loads. The parser is built lazily the first time it is
 * requested.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$RefreshOrBuilder;

public final class Refresh extends
        GeneratedMessageLite<Refresh, Refresh.Builder> implements
        Protocol$RefreshOrBuilder {

    public static final int EXPIRES_FIELD_NUMBER = 1;
    private boolean expires_;

    public static final int TTL_FIELD_NUMBER = 2;
    private int ttl_;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Refresh, Builder> implements
            Protocol$RefreshOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Any MethodToInvoke value not listed falls through to the UnsupportedOperationException
        // below.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Refresh();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime resolves these names against the declared private fields, so
                // renaming a field requires renaming its entry here.
                Object[] objects = new Object[] {
                        "expires_",
                        "ttl_",
                };
                String info =
                        "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked creation: the lock is taken only while PARSER is still null. PARSER
            // is volatile, so a parser written inside the lock is visible to later unlocked reads.
            case GET_PARSER: {
                Parser<Refresh> parser = PARSER;
                if (parser == null) {
                    synchronized (Refresh.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Refresh>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always 1, because the message has no required fields to check.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Refresh DEFAULT_INSTANCE;
    static {
        Refresh instance = new Refresh();
        DEFAULT_INSTANCE = instance;
        // Registering lets the runtime find the default instance by class.
        GeneratedMessageLite.registerDefaultInstance(
                Refresh.class, instance);
    }

    public static Refresh getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Refresh> PARSER;
}
