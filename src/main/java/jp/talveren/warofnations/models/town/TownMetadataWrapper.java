/*
 * Wraps one TownMetadata as the only nested object in its JSON.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class TownMetadataWrapper {
    public TownMetadata metadata;
}
