/*
 * Builds the player's personal profile page. onCreateView inflates the layout, hands the status
 * and profile sections to their panel helpers, then fills in the guild name and rank and a table
 * of six resources. Each resource row shows the amount held, the hourly income, a capacity and a
 * bar, and the page also shows protected oil and how many commanders the player has against the
 * maximum. Format strings and commanderCountView must be set before updateResources runs, because
 * it writes into both. Clicking the get-resources button opens the item store on a preset tab.
 */
package jp.talveren.warofnations.dialog.profile;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemStoreDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.ProfileStatusPanel;
import unnamed.ProfileSummaryPanel;
import unnamed.ResourceRowHolder;

public class ProfilePersonalFragment extends Fragment implements View.OnClickListener {

    private final static DecimalFormat numberFormat = new DecimalFormat("#,###,###");

    /**
     * The arrays iconIds, labelIds and rowIds run in parallel: index i is iron, oil, titanium,
     * uranium, money or fuel. They must keep the same order and length as resourceVals and
     * incomeRates, because updateResources walks all of them with one index bounded by
     * rowIds.length.
     */
    private final static int[] iconIds = { R.drawable.icon_mining_iron, R.drawable.icon_mining_oil, R.drawable.icon_mining_titatium,
                                           R.drawable.icon_mining_uranium, R.drawable.icon_mining_money, R.drawable.icon_mining_fuel };
    private final static int[] labelIds = { R.string.resource_iron_short, R.string.resource_oil_short, R.string.resource_titanium_short,
                                            R.string.resource_uranium_short, R.string.resource_money_short, R.string.resource_fuel_short };
    private final static int[] rowIds = { R.id.icon_row_iron, R.id.icon_row_oil, R.id.icon_row_titanium,
                                          R.id.icon_row_uranium, R.id.icon_row_cash, R.id.icon_row_fuel };

    /**
     * incomeFormat and commanderFormat are loaded in onCreateView and stay null until then.
     */
    private String incomeFormat;
    private String commanderFormat;
    private TextView commanderCountView;

    /**
     * Static accessor for another instance's income format; it returns null if that instance has
     * not created its view yet.
     */
    public static String getIncomeFormat(ProfilePersonalFragment x) {
        return x.incomeFormat;
    }

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_profile_personal, container, false);

        // The root view shares the fragment's listener, but onClick only responds to the
        // button_get_resources id.
        view.setOnClickListener(this);

        ProfileStatusPanel statusPanel = new ProfileStatusPanel(this, view.findViewById(R.id.status_section), null);
        View guildSection = view.findViewById(R.id.guild_section);
        ProfileSummaryPanel profile = new ProfileSummaryPanel(this, view.findViewById(R.id.profile_section), null);
        View resourceSection = view.findViewById(R.id.resource_section);
        commanderCountView = (TextView) view.findViewById(R.id.soldier_view);

        // The format strings are read here, before the update calls below, because updateResources
        // formats text with both of them.
        Resources res = view.getResources();
        incomeFormat = res.getString(R.string.resource_income);
        commanderFormat = res.getString(R.string.profile_commander_format);

        // Each section is filled once at view creation; nothing here refreshes them later.
        ProfileStatusPanel.populateStatusSummary(statusPanel);
        updateGuildInfo(guildSection);
        ProfileSummaryPanel.populateProfileSection(profile);
        updateResources(resourceSection);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The resource rows' click areas are also routed here (see updateResources), so only a
        // view with this exact id opens the store.
        if (v.getId() == R.id.button_get_resources) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The host must be a MapViewActivity or this cast throws; the null check skips the
            // dialog when the fragment has no activity.
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                Bundle arguments = new Bundle();
                // The store opens on tab index 3 through the startingTab extra.
                arguments.putInt("jp.talveren.warofnations.extras.startingTab", 3);
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ItemStoreDialogFragment(), arguments);
            }
        }
    }

    /**
     * Leaves the guild views as inflated when the player has no guild, the guild has no summary,
     * the player is not among its members, or the database has no rank for the member's rank id.
     */
    private void updateGuildInfo(View guildSection) {
        GuildDetails guild = HCApplication.gameModel().playerGuild;
        if (guild != null) {
            if (guild.mSummary != null) {
                TextView guildNameView = (TextView) guildSection.findViewById(R.id.guild_name_view);
                guildNameView.setText(guild.mSummary.mName);
            }

            long playerId = HCApplication.gameModel().player.mPlayerId;
            GuildMember member = null;
            // This is a linear search by player id that stops at the first match; it needs
            // mMembers to be non-null.
            for (GuildMember currentMember : guild.mMembers) {
                if (currentMember.mPlayerId == playerId) {
                    member = currentMember;
                    break;
                }
            }
            if (member != null) {
                GuildDefaultRankList rank = HCApplication.database().getGuildDefaultRankList(member.mRankId);
                if (rank != null) {
                    TextView rankView = (TextView) guildSection.findViewById(R.id.guild_rank_view);
                    rankView.setText(rank.mRankTag);
                }
            }
        }
    }

    private void updateResources(View resourceSection) {
        List<PlayerBuilding> playerBuildingList = PlayerBuildingsModel.getInstance().getPlayerBuildings();
         CustomWarOfNationsDatabaseTable database = HCApplication.database();

        // resource type ids 1-6: iron, oil, titanium, uranium, money, fuel
        final int[] incomeRates = { getIncomeRatePerHour(database, 1), getIncomeRatePerHour(database, 2),
                getIncomeRatePerHour(database, 3), getIncomeRatePerHour(database, 4),
                getIncomeRatePerHour(database, 5), getIncomeRatePerHour(database, 6),
        };

        // Amounts are cast to int, which drops any fraction and wraps values outside the int
        // range.
        jp.talveren.warofnations.data.json.Resources resourceList = HCApplication.gameModel().player.mResources;
        final int[] resourceVals = { (int) resourceList.getIronAmount(), (int) resourceList.getOilAmount(),
                                   (int) resourceList.getTitaniumAmount(), (int) resourceList.getUraniumAmount(),
                                   (int) resourceList.getMoneyAmount(), (int) resourceList.getFuelAmount() };

        int protectedOil = 0;
        int oilMax = 0;
        int maxCommanders = 0;

        // Every building adds its current level's oil protection, oil storage and commander slots
        // to the totals. A building whose level row is missing adds nothing. For example, storages
        // of 5000 and 3000 give an oilMax of 8000.
        for (PlayerBuilding playerBuilding : playerBuildingList) {
            LocalBuildingLevel level = database.getBuildingLevel(playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
            if (level != null) {
                protectedOil += level.getOilProtectedAmount();
                oilMax += level.getOilStorageAmount();
                maxCommanders += level.getMaxCommanders();
            }
        }

        // This one oil storage total becomes both the capacity text and the bar maximum for all
        // six rows, not only the oil row.
        String oilMaxString = NumberUtil.getFormatedText(oilMax);

        Resources res = getResources();

        for (int i = 0; i < rowIds.length; i++) {
            ResourceRowHolder row = new ResourceRowHolder(this, resourceSection.findViewById(rowIds[i]));
            Drawable icon = res.getDrawable(iconIds[i]);
            // The icon's alpha is set to fully opaque.
            icon.setAlpha(255);
            row.iconView.setImageDrawable(icon);
            row.nameText.setText(res.getString(labelIds[i]));
            row.capacityText.setText(oilMaxString);
            row.amountBar.setMax(oilMax);
            // ProgressBar clamps progress into its range, so an amount above oilMax shows a full
            // bar. If oilMax is 0, every bar shows empty.
            row.amountBar.setProgress(resourceVals[i]);
            row.amountText.setText(numberFormat.format(resourceVals[i]));
            row.incomeText.setText(String.format(incomeFormat, NumberUtil.getFormatedTextSigned(incomeRates[i])));
            row.clickArea.setOnClickListener(this);
        }

        TextView protectedOilText = (TextView) resourceSection.findViewById(R.id.protected_oil);
        protectedOilText.setText(NumberUtil.getFormatedText(protectedOil));

        // The format takes the current commander count first and the maximum second; for example,
        // 3 commanders and 5 slots fill it with 3 and 5.
        commanderCountView.setText(String.format(commanderFormat, PlayerCommanderModel.getInstance().getLocalPlayerCommanders().size(), maxCommanders));
    }

    /**
     * Returns 0 when there is no database or no row for this resource id; otherwise the hourly
     * rate is cast to int, so a rate of 12.9 becomes 12.
     */
    public int getIncomeRatePerHour(CustomWarOfNationsDatabaseTable database, int resource) {
        int incomeRate = 0;
        if (database != null) {
            LocalResourceType localResourceType = database.getResourceType(resource);
            if (localResourceType != null) {
                incomeRate = (int) localResourceType.getIncomeRatePerHour();
            }
        }
        return incomeRate;
    }
}
