/*
 * Holds the player's progress in an invasion: which invasion and wave, how many points were
 * earned, and a status decoded from its integer server code.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class InvasionInfo implements Serializable {

    private static final long serialVersionUID = 7853679539909713925L;

    public enum InvasionStatus {
        COMPLETED(2),
        PENDING(1),
        RESET(3),
        UNKNOWN(0);

        public final int value;

        InvasionStatus(int value) {
            this.value = value;
        }

        /**
         * Returns a new array on each call, so callers may modify it without affecting others.
         */
        static public InvasionStatus[] getAll() {
            return new InvasionStatus[]{COMPLETED, PENDING, RESET, UNKNOWN};
        }

        /**
         * Maps 1 to PENDING, 2 to COMPLETED and 3 to RESET. 0 and every other number, including
         * negatives, become UNKNOWN, so an unexpected code never throws.
         */
        public static InvasionStatus fromValue(int value) {
            switch(value) {
                case 1:
                    return PENDING;
                case 2:
                    return COMPLETED;
                case 3:
                    return RESET;
                default:
                    return UNKNOWN;
            }
        }
    }

    public final int invasionId;
    public final InvasionStatus status;
    public final long totalPointsEarned;
    public final int waveId;

    public InvasionInfo(JSONObject jsonObject) {
        invasionId = JsonParser.optInt(jsonObject, "invasion_id");
        status = InvasionStatus.fromValue(JsonParser.optInt(jsonObject, "status"));
        totalPointsEarned = JsonParser.optLong(jsonObject, "total_points_earned");
        waveId = JsonParser.optInt(jsonObject, "wave_id");
    }

    /**
     * The labels use an m prefix that the field names lack; status prints through the enum name,
     * e.g. PENDING.
     */
    @Override public String toString() {
        return "InvasionInfo{" +
                "mInvasionId=" + invasionId +
                ", mStatus=" + status +
                ", mTotalPointsEarned=" + totalPointsEarned +
                ", mWaveId=" + waveId +
                '}';
    }

}
