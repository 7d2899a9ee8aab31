/*
 * Wraps one Story row in a Serializable holder; serializing it also requires Story to be
 * serializable.
 */
package unnamed;

import java.io.Serializable;

import jp.talveren.warofnations.data.databaserow.Story;

public class StoryHolder implements Serializable {

    public final Story story;

    public StoryHolder(Story story) {
        this.story = story;
    }
}
