/*
 * Plain mutable pair of a numeric id and a name.
 */
package unnamed;

public class TimestampedString {
    public long id;
    public String name;

    public TimestampedString(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
