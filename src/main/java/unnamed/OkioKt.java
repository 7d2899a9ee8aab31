/*
 * Static facade for Okio sinks and sources. Each method forwards its arguments unchanged to
 * OkioFunctions, which handles blackhole sinks and buffering, or to JvmOkioFunctions, which
 * handles files, streams and sockets. The class adds no logic of its own.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

/**
 * Static entry points for creating sinks and sources.
 */
public abstract class OkioKt {
   public static final Sink blackholeSink() {
      return OkioFunctions.blackholeSink();
   }

   /**
    * Any FileNotFoundException from the delegate propagates to the caller.
    */
   public static final Sink fileSink(File file) throws FileNotFoundException {
      return JvmOkioFunctions.fileSink(file);
   }

   public static final Sink appendingFileSink(File file, boolean append) throws FileNotFoundException {
      return JvmOkioFunctions.appendingFileSink(file, append);
   }

   public static final BufferedSink sinkBuffer(Sink sink) {
      return OkioFunctions.sinkBuffer(sink);
   }

   public static final BufferedSource sourceBuffer(Source source) {
      return OkioFunctions.sourceBuffer(source);
   }

   /**
    * Returns the delegate's verdict on whether this AssertionError is the Android getsockname
    * error.
    */
   public static final boolean isAndroidGetsocketnameError(AssertionError error) {
      return JvmOkioFunctions.isAndroidGetsocketnameError(error);
   }

   /**
    * mask and marker are passed through as given, and the delegate decides which defaults apply.
    */
   public static Sink appendingFileSink$default(File file, boolean append, int mask, Object marker) throws FileNotFoundException {
      return JvmOkioFunctions.appendingFileSink$default(file, append, mask, marker);
   }

   public static final Sink outputStreamSink(OutputStream stream) {
      return JvmOkioFunctions.outputStreamSink(stream);
   }

   public static final Source inputStreamSource(InputStream stream) {
      return JvmOkioFunctions.inputStreamSource(stream);
   }

   public static final Source fileSource(File file) {
      return JvmOkioFunctions.fileSource(file);
   }

   /**
    * Socket-backed sink; an IOException from the delegate propagates to the caller.
    */
   public static final Sink socketSink(Socket socket) throws IOException {
      return JvmOkioFunctions.socketSink(socket);
   }

   public static final Source socketSource(Socket socket) throws IOException {
      return JvmOkioFunctions.socketSource(socket);
   }
}
