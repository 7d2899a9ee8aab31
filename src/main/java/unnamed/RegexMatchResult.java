/*
 * Adapts a java.util.regex Matcher that has just found a match to Kotlin's MatchResult. Range,
 * value and group values are read from the matcher on each call, so the matcher must not be reset
 * or advanced elsewhere while this object is in use. groups wraps the same matcher by index and by
 * name, and getGroupValues builds its list lazily, once. next leaves this matcher alone: it runs a
 * fresh matcher over the same input and wraps its next find, so earlier results stay valid.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchNamedGroupCollection;
import kotlin.text.MatchResult;

public final class RegexMatchResult implements MatchResult {

    public final Matcher matcher;

    /**
     * The whole text searched; next searches it again from a later index.
     */
    public final CharSequence input;

    public final MatchGroupCollection groups;

    /**
     * Built on the first call to getGroupValues and reused afterwards.
     */
    public List groupValues;

    public RegexMatchResult(Matcher matcher, CharSequence input) {
        Intrinsics.checkNotNullParameter(matcher, "matcher");
        Intrinsics.checkNotNullParameter(input, "input");
        this.matcher = matcher;
        this.input = input;
        this.groups = new RegexGroupCollection();
    }

    public static final java.util.regex.MatchResult matchResultOf(RegexMatchResult gr) {
        return gr.getMatchResult();
    }

    public final java.util.regex.MatchResult getMatchResult() {
        return this.matcher;
    }

    @Override
    public IntRange getRange() {
        // Kotlin ranges are inclusive, hence end minus one. Example: start 3 and end 6 give 3..5,
        // and an empty match at 4 gives 4..3, an empty range.
        return new IntRange(getMatchResult().start(), getMatchResult().end() - 1);
    }

    @Override
    public String getValue() {
        return getMatchResult().group();
    }

    @Override
    public MatchGroupCollection getGroups() {
        return this.groups;
    }

    @Override
    public MatchResult.Destructured getDestructured() {
        return MatchResult.DefaultImpls.getDestructured(this);
    }

    @Override
    public MatchResult next() {
        // After an empty match the search starts one char on, so it does not find the same match.
        int end = getMatchResult().end();
        // Example: an empty match at 4 (start 4, end 4) restarts at 5, while a match ending at 7
        // restarts at 7.
        int nextIndex = end + (end == getMatchResult().start() ? 1 : 0);
        // nextIndex may equal the length, where a pattern can still match empty at the end; past
        // it there is nothing left to search.
        if (nextIndex > this.input.length()) {
            return null;
        }
        Matcher next = this.matcher.pattern().matcher(this.input);
        return next.find(nextIndex) ? new RegexMatchResult(next, this.input) : null;
    }

    @Override
    public List getGroupValues() {
        if (this.groupValues == null) {
            // Group values as strings; a group that did not match reads as ""
            this.groupValues = new ListBase() {
                @Override
                public int getSize() {
                    // Group 0, the whole match, plus one entry per capturing group.
                    return RegexMatchResult.matchResultOf(RegexMatchResult.this).groupCount() + 1;
                }

                @Override
                public final boolean contains(Object o) {
                    // Only strings can be present, so other objects are rejected before the base
                    // search over get.
                    if (!(o instanceof String)) {
                        return false;
                    }
                    return containsValue((String) o);
                }

                public boolean containsValue(String s) {
                    return super.contains(s);
                }

                @Override
                public String get(int i) {
                    String s = RegexMatchResult.matchResultOf(RegexMatchResult.this).group(i);
                    return s == null ? "" : s;
                }

                public int indexOfValue(String s) {
                    return super.indexOf(s);
                }

                @Override
                public final int indexOf(Object o) {
                    // Same rule as contains: any non-string gives -1.
                    if (!(o instanceof String)) {
                        return -1;
                    }
                    return indexOfValue((String) o);
                }

                public int lastIndexOfValue(String s) {
                    return super.lastIndexOf(s);
                }

                @Override
                public final int lastIndexOf(Object o) {
                    if (!(o instanceof String)) {
                        return -1;
                    }
                    return lastIndexOfValue((String) o);
                }
            };
        }
        List list = this.groupValues;
        Intrinsics.checkNotNull(list);
        return list;
    }

    /**
     * Groups by index and by name, always read from the outer matcher's current state.
     */
    public final class RegexGroupCollection extends CollectionBase implements MatchNamedGroupCollection {

        /**
         * Static accessor used by the iterator's mapping lambda.
         */
        public static final RegexGroup groupAt(RegexGroupCollection b1, int i) {
            return b1.get(i);
        }

        @Override
        public int getSize() {
            return RegexMatchResult.matchResultOf(RegexMatchResult.this).groupCount() + 1;
        }

        @Override
        public final boolean contains(Object obj) {
            // null is passed on to containsGroup, so a null entry for a group that did not take
            // part can be found.
            if (obj == null ? true : obj instanceof RegexGroup) {
                return containsGroup((RegexGroup) obj);
            }
            return false;
        }

        public boolean containsGroup(RegexGroup group) {
            return super.contains(group);
        }

        @Override
        public RegexGroup get(int i) {
            // A negative start marks a group that took no part in the match, returned as null.
            // Example: pattern (a)|(b) on "b" gives null for group 1 and "b" for group 2.
            IntRange range = RegexRanges.groupRange(RegexMatchResult.matchResultOf(RegexMatchResult.this), i);
            if (range.getStart().intValue() < 0) {
                return null;
            }
            String group = RegexMatchResult.matchResultOf(RegexMatchResult.this).group(i);
            Intrinsics.checkNotNullExpressionValue(group, "group(...)");
            return new RegexGroup(group, range);
        }

        @Override
        public MatchGroup get(String name) {
            Matcher m = RegexMatchResult.this.matcher;
            // As by index, a named group that did not take part has a negative start.
            if (m.start(name) < 0) {
                return null;
            }
            // End minus one for an inclusive range, as in getRange.
            return new MatchGroup(m.group(name), new IntRange(m.start(name), m.end(name) - 1));
        }

        @Override
        public boolean isEmpty() {
            // Never empty, because group 0 always exists.
            return false;
        }

        @Override
        public Iterator iterator() {
            RegexGroupCollection collection = this;
            // Walks indices 0..size-1 through get, so groups that did not take part appear as
            // null entries.
            return SequenceUtils.map(SetUtils.asSequence(CollectionUtils.getIndices(this)),
                    index -> groupAt(collection, (int) index)).iterator();
        }
    }
}
