/*
 * Announces a found match by showing the enemy guild's name, taken from the war info in the shared
 * game model. The continue button is handled by this fragment itself, and tapping it switches the
 * host map activity into world-domination mode.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class WorldDominationMatchFoundDialogFragment extends HCDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The cast requires the host to be a MapViewActivity; a detached fragment does nothing.
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity != null) {
            activity.enableWdMode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_war_search_complete, container, false);

        TextView guildNameTextView = (TextView) rootView.findViewById(R.id.guild_name);
        WarInfo info = HCApplication.gameModel().mWarInfo;
        // The name keeps the layout's default text when no war info or enemy guild is stored.
        if (info != null && info.mEnemyGuild != null) {
            guildNameTextView.setText(info.mEnemyGuild.mName);
        }

        rootView.findViewById(R.id.continue_button).setOnClickListener(this);

        return rootView;
    }
}
