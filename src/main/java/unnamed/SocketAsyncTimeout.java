/*
 * Timeout watchdog for a socket that closes the socket when it fires and reports timeouts as
 * SocketTimeoutException.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketAsyncTimeout extends TimeoutWatchdog {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        super();
        this.socket = socket;
    }

    /**
     * Closing makes blocked reads and writes on the socket fail. Any Exception from close is only
     * logged at WARNING; an AssertionError is rethrown unless
     * SocketErrors.isAndroidGetsocketnameError recognises it, in which case it is logged the same
     * way.
     */
    @Override
    public void timedOut() {
        try {
            this.socket.close();
        } catch (Exception e) {
            SocketLogging.getLogger().log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError e2) {
            if (!SocketErrors.isAndroidGetsocketnameError(e2)) {
                throw e2;
            }
            SocketLogging.getLogger().log(Level.WARNING, "Failed to close timed out socket " + this.socket, e2);
        }
    }

    @Override
    public IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }
}
