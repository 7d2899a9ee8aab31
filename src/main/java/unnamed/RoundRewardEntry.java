/*
 * Wraps a round reward, orders entries by its level and turns the reward's item JSON into a
 * SparseIntArray.
 */
package unnamed;

import android.util.SparseIntArray;

import jp.talveren.warofnations.data.databaserow.TOSRoundReward;
import jp.talveren.warofnations.data.json.JsonParser;

public class RoundRewardEntry implements Comparable {

    public SparseIntArray parsedValues;
    public final TOSRoundReward reward;

    public RoundRewardEntry(TOSRoundReward reward) {
        this.reward = reward;
    }

    public final void copyValues(SparseIntArray destination, SparseIntArray source) {

        for (int i = 0; i < source.size(); ++i) {
            // Copies the pairs one by one with append.
            destination.append(source.keyAt(i), source.valueAt(i));
        }

    }

    public int compareRounds(RoundRewardEntry other) {
        // Ascending by level: level 2 compared with level 5 gives -3.
        return this.reward.level - other.reward.level;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareRounds((RoundRewardEntry) o);
    }

    /**
     * Re-parses on every call and returns a fresh array, so changes to the copy never touch
     * parsedValues.
     */
    public SparseIntArray getValuesCopy() {
        SparseIntArray copy = new SparseIntArray();
        this.copyValues(copy, this.parseValues());
        return copy;
    }

    public final SparseIntArray parseValues() {
        this.parsedValues = JsonParser.parseSparseIntArray(this.reward.itemRewardJson);
        // A null parse result becomes an empty array, so callers never receive null.
        if (this.parsedValues == null) {
            this.parsedValues = new SparseIntArray();
        }

        return this.parsedValues;
    }
}
