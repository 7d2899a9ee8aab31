/*
 * Shows a guild's fortifications and its overcharged cell count on a world domination tab, with
 * buttons to donate and to buy a fortification. On each start it fetches the fortification list
 * from the server. That reply and any buy reply go through onCommandComplete, which stores the
 * list and rebuilds the rows. Rows are kept in a pool that survives view rebuilds: one
 * FortificationView per unit of each fortification's quantity, reused when possible and hidden
 * when not needed. A background database task also reads the level 1 fortification row to fill the
 * level text.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.WdFortification;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildFortification;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.ResourcesAmount;
import jp.talveren.warofnations.data.json.result.FortificationResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.DonateDialog;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.FortificationView;

public class WorldDominationBuildingsFragment extends Fragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    public static final int OVERCHARGED_CELL_ITEM_ID = 5013;
    // Fields that aren't view related
    private final List<FortificationView> fortificationViews = new ArrayList<>();
    // UI components
    private TextView overchargedCellText;
    private View donateButton;
    private View buyButton;
    private LinearLayout fortificationContainer;
    // Strings
    private String fortificationLabel;
    // Data used for initializing and updating the view
    private List<GuildFortification> fortifications;
    /**
     * Kept from onCreateView so refreshFortificationViews can inflate new rows after a server
     * reply.
     */
    private LayoutInflater layoutInflater;

    /**
     * Static accessor for the outpost label string loaded in onCreateView; it is null until that
     * has run.
     */
    public static String getFortificationLabel(WorldDominationBuildingsFragment fragment) {
        return fragment.fortificationLabel;
    }

    @Override
    public void onClick(View view) {
        if (view == donateButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            FragmentManager fragmentManager = getFragmentManager();
            HCDialogFragment.showDialog(fragmentManager, new DonateDialog());
        } else if (view == buyButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            WaitDialog.show(getActivity());
            // The buy reply goes to the same onCommandComplete as the fetch in onStart, so it is
            // parsed as a FortificationResult too.
            CommandUtil.sendBuyFortificationCommand(this);
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        FragmentActivity activity = getActivity();
        // A reply that arrives after the fragment has left its activity is dropped, with the wait
        // dialog already closed.
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (CommandUtil.checkCommandResponse(response, fragmentManager)) {
            FortificationResult result = new FortificationResult(response.returnValue);
            // The cell count is redrawn only when the reply includes guild resources; the
            // fortification list is replaced in both cases.
            if (result.guildResources != null) {
                HCApplication.gameModel().updateGuildResources(result.guildResources);
                updateCellCount();
            }

            fortifications = result.guildFortifications;
            refreshFortificationViews();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showAlert, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showAlert, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_world_domination_buildings, container, false);
        layoutInflater = inflater;

        donateButton = view.findViewById(R.id.guild_main_fortification_donate_button);
        donateButton.setOnClickListener(this);

        buyButton = view.findViewById(R.id.popup_shop_item_buy_it_now);
        buyButton.setOnClickListener(this);

        overchargedCellText = view.findViewById(R.id.guild_fortification_main_base_overcharged_cells);
        fortificationContainer = view.findViewById(R.id.guild_fortification_main_base_outposts_layout);

        fortificationLabel = getString(R.string.guild_fortification_main_base_outpost_signpost);

        final TextView levelText = view.findViewById(R.id.fortification_level);
        // The database read runs in doInBackground, and the level text is set afterwards in
        // onPostExecute through showRequirement.
        DatabaseAgent.DatabaseTaskWithResult task = HCApplication.databaseAgent.new DatabaseTaskWithResult() {
            @Override
            protected Object doInBackground(DatabaseAdapter adapter) {
                return loadFortification(adapter);
            }

            @Override
            protected void onPostExecute(Object result) {
                showRequirement((WdFortification) result);
            }

            protected WdFortification loadFortification(DatabaseAdapter adapter) {
                return HCApplication.database().getWdFortificationByLevel(adapter, 1);
            }

            protected void showRequirement(WdFortification wdFortification) {
                // The overridden onPostExecute delegates here, so the base onPostExecute is still
                // called from this method.
                super.onPostExecute(wdFortification);
                if (wdFortification != null) {
                    String json = wdFortification.itemRequirementJson;
                    // Drops the first eight characters and the last one of the stored JSON and
                    // shows the rest as is; the string must be at least nine characters long, or
                    // substring throws.
                    String temp = json.substring(2 + 6, json.length() - 1);
                    levelText.setText(temp);
                }
            }
        };
        task.execute();
        // The cell count and any rows from an earlier reply are drawn at once;
        // refreshFortificationViews returns early until a reply has set the list.
        updateCellCount();
        refreshFortificationViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty container means the view was rebuilt while the pooled rows still belong to the
        // old container. The pool is therefore dropped, and the next refresh refills it.
        if (fortificationContainer != null && fortificationContainer.getChildCount() == 0) {
            fortificationViews.clear();
        }
        WaitDialog.show(getActivity());
        // The list is fetched again on every start, with the wait dialog shown until
        // onCommandComplete or onCommandError.
        CommandUtil.sendGetFortificationCommand(this);
    }

    /**
     * Takes the first resource entry matching OVERCHARGED_CELL_ITEM_ID. Shows 0 when the player
     * has no guild or no such entry. When the guild is set, its resources must be
     * non-null.
     */
    private void updateCellCount() {
        PlayerGuild guildDetails = HCApplication.gameModel().getGuild();
        long cellCount = 0;
        if (guildDetails != null) {
            for (ResourcesAmount resourceAmount : (List<ResourcesAmount>) guildDetails.resources.resourcesAmounts) {
                if (resourceAmount.resourceId == OVERCHARGED_CELL_ITEM_ID) {
                    cellCount = resourceAmount.quantity;
                    break;
                }
            }
        }
        overchargedCellText.setText(String.valueOf(cellCount));
    }

    private void refreshFortificationViews() {
        if (fortificationContainer == null || fortifications == null) {
            return;
        }
        // Add as many views as necessary to display all of the outposts
        int outpostId = 0;
        int viewCount = fortificationViews.size();
        // Example: fortification A with quantity 2, fortification B with quantity 1 and a pool of
        // 5 give rows 0 and 1 showing A, row 2 showing B, and rows 3 and 4 hidden. With a pool of
        // 1, row 0 is reused and two new rows are added.
        for (GuildFortification guildFortification : fortifications) {
            for (int i = 0; i < guildFortification.quantity; ++i) {
                FortificationView fortificationView;
                if (outpostId < viewCount) {
                    fortificationView = fortificationViews.get(outpostId);
                    if (fortificationView.getView().getVisibility() != View.VISIBLE) {
                        fortificationView.getView().setVisibility(View.VISIBLE);
                    }
                } else {
                    fortificationView = new FortificationView(this, layoutInflater, fortificationContainer, this);
                    fortificationContainer.addView(fortificationView.getView());
                    fortificationViews.add(fortificationView);
                }
                fortificationView.setFortification(guildFortification);
                ++outpostId;
            }
        }

        // Hide any extra views
        for (int j = outpostId; j < viewCount; ++j) {
            fortificationViews.get(j).getView().setVisibility(View.GONE);
        }
    }
}
