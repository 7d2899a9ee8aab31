/*
 * Protocol-buffer lite message carrying two int fields: the client count (field 1) and the user
 * count (field 2). The runtime drives it through dynamicMethod, which creates instances and
 * builders, describes the fields by name, hands out the shared default instance and lazily builds
 * one parser. The static block creates and registers the default instance, which both the builder
 * and the parser start from.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol;

public final class PresenceStatsResult extends GeneratedMessageLite<PresenceStatsResult, PresenceStatsResult.Builder>
        implements Protocol.PresenceStatsResultOrBuilder {
    public static final int NUM_CLIENTS_FIELD_NUMBER = 1;
    public static final int NUM_USERS_FIELD_NUMBER = 2;
    private static final PresenceStatsResult DEFAULT_INSTANCE;
    /**
     * Volatile, so a parser published under the lock is seen fully built by threads that skip the
     * lock.
     */
    private static volatile Parser<PresenceStatsResult> PARSER;
    private int numClients_;
    private int numUsers_;

    public static PresenceStatsResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new PresenceStatsResult();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names are listed in field-number order and must match the private field
                // names above.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"numClients_", "numUsers_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the fast path reads without a lock, and the second read
                // under the lock ensures only one parser is created even when threads race.
                Parser<PresenceStatsResult> parser = PARSER;
                if (parser != null) return parser;
                Class<PresenceStatsResult> clazz = PresenceStatsResult.class;
                synchronized (clazz) {
                    Parser<PresenceStatsResult> latest = PARSER;
                    parser = latest;
                    if (latest == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<PresenceStatsResult>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports 1 (initialized), and the matching set request below is ignored.
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any other request is unsupported.
                throw new UnsupportedOperationException();
            }
        }
    }

    static {
        // Must run before any builder or parser is used, since both start from DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new PresenceStatsResult();
        GeneratedMessageLite.registerDefaultInstance(PresenceStatsResult.class, DEFAULT_INSTANCE);
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<PresenceStatsResult, PresenceStatsResult.Builder>
            implements Protocol.PresenceStatsResultOrBuilder {
        public Builder() {
            // Starts from the default instance, so both counts begin at zero.
            super(PresenceStatsResult.getDefaultInstance());
        }
    }

}
