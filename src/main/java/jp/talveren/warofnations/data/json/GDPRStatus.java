/*
 * Plain LoganSquare model for a status number and a ticket id string; getData exposes the ticket
 * id as its IGDPRData value, which is null when the key was absent.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.talveren.warofnations.data.json.result.IGDPRData;

@JsonObject
public class GDPRStatus implements IGDPRData {
    @JsonField(name = "gdpr_zendesk_status")
    public int gdprZendeskStatus;

    @JsonField(name = "zendesk_ticket_id")
    public String zendeskTicketId;

    @Override
    public String getData() {
        return zendeskTicketId;
    }
}
