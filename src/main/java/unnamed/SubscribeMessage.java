/*
 * Protocol-buffers lite message with five fields: recoverable (1), epoch (4), offset (5),
 * positioned (6) and data (7); field numbers 2 and 3 are not used here. dynamicMethod is the
 * single entry point the protobuf runtime calls for new instances, builders, the field layout, the
 * default instance and the lazily created shared parser. The getters only read the stored values,
 * which start as false, empty and zero.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$SubscribeOrBuilder;

public final class SubscribeMessage extends GeneratedMessageLite implements Protocol$SubscribeOrBuilder {
   public static final int DATA_FIELD_NUMBER = 7;
   private static final SubscribeMessage DEFAULT_INSTANCE = new SubscribeMessage();
   public static final int EPOCH_FIELD_NUMBER = 4;
   public static final int OFFSET_FIELD_NUMBER = 5;
   private static volatile Parser<SubscribeMessage> PARSER;
   public static final int POSITIONED_FIELD_NUMBER = 6;
   public static final int RECOVERABLE_FIELD_NUMBER = 1;
   /**
    * Starts as the empty byte string rather than null, so an unset data field reads as empty.
    */
   private ByteString data_ = ByteString.EMPTY;
   private String epoch_ = "";
   private long offset_;
   private boolean positioned_;
   private boolean recoverable_;

   static {
      GeneratedMessageLite.registerDefaultInstance(SubscribeMessage.class, DEFAULT_INSTANCE);
   }

   public static SubscribeMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Despite its name, this returns the shared DEFAULT_INSTANCE itself, the same object as
    * getDefaultInstance.
    */
   public static SubscribeMessage getDefaultInstanceCopy() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new SubscribeMessage();
      case NEW_BUILDER:
         return new Builder(null);
      case BUILD_MESSAGE_INFO: {
         // Names are listed in ascending field-number order (1, 4, 5, 6, 7), which is not the
         // order the fields are declared in.
         Object[] objects = {"recoverable_", "epoch_", "offset_", "positioned_", "data_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         Parser<SubscribeMessage> parser = PARSER;
         if (parser == null) {
            Parser created;
            // Double-checked creation: the volatile PARSER is read again under the class lock, so
            // only one parser is ever published.
            synchronized (SubscribeMessage.class) {
               created = PARSER;
               if (created == null) {
                  created = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  PARSER = created;
               }
            }
            return created;
         }
         return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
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

   public boolean isRecoverable() {
      return this.recoverable_;
   }

   public static final class Builder extends GeneratedMessageLite.Builder implements Protocol$SubscribeOrBuilder {
      /**
       * The marker is ignored and dynamicMethod passes null; both constructors start from the
       * default instance.
       */
      public Builder(BuilderMarker marker) {
         this();
      }

      public Builder() {
         super(SubscribeMessage.getDefaultInstance());
      }
   }
}
