/*
 * Exception naming a header and the position of a bad character in it, with both shown in the
 * message.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IllegalHeaderNameException extends IllegalArgumentException {
   
   public final String headerName;
   public final int index;
   
   public IllegalHeaderNameException(String headerName, int index) {
      super(message(headerName, index));
      this.headerName = headerName;
      this.index = index;
   }
   
   // Checks the name before the message is built for the superclass constructor
   private static String message(String headerName, int index) {
      Intrinsics.checkNotNullParameter(headerName, "headerName");
      // index must lie within the name, or charAt throws; for "a b" with index 1 the message shows
      // ' ' and code 32.
      return "Header name '" + headerName + "' contains illegal character '" + headerName.charAt(index) + "' (code " + ((headerName.charAt(index)) & 255) + ')';
   }
}
