/*
 * Parses a deletion response carrying a ticket creation date, a ticket id and a ticket URL, all
 * fixed once built.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.Date;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GDPRDataDeleteResult extends ReturnValue implements IGDPRData {

    public final Date zendeskTicketCreatedDate;
    public final String zendeskTicketId;
    public final String zendeskTicketUrl;

    public GDPRDataDeleteResult (JSONObject result) {
        super(result);
        this.zendeskTicketCreatedDate = JsonParser.optDate(result, "zendesk_ticket_created_date");
        this.zendeskTicketId = JsonParser.optString(result, "zendesk_ticket_id");
        this.zendeskTicketUrl = JsonParser.optString(result, "zendesk_ticket_url");
    }

    /**
     * Satisfies IGDPRData by handing back the ticket id, not the URL or the date.
     */
    @Override
    public String getData() {
        return zendeskTicketId;
    }
}
