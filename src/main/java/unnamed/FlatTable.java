/*
 * Reads a FlatBuffers-style table from a little-endian ByteBuffer. The int at the buffer's
 * position locates the table, and the accessors read an int field and a vector of item tables
 * through the vtable.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatTable extends FlatBufferTable {
  public static FlatTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new FlatTable()); }
  /**
   * The table starts at the stored int plus the current position, so position 8 holding 16 gives a
   * table at 24.
   */
  public static FlatTable getRootAs(ByteBuffer _bb, FlatTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FlatTable initAt(int i, ByteBuffer _bb) { attach(i, _bb); return this; }
  public void attach(int i, ByteBuffer _bb) { reset(i, _bb); }

  /**
   * Vector elements are 4-byte offsets, so item j sits at the vector start plus j*4, and an absent
   * vector gives null.
   */
  public FlatTableItem lookupItems(FlatTableItem obj, int j) { int o = offset(6); return o != 0 ? obj.initAt(indirect(vector(o) + j * 4), bb) : null; }
  public int getItemsLength() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }

  /**
   * Reads the int field stored at vtable offset 4, or 0 if it is absent.
   */
  public int getSomeValue() { int o = offset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
