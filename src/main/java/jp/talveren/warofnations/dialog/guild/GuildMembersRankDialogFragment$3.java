/*
 * Close-button handler that passes the click on to the rank dialog's onCloseClicked.
 */
package jp.talveren.warofnations.dialog.guild;

import android.view.View;

class GuildMembersRankDialogFragment$3
        implements View.OnClickListener {
    final GuildMembersRankDialogFragment fragment;

    GuildMembersRankDialogFragment$3(GuildMembersRankDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onCloseClicked();
    }
}
