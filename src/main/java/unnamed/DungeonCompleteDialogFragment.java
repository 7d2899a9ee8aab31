/*
 * Shows the completion popup for the dungeon whose id is in the arguments. It looks up the
 * player's dungeon, lists its loot with bonus in a centered horizontal list, opens dungeon help
 * from the info button, and dismisses on okay. The description becomes a three-part colored text
 * with the dungeon's leaderboard points when a "campaign_wars" event exists or the dungeon event
 * has any leaderboard entries. Otherwise it is plain text with the dungeon name.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;

public class DungeonCompleteDialogFragment extends HCDialogFragment implements View.OnClickListener {
    public View okayButton;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.okayButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            dismiss();
        }
    }

    @Override // jp.talveren.warofnations.dialog.HCDialogFragment, androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(LayoutIds.dungeon_complete_popup, viewGroup, false);
        BaseBundle arguments = getArguments();
        // With no arguments or no dungeonId the dialog asks to be dismissed, but the inflated,
        // unbound view is still returned.
        if (arguments == null || !arguments.containsKey("dungeonId")) {
            dismiss();
        } else {
            int i = arguments.getInt("dungeonId");
            // Only positive ids are looked up, and 0 or any negative id also dismisses.
            if (i > 0) {
                LocalPlayerDungeon dungeon = HCApplication.getDataStore().payloadHandler.getDungeon(i);
                RecyclerView recyclerView = inflate.findViewById(ViewIds2.loot_recyclerview);
                recyclerView.setHasFixedSize(true);
                // This lays the list out horizontally and not reversed.
                CenteringLinearLayoutManager centeringLinearLayoutManager = new CenteringLinearLayoutManager(recyclerView, RecyclerView.HORIZONTAL, false, true);
                centeringLinearLayoutManager.setReuseChildSize(true);
                recyclerView.setLayoutManager(centeringLinearLayoutManager);
                ObjectListAdapter dungeonRewardAdapter = new DungeonRewardAdapter(getFragmentManager());
                recyclerView.setAdapter(dungeonRewardAdapter);
                // Items are set after the adapter is attached, and the list holds the loot with
                // bonus included.
                dungeonRewardAdapter.setItems(dungeon.getLootWithBonus());
                TextView textView = inflate.findViewById(ViewIds2.dungeon_complete_description_textview);
                View findViewById = inflate.findViewById(ViewIds2.info_button);
                // The help page address comes from the shared game properties.
                findViewById.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), HCApplication.getDataStore().sharedGameProperty.dungeonHelpUrl));
                this.okayButton = inflate.findViewById(ViewIds2.okay_button);
                this.okayButton.setOnClickListener(this);
                LocalEvent campaignWarEvent = HCApplication.getDataStore().chatModel.getEvent("campaign_wars");
                LocalEvent localEvent = HCApplication.getDataStore().payloadHandler.dungeonEvent;
                // For example, no campaign event but a dungeon event with one leaderboard entry
                // still takes the colored branch. A dungeon event with an empty leaderboard and no
                // campaign event takes the plain branch.
                if (campaignWarEvent != null || (localEvent != null && !localEvent.getLeaderboardMap().isEmpty())) {
                    // Three parts are built: the upper-cased dungeon name, the leaderboard points
                    // and a closing line. They are given white secondary and yellow primary
                    // colors, in that order.
                    ChatTextFormatter.setColoredLabels(textView, Arrays.asList(Integer.valueOf(ContextCompat.getColor(getContext(), ColorIds2.white_secondary)), Integer.valueOf(ContextCompat.getColor(getContext(), ColorIds2.yellow_primary))), getString(StringIds.dungeon_complete_description_start, dungeon.dungeon.name.toUpperCase()), getString(StringIds.campaign_points, Integer.valueOf(dungeon.dungeon.leaderboardPoints)), getString(StringIds.dungeon_complete_description_end));
                } else {
                    // The plain text keeps the dungeon name in its stored case.
                    textView.setText(getString(StringIds.dungeon_complete_description, dungeon.dungeon.name));
                }
            } else {
                dismiss();
            }
        }
        return inflate;
    }
}
