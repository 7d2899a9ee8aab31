/*
 * Single-method callback that asks its implementer to load more entries.
 */
package jp.talveren.warofnations.dialog.leaderboard;

public interface GetMoreEntries {
    void loadMore();
}
