/*
 * Holds the top-level fields of a server reply plus two derived flags: forceUpgrade, taken from
 * the API version status, and complete, which together with metadata decides isValid.
 */
package jp.talveren.warofnations.network;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

import jp.talveren.warofnations.data.json.GDPRStatus;
import jp.talveren.warofnations.data.json.Metadata;

@JsonObject
public class ServerResponse {

    public String message = "";

    /**
     * Filled by the mapper with CommandResponse items, or null when "responses" is not an array.
     */
    public List responses;

    public String authStatus;

    public Metadata metadata;

    public GDPRStatus gdprStatus;

    public String status;

    public String apiVersionStatus;

    public String redirectUser;

    /**
     * Set by calling updateForceUpgrade after parsing
     */
    public boolean forceUpgrade;

    public boolean complete;

    public boolean isValid() {
        return (complete && metadata != null);
    }

    public void updateForceUpgrade() {
        // The match is exact and case-sensitive; null or any other value gives false.
        forceUpgrade = "API_OUTDATED_FORCE_UPGRADE".equals(apiVersionStatus);
    }

    /**
     * @param status true indicates the Response has completed
     */
    public void setComplete(boolean status) {
        complete = status;
    }
}
