/*
 * Wraps an enum constant array in an EnumEntriesList after rejecting a null array.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public abstract class EnumEntriesKt {
  public static final EnumEntries enumEntries(Enum[] entries) {
    NullChecks.checkNotNullParameter(entries, "entries");
    return new EnumEntriesList(entries);
  }
}
