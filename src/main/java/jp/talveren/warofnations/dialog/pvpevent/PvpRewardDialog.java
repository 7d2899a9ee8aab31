/*
 * Shows the contents of one PvP reward. onCreateView reads the reward id from the "pvp_Reward_id"
 * argument, gets that reward's rewardJson from the PvP model and turns each key and int value of
 * the JSON object into a PvpRewardItem. The items then go to a horizontal list through
 * PvpRewardItemAdapter. Tapping an item whose registry entry is openable opens
 * CrateInfoDialogFragment for it, and other items do nothing.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PvpRewardItem;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class PvpRewardDialog extends HCDialogFragment implements View.OnClickListener, PvpRewardItemAdapter.PvpRewardItemClickListner {

    private final ArrayList<PvpRewardItem> rewards = new ArrayList<PvpRewardItem>();
    private PvpRewardItemAdapter rewardAdapter;
    private int rewardId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.pvp_reward_dialog, container, false);
        // getArguments must be non-null, and getReward must find this id, because its rewardJson
        // is read without a check.
        rewardId = getArguments().getInt("pvp_Reward_id");

        HorizontalListView rewardsList = view.findViewById(ViewIds2.reward_horizontallistview);
        rewardAdapter = new PvpRewardItemAdapter(getActivity(), this);
        rewardsList.setAdapter(rewardAdapter);
        String rewardItems = HCApplication.getDataStore().pvpModel.getReward(rewardId).rewardJson;

        try {
            // Each key must be numeric text, because it is parsed as an integer. For example,
            // {"12": 3} becomes PvpRewardItem(12, 3). A JSONException is recorded in Crashlytics
            // and stops the loop, so only the items parsed so far are shown.
            JSONObject rewardJsonObject = new JSONObject(rewardItems);
            Iterator<String> rewardItemKeys = rewardJsonObject.keys();
            while (rewardItemKeys.hasNext()) {
                String rewardKey = rewardItemKeys.next();
                int rewardValue = rewardJsonObject.getInt(rewardKey);
                rewards.add(new PvpRewardItem(Integer.parseInt(rewardKey), rewardValue));
            }
        } catch (JSONException jsonException) {
            FirebaseCrashlytics.getInstance().recordException(jsonException);
            jsonException.printStackTrace();
        }

        rewardAdapter.setData(rewards);
        rewardAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRewardItemClicked(PvpRewardItem pvpRewardItem) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(pvpRewardItem.itemId);
        // Items missing from the registry and items that are not openable are ignored.
        if (item != null && ItemUtils.isOpenable(item)) {
            CrateInfoDialogFragment.showCrateInfo(getActivity().getSupportFragmentManager(), item);
        }
    }
}
