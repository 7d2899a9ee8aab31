/*
 * Holds two coordinate ints and a radius, read and written by MapLocation$$JsonObjectMapper under
 * keys h_x, h_y and r.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class MapLocation implements Serializable {

	public int hX;
	public int hY;
	public int radius;

}
