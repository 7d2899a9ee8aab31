/*
 * A protobuf-lite message with two strings, a boolean and an int. Parsing and building are handled
 * by GeneratedMessageLite through dynamicMethod. No getters are declared here, so the runtime
 * reads and writes the fields through the names listed in the message info.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$RefreshResultOrBuilder;

public  final class RefreshResult extends
        GeneratedMessageLite implements
        Protocol$RefreshResultOrBuilder {
    /**
     * Strings start empty, while expires_ and ttl_ keep the Java defaults false and 0, which match
     * the proto3 defaults.
     */
    private RefreshResult() {
        client_ = "";
        version_ = "";
    }
    public static final int CLIENT_FIELD_NUMBER = 1;
    private String client_;

    public static final int VERSION_FIELD_NUMBER = 2;
    private String version_;


    public static final int EXPIRES_FIELD_NUMBER = 3;
    private boolean expires_;


    public static final int TTL_FIELD_NUMBER = 4;
    private int ttl_;


    public static RefreshResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RefreshResult();
            }
            case NEW_BUILDER: {
                return new RefreshResultBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Lists the field names in field-number order for the runtime to reflect on. They
                // must match the private field names exactly, or parsing breaks.
                Object[] objects = new Object[] {
                        "client_",
                        "version_",
                        "expires_",
                        "ttl_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Builds the parser once under the class lock. The volatile PARSER makes sure the
                // unlocked fast path only ever sees a complete parser.
                Parser<RefreshResult> parser = PARSER;
                if (parser == null) {
                    synchronized (RefreshResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<RefreshResult>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, and ignores memoization requests.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }

        }
        // Reached for any MethodToInvoke value the switch does not handle.
        throw new UnsupportedOperationException();
    }

    /**
     * Registered in the static block so the runtime can find this class's default.
     */
    private static final RefreshResult DEFAULT_INSTANCE;
    static {
        RefreshResult defaultInstance = new RefreshResult();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                RefreshResult.class, defaultInstance);
    }


    private static volatile Parser<RefreshResult> PARSER;
    /**
     * The builder is seeded with the default instance and declares no setters of its own.
     */
    public static final class RefreshResultBuilder extends
            Builder implements
            Protocol$RefreshResultOrBuilder {
        public RefreshResultBuilder() {
            super(RefreshResult.getDefaultInstance());
        }


    }

}
