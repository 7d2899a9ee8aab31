/*
 * Stand-in for android.os.flagging.AconfigStorageReadException, an API 36 class that the
 * android-all jar of this build lacks.
 */
package android.os.flagging;

public class AconfigStorageReadException extends RuntimeException {
    private final int errorCode;

    public AconfigStorageReadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
