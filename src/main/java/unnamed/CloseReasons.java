/*
 * Helpers for websocket close reasons: a shared internal-error reason built once with the text
 * "Client failure", and a check that treats a close as abnormal when its code maps to no known
 * code or to CLOSED_ABNORMALLY.
 */
package unnamed;

import io.ktor.websocket.CloseReason;

/**
 * Close reason types.
 */
public abstract class CloseReasons {
    public static final CloseReason clientFailureReason;

    public static final CloseReason getClientFailureReason() {
        return CloseReasons.clientFailureReason;
    }

    public static final boolean isAbnormalReason(CloseReason reason) {
        return CloseReasons.isUnknownOrAbnormal(reason);
    }

    public static final boolean isUnknownOrAbnormal(CloseReason reason) {
        CloseReason.Codes code = CloseReason.Codes.Companion.byCode(reason.getCode());
        if (code == null || code == CloseReason.Codes.CLOSED_ABNORMALLY) {
            return true;
        }
        return false;
    }

    static {
        clientFailureReason = new CloseReason(CloseReason.Codes.INTERNAL_ERROR, "Client failure");
    }
}
