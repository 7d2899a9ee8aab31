/*
 * An identity made of a name and a list of byte-array hashes, serialized into one byte array that
 * alone decides equality and hash code. create sorts the hashes, then writes the name, the count
 * and each length-prefixed hash. fromBytes keeps only the bytes, and readFields decodes the name
 * and hashes on first access. Because of the sort, the same name and hashes give equal
 * fingerprints in any input order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fingerprint {
    public final byte[] data;
    public List<byte[]> hashes;
    public String name;

    public Fingerprint(byte[] data) {
        this.data = data;
    }

    /**
     * Compares by signed byte value, position by position, and at a tie the shorter array comes
     * first; null sorts before any array. Example: {1,2} against {1,5} gives -3, and {1,2} against
     * {1,2,0} gives -1.
     */
    public static int compareBytes(byte[] b1, byte[] b2) {
        if (b1 == b2) {
            return 0;
        } else if (b1 == null) {
            return -1;
        } else if (b2 == null) {
            return 1;
        } else {
            for (int i = 0; i < Math.min(b1.length, b2.length); i++) {
                byte v1 = b1[i];
                byte v2 = b2[i];
                if (v1 != v2) {
                    return v1 - v2;
                }
            }

            if (b1.length != b2.length) {
                return b1.length - b2.length;
            } else {
                return 0;
            }
        }
    }

    public static Fingerprint create(String name, List<byte[]> hashes) throws IOException {
        return new Fingerprint(serialize(name, hashes), name, hashes);
    }

    public static byte[] serialize(String name, List<byte[]> hashes) throws IOException {

        // Sorts the caller's list in place, so the list passed in is reordered.
        Collections.sort(hashes, (v1, v2) -> compareBytes(v1, v2));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        // writeUTF writes a two-byte length before the modified UTF-8 name, and throws for names
        // that encode to more than 65535 bytes.
        dataOutputStream.writeUTF(name);
        dataOutputStream.writeInt(hashes.size());
        for (byte[] bv : hashes) {
            dataOutputStream.writeInt(bv.length);
            dataOutputStream.write(bv);
        }
        dataOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Copies each hash so that later changes to the caller's arrays do not reach these fields. The
     * data array is stored as given.
     */
    public Fingerprint(byte[] data, String name, List<byte[]> hashes) {
        this.data = data;
        this.name = name;
        this.hashes = new ArrayList<>(hashes.size());
        for (byte[] bv : hashes) {
            this.hashes.add(Arrays.copyOf(bv, bv.length));
        }
    }

    public static Fingerprint fromBytes(byte[] data) {
        return new Fingerprint(data);
    }


    /**
     * Compares only the serialized bytes, so a fingerprint from create equals one rebuilt by
     * fromBytes from its data.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fingerprint that = (Fingerprint) o;
        return Arrays.equals(data, that.data);
    }

    /**
     * Decodes on first use and returns a copy. An out-of-range index throws from List.get.
     */
    public byte[] getHash(int index) throws IOException {
        readFields();
        if (hashes == null) {
            throw new IllegalStateException();
        } else {
            return Arrays.copyOf(hashes.get(index), hashes.get(index).length);
        }
    }

    public byte[] getData() {
        return Arrays.copyOf(data, data.length);
    }

    public String getName() throws IOException {
        readFields();
        if (name == null) {
            throw new IllegalStateException();
        }
        return name;
    }

    /**
     * A non-null name marks the fields as decoded, so later calls skip the work. A short read of a
     * hash throws IllegalStateException, while a truncated length or count throws EOFException
     * from readInt.
     */
    public final void readFields() throws IOException {
        if (name == null) {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            name = dataInputStream.readUTF();
            int numHashes = dataInputStream.readInt();
            hashes = new ArrayList<>(numHashes);
            for (int i = 0; i < numHashes; i++) {
                int hashLength = dataInputStream.readInt();
                byte[] hash = new byte[hashLength];
                if (dataInputStream.read(hash) != hashLength) {
                    throw new IllegalStateException("Could not read fingerprint");
                }
                hashes.add(hash);
            }
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
