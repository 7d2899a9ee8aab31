/*
 * Amount of one resource, with its id and type name. It is filled either by the streaming mapper
 * through the no-argument constructor or from a JSONObject.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class ResourcesAmount implements Serializable
{
	private static final long serialVersionUID = -5062721932996973935L;

	public long quantity;
	public String resourceType;
	public int resourceId;

	/**
	 * Required by the mapper, which creates the instance before setting its fields.
	 */
	public ResourcesAmount() { }
	
	public ResourcesAmount(final JSONObject json)
	{
		this.resourceId = JsonParser.optInt(json, "resource_id");
		this.resourceType = JsonParser.optString(json, "resource_type");
		this.quantity = JsonParser.optLong(json, "quantity");
	}

}
