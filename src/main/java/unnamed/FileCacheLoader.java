package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.interfaces.ProgressListener;

public class FileCacheLoader extends AssetRecord {


   public final String baseDirectory;

   public FileCacheLoader(String cacheDirectory) {
      this(cacheDirectory, null);
   }

   public FileCacheLoader(String cacheDirectory, ProgressListener progressListener) {
      super(cacheDirectory, progressListener);
      this.baseDirectory = cacheDirectory;
      setVersion(5);
   }

   @Override
   public int computeVersion(Object load) {
      // Every file yields version 0, whatever its content.
      return getFileSize((File) load);
   }

   /**
    * Always returns 0; the size of the file is not read.
    * @param file the File
    * @return 0
    */
   public int getFileSize(File file) {
      return 0;
   }

   @Override
   public boolean isMemoryCacheable(Object maybeDecrerationMapping) {
      return false;
   }

   @Override
   public boolean isDiskCacheable(Object maybeDecrerationMapping) {
      return false;
   }

   @Override
   public boolean hasDiskSpace(Object maybeDecrerationMapping) {
      return false;
   }

   @Override
   public File readFromStream(int requiredVersion, String localKey, Object maybeDecrerationMapping, InputStream bytes) throws IOException {
      // Only versions 1 and 3 write the stream to disk; any other version returns the path without
      // reading the stream.
      if (requiredVersion == 1 || requiredVersion == 3) {
         downloadToDisk(keyFor(localKey, maybeDecrerationMapping), maybeDecrerationMapping, bytes, true);
      }
      // The key is appended with no separator, so baseDirectory has to end with one.
      return new CustomFile(baseDirectory + keyFor(localKey, maybeDecrerationMapping));
   }



   /**
    * Returns the part of the given path after the last slash '/', or the whole path if it has no slash.
    * @param file the String path of the file
    * @return the file name
    */
    public static String getFileName(String file) {
        // "a/b/c.png" gives "c.png", "a/b/" gives an empty string; a null path throws
        // NullPointerException.
        String retVal = file;
        if (file.lastIndexOf('/') > -1) {
            retVal = file.substring(file.lastIndexOf('/') + 1);
        }
        return retVal;
    }
}
