/*
 * Builds the tab's list when the view is created, then asks the server for achievements and fills
 * the adapter when the reply comes. isGuildTab chooses both the server command and how
 * AchievementResult reads the reply. Here it returns false, so the player's command is sent.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.AchievementResult;

/**
 * The profile's achievements tab: the player's achievements, as the server returns them, in an
 * AchievementAdapter list.
 */
public class OptionalProfileTabFragment extends Fragment {
    public AchievementAdapter adapter;

    /** The guild's achievements instead of the player's. */
    public boolean isGuildTab() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The player id is narrowed to int for the adapter.
        adapter = new AchievementAdapter(activity, (int) HCApplication.getDataStore().player.playerId);
        list.setAdapter(adapter);
        CommandCallback callback = new CommandCallback() {
            @Override
            public void onSuccess(Object response) {
                JSONObject value = ((CommandResponse) response).returnValue;
                // A reply without a return value, or one that arrives after the fragment has left
                // its activity, leaves the list unchanged.
                if (value != null && getActivity() != null) {
                    adapter.setItems(new AchievementResult(value, isGuildTab()).achievements);
                }
            }
        };
        // The request goes out on every view creation, so recreating the view asks the server
        // again.
        if (isGuildTab()) {
            ServerCommands.getGuildAchievements(callback);
        } else {
            ServerCommands.getPlayerAchievements(callback);
        }
        return list;
    }
}
