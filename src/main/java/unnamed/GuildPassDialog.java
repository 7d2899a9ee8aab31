/*
 * Dialog offering to force-join the guild whose id arrives in the fragment arguments. Tapping the
 * join button sends a join request with the flag set and shows a loading indicator; JoinCallback
 * hides it and, on a valid response, refreshes the guild rank and dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GuildPassDialog extends HCDialogFragment implements View.OnClickListener {
    public View forceJoinButton;
    public TextView descriptionView;
    public View cancelButton;
    public long guildId;

    @Override
    public void onClick(View view) {
        if (view == forceJoinButton) { // join guild
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            ServerCommands.sendJoinRequestWithFlag(guildId, true, new JoinCallback());
            LoadingIndicator.show(getActivity());
        } else if (view == cancelButton) { // close dialog
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.no_guild_pass_dialog, container, false);
        // The root view also routes clicks to onClick, where it matches neither button and so does
        // nothing.
        view.setOnClickListener(this);
        forceJoinButton = view.findViewById(ViewIds2.force_join_guild_button);
        cancelButton = view.findViewById(ViewIds2.cancel_no_pass);
        descriptionView = view.findViewById(ViewIds2.no_alliance_pass_desc);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments guildId keeps its default of 0, which is then sent as is on join.
            guildId = args.getLong("guildId");
        }
        forceJoinButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        descriptionView.setText(Html.fromHtml(getResources().getString(StringIds.no_alliance_pass_description)));

        return view;
    }

    public class JoinCallback extends CommandCallback {

        @Override
        public void onResult(Object obj) {
            CommandResponse response = (CommandResponse) obj;
            handleResponse(response);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            // The loading indicator is hidden before validation so it never stays up after a
            // failed response; on failure the dialog stays open.
            if (ResponseValidator.validate(response, GuildPassDialog.this.getActivity())) {
                HCApplication.getDataStore().guildModel.refreshRank(GuildPassDialog.this.getActivity(), false, false);
                GuildPassDialog.this.dismiss();
            }
        }
    }
}
