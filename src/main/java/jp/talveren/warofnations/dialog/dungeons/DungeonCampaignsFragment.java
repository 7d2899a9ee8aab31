/*
 * Shows the dungeon campaign screen: a vertical tab for each active dungeon type that has
 * dungeons, a map of that type's dungeons, and a detail map of one dungeon's nodes with a toolbar
 * for the chosen node. A tab change goes through onTabChanged to selectType, which shows either
 * the story-mode map or the regular map. A dungeon click goes to onDungeonSelected, which opens
 * the detail view or an unlock dialog. A node picked from the detail toolbar opens a deploy,
 * result or preview dialog in showNodeDialog, and an attack's server reply comes back through
 * NodeAttackCommandListener. A refresh is posted on the main thread for the next recurrence
 * change, so types that are no longer active drop out of the tabs.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DungeonType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.result.AttackDungeonNodeResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.models.dungeons.LocalDungeonType;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeonNode;
import jp.talveren.warofnations.network.listeners.HelicarrierAttackCommandListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.ui.VerticalTabLayout;

import unnamed.PlayerArmyModel;
import unnamed.BattlePreviewDialog;
import unnamed.BattleResultDialog2;
import unnamed.ButtonClickListener;
import unnamed.DungeonCompleteDialogFragment;
import unnamed.DungeonDetailToolbar;
import unnamed.DungeonManager;
import unnamed.DungeonPortalPanel;
import unnamed.GameSound;
import unnamed.HelicarrierAttackRequest;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.RecurrenceTimes;
import unnamed.ServerCommands;
import unnamed.StoryBookDialog;
import unnamed.StringIds;
import unnamed.TaggedList;
import unnamed.UiThreadHelper;
import unnamed.UnlockDialogFragment;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

/**
 * Views are built once in onCreateView and kept; onStart uses portalToolbar and onStop uses
 * detailToolbar, so both assume onCreateView has already run.
 */
public class DungeonCampaignsFragment extends Fragment implements EventManager.OnEventReceivedListener,
		VerticalTabLayout.RequestTabChangeListener
{
	/**
	 * Read once when the class loads, from the platform's long animation time; every slide, every
	 * fade and the tab start delay use it.
	 */
	public static final int				animationDuration		= HCBaseApplication.currentContext().getResources()
																	.getInteger(android.R.integer.config_longAnimTime);
	public static final Interpolator	anticipateInterpolator	= new AnticipateInterpolator();
	public static final Interpolator	overshootInterpolator	= new OvershootInterpolator();

	/**
	 * Dungeons grouped by type, taken from the data store when the fragment is built; hasDungeons
	 * and selectType read from it.
	 */
	public final Map<LocalDungeonType, List<LocalPlayerDungeon>> mDungeonsByType = HCApplication.getDataStore().payloadHandler
																							.getDungeonsByType();
	/**
	 * Lists keyed by dungeon type id, wrapped by createStoryNodeList for the story intro.
	 */
	public final SparseArray			mStoryLists				= HCApplication.getDataStore().payloadHandler.portalRewards;
	/**
	 * Lists keyed by dungeon id, wrapped by createDetailNodeList for the story intro.
	 */
	public final SparseArray			mDetailLists			= HCApplication.getDataStore().payloadHandler.portalLoots;
	/**
	 * Filled by rebuildTabs with each tab's key, the type's name, so onTabChanged can map a tag
	 * back to its type; if two types share a name, the later one replaces the earlier.
	 */
	public final Map<String, LocalDungeonType> mTypesByTabKey = new HashMap<String, LocalDungeonType>();
	/**
	 * Bound to the main looper, so refreshRunnable runs on the UI thread and may touch views.
	 */
	public final Handler				handler					= new Handler(Looper.getMainLooper());
	/**
	 * Posted by scheduleRefresh for the next recurrence event; it broadcasts the change, rebuilds
	 * the tabs (which also schedules the next run) and, if the open dungeon's type is no longer
	 * active, closes the detail view and tells the player.
	 */
	public final Runnable				refreshRunnable			= new Runnable()
																{
																	@Override
																	public void run() {
																		// repopulate tabs
																		EventManager.getInstance().sendEvent("onDungeonTypeRecurrencesChanged");
																		rebuildTabs();
																		// check detailed dungeon still active
																		if (selectedDungeon != null && dungeonDetailView.getVisibility() == View.VISIBLE) {
																			if (!selectedDungeon.dungeonType.isActive()) {
																				hideDungeonDetail();
																				FragmentActivity activity = getActivity();
																				// The message needs a live activity; without one the
																				// detail view is still closed, but nothing is shown.
																				if (activity != null && !activity.isFinishing()) {
																					DialogHelper.showMessage(activity,
																							getString(StringIds.campaign_expired),
																							getString(StringIds.campaign_expired_message));
																				}
																			}
																		}
																	}
																};

	public DungeonPortalPanel			portalToolbar;
	public DungeonDetailToolbar			detailToolbar;
	public DungeonMapView				dungeonMapView;
	public StoryModeDungeonMapView			storyModeMapView;
	public DungeonDetailMapView			dungeonDetailView;
	public VerticalTabLayout			typeTabLayout;
	public View							rootView;
	/**
	 * Last type passed to selectType, null until the first tab is selected; getActiveMapView and
	 * the onDungeonChanged reload rely on it.
	 */
	public LocalDungeonType				selectedType;
	/**
	 * Dungeon shown in the detail view, null while a map is shown; set in showDungeonDetail and
	 * cleared in hideDungeonDetail.
	 */
	public LocalPlayerDungeon			selectedDungeon;
	/**
	 * Saved from onCreateView for rebuildTabs, which inflates one button per tab.
	 */
	public LayoutInflater				layoutInflater;

	/**
	 * Long-click handler for the detail toolbar; the node to act on is read from the clicked
	 * view's tag.
	 */
	public class NodeLongClickListener extends ButtonClickListener
	{
		@Override
		public boolean onButtonClick(final View view)
		{
			final LocalPlayerDungeonNode node = (LocalPlayerDungeonNode) view.getTag();
			// With no tagged node, no dialog is shown and true is returned.
			if (node == null) {
				return true;
			}
			// The first idle army, or null, is preselected; the dismiss listener re-enables the
			// view only once the dialog closes.
			showNodeDialog(node, findIdleArmy(), new HCDialogFragment.OnDismissListener()
			{
				@Override
				public void onDismissed(HCDialogFragment fragment)
				{
					// After the dialog closes, the button acts again.
					enableButton(view);
				}
			});
			return false;
		}

		/**
		 * Returns the army of the first group, in getArmyGroups order, whose hasLocks is false, or
		 * null when every group is locked or there are none.
		 */
		public final PlayerArmy findIdleArmy()
		{
			for (PlayerArmyModel army : HCApplication.getDataStore().helicarrierModel.getArmyGroups()) {
				if (!army.hasLocks()) {
					return army.armyData;
				}
			}
			return null;
		}
	}

	/**
	 * Handles one node's attack reply and also serves as the result dialog's callback, so
	 * attack-again and next-node reuse the army from the last reply.
	 */
	public class NodeAttackCommandListener extends HelicarrierAttackCommandListener
			implements AttackNodeBattleResultDialogFragment.NodeBattleResultCallback
	{
		public final LocalPlayerDungeonNode node;
		/**
		 * Null until onCommandReturned stores the attacker's army from the battle result.
		 */
		public PlayerArmy selectedArmy = null;

		public NodeAttackCommandListener(FragmentActivity context, LocalPlayerDungeonNode node)
		{
			super(context);
			this.node = node;
		}

		@Override
		public void onAttackAgain()
		{
			showNodeDialog(node, selectedArmy, null);
		}

		@Override
		public void onNextNode()
		{
			// Asks the detail view for the next deployable node; nothing happens when it returns
			// null.
			LocalPlayerDungeonNode node = dungeonDetailView.getNextDeployableNode();
			if (node != null) {
				showNodeDialog(node, selectedArmy, null);
			}
		}

		@Override
		public void onCommandReturned(final CommandResponse responseObject)
		{
			final FragmentActivity activity = activityRef.get();

			// A reply that arrives after the activity is gone is dropped before any data or UI is
			// touched.
			if (activity == null || activity.isFinishing()) {
				return;
			}

			DungeonManager dm = HCApplication.getDataStore().payloadHandler;
			AttackDungeonNodeResult atkResult = new AttackDungeonNodeResult(responseObject.getReturnValue());
			super.onResultParsed(atkResult);
			HCApplication.currentContextManager().playSound(GameSound.randomExplosionSound());
			// The dungeon below is fetched only after this result has been handed to the
			// DungeonManager, so its isCompleted check comes after that update.
			dm.handleAttackResult(atkResult);

			if (atkResult.playerItems != null) {
				HCApplication.getDataStore().updateItems(atkResult.playerItems);
			}

			selectedArmy = atkResult.battleResult.attacker.playerArmy;

			final LocalPlayerDungeon dungeon = dm.getDungeon(atkResult.playerBltDungeon.bltDungeonId);
			// A finished dungeon gets the completion dialog in addition to the result dialog shown
			// next.
			if (dungeon.isCompleted()) {
				// Show a dialog to congratulate the player on finishing the campaign
				Bundle bundle = new Bundle();
				bundle.putInt("dungeonId", dungeon.dungeon.id);
				HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new DungeonCompleteDialogFragment(),
						bundle);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable(BattleResultDialog2.BATTLE_RESULT_KEY, atkResult.battleResult);
			// Holds -1 when there is no next deployable node, as getNextDeployableEnergyCost
			// returns.
			bundle.putInt("next_node_energy_cost", getNextDeployableEnergyCost());
			bundle.putInt("node_energy_cost", node.node.energyCost);
			AttackNodeBattleResultDialogFragment resultDialog = new AttackNodeBattleResultDialogFragment();
			// No callback is set for a completed dungeon, so that result dialog is not handed this
			// listener's onAttackAgain or onNextNode.
			if (!dungeon.isCompleted()) {
				resultDialog.setCallback(this);
			}
			resultDialog.setNode(node);
			HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), resultDialog, bundle);

			// The first-attack flag is set locally and sent to the server once; later replies find
			// it already true and skip the call.
			if (!HCApplication.getDataStore().sessionInfo.flags.haveAttackedBltDungeon) {
				HCApplication.getDataStore().sessionInfo.flags.haveAttackedBltDungeon = true;
				ServerCommands.setPlayerFlag("have_attacked_blt_dungeon", true, null);
			}
		}
	}

	/**
	 * Requires selectedType to be set; single-use types use the story-mode map, and all others use
	 * the regular map.
	 */
	public final View getActiveMapView()
	{
		if (selectedType.isSingleUse()) {
			return storyModeMapView;
		}
		else {
			return dungeonMapView;
		}
	}

	/**
	 * Energy cost of the detail view's next deployable node, or -1 when the view is missing or has
	 * no such node.
	 */
	public int getNextDeployableEnergyCost()
	{
		if (dungeonDetailView != null && dungeonDetailView.getNextDeployableNode() != null) {
			return dungeonDetailView.getNextDeployableNode().node.energyCost;
		}
		return -1;
	}

	/**
	 * Wraps whatever list is stored under this dungeon id; showStoryIntro skips a list whose items
	 * are null or empty.
	 */
	public TaggedList createDetailNodeList(int dungeonId)
	{
		List list = (List) mDetailLists.get(dungeonId);
		return new TaggedList(list);
	}

	public TaggedList createStoryNodeList(int typeId)
	{
		final List list = (List) mStoryLists.get(typeId);
		return new TaggedList(list);
	}

	/**
	 * False for a type with no entry or an empty list, which keeps it out of the tabs.
	 */
	public final boolean hasDungeons(LocalDungeonType t)
	{
		final List<LocalPlayerDungeon> dungeons = mDungeonsByType.get(t);
		return dungeons != null && dungeons.size() > 0;
	}

	/**
	 * The type is stored as the button's tag; updateTimers later reads it back to drive that
	 * button's countdown.
	 */
	public final void bindTypeButton(View button, LocalDungeonType t)
	{
		button.setTag(t);
		DungeonType type = t.dungeonType;

		((TextView) button.findViewById(ViewIds2.type_name)).setText(type.displayName);

		String imagePath = ImagePaths.getDungeonImagePath(type.iconBaseCacheKey);
		((HCAsyncImageView) button.findViewById(ViewIds2.type_icon)).loadImage(imagePath);
	}

	/**
	 * Each reaction is posted through UiThreadHelper, so views are touched only on the UI thread.
	 */
	@Override
	public void onEvent(String eventName, Bundle arguments)
	{
		switch (eventName) {
		case "dungeonPortalChanged":
			UiThreadHelper.runOnUiThread(this, new Runnable()
			{
				@Override
				public void run()
				{
					portalToolbar.refresh();
				}
			});
			break;
		case "onPlayerItemsChanged":
		case "onDungeonChanged":
			UiThreadHelper.runOnUiThread(this, new Runnable()
			{
				@Override
				public void run()
				{
					// Reselecting the current type reloads its map with the latest dungeons;
					// before the first tab selection there is nothing to reload.
					if (selectedType != null) {
						selectType(selectedType);
					}
				}
			});
		default:
			break;
		}
	}

	/**
	 * Removing the pending refresh first keeps an older post from staying queued beside the one
	 * scheduleRefresh adds at the end.
	 */
	public final void rebuildTabs()
	{
		handler.removeCallbacks(refreshRunnable);

		typeTabLayout.removeAllTabs();
		mTypesByTabKey.clear();

		List<LocalDungeonType> dungeonTypes = HCApplication.getDataStore().payloadHandler.getDungeonTypes();
		if (dungeonTypes.size() > 0) {
			// Sorts the list returned by getDungeonTypes in place with the manager's comparator,
			// which sets the tab order.
			Collections.sort(dungeonTypes, DungeonManager.DUNGEON_TYPE_COMPARATOR);
			for (LocalDungeonType t : dungeonTypes) {
				// Only types that are active and have at least one dungeon get a tab; the tab tag
				// and the map key are the type's name.
				if (t.isActive() && hasDungeons(t)) {
					View button = layoutInflater.inflate(LayoutIds.dungeon_type_button, typeTabLayout, false);
					bindTypeButton(button, t);
					mTypesByTabKey.put(t.dungeonType.name, t);
					typeTabLayout.addTab(button, t.dungeonType.name);
				}
			}
		}
		// Timers start only after the tabs exist, since updateTimers walks the tab buttons.
		updateTimers();
		scheduleRefresh(dungeonTypes);
	}

	/**
	 * A delay of zero or less posts nothing, so no refresh runs until the next rebuild or view
	 * reuse; a delay of 60000, for example, runs refreshRunnable about a minute later.
	 */
	private void scheduleRefresh(List<LocalDungeonType> dungeonTypes)
	{
		long nextExpiryDelay = RecurrenceTimes.nextEventDelay(dungeonTypes);
		if (nextExpiryDelay > 0) {
			handler.postDelayed(refreshRunnable, nextExpiryDelay);
		}
	}

	/**
	 * Prompt flags are ints stored under prefix plus id: prefix "blt_dungeon" and id 42 give the
	 * key "blt_dungeon42", and any value above 0 counts as shown; markPromptShown stores 1.
	 */
	public boolean isPromptShown(String keyPrefix, int id)
	{
		return HCBaseApplication.getInstance().getConnectionManager().getIntByKey(keyPrefix + id) > 0;
	}

	/**
	 * Dungeons with player data open in the detail view, and a story-based one also shows its
	 * intro the first time; without player data, the unlock dialog gets the dungeon under its
	 * class name instead.
	 */
	public void onDungeonSelected(LocalPlayerDungeon dungeon)
	{
		if (dungeon.hasPlayerData()) {
			showDungeonDetail(dungeon);
			if (dungeon.dungeon.isStoryBased) {
				if (!isPromptShown("blt_dungeon", dungeon.dungeon.id)) {
					showStoryIntro(createDetailNodeList(dungeon.dungeon.id));
					markPromptShown("blt_dungeon", dungeon.dungeon.id);
				}
			}
		}
		else {
			Bundle bundle = new Bundle();
			bundle.putSerializable(LocalPlayerDungeon.class.getName(), dungeon);
			HCDialogFragment.showDialogWithArgs(getFragmentManager(), new UnlockDialogFragment(), bundle);
		}
	}

	/**
	 * The end time is server time plus remaining millis: remaining 90000 at server time T gives T
	 * + 90000, and the view ticks every 1000 ms. Types without recurrence hide the timer.
	 */
	public final void updateTypeTimer(HCTimerTextView textView, LocalDungeonType t)
	{
		if (t.hasRecurrence()) {
			ViewUtils.setVisibility(textView, View.VISIBLE);
			textView.setEndTime(HCBaseApplication.currentResourceManager().getServerTimeMillis() + t.getRemainingMillis());
			textView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
			textView.startTimer(1000);
		}
		else {
			ViewUtils.setVisibility(textView, View.GONE);
		}
	}

	/**
	 * Only one of the two maps is visible at a time; the chosen map gets this type's dungeon list
	 * and the type itself.
	 */
	public final void selectType(LocalDungeonType t)
	{
		selectedType = t;
		if (t.isSingleUse()) {
			storyModeMapView.setVisibility(View.VISIBLE);
			dungeonMapView.setVisibility(View.GONE);
			storyModeMapView.setDungeons(mDungeonsByType.get(t), t);
		}
		else {
			storyModeMapView.setVisibility(View.GONE);
			dungeonMapView.setVisibility(View.VISIBLE);
			dungeonMapView.setDungeons(mDungeonsByType.get(t), t);
		}
	}

	public void markPromptShown(String keyPrefix, int id)
	{
		HCBaseApplication.getInstance().getConnectionManager().setIntByKey(keyPrefix + id, 1);
	}

	/**
	 * The sound plays first. With a node, the dialog follows its state: an attackable node gets
	 * the deploy dialog with an attack request, a node with squads gets its stored battle result,
	 * and any other node gets a preview of the defending army. A null node shows nothing.
	 */
	public final void showNodeDialog(LocalPlayerDungeonNode node, PlayerArmy army, HCDialogFragment.OnDismissListener dismissListener)
	{
		HCDialogFragment dialog;
		HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

		Bundle arguments = new Bundle();
		if (node != null) {
			if (node.isAttackable()) {
				// The request carries a NodeAttackCommandListener for this node, so the server's
				// reply returns through its onCommandReturned.
				HelicarrierAttackRequest scsAttackRequest = new HelicarrierAttackRequest(new NodeAttackCommandListener(getActivity(),
						node),
						"dungeons.dungeons", "attack_blt_dungeon_node");
				scsAttackRequest.extras.put("blt_dungeon_node_id", node.node.id);
				scsAttackRequest.setArmy(node.getOpponentArmy());
				// Minimum army health as a whole percent, truncated by the int cast: 0.5 becomes
				// 50.
				scsAttackRequest.setAttempts((int) (HCApplication.getDataStore().sharedGameProperty.dungeonsMinArmyHealthDeployPercentage * 100.0));
				arguments.putSerializable("BattleDeployDialogFragment.scsAttackObject", scsAttackRequest);
				arguments.putInt("argument_dungeon_node_energy_cost", node.node.energyCost);
				arguments.putInt("argument_dungeon_id",
						selectedDungeon != null && selectedDungeon.dungeon != null ? selectedDungeon.dungeon.id : -1);
				arguments.putInt("selected_army_slot", army != null ? army.slotId : -1);
				arguments.putInt("node_energy_cost", node.node.energyCost);
				arguments.putInt("next_node_energy_cost", getNextDeployableEnergyCost());
				dialog = new DungeonAttackDeployDialog();
			}
			else if (node.hasSquads()) {
				arguments.putSerializable(BattleResultDialog2.BATTLE_RESULT_KEY, node.getBattleResult());
				AttackNodeBattleResultDialogFragment resultDialog = new AttackNodeBattleResultDialogFragment();
				dialog = resultDialog;
				resultDialog.setNode(node);
			}
			else {
				arguments.putSerializable("BattleDeployDialogFragment.defendingArmy", node.getOpponentArmy());
				dialog = new BattlePreviewDialog();
			}

			// Only the long-click path passes a listener; attack-again and next-node pass null.
			if (dismissListener != null)
				dialog.addDismissListener(dismissListener);
			HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, arguments);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view is kept across view recreation. On reuse the tabs are not rebuilt; only
		// the countdowns and the pending refresh are restarted.
		if (rootView == null) {
			rootView = inflater.inflate(LayoutIds.dungeon_campaigns_tab, container, false);
			// Kept for rebuildTabs, which inflates tab buttons on every rebuild.
			layoutInflater = inflater;

			dungeonMapView = rootView.findViewById(ViewIds2.map_view);
			// The regular map and the detail map start hidden; selectType later decides which map
			// shows.
			dungeonMapView.setVisibility(View.GONE);
			dungeonMapView.setOnDungeonClickedListener(new DungeonMapView.OnDungeonClickedListener()
			{
				@Override
				public void onDungeonClicked(LocalPlayerDungeon dungeon)
				{
					onDungeonSelected(dungeon);
				}
			});

			storyModeMapView = rootView.findViewById(ViewIds2.story_mode_map_view);
			storyModeMapView.setFragmentManager(getFragmentManager());
			storyModeMapView.setOnDungeonClickedListener(new StoryModeDungeonMapView.OnDungeonClickedListener()
			{
				@Override
				public void onDungeonClicked(LocalPlayerDungeon dungeon)
				{
					onDungeonSelected(dungeon);
				}
			});
			storyModeMapView.setStoryIntroListener(new BaseDungeonMapView.IStoryIntroListener()
			{
				@Override
				public void onStoryRequested(int typeId)
				{
					showStoryIntro(createStoryNodeList(typeId));
				}
			});

			dungeonDetailView = rootView.findViewById(ViewIds2.dungeon_detail_view);
			dungeonDetailView.setVisibility(View.GONE);
			dungeonDetailView.setDungeonDetailListener(new DungeonDetailMapView.DungeonDetailListener()
			{
				@Override
				public void onNodeSelected(LocalPlayerDungeonNode node)
				{
					// A node without an opponent army is not put in the toolbar, and an error is
					// shown instead.
					if (node.getOpponentArmy() != null) {
						detailToolbar.showNode(node);
					}
					else {
						DialogHelper.showError(getActivity(), "PLAYER_DUNGEON_NODE_NOT_FOUND");
					}
				}

				@Override
				public void onBackPressed()
				{
					hideDungeonDetail();
				}
			});
			dungeonDetailView.setStoryIntroListener(new BaseDungeonMapView.IStoryIntroListener()
			{
				@Override
				public void onStoryRequested(int dungeonId)
				{
					showStoryIntro(createDetailNodeList(dungeonId));
				}
			});
			dungeonDetailView.setFragmentManager(getFragmentManager());

			portalToolbar = new DungeonPortalPanel(getActivity(),
					rootView.findViewById(ViewIds2.dungeon_portal_toolbar));

			detailToolbar = new DungeonDetailToolbar(rootView.findViewById(ViewIds2.dungeon_detail_toolbar),
					new NodeLongClickListener(), getFragmentManager());
			// INVISIBLE rather than GONE keeps the toolbar laid out, so getHeight in animateViewIn
			// returns its real height.
			detailToolbar.toolbarView.setVisibility(View.INVISIBLE);

			typeTabLayout = rootView.findViewById(ViewIds2.type_buttons_layout);
			typeTabLayout.setRequestTabChangeListener(this);

			// Builds the tabs, starts their timers and schedules the first refresh.
			rebuildTabs();
		}
		else {
			updateTimers();
			scheduleRefresh(HCApplication.getDataStore().payloadHandler.getDungeonTypes());
		}

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops the pending refresh so it cannot run against the destroyed view; onCreateView
		// schedules it again when the view is reused.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Listeners are added here and removed in onStop, so events are handled only while the
		// fragment is started.
		EventManager.getInstance().addListener(this, "dungeonPortalChanged");
		EventManager.getInstance().addListener(this, "onDungeonChanged");
		EventManager.getInstance().addListener(this, "onPlayerItemsChanged");

		portalToolbar.refresh();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventManager.getInstance().removeListener(this, "dungeonPortalChanged");
		EventManager.getInstance().removeListener(this, "onDungeonChanged");
		EventManager.getInstance().removeListener(this, "onPlayerItemsChanged");
		detailToolbar.release();
		portalToolbar.reset();
	}

	@Override
	public void onTabChangeRequested(String oldTag, String newTag, VerticalTabLayout.ConfirmTabChangeListener callback)
	{
		// No pre-check is needed to change tab
		callback.onTabChangeConfirmed();
	}

	@Override
	public void onTabChanged(String tag)
	{
		// The tag is the type name stored by rebuildTabs.
		LocalDungeonType t = mTypesByTabKey.get(tag);
		selectType(t);
		// A single-use type shows its story intro once, remembered under the "dungeon_type" prefix
		// and the type id.
		if (t.isSingleUse()) {
			if (!isPromptShown("dungeon_type", t.dungeonType.id)) {
				showStoryIntro(createStoryNodeList(t.dungeonType.id));
				markPromptShown("dungeon_type", t.dungeonType.id);
			}
		}
	}

	/**
	 * The toolbars swap one after the other, while the tabs slide out and the maps cross-fade at
	 * the same time.
	 */
	public final void showDungeonDetail(LocalPlayerDungeon dungeon)
	{
		selectedDungeon = dungeon;
		dungeonDetailView.setDungeon(dungeon);

		transitionViews(portalToolbar.view, detailToolbar.toolbarView);
		animateTabLayout(true);
		crossFade(getActiveMapView(), dungeonDetailView);
	}

	public final void hideDungeonDetail()
	{
		// Cleared first, so refreshRunnable no longer treats a dungeon as open;
		// flushPendingDungeon runs after the animations have started.
		selectedDungeon = null;
		transitionViews(detailToolbar.toolbarView, portalToolbar.view);
		crossFade(dungeonDetailView, getActiveMapView());
		animateTabLayout(false);
		HCApplication.getDataStore().payloadHandler.flushPendingDungeon();
	}

	public void showStoryIntro(TaggedList items)
	{
		// Null or empty lists show no dialog and play no sound.
		if (items == null || items.items == null || items.items.size() <= 0) {
			return;
		}
		HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
		Bundle bundle = new Bundle();
		bundle.putSerializable(TaggedList.class.getName(), items);
		HCDialogFragment.showDialogWithArgs(getFragmentManager(), new StoryBookDialog(), bundle);
	}

	public final void animateViewIn(final View view)
	{
		// The view starts one full height below its place, becomes visible only as the slide
		// begins, then overshoots into position.
		view.setTranslationY(view.getHeight());
		view.animate()
				.translationY(0f)
				.setDuration(animationDuration)
				.setInterpolator(overshootInterpolator)
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						view.setVisibility(View.VISIBLE);
					}
				})
				.start();
	}

	public final void animateTabLayout(final boolean show)
	{
		// A true show hides the tab layout: it slides left by its own width, so a width of 240
		// gives translationX -240, and turns GONE at the end. A false show slides it back to 0
		// after half of animationDuration and makes it visible as the slide starts.
		int endValue = show ? -typeTabLayout.getWidth() : 0;
		typeTabLayout.animate()
				.translationX(endValue)
				.setDuration(animationDuration)
				.setInterpolator(show ? anticipateInterpolator : overshootInterpolator)
				.setStartDelay(show ? 0 : (animationDuration / 2))
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						if (!show)
							typeTabLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						if (show)
							typeTabLayout.setVisibility(View.GONE);
					}
				})
				.start();
	}

	public final void transitionViews(final View outgoing, final View incoming)
	{
		// The steps run in order: the incoming view starts animating in only after the outgoing
		// view has slid down by its own height and been set GONE.
		outgoing.animate()
				.translationY(outgoing.getHeight())
				.setDuration(animationDuration)
				.setInterpolator(anticipateInterpolator)
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						outgoing.setVisibility(View.GONE);
						animateViewIn(incoming);
					}
				})
				.start();
	}

	public final void crossFade(final View outgoing, final View incoming)
	{
		// Both fades run together; the incoming view starts at alpha 0 and turns visible as its
		// fade starts, while the outgoing view is set GONE when its fade ends.
		incoming.setAlpha(0);
		incoming.animate()
				.alpha(1)
				.setDuration(animationDuration)
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						incoming.setVisibility(View.VISIBLE);
					}
				})
				.start();
		outgoing.animate()
				.alpha(0)
				.setDuration(animationDuration)
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						outgoing.setVisibility(View.GONE);
					}
				})
				.start();
	}

	public final void updateTimers()
	{
		// Walks every tab button and restarts its countdown from the tagged type; a button without
		// a timer view or a tag is skipped.
		for (int idx = 0; idx < typeTabLayout.getTabCount(); idx++) {
			View button = typeTabLayout.getTab(idx);
			HCTimerTextView timerView = button != null ? (HCTimerTextView) button.findViewById(ViewIds2.timer_textview) : null;
			LocalDungeonType dungeonType = button != null ? (LocalDungeonType) button.getTag() : null;
			if (timerView != null && dungeonType != null) {
				updateTypeTimer(timerView, dungeonType);
			}
		}
	}
}
