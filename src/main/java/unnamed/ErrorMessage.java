/*
 * Protocol-buffers lite message carrying an error in three fields: an int code (field 1), a string
 * message (field 2) and a temporary flag (field 3). The protobuf runtime reaches it through
 * dynamicMethod, which hands out fresh instances, builders, the field layout, the shared default
 * instance and a lazily made parser. The getters only read the stored field values.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import io.github.centrifugal.centrifuge.internal.protocol.Protocol$ErrorOrBuilder;

public final class ErrorMessage extends GeneratedMessageLite implements Protocol$ErrorOrBuilder {
   public static final int CODE_FIELD_NUMBER = 1;
   private static final ErrorMessage DEFAULT_INSTANCE = new ErrorMessage();
   public static final int MESSAGE_FIELD_NUMBER = 2;
   /**
    * Created once, on the first GET_PARSER request; volatile so that other threads see the fully
    * built parser that the locked block publishes.
    */
   private static volatile Parser<ErrorMessage> PARSER;
   public static final int TEMPORARY_FIELD_NUMBER = 3;
   private int code_;
   private String message_ = "";
   private boolean temporary_;

   static {
      GeneratedMessageLite.registerDefaultInstance(ErrorMessage.class, DEFAULT_INSTANCE);
   }

   public static ErrorMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ErrorMessage defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new ErrorMessage();
      case NEW_BUILDER:
         return new Builder(null);
      case BUILD_MESSAGE_INFO: {
         // Field names listed in field-number order (code, message, temporary), which the runtime
         // reads together with the message info.
         Object[] objects = {"code_", "message_", "temporary_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         Parser<ErrorMessage> parser = PARSER;
         if (parser == null) {
            Parser created;
            // Double-checked: PARSER is read again under the class lock, so two racing threads
            // still create only one parser.
            synchronized (ErrorMessage.class) {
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
         // No field is required, so the message always reports itself initialized, and the SET
         // request has nothing to store.
         return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public int getCode() {
      return this.code_;
   }

   public String getMessage() {
      return this.message_;
   }

   public boolean getTemporary() {
      return this.temporary_;
   }

   public static final class Builder extends GeneratedMessageLite.Builder implements Protocol$ErrorOrBuilder {
      /**
       * The marker is not used; dynamicMethod calls this with null, and the builder starts from
       * the default instance.
       */
      public Builder(BuilderMarker marker) {
         this();
      }

      public Builder() {
         super(ErrorMessage.getDefaultInstance());
      }
   }
}
