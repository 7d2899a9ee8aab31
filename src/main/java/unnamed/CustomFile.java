/*
 * A File subclass that only forwards a path string to File.
 */
package unnamed;

import java.io.File;

public class CustomFile extends File {

    private static final long serialVersionUID = 1L;

    public CustomFile(String pathname) {
        super(pathname);
    }
}
