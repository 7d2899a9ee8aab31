/*
 * A ValueResource built from a File, which is handed unchanged to the superclass constructor.
 */
package unnamed;

import java.io.File;

public class FileBackedResource extends ValueResource {
   public FileBackedResource(File file) {
      super(file);
   }
}
