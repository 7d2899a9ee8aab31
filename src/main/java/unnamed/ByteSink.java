package unnamed;

/**
 * A destination to which bytes can be written.
 */
public abstract class ByteSink {
    /**
     * Writes a chunk of bytes.
     *
     * @param bytes  the chunk of bytes to write.
     * @param offset the offset in bytes from where to begin the write.
     * @param length the number of bytes to write.
     */
    public abstract void write(byte[] bytes, int offset, int length);
}
