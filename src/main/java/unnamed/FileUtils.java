/*
 * File helpers: a recursive delete that walks the tree bottom-up so contents go before their
 * directory, and a name helper that passes the file name, with the name itself as fallback, to a
 * before-last-dot substring helper.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public abstract class FileUtils extends FileUtilsBase {
    public static boolean deleteRecursively(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        boolean allDeleted = true;
        Iterator iterator = FileUtilsBase.walkBottomUp(file).iterator();
        while (iterator.hasNext()) {
            File child = (File) iterator.next();
            // A file already gone counts as deleted; once any deletion fails the result stays
            // false, but the walk still tries every remaining file.
            if ((child.delete() || !child.exists()) && allDeleted) {
                continue;
            }
            allDeleted = false;
        }
        return allDeleted;
    }

    public static String getNameWithoutExtension(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return StringsUtil.substringBeforeLast(name, '.', name);
    }
}
