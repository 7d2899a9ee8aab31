package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The account behind the player, as the metadata's "user" object names it.
 */
@JsonObject
public class User {
    public long id;
}
