/*
 * Decodes a JSON array element by element. Each index is given as its decimal string name, and
 * elementForTag parses that name back to read the array slot.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class JsonTreeArrayDecoder extends JsonTreeDecoderBase {

    public final JsonArray jsonArray;
    public final int size;
    public int currentIndex;
    public JsonTreeArrayDecoder(JsonElement2 json, JsonArray value) {
        super(json, value, null, 4, null);
        this.jsonArray = value;
        this.size = getValue().size();
        // Starting at -1 makes the first nextElementIndex call return 0.
        this.currentIndex = -1;
    }

    @Override
    public JsonArray getValue() {
        return this.jsonArray;
    }

    @Override
    public String elementName(SerialDescriptor serialDescriptor, int i) {
        return String.valueOf(i);
    }

    @Override
    public JsonElement elementForTag(String str) {
        return getValue().get(Integer.parseInt(str));
    }

    @Override
    public int nextElementIndex(SerialDescriptor serialDescriptor) {
        int i = this.currentIndex;
        if (i < this.size - 1) {
            int i2 = i + 1;
            this.currentIndex = i2;
            return i2;
        }
        return -1;
    }
}
