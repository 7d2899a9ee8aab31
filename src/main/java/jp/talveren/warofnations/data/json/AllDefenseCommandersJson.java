/*
 * Plain data holder for one town's id and its defence commanders, read and written through
 * AllDefenseCommandersJson$$JsonObjectMapper.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class AllDefenseCommandersJson implements Serializable {
    private static final long serialVersionUID = 8860155143476913043L;

    public int townId;

    public TownDefenseCommandersJson defenceCommanders;

}
