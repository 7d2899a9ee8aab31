/*
 * Wraps a server reply, letting ReturnValue read the common fields and then building a
 * CaptureReport from the "capture_report" object.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.CaptureReport;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GetCaptureDetailResult extends ReturnValue {
	public GetCaptureDetailResult(JSONObject json) {
		super(json);

		JSONObject captureReportJson = JsonParser.optJSONObject(json, "capture_report");
		if (captureReportJson != null) {
			captureReport = new CaptureReport(captureReportJson);
		} else {
			// When the reply has no "capture_report" object the report stays null, so callers must
			// check it.
			captureReport = null;
		}
	}

	public final CaptureReport captureReport;
}
