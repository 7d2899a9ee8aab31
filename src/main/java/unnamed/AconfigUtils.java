package unnamed;

import android.os.flagging.AconfigStorageReadException;

/**
 * Only static helpers; being abstract, it cannot be instantiated directly.
 */
public abstract class AconfigUtils  {
  /**
   * Returns the error code of an aconfig read exception.
   * @param exception aconfig read exception
   */
  public static int getErrorCode(AconfigStorageReadException exception) {
    return exception.getErrorCode();
  }
  
}
