/*
 * Parses a deletion-cancel response carrying a cancellation date, a ticket id and a ticket URL;
 * only the date is non-final.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.Date;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GDPRDataDeleteCancelResult extends ReturnValue implements IGDPRData {

    public Date zendeskCancellationDate;
    public final String zendeskTicketId;
    public final String zendeskTicketUrl;

    public GDPRDataDeleteCancelResult(JSONObject data) {
        super(data);
        this.zendeskCancellationDate = JsonParser.optDate(data, "zendesk_cancellation_date");
        this.zendeskTicketId = JsonParser.optString(data, "zendesk_ticket_id");
        this.zendeskTicketUrl = JsonParser.optString(data, "zendesk_ticket_url");
    }

    /**
     * Satisfies IGDPRData by handing back the ticket id, not the URL or the date.
     */
    @Override
    public String getData() {
        return zendeskTicketId;
    }
}
