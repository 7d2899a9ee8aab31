/*
 * Decodes a JSON object as a map by walking one flat index sequence in which keys and values
 * alternate. The keys are copied into a list once, at construction. nextElementIndex counts up to
 * twice the key count. getKeyName turns an index into its key by halving it, and currentElement
 * returns the key or the value depending on whether the index is even or odd. For example, with
 * two keys the indexes run 0, 1, 2, 3, then -1, and index 3 returns the value of the second key.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class JsonMapDecoder extends JsonObjectTreeDecoder {
   public final JsonObjectNode jsonObject;
   public final List keys;
   public final int maxIndex;
   // Even indexes address keys, odd indexes the values.
   public int currentIndex = -1;

   public JsonMapDecoder(final JsonElement2 json, final JsonObjectNode value) {
      super(json, value, null, null, 12, null);
      this.jsonObject = value;
      this.keys = SetUtils.toList(this.getJsonObject().keySet());
      // Two indexes per entry; for an empty object this is 0, so the first nextElementIndex call
      // returns -1.
      this.maxIndex = this.keys.size() * 2;
   }

   @Override
   public JsonNode currentElement(String tag) {
      if (this.currentIndex % 2 == 0) {
         // At a key position the element is built from the key name itself, not looked up in the
         // object.
         return UIntDescriptor.of(tag);
      }

      return (JsonNode) MapUtils.getValue(this.getJsonObject(), tag);
   }

   @Override
   public JsonObjectNode getJsonObject() {
      return this.jsonObject;
   }

   @Override
   public void finishStructure(SerialDescriptor descriptor) {
   }

   @Override
   public String getKeyName(SerialDescriptor descriptor, int index) {
      // Integer division maps both indexes of an entry to the same key, for example 2 and 3 to
      // keys[1].
      return (String)this.keys.get(index / 2);
   }

   @Override
   public int nextElementIndex(SerialDescriptor descriptor) {
      int index = this.currentIndex;
      // Indexes stop at maxIndex - 1, the value slot of the last key; every later call returns -1.
      if (index < this.maxIndex - 1) {
         this.currentIndex = ++index;
         return index;
      } else {
         return -1;
      }
   }
}
