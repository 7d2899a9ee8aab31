/*
 * Holds the three map locations of an event. The companion mapper sets these fields by name, so
 * they are public and not final.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class ROREvent implements Serializable {
    public MapLocation circle1Loc;
    public MapLocation circle2Loc;
    public MapLocation circle3Loc;
}
