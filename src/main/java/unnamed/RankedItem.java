/*
 * Named, labelled item with a weight, a tag and a selection flag, whose natural order is by rank,
 * ascending.
 */
package unnamed;

public class RankedItem implements Comparable {
    public final String label;
    public final String name;
    public final int rank;
    public boolean selected = false;
    public final String tag;
    public float weight;

    public RankedItem(String name, String label, float weight, int rank, String tag) {
        this.name = name;
        this.label = label;
        this.weight = weight;
        this.rank = rank;
        this.tag = tag;
    }

    public int compareByRank(RankedItem rankedItem) {
        // Subtraction gives the order: rank 2 against rank 5 yields -3, so the lower rank sorts
        // first; this holds while the difference fits in an int.
        return this.rank - rankedItem.rank;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(Object other) {
        // Comparing with anything other than a RankedItem throws ClassCastException.
        return compareByRank((RankedItem) other);
    }
}
