/*
 * Dialog for a local holdout event that shows its tabs, a store button and, when a map hex is
 * given, a reinforce action. onCreateView reads the LocalEvent and an optional WorldHex from the
 * arguments and resolves the starting tab. It then calls setupTabs, which records each tab's
 * position by name in tabIndices so the starting tab can be selected. While started, the dialog
 * listens for "onWorldEventsChanged" and dismisses itself once the event is gone or no longer
 * active. Layout, title, default tab and extra tabs come from public methods that subclasses can
 * override.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingTabFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.TabManager;
import jp.talveren.warofnations.util.PlayerHelper;

public class HoldoutDialogFragment extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
   /**
    * Bundle key under which the allies tab receives getDefaultTabType().
    */
   public static String typeKey = "holdout_type_key";
   public FragmentManager childFragmentManager;
   public LocalEvent event;
   public WorldHex hex;
   /**
    * Maps a tab name such as "ranking" to its position; rebuilt on every setupTabs call.
    */
   public final HashMap tabIndices = new HashMap();
   public View reinforceButton;
   public View rootView;
   public String startingTab;
   public TextView titleView;
   public View tutorialButton;

   /**
    * Both the run-up (PRE_EVENT) and the running phase count as active; any other state makes
    * onEvent dismiss the dialog.
    */
   public static boolean isEventActive(LocalEvent event) {
      boolean active;
      if (event.getState() != LocalEvent.EventState.PRE_EVENT && event.getState() != LocalEvent.EventState.DURING_EVENT) {
         active = false;
      } else {
         active = true;
      }

      return active;
   }

   /**
    * Static bridge so the dismiss listener in onClick can reach showHexDetails.
    */
   public static void showHexDetailsFromActivity(HoldoutDialogFragment fragment, MapViewActivity activity) {
      fragment.showHexDetails(activity);
   }

   /**
    * Registers the leaderboard tab under "ranking" at index and returns the next position. In
    * setupTabs, args is the fragment's own bundle, so the false prizes flag is still in it when
    * the rewards tab is added.
    */
   public int addRankingTab(TabManager tabManager, Bundle args, int index) {
      args.putBoolean("showPrizesButton", false);
      tabManager.addTab(this.getString(StringIds.string_489), LeaderboardFragment.getEventClass(this.event), args);
      this.tabIndices.put("ranking", index);
      return index + 1;
   }

   public void addLocationsTab(TabManager tabManager, Bundle args) {
      tabManager.addTab(this.getString(StringIds.string_375), LocationsFragment.class, args);
   }

   public void addRewardsTab(TabManager tabManager, Bundle args) {
      tabManager.addTab(this.getString(StringIds.string_540), GlobalConquestPrizesDialog.class, args);
   }

   public int getDefaultTabType() {
      return 1;
   }

   /**
    * Tab chosen when neither a starting-tab extra nor a hex is given.
    */
   public String getDefaultTabName() {
      return "ranking";
   }

   public int getLayoutId() {
      return LayoutIds.holdout_dialog;
   }

   // Hook for subclasses to add tabs after the rewards tab; returns the next free index
   public int skipTab(TabManager tabManager, Bundle args, int index) {
      return index;
   }

   public void setupStoreButton() {
      StoreDialogs.bindEventStoreButton(this.getFragmentManager(), (TextView)this.rootView.findViewById(ViewIds2.store_button));
   }

   /**
    * Tab order depends on the arguments. With a hex: allies 0, incoming 1, ranking 2, rewards 3.
    * Without a hex, for any type but "attack_win": locations 0, ranking 1, rewards 2. For
    * "attack_win" without a hex: ranking 0, rewards 1.
    */
   public void setupTabs() {
      TabManager tabManager = new TabManager(this.getActivity(), this.childFragmentManager, this.rootView);
      TabFragment.applyTabWidth(tabManager.getTabHost(), DimenIds.pixel_120dp);
      // Cleared first so names from an earlier call cannot point at positions that no longer
      // exist.
      this.tabIndices.clear();
      int index = 0;
      Integer firstIndex = 0;
      Bundle args = this.getArguments();
      if (this.hex != null) {
         // Copies keep the allies and incoming extras out of the shared bundle that the later tabs
         // receive.
         Bundle alliesArgs = new Bundle(args);
         alliesArgs.putInt(typeKey, this.getDefaultTabType());
         tabManager.addTab(this.getString(StringIds.string_966), HoldoutAlliesFragment.class, alliesArgs);
         this.tabIndices.put("allies", firstIndex);
         Bundle incomingArgs = new Bundle(args);
         incomingArgs.putBoolean("jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment.show_own_armies", true);
         incomingArgs.putBoolean("jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment.is_stronghold", true);
         incomingArgs.putSerializable("jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment.base_location", this.hex.hexCoord);
         tabManager.addTab(this.getString(StringIds.string_325), ReportsIncomingTabFragment.class, incomingArgs);
         this.tabIndices.put("incoming", 1);
         index = 2;
      } else if (!this.event.event.type.equalsIgnoreCase("attack_win")) {
         this.addLocationsTab(tabManager, args);
         this.tabIndices.put("locations", firstIndex);
         index = 1;
      }

      int rewardsIndex = this.addRankingTab(tabManager, args, index);
      this.addRewardsTab(tabManager, args);
      this.tabIndices.put("rewards", rewardsIndex);
      // Tabs added by subclasses start at the position right after rewards.
      this.skipTab(tabManager, args, rewardsIndex + 1);
      // A name that was never registered leaves setCurrentTab uncalled. For example, "locations"
      // for an "attack_win" event without a hex.
      if (this.tabIndices.containsKey(this.startingTab)) {
         Integer startIndex = (Integer)this.tabIndices.get(this.startingTab);
         tabManager.setCurrentTab(startIndex);
      }

      tabManager.setTabStyle(TabManager.DEFAULT_TAB_STYLE);
   }

   /**
    * An explicit "startingTab" extra wins; otherwise a hex opens on "allies" and anything else
    * opens on getDefaultTabName().
    */
   public final String resolveStartingTab(Bundle args, WorldHex hex) {
      if (args != null && args.containsKey("jp.talveren.warofnations.extras.startingTab")) {
         return args.getString("jp.talveren.warofnations.extras.startingTab");
      } else {
         return hex != null ? "allies" : this.getDefaultTabName();
      }
   }

   /**
    * Needs a non-null hex; its only callers come from the onClick branch that checks it.
    */
   public final void showHexDetails(MapViewActivity activity) {
      Bundle args = new Bundle();
      args.putInt("hexX", this.hex.hexCoord.column);
      args.putInt("hexY", this.hex.hexCoord.row);
      args.putSerializable(WorldHex.class.getSimpleName(), this.hex);
      args.putInt("jp.talveren.warofnations.action", 5);
      // Clears the map activity's back stack and centres on the hex, then opens the town-select
      // panel in the bottom container with the hex's column, row and object.
      activity.clearBackStack();
      activity.focusHex(this.hex.hexCoord);
      activity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, args);
   }

   public void setTitle(TextView titleView) {
      titleView.setText(this.getString(StringIds.string_951));
   }

   @Override
   public void onEvent(String eventName, Bundle data) {
      if (this.event != null) {
         // Rechecks the event by id against the chat model's current copy; a missing or inactive
         // event closes the dialog.
         LocalEvent current = HCApplication.getDataStore().chatModel.getEvent(this.event.event.id);
         if (current == null || !isEventActive(current)) {
            this.dismiss();
         }
      }

   }

   @Override
   public void onClick(View view) {
      if (view == this.reinforceButton) {
         HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
         final MapViewActivity activity = (MapViewActivity)this.getActivity();
         if (this.hex != null && activity != null) {
            // While the player is immune, the hex is shown only after the immunity dialog is
            // dismissed with its continue choice.
            if (PlayerHelper.isPlayerImmune()) {
               final BreakImmunityDialog immunityDialog = new BreakImmunityDialog();
               HCDialogFragment.showDialog(this.getFragmentManager(), immunityDialog);
               immunityDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                  @Override
                  public void onDismissed(HCDialogFragment dismissedFragment) {
                     if (immunityDialog.getContinueClicked()) {
                        HoldoutDialogFragment.showHexDetailsFromActivity(HoldoutDialogFragment.this, activity);
                     }

                  }
               });
            } else {
               this.showHexDetails(activity);
            }
         }
      } else if (view == this.tutorialButton) {
         HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
         CommanderHelpDialog helpDialog = new CommanderHelpDialog(LayoutIds.ror_tutorial_dialog);
         HCDialogFragment.showDialog(this.childFragmentManager, helpDialog);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      // The title and store views looked up below are used without a null check, so a layout from
      // getLayoutId has to contain them, and the reinforce button too when a hex is given.
      this.rootView = inflater.inflate(this.getLayoutId(), container, false);
      this.childFragmentManager = this.getChildFragmentManager();
      this.titleView = this.rootView.findViewById(ViewIds2.title);
      this.setTitle(this.titleView);
      Bundle args = this.getArguments();
      if (args != null) {
         this.event = (LocalEvent)args.getSerializable(LocalEvent.class.getName());
         // Without a LocalEvent the dialog closes and returns no view, skipping tab setup.
         if (this.event == null) {
            this.dismiss();
            return null;
         }

         this.hex = (WorldHex)args.getSerializable(WorldHex.class.getSimpleName());
         if (this.hex != null) {
            this.reinforceButton = this.rootView.findViewById(ViewIds2.reinforce_button);
            // The reinforce button goes through DebouncedClickListener2 with this fragment as its
            // target, while the tutorial button uses this listener directly.
            this.reinforceButton.setOnClickListener(new DebouncedClickListener2(this));
            this.reinforceButton.setVisibility(View.VISIBLE);
         }
      }

      // Must run before setupTabs, which reads startingTab.
      this.startingTab = this.resolveStartingTab(args, this.hex);
      this.setupTabs();
      this.setupStoreButton();
      this.tutorialButton = this.rootView.findViewById(ViewIds2.tutorial_button);
      if (this.tutorialButton != null) {
         this.tutorialButton.setOnClickListener(this);
      }

      // "attack_win" events hide the tutorial button; for those events setupTabs also skips the
      // locations tab.
      if (this.tutorialButton != null && this.event.event.type.equalsIgnoreCase("attack_win")) {
         this.tutorialButton.setVisibility(View.GONE);
      }

      return this.rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Paired with the removal in onStop, so the dialog checks the event only while started.
      EventManager.getInstance().addListener(this, "onWorldEventsChanged");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "onWorldEventsChanged");
   }
}
