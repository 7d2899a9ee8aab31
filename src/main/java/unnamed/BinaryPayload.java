/*
 * Holds a name and a byte array, set through plain setters.
 */
package unnamed;

public class BinaryPayload {
    public String name;
    public byte[] data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
