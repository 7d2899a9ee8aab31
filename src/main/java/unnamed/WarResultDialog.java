/*
 * Dialog showing an event's last alliance war result. onCreateView wires the OK button and builds
 * player and enemy panels. When arguments are present, it shows a loading indicator and requests
 * the report for the event stored under the LocalEvent class name. The callback hides the
 * indicator, then either dismisses the dialog when there is no valid report or fills the panels
 * and bottom text through populateWarResult.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.WDGuildWars;
import jp.talveren.warofnations.data.json.result.LastWarReportResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;

public class WarResultDialog extends HCDialogFragment {

    public ResultPanel enemyPanel;
    public ResultPanel playerPanel;
    public TextView pointsTextView;
    public TextView titleTextView;
    public LocalEvent event;
    public LastWarReportCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.wd_war_result_dialog, container, false);
        rootView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarResultDialog.this.dismiss();
            }
        });
        this.titleTextView = rootView.findViewById(R.id.title_textview);
        this.playerPanel = new ResultPanel(rootView.findViewById(R.id.player_panel));
        this.enemyPanel = new ResultPanel(rootView.findViewById(R.id.enemy_panel));
        this.pointsTextView = rootView.findViewById(R.id.points_for_next_tier_textview);
        this.callback = new LastWarReportCallback();
        Bundle args = getArguments();
        if (args != null) {
            LoadingIndicator.show(getActivity());
            // A LocalEvent must be stored under its class name in the arguments, since its event
            // id is read right away.
            this.event = (LocalEvent) args.getSerializable(LocalEvent.class.getName());
            ServerCommands.getLastWarReport(this.event.event.id, callback);
        }
        return rootView;
    }

    public class ResultPanel {

        public final View root;
        public final TextView allianceTitle;
        public final TextView allianceName;
        public final TextView pointsEarned;
        public final TextView totalPoints;
        public final TextView allianceRank;

        /**
         * Lookups are scoped to this panel's root, which lets both panels reuse the same child
         * IDs.
         */
        public ResultPanel(View root) {
            this.root = root;
            this.allianceTitle = root.findViewById(R.id.alliance_title_textview);
            this.allianceName = root.findViewById(R.id.alliance_name_textview);
            this.pointsEarned = root.findViewById(R.id.points_earned_textview);
            this.totalPoints = root.findViewById(R.id.total_points_textview);
            this.allianceRank = root.findViewById(R.id.alliance_rank_textview);
        }
    }

    public class LastWarReportCallback extends CommandCallback {

        @Override
        public void onSuccess(Object returnValue) {
            handleResponse((CommandResponse) returnValue);
        }

        @Override
        public void onComplete(boolean success, String message) {
            // Dismisses after the base completion handling, regardless of the success flag.
            super.onComplete(success, message);
            WarResultDialog.this.dismiss();
        }

        public void handleResponse(CommandResponse response) {
            // The indicator is hidden before validation, so it goes away on failures as well as
            // successes.
            LoadingIndicator.hide();
            WDGuildWars result = null;
            // A response that fails validation leaves result null, which dismisses the dialog
            // below, just like a response without a report.
            if (ResponseValidator.validate(response, getActivity())) {
                LastWarReportResult lastWarResults = new LastWarReportResult(response.getReturnValue());
                result = lastWarResults.lastWarReport;
            }
            if (result == null) {
                // Nothing to show, so close this dialog.
                WarResultDialog.this.dismiss();
            } else {
                populateWarResult(result);
            }
        }
    }

    public final void populateWarResult(WDGuildWars result) {
        // The response may arrive after the fragment is detached; getString and getResources need
        // an attached fragment, so nothing is filled then.
        if (!isAdded())
            return;

        // Set win/lost:
        if (result.winStatus) {
            this.titleTextView.setText(getString(R.string.string_875));
        } else {
            // A loss also swaps the panel backgrounds, with the player red and the enemy green; a
            // win keeps the backgrounds from the layout.
            this.titleTextView.setText(getString(R.string.string_873));
            this.playerPanel.root.setBackgroundResource(R.drawable.wd_panel_red_end);
            this.enemyPanel.root.setBackgroundResource(R.drawable.wd_panel_green_end);
        }

        // Populate player alliance fields
        playerPanel.allianceTitle.setText(getString(R.string.string_872));
        playerPanel.allianceRank.setText(NumberUtils.formatGroupedInt(result.allianceRank));
        playerPanel.pointsEarned.setText(NumberUtils.formatGroupedInt(result.wdPointsGained));
        playerPanel.totalPoints.setText(NumberUtils.formatGroupedInt(result.wdPointsCumulative));
        PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
        // The player's alliance name stays unchanged when the data store has no guild or the guild
        // has no details.
        if (playerGuild != null) {
            Guild guild = playerGuild.guild;
            if (guild != null) {
                playerPanel.allianceName.setText(guild.name);
            }
        }

        // Populate enemy alliance fields
        enemyPanel.allianceTitle.setText(getString(R.string.string_814));
        enemyPanel.allianceRank.setText(NumberUtils.formatGroupedInt(result.enemyWdAllianceRank));
        enemyPanel.pointsEarned.setText(NumberUtils.formatGroupedInt(result.enemyWdPointsGained));
        enemyPanel.totalPoints.setText(NumberUtils.formatGroupedInt(result.enemyWdPointsCumulative));
        // The enemy side comes entirely from the report, including its alliance name, while the
        // player's name comes from the data store.
        enemyPanel.allianceName.setText(result.enemyOriginGuildName);

        // Populate bottom text view
        if (result.wdNextBreakpointRank > 0) {
            String pointsToNextTier = NumberUtils.formatGroupedInt(result.wdPointsRequiredForNextBreakpoint);
            // The format gets the grouped points still needed and the next tier rank, and the
            // result is then rendered as HTML.
            String nextTierWithComma = getString(R.string.string_874, pointsToNextTier, result.wdNextBreakpointRank);
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_battle_points, null);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            this.pointsTextView.setText(Html.fromHtml(nextTierWithComma, 0, imageGetter, null));
        } else {
            this.pointsTextView.setText(null);
        }
    }
}
