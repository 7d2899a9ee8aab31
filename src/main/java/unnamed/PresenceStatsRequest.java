/*
 * A protobuf-lite message for a presence-stats request with one string field, channel, as field
 * number 1. The static initializer creates and registers the default instance. The protobuf
 * runtime then drives everything else through dynamicMethod: creating instances and builders,
 * supplying the schema for channel_, and lazily building one shared parser.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$PresenceStatsRequestOrBuilder;

public final class PresenceStatsRequest extends GeneratedMessageLite implements Protocol$PresenceStatsRequestOrBuilder {
	public static final int CHANNEL_FIELD_NUMBER = 1;
	private static final PresenceStatsRequest DEFAULT_INSTANCE;
	private static volatile Parser<PresenceStatsRequest> PARSER;
	/**
	 * An unset channel reads as the empty string rather than null.
	 */
	private String channel_ = "";

	public static final class Builder extends GeneratedMessageLite.Builder implements Protocol$PresenceStatsRequestOrBuilder {
		public Builder() {
			super(PresenceStatsRequest.getDefaultInstance());
		}

		public Builder(ProtocolMarker marker) {
			this();
		}
	}

	static {
		PresenceStatsRequest defaultInstance = new PresenceStatsRequest();
		DEFAULT_INSTANCE = defaultInstance;
		// Registration lets the protobuf runtime find the default instance by class before any
		// parse.
		registerDefaultInstance(PresenceStatsRequest.class, defaultInstance);
	}

	public static PresenceStatsRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
		switch (methodToInvoke) {
			case NEW_MUTABLE_INSTANCE:
				return new PresenceStatsRequest();
			case NEW_BUILDER:
				return new Builder(null);
			case BUILD_MESSAGE_INFO:
				// The runtime locates the field by the listed name, so this string must match the
				// field channel_ exactly.
				return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"channel_"});
			case GET_DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case GET_PARSER:
				Parser<PresenceStatsRequest> curParser = PARSER;
				// Double-checked locking on the volatile field builds the parser at most once
				// across threads.
				if (curParser == null) {
					synchronized (PresenceStatsRequest.class) {
						curParser = PARSER;
						if (curParser == null) {
							curParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
							PARSER = curParser;
						}
					}
				}
				return curParser;
			case GET_MEMOIZED_IS_INITIALIZED:
				// Always reports the message as initialized, so the memoizing set call below has
				// nothing to store.
				return Byte.valueOf((byte) 1);
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}
}
