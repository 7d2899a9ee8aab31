/*
 * Pool that holds exactly one ByteBuffer. obtain wraps that buffer as a ChunkBuffer tied back to
 * this pool. Disposing the chunk passes the held buffer, not the chunk, to the release function.
 */
package unnamed;

import java.nio.ByteBuffer;

import kotlin.jvm.functions.Function1;

public final class ByteBufferPoolEntry extends SingleInstanceObjectPool {
   public final ByteBuffer buffer;
   public final Function1 release;

   public ByteBufferPoolEntry(ByteBuffer instance, Function1 release) {
      super();
      Intrinsics.checkNotNullParameter(instance, "instance");
      Intrinsics.checkNotNullParameter(release, "release");
      this.buffer = instance;
      this.release = release;
   }

   @Override
   public void dispose(Object instance) {
      this.releaseBuffer((ChunkBuffer)instance);
   }

   public void releaseBuffer(ChunkBuffer instance) {
      Intrinsics.checkNotNullParameter(instance, "instance");
      this.release.invoke(this.buffer);
   }

   @Override
   public ChunkBuffer obtain() {
      return ChunkCopier.wrap(this.buffer, this);
   }
}
