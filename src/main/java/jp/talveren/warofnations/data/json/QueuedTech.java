/*
 * A queued tech with its start and end times and its tech id, all read from a JSON object and
 * fixed after construction.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class QueuedTech implements Serializable {
    private static final long serialVersionUID = 5520057494951659783L;

    public final Date endTime;
    public final Date startTime;
    public final int techId;

    public QueuedTech( JSONObject source ) {
        endTime = JsonParser.optDate( source, "end_time" );
        startTime = JsonParser.optDate( source, "start_time" );
        techId = JsonParser.optInt( source, "tech_id" );
    }
}
