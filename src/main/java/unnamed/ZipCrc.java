/*
 * Computes a CRC32 over a zip file's central directory. readEndRecord scans backward from the end
 * for the end-of-central-directory signature and reads the directory's size and offset, then
 * computeEntryCrc feeds exactly that many bytes from that offset into the checksum. computeCrc
 * opens the file read-only, runs both in order and rethrows any IOException unchecked.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

// computes the CRC of a zip file's central directory
public abstract class ZipCrc {

    /**
     * Size and offset are read from the end record as unsigned 32-bit values.
     */
    public static class CentralDirectory {
        public long size;
        public long offset;
    }

    public static long computeEntryCrc(RandomAccessFile raf, CentralDirectory centralDirectory) throws IOException {
        CRC32 crc = new CRC32();
        long size = centralDirectory.size;
        long pos = centralDirectory.offset;
        raf.seek(pos);
        int read;
        byte[] buffer = new byte[1 << 14];
        // Reads in 16 KiB chunks capped by what remains: a size of 40000 reads 16384, 16384, then
        // 7232. A zero size reads nothing and stops after one pass, and an early end of file stops
        // the loop with the bytes read so far.
        int readSize = (int) Math.min((long) buffer.length, size);
        while ((read = raf.read(buffer, 0, readSize)) != -1) {
            crc.update(buffer, 0, read);
            size -= read;
            if (size == 0) {
                break;
            }
            readSize = (int) Math.min((long) buffer.length, size);
        }
        return crc.getValue();
    }

    public static CentralDirectory readEndRecord(RandomAccessFile raf) throws IOException {
        // 22 bytes is the end record with no comment, so the scan starts where such a record would
        // begin.
        long scanOffset = raf.length() - 22; // 22 = end of directory record size
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // The signature is byte-reversed because readInt is big-endian while zip fields are
        // little-endian.
        final int END_OF_CENTRAL_DIR_SIGNATURE = Integer.reverseBytes(0x06054b50);
        // The search covers at most 65536 bytes back, the largest comment length, and never goes
        // before the start of the file.
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        while (true) {
            raf.seek(scanOffset);
            if (raf.readInt() == END_OF_CENTRAL_DIR_SIGNATURE) {
                break;
            }

            scanOffset--;
            if (scanOffset < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // The file looks viable. Skip the rest.
        raf.skipBytes(2); // number of this disk
        raf.skipBytes(2); // disk with the start of the central directory
        raf.skipBytes(2); // central directory entries on the disk
        raf.skipBytes(2); // total central directory entries

        CentralDirectory centralDirectory = new CentralDirectory();
        // Masking with 0xffffffffL keeps values above 2^31 positive.
        centralDirectory.size = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        centralDirectory.offset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        return centralDirectory;
    }

    public static long computeCrc(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            CentralDirectory endRecord = readEndRecord(raf);
            return computeEntryCrc(raf, endRecord);
        } catch (IOException e) {
            // The call throws the IOException itself; the throw statement is never reached but
            // lets the method end.
            throw ZipCrc.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
