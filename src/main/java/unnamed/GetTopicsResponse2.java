/*
 * Holds two required lists, topics and encryptedTopics, and treats two instances as equal when
 * each pair of lists has the same size and the same distinct elements, in any order. The
 * one-argument constructor fills encryptedTopics with an empty list.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class GetTopicsResponse2 {

    @NotNull
    public final List topics;
    @NotNull
    public final List encryptedTopics;

    public GetTopicsResponse2(@NotNull List topics, @NotNull List encryptedTopics) {
        Intrinsics.checkNotNullParameter(topics, "topics");
        Intrinsics.checkNotNullParameter(encryptedTopics, "encryptedTopics");
        this.topics = topics;
        this.encryptedTopics = encryptedTopics;
    }

    public GetTopicsResponse2(@NotNull List topics) {
        this(topics, CollectionUtils.emptyList());
    }

    @NotNull
    public final List getTopics() {
        return this.topics;
    }

    /**
     * Order is ignored: sizes must match, then HashSet copies are compared via Intrinsics.areEqual. Duplicates
     * show only in the size check.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GetTopicsResponse2)) return false;
        return this.topics.size() == ((GetTopicsResponse2) other).topics.size() && this.encryptedTopics.size() == ((GetTopicsResponse2) other).encryptedTopics.size() && Intrinsics.areEqual(new HashSet(this.topics), new HashSet(((GetTopicsResponse2) other).topics))
                && Intrinsics.areEqual(new HashSet(this.encryptedTopics), new HashSet(((GetTopicsResponse2) other).encryptedTopics));
    }

    @Override
    public int hashCode() {
        // Hashes the same HashSet copies that equals compares, so equal objects hash alike. For
        // example, [a, a, b] and [a, b, b] have the same size and set, so they are equal and hash
        // the same.
        return Objects.hash(new HashSet(topics), new HashSet(encryptedTopics));
    }

    @Override
    @NotNull
    public String toString() {
        return "GetTopicsResponse: Topics=" + this.topics + ", EncryptedTopics=" + this.encryptedTopics;
    }

}
