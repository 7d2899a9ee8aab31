/*
 * Turns a WebSocket close frame into a CloseReason by reading a two-byte code and a UTF-8 message
 * from its payload; a payload shorter than two bytes gives null.
 */
package unnamed;

import io.ktor.websocket.CloseReason;

public abstract class WebSocketCloseReasons {
   public static final CloseReason toCloseReason(WebSocketFrame.Close frame) {
      // The payload must hold at least the two-byte close code
      if (frame.getData().length < 2) {
         return null;
      }
      BufferBuilder buffer = new BufferBuilder(null, 1, null);
      ByteBuffer data;
      try {
         ByteWriteChannelKt.writeFully(buffer, frame.getData(), 0, 0, 6, null);
         data = buffer.build();
      } catch (Throwable e) {
         // The builder is released when copying fails, then the error is rethrown.
         buffer.release();
         throw e;
      }
      // The short code is read first, and the remaining bytes form the message.
      short code = SourceBufferKt.readShort(data);
      String message = BufferedSource2.readUtf8(data, 0, 0, 3, null);
      return new CloseReason(code, message);
   }
}
