/*
 * Mutable holder for a label, raw bytes, a resource reference, a timestamp and a headers map; only
 * the bytes have a getter, and the other values are read from the public fields.
 */
package unnamed;

import java.util.Map;

public class Payload {
    public String label;
    public byte[] data;
    public ResourceRef body;
    public long timestamp;
    public Map headers;

    public byte[] getData() {
        return data;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setBody(ResourceRef body) {
        this.body = body;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }
}
