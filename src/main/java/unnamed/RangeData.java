/*
 * Reads x and y range bounds from a JSON node. The axis-specific keys such as "x_from" override
 * the shared "from" and "to" lists.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RangeData extends JsonData 
{
	public ArrayList xFrom;
	public ArrayList xTo;
	public ArrayList yFrom;
	public ArrayList yTo;
	
	public RangeData(JSONObject node) throws JSONException
	{
		super(node);
		// The shared lists can be assigned to both axes, so xFrom and yFrom may refer to the same
		// list object.
		ArrayList from = JsonListReader.readList(node, "from");
		ArrayList to = JsonListReader.readList(node, "to");
		xFrom = JsonListReader.readList(node, "x_from");
		if(xFrom == null) {
			xFrom = from;
		}
		xTo = JsonListReader.readList(node, "x_to");
		if(xTo == null) {
			xTo = to;
		}
		yFrom = JsonListReader.readList(node, "y_from");
		if(yFrom == null) {
			yFrom = from;
		}
		yTo = JsonListReader.readList(node, "y_to");
		if(yTo == null) {
			yTo = to;
		}
	}
}
