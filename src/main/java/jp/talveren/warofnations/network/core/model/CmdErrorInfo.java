/*
 * Collects the outcome of a command exchange: the first error reported decides the error code and
 * the user-facing message, while every report is also appended to a list of codes. Callers report
 * errors through the typed setters, may attach command sequence numbers, then check
 * isErrorCondition and read error, message and title. The one exception to first-wins is
 * setNetworkRelatedError, which overwrites any earlier error and message.
 */
package jp.talveren.warofnations.network.core.model;

import java.util.ArrayList;
import java.util.List;

public class CmdErrorInfo {

    public static String ERROR_GAME_DOWN = "GAME_DOWN";
    public static String ERROR_HTTP = "ERROR_HTTP";
    public static String ERROR_INVALID_SEQUENCE_NUMBER = "ERROR_INVALID_SEQUENCE_NUMBER";
    public static String ERROR_INVALID_SESSION = "ERROR_INVALID_SESSION";
    public static String ERROR_MD5 = "ERROR_MD5";
    public static String ERROR_NETWORK = "ERROR_NETWORK";
    public static String ERROR_SEQUENCE_NUMBER_TOO_HIGH = "ERROR_SEQUENCE_NUMBER_TOO_HIGH";
    public static String ERROR_SEQUENCE_NUMBER_TOO_LOW = "ERROR_SEQUENCE_NUMBER_TOO_LOW";
    public static String ERROR_SERVER_DATA_CORRUPTED = "ERROR_SERVER_DATA_CORRUPTED";
    public static String ERROR_SERVER_SIDE = "ERROR_SERVER_SIDE";
    public static String ERROR_SOCKET_TIMEOUT = "ERROR_SOCKET_TIMEOUT";
    public static String ERROR_UNKNOWN = "ERROR_UNKNOWN";
    public static String ERROR_USER_BANNED = "BANNED";
    public static final String STATUS_SUCCESS = "STATUS_SUCCESS";
    /**
     * Sequence numbers of the commands this info covers, kept in insertion order with duplicates.
     */
    private final ArrayList<Integer> cmdSequenceNumbers;
    private Throwable commandException;
    private String error;
    /**
     * Gets one entry per setter call, including calls that leave error unchanged, so it records
     * every reported code in order.
     */
    private final List<String> errorCodes;
    private String message;
    /**
     * Set to "" in the constructor and never changed, since it is final and has no setter.
     */
    private final String title;

    public CmdErrorInfo() {
        cmdSequenceNumbers = new ArrayList<Integer>();
        commandException = null;
        error = null;
        message = "";
        title = "";
        errorCodes = new ArrayList<String>();
    }

    public void addCmdSequenceNumber(int sequenceNumber) {
        cmdSequenceNumbers.add(Integer.valueOf(sequenceNumber));
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes this object.
     */
    public List<Integer> getCmdSequenceNumbers() {
        return cmdSequenceNumbers;
    }

    public Throwable getCommandException() {
        return commandException;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True once any setter has run, because each one assigns a non-null error code.
     */
    public boolean isErrorCondition() {
        return error != null;
    }

    /**
     * Only the first error sets error and message; later calls just append. For example,
     * setGameDownError then setMD5Error leaves error as GAME_DOWN with the maintenance message,
     * and the codes list holds GAME_DOWN then ERROR_MD5.
     */
    public void setGameDownError() {
        if (error == null) {
            error = ERROR_GAME_DOWN;
            message = "The game is down for maintenance. Please try again later.";
        }

        errorCodes.add(ERROR_GAME_DOWN);
    }

    public void setInvalidSequenceNumberError() {
        if (error == null) {
            error = ERROR_INVALID_SEQUENCE_NUMBER;
            message = "There was a problem with talking to the server.";
        }

        errorCodes.add(ERROR_INVALID_SEQUENCE_NUMBER);
    }

    /**
     * Sets no message, so message stays "" if this is the first error.
     */
    public void setInvalidSessionIdError() {
        if (error == null) {
            error = ERROR_INVALID_SESSION;
        }

        errorCodes.add(ERROR_INVALID_SESSION);
    }

    public void setMD5Error() {
        if (error == null) {
            error = ERROR_MD5;
            message = "Crime City wasn't able to load due to invalid data! Please delete and reinstall the app " +
                    "to continue playing.";
        }

        errorCodes.add(ERROR_MD5);
    }

    /**
     * Ignores any earlier error and always replaces error and message; any string other than the
     * four known codes, null included, maps to ERROR_UNKNOWN.
     */
    public void setNetworkRelatedError(String isError) {
        if (ERROR_NETWORK.equals(isError)) {
            error = ERROR_NETWORK;
            message = "Cannot connect to server.  You must have access to the internet to use this application.";
        } else if (ERROR_SOCKET_TIMEOUT.equals(isError)) {
            error = ERROR_SOCKET_TIMEOUT;
            message = "Cannot connect to server.  You must have access to the internet to use this application.";
        } else if (ERROR_HTTP.equals(isError)) {
            error = ERROR_HTTP;
            message = "Cannot connect to server.  You must have access to the internet to use this application.";
        } else if (ERROR_SERVER_DATA_CORRUPTED.equals(isError)) {
            error = ERROR_SERVER_DATA_CORRUPTED;
            message = "There was a problem with talking to the server.";
        } else {
            error = ERROR_UNKNOWN;
            message = "An Unknown Error Happened.";
        }

        errorCodes.add(error);
    }

    /**
     * Like the invalid-session setter, this leaves message unchanged.
     */
    public void setSequenceNumberTooHighError() {
        if (error == null) {
            error = ERROR_SEQUENCE_NUMBER_TOO_HIGH;
        }

        errorCodes.add(ERROR_SEQUENCE_NUMBER_TOO_HIGH);
    }

    public void setSequenceNumberTooLowError() {
        if (error == null) {
            error = ERROR_SEQUENCE_NUMBER_TOO_LOW;
        }

        errorCodes.add(ERROR_SEQUENCE_NUMBER_TOO_LOW);
    }

    public void setServerSideError(String serverMessage) {
        if (error == null) {
            // A null server message falls back to the generic text, but an empty string is kept,
            // whereas setUnknownError also treats "" as missing.
            if (serverMessage != null) {
                message = serverMessage;
            } else {
                message = "There was a problem with talking to the server.";
            }
            error = ERROR_SERVER_SIDE;
        }

        errorCodes.add(ERROR_SERVER_SIDE);
    }

    public void setUnknownError(String serverMessage) {
        if (error == null) {
            if ((serverMessage != null) && (!"".equals(serverMessage))) {
                message = serverMessage;
            } else {
                message = "An Unknown Error Happened.";
            }
            error = ERROR_UNKNOWN;
        }

        errorCodes.add(ERROR_UNKNOWN);
    }

    public void setUnknownException(Throwable throwable) {
        if (error == null) {
            // The throwable is stored only when it is the first error, so a later exception does
            // not replace the earlier one.
            commandException = throwable;
            error = ERROR_UNKNOWN;
            message = "An Unknown Error Happened.";
        }

        errorCodes.add(ERROR_UNKNOWN);
    }

    public void setUserBannedError() {
        if (error == null) {
            error = ERROR_USER_BANNED;
            message = "You have been banned from the game. Please contact support.";
        }

        errorCodes.add(ERROR_USER_BANNED);
    }
}
