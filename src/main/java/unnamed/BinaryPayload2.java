/*
 * Mutable holder for one byte array, stored by reference through setBytes.
 */
package unnamed;

public class BinaryPayload2 {

  public byte[] bytes;

  public void setBytes(byte[] bytes) {
    this.bytes = bytes;
  }
}
