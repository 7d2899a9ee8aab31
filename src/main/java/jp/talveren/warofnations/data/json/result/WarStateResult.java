/*
 * Maps the "wd_war_state" string to a WdState and reads the last war id.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class WarStateResult extends ReturnValue {
    public final WdState wdState;
    public final long lastWarId;

    public enum WdState {
        NOT_IN_WAR, PENDING, POST_WAR, READY;

        /**
         * Builds a fresh array on each call, in the same order as the declared constants.
         */
        public static WdState[] getAll() {
            return new WdState[] {NOT_IN_WAR, PENDING, POST_WAR, READY};
        }
    }

    public WarStateResult(JSONObject jsonResponse) {
        super(jsonResponse);
        this.lastWarId = JsonParser.optLong(jsonResponse, "last_war_id");
        String jsonWarState = JsonParser.optString(jsonResponse, "wd_war_state");
        // Only the three exact state strings are matched, so "wd_state_ready" gives READY. Any
        // other value, such as an empty or unknown string, falls through to NOT_IN_WAR.
        if("wd_state_ready".equals(jsonWarState)) {
            this.wdState = WdState.READY;
        } else if("wd_state_pending".equals(jsonWarState)) {
            this.wdState = WdState.PENDING;
        } else if("wd_state_post_war".equals(jsonWarState)) {
            this.wdState = WdState.POST_WAR;
        } else {
            this.wdState = WdState.NOT_IN_WAR;
        }
    }
}
