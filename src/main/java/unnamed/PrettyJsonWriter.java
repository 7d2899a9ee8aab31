/*
 * Prints JSON with line breaks and indentation. Each structure raises the indent level, and every
 * new line is followed by one copy of the configured indent string per level.
 */
package unnamed;

import kotlinx.serialization.json.internal.InternalJsonWriter;

public final class PrettyJsonWriter extends JsonComposer {
   public final JsonElement2 json;
   public int indentLevel;

   public PrettyJsonWriter(InternalJsonWriter writer, JsonElement2 json) {
      super(writer);
      this.json = json;
   }

   @Override
   public void beginStructure() {
      setWritingFirst(true);
      indentLevel++;
   }

   @Override
   public void writeNewLineAndIndent() {
      setWritingFirst(false);
      print("\n");
      int index = this.indentLevel;
      for(int index2 = 0; index2 < index; index2++) {
         print(json.getConfiguration().getPrettyPrintIndent());
      }
   }

   @Override
   public void endStructure() {
      // A structure with no elements closes on the same line, as in {}, while any other closes on
      // a new indented line.
      if(isWritingFirst()) {
         setWritingFirst(false);
      } else {
         writeNewLineAndIndent();
      }
   }

   @Override
   public void space() {
      printChar(' ');
   }

   @Override
   public void decreaseIndent() {
      indentLevel--;
   }
}
