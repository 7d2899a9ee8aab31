/*
 * Immutable record of one resource layer's settings, with each field read from the matching
 * snake_case key of a JSON object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class ResourceLayer implements Serializable
{
	private static final long serialVersionUID = 3482452730351792380L;

	public final double chancePerTile;
	public final int level;
	public final int radiusInner;
	public final int radiusOuter;
	public final int seed;
	public final int type;
	
	/**
	 * All six values are copied once here. What an absent key becomes is decided by JsonParser's
	 * opt helpers.
	 */
	public ResourceLayer(final JSONObject json)
	{
		this.chancePerTile = JsonParser.optDouble(json, "chance_per_tile");
		this.level = JsonParser.optInt(json, "level");
		this.radiusInner = JsonParser.optInt(json, "radius_inner");
		this.radiusOuter = JsonParser.optInt(json, "radius_outer");
		this.seed = JsonParser.optInt(json, "seed");
		this.type = JsonParser.optInt(json, "type");
	}

}
