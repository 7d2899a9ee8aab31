/*
 * Protobuf-lite message type for the Centrifuge publish result that declares no accessors of its
 * own. The protobuf runtime reaches all of its behaviour through dynamicMethod, passing an
 * operation code. A single default instance is created and registered when the class loads, and
 * both builders and the parser are anchored on it.
 */
package unnamed;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$PublishResultOrBuilder;

public final class PublishResultMessage extends com.google.protobuf.GeneratedMessageLite<
    PublishResultMessage, PublishResultMessage.PublishResultBuilder>
    implements Protocol$PublishResultOrBuilder {
  private static final PublishResultMessage DEFAULT_INSTANCE;
  private static volatile com.google.protobuf.Parser<PublishResultMessage> PARSER;

  public PublishResultMessage() {
  }

  public static PublishResultMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final class PublishResultBuilder
      extends com.google.protobuf.GeneratedMessageLite.Builder<
      PublishResultMessage, PublishResultBuilder>
      implements Protocol$PublishResultOrBuilder {
    public PublishResultBuilder() {
      // Every builder starts from the shared default instance.
      super(DEFAULT_INSTANCE);
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PublishResultMessage();
      }
      case NEW_BUILDER: {
        return new PublishResultBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = null;
        String info =
            "\0\0";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked lazy creation: the volatile field is read once outside the lock and read
        // again inside it, so concurrent callers end up sharing one parser.
        com.google.protobuf.Parser<PublishResultMessage> parser = PARSER;
        if (parser == null) {
          synchronized (PublishResultMessage.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new DefaultInstanceBasedParser<PublishResultMessage>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Reports the message as already initialized.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Any operation not handled above is rejected.
    throw new UnsupportedOperationException();
  }

  static {
    DEFAULT_INSTANCE = new PublishResultMessage();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        PublishResultMessage.class, DEFAULT_INSTANCE);
  }
}
