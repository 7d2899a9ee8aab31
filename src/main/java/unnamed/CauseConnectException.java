package unnamed;

import java.net.ConnectException;

/**
* ConnectException that reports the given throwable as its cause.
*/
public final class CauseConnectException extends ConnectException {
   public final Throwable cause;

   public CauseConnectException(final String message, final Throwable cause) {
       super(message);
       this.cause = cause;
   }

   @Override
   public Throwable getCause() {
       return this.cause;
   }
}
