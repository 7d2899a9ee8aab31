/*
 * Orders rank rows by ascending rankOrder, so the rank dialog lists them lowest first.
 */
package jp.talveren.warofnations.dialog.guild;

import java.util.Comparator;

import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;

class GuildMembersRankDialogFragment$4
        implements Comparator {
    final GuildMembersRankDialogFragment fragment;

    GuildMembersRankDialogFragment$4(GuildMembersRankDialogFragment fragment) {
        this.fragment = fragment;
    }

    public int compare(Object first, Object second) {
        return compareRankOrder((GuildDefaultRankList) first, (GuildDefaultRankList) second);
    }

    public int compareRankOrder(GuildDefaultRankList first, GuildDefaultRankList second) {
        // The result is negative when first comes earlier: a rankOrder of 2 against 5 gives -3, so
        // 2 sorts first.
        return first.rankOrder - second.rankOrder;
    }
}
