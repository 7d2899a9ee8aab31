/*
 * Envelope that LoganSquare maps from a JSON object whose guild_resources field holds the guild's
 * resource amounts.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class GuildResourcesWrapper implements Serializable {

    private static final long serialVersionUID = -4632161262645859092L;

    public GuildResources guildResources;
}
