/*
 * Shows a four-column grid of debug and cheat buttons, chosen by the "args_title" argument, and
 * runs the matching action when one is tapped. onCreateView gets the labels from buildMenuItems
 * and hands them to MenuAdapter. Each MenuViewHolder sets its button's view id to the label's
 * hashCode and sends taps through a DebouncedClickListener that wraps this fragment. onClick
 * matches the tapped view id against hard-coded hash values, so a label and its constant must be
 * changed together. Actions send cheat requests, post events, open dialogs or call into the
 * hosting MapViewActivity, some of them after a five-second delay.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globalconquest.StaminaRefillPopupDialog;
import jp.talveren.warofnations.dialog.RateUsDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;

public class DebugMenuFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Log tag used by the push-notification sender's log lines.
	 */
	public static final String TAG = "b90";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutIds.debug_menu_fragment, container, false);

		Bundle args = getArguments();
		// Falls back to "ADMIN" when there are no arguments or the key is absent, so the admin set
		// is the default menu.
		String title = args != null ? args.getString("args_title", "ADMIN") : "ADMIN";
		List<String> menuItems = buildMenuItems(root, title);

		// Find our RecyclerView and do some stuff to it
		RecyclerView list = (RecyclerView) root.findViewById(ViewIds2.menu_recyclerview);
		// Four columns, scrolling vertically, not reversed.
		GridLayoutManager manager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
		list.setLayoutManager(manager);
		// The same 3dp pixel value is used for all four sides of every cell, on both orientations.
		int spacing = (int) getResources().getDimension(DimenIds.pixel_3dp);
		RecyclerView.ItemDecoration decoration = new SpacingItemDecoration2(SpacingItemDecoration2.BOTH_ORIENTATIONS, spacing, spacing, spacing, spacing);
		list.addItemDecoration(decoration);
		list.setHasFixedSize(true);

		// All buttons share this one listener, which forwards taps to onClick.
		DebouncedClickListener clickListener = new DebouncedClickListener(this);
		MenuAdapter adapter = new MenuAdapter(clickListener);
		adapter.setHasStableIds(true);
		list.setAdapter(adapter);

		// Items are set after the adapter is attached, and setItems triggers notifyDataSetChanged,
		// so the grid fills on first layout.
		adapter.setItems(menuItems);

		return root;
	}

	/**
	 * Every menu starts with the four sync buttons. The title then appends one group, so "CHEATS"
	 * gives 4 + 12 = 16 buttons. A title that matches no case gives only the four sync buttons.
	 */
	public final List<String> buildMenuItems(View root, String title) {
		List<String> menuItems = new ArrayList<>();

		menuItems.add("PLAYER SYNC");
		menuItems.add("PLAYER SYNC IN 5s");
		menuItems.add("MAP SYNC");
		menuItems.add("MAP SYNC IN 5s");

		switch (title) {
		case "BUFF REFACTOR":
			menuItems.add("TEST BUFF REFACTOR");
			break;
		case "CHEATS":
			menuItems.add("ADD HARD CURRENCY");
			menuItems.add("ADD RESOURCE");
			menuItems.add("ADD ALL ITEMS");
			menuItems.add("ADD RESERVE");
			menuItems.add("ADD TOKENS");
			menuItems.add("AC ADD RESOURCE");
			menuItems.add("GIVE COMMANDER");
			menuItems.add("GIVE GENERAL");
			menuItems.add("UNLOCK ALL RESEARCH");
			menuItems.add("UNLOCK ALL AC RESEARCH");
			menuItems.add("LEVEL UP ALL BUILDINGS");
			menuItems.add("CREATE GUILD TOWN");
			break;
		case "GC":
			menuItems.add("GC FINISH WAR");
			menuItems.add("GC TOGGLE ICON");
			menuItems.add("GC ADD INVITES");

			menuItems.add("GC ADD ENERGY DEBUG");
			break;
		case "ADMIN":
			menuItems.add("START GAME");
			menuItems.add("RESET GAME");

			menuItems.add("GOOGLEPLAY");
			menuItems.add("BUILD INFO");

			// The admin tool button is shown when the app config is not yet initialized. Once it
			// is initialized, the button is shown only if the game state's adminToolHidden setting
			// is false. Example: initialized and hidden true leaves the button out.
			if (!BaseAppConfig.initialized || BaseAppConfig.initialized && !HCApplication.getGameState().settings.adminToolHidden) {
				menuItems.add("ADMIN TOOL");
			}

			menuItems.add("SWITCH USER");
			menuItems.add("CONNECT UPLINK");
			menuItems.add("DISCONNECT UPLINK");
			menuItems.add("TRIGGER PUSH NOTIFICATION IN 5s");
			menuItems.add("SEND PUSH NOTIFICATION IN 5s");
			menuItems.add("CRASH APP");
			menuItems.add("RESET LOGIN POPUP");
			menuItems.add("TOGGLE FPS");
			menuItems.add("TOGGLE HTTPS");
			menuItems.add("GD ADD STAMINA DEBUG");
			menuItems.add("RATE US");

			break;
		}

		return menuItems;
	}

	/**
	 * Each branch compares the tapped view's id with the hashCode of a button label, as set in
	 * MenuViewHolder.bind. An id that matches no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		// Button ids are the hash codes of their labels, see MenuViewHolder.bind
		if (-14270656 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			HCDialogFragment.showDialog(getFragmentManager(), new AboutDialog());
		} else if (1144581097 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			FragmentManager fragmentManager = getFragmentManager();
			Bundle args = new Bundle();
			// Builds the player path, for example "/player/42/" for player id 42. Locale.US keeps
			// the digits ASCII.
			String playerInfoUrl = String.format(Locale.US, "/player/%d/", HCApplication.getGameState().player.playerId);

			// The base path is "/index.php/classic_admin" while BaseAppConfig.refreshing is set
			// and "/index.php/admin" otherwise. The player path is appended to it and the result
			// goes to HelpDialogFragment as "url".
			String url = BaseAppConfig.refreshing ? HCBaseApplication.getAppConfig().getServerUrl() + "/index.php/classic_admin" :
					HCBaseApplication.getAppConfig().getServerUrl() + "/index.php/admin";
			url += playerInfoUrl;

			args.putString("url", url);
			args.putString("titleText", getString(StringIds
					.admin_tool_button));
			HCDialogFragment.showDialogWithArgs(fragmentManager, new HelpDialogFragment(), args);
		} else if (-1613522822 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				activity.updateGuildTown();
			}
		} else if (1497206931 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				activity.updateGuildTownLevel(5);
			}
		} else if (933052159 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			EventManager.getInstance().sendEvent("onMapDataExpired");
		} else if (-61898920 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			Bundle params = EventManager.getInstance().obtainBundle();
			params.putInt("map_data_update_delay", 5);
			EventManager.getInstance().dispatchEvent("onMapDataExpired", params);
		} else if (-367951363 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			((MapViewActivity) getActivity()).refreshWorldState();
		} else if (121379021 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.claimReward);
			// Sends six fixed amounts in one request.
			CheatRequests.addResources(1000000, 1000000, 100000, 100000, 1000000, 1000000000);
		} else if (465325922 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.claimReward);
			CheatRequests.addExtraResources();
		} else if (573648055 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.upgradeBuilding);
			CheatRequests.levelUpAllBuildings();
		} else if ((-1923768138 == v.getId()) || (101418718 ==
				v.getId())) {
			// Check guild ID
			final long guildId = HCBaseApplication.getSessionManager().getCurrentPlayer().guild.guildId;
			// Two buttons share this branch, and only the 101418718 id sets guildResearch.
			boolean guildResearch = (101418718 == v.getId()) ? true : false;
			// Only the guild variant needs a guild id above zero. Personal research goes ahead
			// without one.
			if (guildResearch && guildId <= 0) {
				showToast("Please join a Guild before executing this command.", Toast.LENGTH_SHORT);
			} else {
				HCApplication.getSoundManager().play(GameSound.completeResearch);
				CheatRequests.unlockAllResearch(guildResearch);
				showToast("Researching... This will take about 4 mins - do not restart the app.  Wait for a player " +
						"sync (5mins).", Toast.LENGTH_SHORT);
				// Disables the tapped button so the long-running unlock cannot be started twice
				// from this view.
				ViewUtils.setEnabled(v, false);
			}
		} else if (826147353 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			CheatRequests.addAllUnits();
		} else if (891484873 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.commanderFusion);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new CommanderCheatDialog());
			}
		} else if (-1060900167 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new GeneralCheatDialog());
			}
		} else if (-2024014718 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			// A Handler created here binds to the current thread's looper, which is the main
			// thread in onClick. The request is sent 5000 ms later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CheatRequests.triggerPushNotification();
				}
			}, 5000);
		} else if (1494028914 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			getActivity();
			// After the 5-second delay on the main thread, the HTTP work moves to a new thread,
			// because Android does not allow network I/O on the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "Sending FCM message");
					new Thread(new Runnable() {
						@Override
						public void run() {
							String regId = HCBaseApplication.getUserPreferences().getPushRegistrationId();
							String authKey = HCBaseApplication.getAppConfig().getBuildVersion();
							Log.e(TAG, "Sending FCM message ... regId: " + regId);
							// Nothing is sent when no push registration id is stored, or when it
							// is empty.
							if (regId != null && !regId.isEmpty()) {
								try {
									URL url = new URL("https://fcm.googleapis.com/fcm/send");
									HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection
											.instrument(url.openConnection());
									connection.setDoOutput(true);

									connection.setUseCaches(false);
									connection.setRequestMethod("POST");

									// Headers
									connection.setRequestProperty("Content-Type",
											"application/json");
									// The Authorization header value is "key=" followed by the app
									// config's build version string.
									connection.setRequestProperty("Authorization",
											"key=" + authKey);

									// The JSON body carries a data payload with a title and a
									// registration_ids array holding just this device's id.
									String userJson = "{ \"data\": {\"title\": \"Bli bla blu\"},"
											+ "\"registration_ids\": [\"" + regId + "\"]}";
									OutputStream orstr = connection.getOutputStream();
									orstr.write(userJson.getBytes(StandardCharsets.UTF_8));

									orstr.close();

									// The inner finally blocks close the reader and disconnect the
									// connection even when reading the response fails.
									try {
									BufferedReader rd = new BufferedReader(new InputStreamReader(connection
											.getInputStream()));
									StringBuffer result = new StringBuffer();
									String line = null;

									try {
									// HttpURLConnection.getInputStream throws an IOException for
									// error status codes, so a failed send skips this loop and
									// ends in the catch below.
									while ((line = rd.readLine()) != null) {
										result.append(line);
									}
									} finally {
									rd.close();
									}
									Log.e(TAG, "FCM message sent");
									Log.e(TAG, "Response code: " + connection.getResponseCode());
									Log.e(TAG, "Response message: " + result);
									} finally {
										connection.disconnect();
									}

								} catch (Exception e) {
									// Every failure, including a malformed URL, an I/O error or an
									// error response, is only logged. The thread then ends.
									Log.e(TAG, "Error in sending GCM", e);
								}
							}
						}
					}).start();
				}
			}, 5000);
		} else if (338090472 == v.getId()) {
			// Thrown on the main thread and never caught here, so the app terminates.
			throw new RuntimeException("War Of Nations Crashed From Debug");
		} else if (-1117077232 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				HCDialogFragment.dismissAll();
				// Open dialogs and the back stack are cleared before the reload, so no screen is
				// left showing stale data.
				activity.clearBackStack();
				activity.reloadGameData();
			}
		} else if (-1220348861 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			// Clear the stored user data before recreating the activity
			HCBaseApplication.getUserDatabase().clearUserData();
			// The user database, the CustomFile entries and the saved user id are wiped, and
			// databaseAgent is dropped, before recreate. The activity then restarts with no stored
			// user.
			HCBaseApplication.getDataStore().clear(CustomFile.class);
			HCBaseApplication.getUserPreferences().setSavedUserId("");
			HCBaseApplication.databaseAgent = null;
			getActivity().recreate();
		} else if (-149317049 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.claimReward);
			CheatRequests.addHardCurrency(50000000);
		} else if (2081824765 == v.getId()) {
			// Add 1000 of every item id in both ranges
			HCApplication.getSoundManager().play(GameSound.trainUnit);
			// Ids 1002 to 1017 are 16 items and ids 1101 to 1104 are 4 more. That makes 20
			// requests of 1000 each.
			for (int unitType = 1002; unitType <= 1017; unitType++) {
				CheatRequests.addItem(unitType, 1000);
			}
			for (int unitType = 1101; unitType <= 1104; unitType++) {
				CheatRequests.addItem(unitType, 1000);
			}
		} else if (-41219785 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			FragmentActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new UrgentMessageDialog());
			}
		} else if (-1049227027 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			AchievementHelper.getInstance().showAchievementsOrSignIn(getActivity());
		} else if (-1931170940 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			AthenaAutomation.start();
		} else if (1530870059 == v.getId()) {
			// The activity is captured at tap time and null-checked only when the delayed runnable
			// runs.
			final MapViewActivity activity = (MapViewActivity) getActivity();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity != null) {
						activity.refreshTownList();
					}
				}
			}, 5000);
		} else if (1025108249 == v.getId()) {
			final MapViewActivity activity = (MapViewActivity) getActivity();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity != null) {
						activity.refreshCitySelection();
					}
				}
			}, 5000);
		} else if (1701417438 == v.getId()) {
			FragmentActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				RateUsDialogFragment dialog = new RateUsDialogFragment();
				dialog.setForceShow(true);
				HCDialogFragment.showDialog(activity.getSupportFragmentManager(), dialog);
			}
		} else if (-1182414178 == v.getId()) {
			HCDialogFragment.showDialog(getFragmentManager(), new StaminaRefillPopupDialog());
		} else if (-1421982912 == v.getId()) {
			Bundle params = new Bundle();
			// A gold cost of 0 is stored as a boxed Integer through putSerializable.
			params.putSerializable("stamina_refil_gold_cost", 0);
			params.putBoolean("out_of_energy", false);
			HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ProvideStaminaDialog(),
					params);
        } else if (-983652341 == v.getId()){
	    	GuildTownCommands.giveAllGuildResources();
        } else if (669992831 == v.getId()) {
            GlobalConquestCommandUtil.finishWar();
        } else if (-1232596857 == v.getId()) {
            GlobalConquestCommandUtil.addStaminaAndInvitations(getActivity());
        } else if (1596077185 == v.getId()) {
			HCApplication.getSoundManager().play(GameSound.pickUpItem);
			HCApplication.getGameState().globalConquest.toggleIcon();
		} else if (837718881 == v.getId()) {
			showToast("The test result is in the Android Monitor terminal in Android Studio.", Toast.LENGTH_SHORT);
			BuffValidator.runAll();
		} else if (-1515026333 == v.getId()) {
			buildGuildTown();
		} else if (-1411971841 == v.getId()) {
			String message;
			Context appContext = getContext();
			String networkSdkPreferenceName = "jp.talveren.networksdk.sharedpreferences";
			SharedPreferences networkSdkPreferences = appContext.getSharedPreferences(networkSdkPreferenceName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = networkSdkPreferences.edit();
			// The stored flag defaults to true, so the first tap turns HTTPS off. commit writes
			// synchronously, so the read-back below sees the new value.
			editor.putBoolean("isHttpsEnabled", !networkSdkPreferences.getBoolean("isHttpsEnabled", true));
			editor.commit();
			// Reads the flag back from the same preferences to choose the toast text.
			if(networkSdkPreferences.getBoolean("isHttpsEnabled", true)) {
				message = "HTTPS Enabled!";
			} else {
				message = "HTTPS Disabled!";
			}
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

			HCApplication.getSoundManager().play(GameSound.pickUpItem);

			// The activity is restarted after clearing dialogs and the back stack, so the new
			// HTTPS setting takes effect.
			MapViewActivity activity = (MapViewActivity) getActivity();

			if (activity != null) {
				HCDialogFragment.dismissAll();
				activity.clearBackStack();
				activity.restartActivity();
			}
		}
	}

	/**
	 * Shows a centered toast styled with the time-widget panel and bold text.
	 */
	public final void showToast(String message, final int duration) {
		ToastUtils.showCenterToast(getActivity(), message, duration, new ToastUtils.ToastStyle(DrawableResources
				.panel_time_widget,
				StyleResources2.Text_Bold));
	}

	/**
	 * Creates a guild town at the hex the player selected on the map, and needs both a guild and a
	 * valid selection.
	 */
	public final void buildGuildTown() {
		final long guildId = HCBaseApplication.getSessionManager().getCurrentPlayer().guild.guildId;
		// A guild id of zero or below means the player has no guild.
		if (guildId <= 0) {
			showToast("Please join a Guild before executing this command.", Toast.LENGTH_SHORT);
		} else {
			final MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				MapViewRenderer viewRenderer = activity.getMapRenderer();
				if (viewRenderer != null) {
					// A toast appears only for a missing guild or a null coordinate. If the
					// activity or renderer is null, the method does nothing.
					HexCoord coord = HexUtils.toHexCoord(viewRenderer.getSelectedGrid());
					if (coord == null) {
						showToast("Please select a valid grid in the map.", Toast.LENGTH_SHORT);
					} else {
						CheatRequests.createGuildTown(guildId, coord.x, coord.y);
						showToast("Building Guild Town... Please execute a player sync and map sync",
								Toast.LENGTH_SHORT);
					}
				}
			}
		}
	}

	/**
	 * Holds the label strings and binds one button per label. The list owned by the adapter is
	 * replaced on each setItems.
	 */
	public static class MenuAdapter extends RecyclerView.Adapter {
		public final List items = new ArrayList<>();
		public final DebouncedClickListener listener;

		public MenuAdapter(DebouncedClickListener listener) {
			this.listener = listener;
		}

		@Override
		public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			TextView button = (TextView) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.menu_generic_button, parent, false);
			return new MenuViewHolder(button);
		}

		/**
		 * Copies the given labels into the adapter's own list, so later changes to the caller's
		 * list do not reach the grid. It then redraws all rows.
		 */
		public void setItems(List items) {
			this.items.clear();
			this.items.addAll(items);

			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((MenuViewHolder) holder, position);
		}

		public void bindItem(MenuViewHolder holder, int position) {
			// The empty-list guard gives an empty label. With items present, the position indexes
			// directly into the list.
			String item = items.size() > 0 ? (String) items.get(position) : "";
			holder.bind(item, listener);
		}

		public static class MenuViewHolder extends RecyclerView.ViewHolder {
			public MenuViewHolder(TextView itemView) {
				super(itemView);
			}

			public boolean isSyncButton(String item) {
				return "PLAYER SYNC".equals(item) || "PLAYER SYNC IN 5s".equals(item) || "MAP SYNC".equals(item) || "MAP SYNC IN 5s".equals(item);
			}

			public boolean isAdminToolButton(String item) {
				return "ADMIN TOOL".equals(item);
			}

			public void bind(String item, DebouncedClickListener l) {
				TextView model = (TextView) this.itemView;
				// The label's hashCode becomes the view id, which onClick uses to find the action.
				// Two labels with equal hash codes could not be told apart.
				model.setId(item.hashCode());
				model.setText(item);
				model.setOnClickListener(l);

				// We style the sync/refresh buttons differently
				if (isSyncButton(item)) {
					model.setBackgroundResource(DrawableResources.btn_primary_selector);
				} else if (isAdminToolButton(item)) {
					model.setBackgroundResource(DrawableResources.btn_secondary_selector);
				} else {
					model.setBackgroundResource(DrawableResources.btn_tertiary_selector);
				}
			}
		}
	}
}
