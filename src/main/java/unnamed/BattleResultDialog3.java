/*
 * Shows the outcome of a world domination battle from a report passed in the fragment arguments,
 * and offers to attack again. newInstance stores the report in a Bundle. onCreateView reads it
 * back and fills in the title, result text, building image and points; it shows the damage row
 * only for fortification reports and hides the attack-again controls once the war has ended or the
 * fortification is destroyed. onClick is attached only to the two attack buttons: it sends a
 * fortification or bunker battle command through a response handler built for the hosting
 * MapViewActivity, then dismisses the dialog. The report field is set in onCreateView and read in
 * onClick, so a click depends on the view having been created first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BattleResultDialog3 extends HCDialogFragment implements View.OnClickListener {
    /**
     * Filled from the arguments in onCreateView. If the arguments or the report are missing it
     * stays null, and no button listeners are attached.
     */
    public WDPlayerBattleReport report;

    public static BattleResultDialog3 newInstance(WDPlayerBattleReport report) {
        Bundle args = new Bundle();
        // The report must be Serializable, and this key must match the one onCreateView reads
        // back.
        args.putSerializable("player_battle_report", report);
        BattleResultDialog3 brd = new BattleResultDialog3();
        brd.setArguments(args);
        return brd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base setup runs first, but its returned view is discarded in favour of the layout
        // inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.wd_battle_building_result_dialog, container, false);
        Bundle args = getArguments();
        if (args != null) {
            report = (WDPlayerBattleReport) args.getSerializable("player_battle_report");
            if (report != null) {
                // Computed once and reused for the result text, the image, the damage row and the
                // attack-again check.
                boolean showFortificationResult = isFortification(report);
                int titleId = StringIds.string_229;
                // A winner value of 0 selects the alternate title; any other value keeps the
                // default.
                if (report.winner == 0) {
                    titleId = StringIds.string_586;
                }
                int result_textview = titleId;
                ((TextView) v.findViewById(ViewIds2.title_textview)).setText(result_textview);

                ((TextView) v.findViewById(ViewIds2.name_textview)).setText(getResultTextId(report));
                ((ImageView) v.findViewById(ViewIds2.imageview)).setImageResource(getBuildingImage(showFortificationResult));
                ((TextView) v.findViewById(ViewIds2.points_earned_textview)).setText(String.valueOf(report.attacker.wdPlayerBattlePointsGained));
                // The damage row is looked up once and either filled in or hidden, so bunker
                // reports never show a stale value.
                View view = v.findViewById(ViewIds2.damage_linearlayout);
                if (showFortificationResult) {
                    view.setVisibility(View.VISIBLE);

                    ((TextView) view.findViewById(ViewIds2.damage_textview)).setText(NumberUtils.formatGroupedLong((long) report.defender.wdFortificationAttackDamage));
                } else {
                    view.setVisibility(View.GONE);
                }
                // Taken as epoch milliseconds and compared directly with the resource manager's
                // current time, so both must use the same clock and unit.
                long endTime = HCApplication.currentWorldDominationMode().getWarInfo().endTime.getTime();
                long currentTime = HCBaseApplication.currentResourceManager().getCurrentTime();
                // Attack-again is hidden when no war time remains, or when a fortification is
                // already destroyed. For example, endTime 1000 and currentTime 1000 give 0, which
                // hides it. Bunker reports ignore the destroyed flag.
                if (endTime - currentTime <= 0 || (showFortificationResult && report.defender.wdFortificationIsDestroyed)) {
                    v.findViewById(ViewIds2.wd_battle_attack_again_layout).setVisibility(View.GONE);
                } else {
                    // getStaminaCap(false) gives the normal attack cost and getStaminaCap(true)
                    // the power attack cost, both shown as plain numbers.
                    String staminaCost = String.valueOf(WorldDominationBattleTimer.getStaminaCap(false));
                    String staminaPowerCost = String.valueOf(WorldDominationBattleTimer.getStaminaCap(true));
                    ((TextView) v.findViewById(ViewIds2.normal_attack_energy_cost_textview)).setText(staminaCost);
                    ((TextView) v.findViewById(ViewIds2.power_attack_energy_cost_textview)).setText(staminaPowerCost);
                    // Listeners are attached only in this branch, so onClick is reachable only
                    // while the war is still running.
                    v.findViewById(ViewIds2.normal_attack_button).setOnClickListener(this);
                    v.findViewById(ViewIds2.power_attack_button).setOnClickListener(this);
                }
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the power button counts as a normal attack.
        final boolean isPowerAttack = v.getId() == ViewIds2.power_attack_button;
        final boolean fortification = isFortification(report);
        // The cast requires the host to be a MapViewActivity; any other host throws
        // ClassCastException here.
        final MapViewActivity activity = (MapViewActivity) getActivity();
        final WorldDominationBattleTimer.BattleResponseHandler handler = WorldDominationBattleTimer.createResponseHandler(activity);
        // The handler decides when the runnable runs; the runnable shows the loading indicator and
        // sends the command, whose response comes back to this same handler.
        handler.runCallback(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.show(activity);

                if (fortification) {
                    ServerCommands.battleFortification(isPowerAttack, handler);
                } else {
                    ServerCommands.battleBunker(isPowerAttack, handler);
                }
            }
        });

        // Dismissed right after the runnable is handed over; the runnable uses only the captured
        // activity, flags and handler, not this fragment.
        dismiss();
    }

    /**
     * Fortification reports choose between the destroyed and not-destroyed strings; every other
     * report type gets one fixed string.
     */
    public final int getResultTextId(WDPlayerBattleReport report) {
        if (isFortification(report)) {
            if (report.defender.wdFortificationIsDestroyed) {
                return StringIds.string_822;
            } else {
                return StringIds.string_820;
            }
        } else {
            return StringIds.string_800;
        }
    }

    /**
     * Only the FORTIFICATION report type counts; every other type is handled as a bunker.
     */
    public final boolean isFortification(WDPlayerBattleReport report) {
        return report.battleReportType == WDPlayerBattleReport.BattleReportType.FORTIFICATION;
    }

    /**
     * Picks the wall image for fortifications and the bunker image otherwise.
     */
    public final int getBuildingImage(boolean showFortificationResult) {
        if (showFortificationResult) {
            return DrawableResources.wd_image_wall;
        } else {
            return DrawableResources.wd_image_bunker;
        }
    }
}
