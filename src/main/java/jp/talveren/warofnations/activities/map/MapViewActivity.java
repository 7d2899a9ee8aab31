/*
 * Runs the game's main screen: the world map, the guild town view, the HUD and the bottom tile
 * menu, plus the payment, billing and in-app update flows that sit on top of them. The constructor
 * wires startup components into the LifecycleEngine held in gameStarter and prepares it, and the
 * Android lifecycle callbacks forward create, start, resume, pause, stop and destroy to that
 * engine. EventManager events come in through onEvent, which hands UI work to UiThreadHelper or
 * runOnUiThread. Map clicks become Bundles of "show…" flags that BottomMenuDialogFragment
 * receives. The mode field (1 world, 2 town), mapView, hudManager and selectedHex are the state
 * most methods share.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.util.HexUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import de.bravelin.rooksdk.sdk.RookPaymentListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.GameActivity;
import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.InvasionInfo;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.ServerAchievement;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.TosReward;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.InvasionInfoResult;
import jp.talveren.warofnations.data.json.result.JoinWorldResult;
import jp.talveren.warofnations.data.json.result.PlayerArmyTemplateResult;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.dialog.SplashDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.dialog.tos.TosRewardDialog;
import jp.talveren.warofnations.displays.IncomingArmySprite;
import jp.talveren.warofnations.displays.SortedDisplayContainer;
import jp.talveren.warofnations.displays.TownEmblemDisplay;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.gamestart.LifecycleEngine;
import jp.talveren.warofnations.gamestart.components.GuildTownViewAssetLoader;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.models.ror.RORUniqueDefenders;
import jp.talveren.warofnations.util.BattleReportsHelper;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.GoalManager;
import jp.talveren.warofnations.util.IapBundleManager;

import unnamed.AchievementHelper;
import unnamed.AchievementPopup;
import unnamed.ActivityLifecycleRefresher;
import unnamed.AppLifecycleComponent;
import unnamed.DeployedArmyDialog;
import unnamed.ArmyInfoDialog;
import jp.talveren.warofnations.models.ArmyTemplate;
import unnamed.ArmyTravelSprite;
import unnamed.BackgroundMusicController;
import unnamed.BaseAppConfig;
import unnamed.BlockingAssetsLifecycle;
import unnamed.ChatModel;
import unnamed.ChatTextFormatter;
import unnamed.CommandCallback;
import unnamed.ResponseValidator;
import unnamed.ConnectionLostComponent;
import unnamed.DatabaseLoadComponent;
import unnamed.DrawableResources;
import unnamed.DungeonAssetLoaderLifecycleComponent;
import unnamed.ElapsedTimer;
import unnamed.DungeonRequests;
import unnamed.GameSound;
import unnamed.GameStarterLifecycleComponent;
import unnamed.GlobalConquestInfoDialog;
import unnamed.GlobalConquestSummaryDialog;
import unnamed.GuildTownCommands;
import unnamed.GuildTownManager;
import unnamed.GuildTownBuildDialog;
import unnamed.HelicarrierCommands;
import unnamed.HexCell;
import unnamed.BookmarkCreateDialog;
import unnamed.HexFlags;
import unnamed.HudComponent;
import unnamed.IapRedeemHelper;
import jp.talveren.warofnations.dialog.invasions.InvasionsAttackResultDialogFragment;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.LocalEventDialogs;
import unnamed.LocaleContextWrapper;
import unnamed.LockboxLifecycleComponent;
import unnamed.MainMenuDialogFragment;
import unnamed.MapLifecycleComponent;
import unnamed.MapResponseHandler;
import unnamed.NonBlockingAssetsLifecycle;
import unnamed.PaymentMethodDialog;
import unnamed.PendingCompletion;
import unnamed.PermissionsLifecycleComponent;
import unnamed.PlayServicesLifecycleComponent;
import unnamed.PlayerBuildings;
import unnamed.ProductBonuses;
import unnamed.ProfileHudComponent;
import unnamed.PvpCommands;
import unnamed.RadarLifecycleComponent;
import unnamed.RequestSender;
import unnamed.RewardsPurchaseListener;
import unnamed.RookClient;
import unnamed.SaleHudButtonLifecycleComponent;
import unnamed.ScreenLock;
import unnamed.ServerCommands;
import unnamed.ServerPickerLifecycleComponent;
import unnamed.StringIds;
import unnamed.StyleResources2;
import jp.talveren.warofnations.dialog.teleport.TeleportOutpostDetailDialogFragment;
import unnamed.ToastUtils;
import unnamed.TutorialHud;
import unnamed.TutorialLifecycleComponent;
import unnamed.UiThreadHelper;
import unnamed.UnreadNewsCounter;
import unnamed.UplinkReconnectDialog;
import unnamed.ViewIds2;
import unnamed.GlobalConquestMapDialog;
import unnamed.WarRules;
import unnamed.WarcomPreferences;
import unnamed.WindowUtil;
import unnamed.WorldRadar;
import unnamed.PaymentSummaryDisplay;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

/**
 * Main game activity showing the world map, the guild town and the HUD.
 */
public abstract class MapViewActivity extends GameActivity
        implements EventManager.OnEventReceivedListener, RookPaymentListener {

    public static final String TAG = "MapViewActivity";
    /**
     * Static, so it outlives this instance: onPause sets it when world domination mode was active,
     * and the next onResume clears it, plays the pick-up sound and shows the domination dialog.
     */
    public static boolean pendingPurchaseResume;
    /**
     * The same instance is posted after each volume key press (see onKeyDown), so it must stay a
     * final field rather than a new lambda per press.
     */
    public final Runnable restoreMapRunnable = () -> hideSystemUi();
    // 1: world map, 2: guild town
    public int mode = 1;
    /**
     * Created at the end of the constructor and attached to the views in onCreate; most HUD
     * methods below only forward to it, so it must not be used before onCreate has attached it.
     */
    public final HudManager hudManager;
    /**
     * True only between onStart and onStop. onEvent and handleCommandResponse drop their input
     * while it is false, so events delivered while the activity is stopped are lost rather than
     * queued.
     */
    public boolean started = false;
    /**
     * Marks that gameStarter has been prepared but not yet started. onStart dispatches start only
     * while it is true and then clears it; configureAppStart, restartStartup and a finishing or
     * configuration-changing onStop set it again.
     */
    public boolean startupPending = true;
    public RookClient rookSdk;
    /**
     * Set on the first initRookSdk call, whatever the outcome, so a missing config file or a
     * failed initialize is not retried for the life of this instance and rookSdk can stay null.
     */
    public boolean rookInitAttempted;
    /**
     * Non-null only after restartActivity; onDestroy uses it to start the activity's intent again.
     */
    public RestartHelper restartHelper;

    // View Components
    public MapView mapView;
    /**
     * Null when no splash is shown: showLoadingDialog creates it, dismissLoadingDialog dismisses
     * it and sets it back to null.
     */
    public SplashDialogFragment loadingDialog;
    public ImageView pvpIndicator;
    /**
     * These component fields are assigned in configureAppStart, which the constructor runs, so
     * they are non-null before any lifecycle callback; most are also registered with gameStarter
     * there, and the delegate methods further down reach them through these fields.
     */
    public TutorialLifecycleComponent resourceHud;
    public ConnectionLostComponent townPanel;
    public MapLifecycleComponent guildTownHud;
    public WorldRadar worldRadar;
    /**
     * Used both for the chat channel methods near the end of the class and for the pending-request
     * count in updateBadgeCounts.
     */
    public RequestSender requestSender;
    public BackgroundMusicController worldBalance;
    public TutorialHud tutorialHud;
    public HudComponent hudComponent;
    /**
     * Created lazily by openGuildTown and kept, so the same listener object is added and later
     * removed for "onGuildTownAssetLoadingFinished".
     */
    public AssetLoadListener assetLoadListener;
    public ProfileHudComponent profileHud;

    // In-App Update properties
    public AppUpdateManager appUpdateManager;
    // Snackbar used to show the download progress
    public Snackbar updateSnackbar;
    // Lets the download progress snackbar pop up only once
    public boolean updateDialogShown = true;
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, which androidx.activity requires of registerForActivityResult.
     * startFlexibleUpdate passes this launcher to the update flow.
     */
    public ActivityResultLauncher updateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            handleActivityResult((ActivityResult) result);
        }

        public void handleActivityResult(ActivityResult activityResult) {
            activityResult.getResultCode();
        }
    });

    /**
     * Time in milliseconds of the last back press handled by the exit branch of onBackPressed; it
     * starts at 0, so the first press always shows the exit toast.
     */
    public long lastBackPressTime;
    /**
     * Registered by startFlexibleUpdate. Download progress updates the snackbar, a finished
     * download offers INSTALL, and once installed the listener removes itself.
     */
    public InstallStateUpdatedListener installStateListener = installState -> {
        installState.installStatus();
        // 2: downloading, 11: downloaded, 4: installed
        if (installState.installStatus() == 2) {
            // Bytes downloaded over total bytes, e.g. 5 over 20 gives 25.0. A zero total yields NaN
            // or infinity, and the range check below drops both, as it drops 0.
            double progress = (double) installState.bytesDownloaded() / installState.totalBytesToDownload() * 100.0;
            if (progress > 0.0 && progress <= 100.0) {
                try {
                    // A failure while building or showing the snackbar is swallowed so that later
                    // progress updates still reach the listener.
                    showUpdateProgress(progress);
                } catch (Exception e) {
                    // ignored
                }
            }
        } else if (installState.installStatus() == 11) {
            showUpdateDownloadedSnackbar();
        } else if (installState.installStatus() == 4) {
            unregisterUpdateListener();
        }
    };

    /**
     * Initialized in the field declaration, which Java runs before the constructor body, so it
     * already exists when configureAppStart adds components to it.
     */
    public final LifecycleEngine gameStarter = new LifecycleEngine(true);
    // The session's play time, shared by the tutorial and scheduler components.
    public final ElapsedTimer sessionTimer = new ElapsedTimer();
    /**
     * Null until showTileMenu finishes once; early returns in showTileMenu leave the previous
     * value in place.
     */
    public HexCoord selectedHex;

    /**
     * Order matters: game services and the static command contexts are set before
     * configureAppStart builds components, and hudManager is assigned only after it, so code run
     * from configureAppStart sees hudManager as null.
     */
    public MapViewActivity() {
        HCApplication.getGameServices().start();
        ServerCommands.setContext(this);
        GuildTownCommands.setAppContext(this);
        configureAppStart();
        this.hudManager = new HudManager();
    }

    /**
     * Checks every town of superbaseType 2 against hexCoord; the distance is truncated to an int
     * before the comparison. With a requirement of 5, a distance of 4.7 becomes 4 and fails the
     * check, while 5.2 becomes 5 and passes. No such town, or an empty list, gives true.
     */
    public static boolean isHexClearOfTowns(HexCoord hexCoord) {
        for (PlayerTown town : (List<PlayerTown>) HCApplication.getDataStore().getTownsCopy()) {
            if (town.superbaseType == 2) {
                int distance = (int) HexUtil.linearDistanceFrom(town.hexCoord, hexCoord);
                if (distance < HCApplication.getDataStore().sharedGameProperty.distanceRequirementForSuperbaseConversion) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Counts towns with superbaseType 2 and radius 2. The comparison with
     * maxConvertedSuperbaseAllowed runs after every town, matching or not, so the method returns
     * false at the first town where the running count equals that maximum and true if the loop
     * ends without that happening; an empty town list gives true. putBuildingArgs stores the
     * result as "isMaxSuperbaseConversionReached".
     */
    public static boolean isMaxSuperbasesReached() {
        int maxSuperbases = HCApplication.getDataStore().sharedGameProperty.maxConvertedSuperbaseAllowed;
        int superbaseCount = 0;
        for (PlayerTown town : (List<PlayerTown>) HCApplication.getDataStore().getTownsCopy()) {
            if (town.superbaseType == 2 && town.radius == 2)
                superbaseCount++;
            if (superbaseCount == maxSuperbases)
                return false;
        }
        return true;
    }

    public void setPanelVisible(boolean visible) {
        this.requestSender.setVisible(visible);
    }

    /**
     * Disables HUD updates for game state values.
     */
    private void pauseHudUpdates() {
        this.hudManager.pauseUpdates();
    }

    /**
     * Fills the bottom menu Bundle for one of the player's buildings: position, the building
     * itself, name, level, then "show…" flags chosen by buildingTypeId. Type ids not listed in the
     * switch get only the common keys and no action flags.
     */
    public static void putBuildingArgs(PlayerBuilding building, Bundle bundle) {
        bundle.putInt("hexX", building.hexCoord.column);
        bundle.putInt("hexY", building.hexCoord.row);
        bundle.putSerializable(PlayerBuilding.class.getSimpleName(), building);
        Building buildingDefinition = HCBaseApplication.getDatabase().getBuilding(building.buildingId);
        if (buildingDefinition != null) {
            bundle.putString("nameText", buildingDefinition.name);
        }
        bundle.putInt("level", building.upgradeRank);
        // A building counts as busy only when its action end time is still ahead of server time
        // and it has a state; busy buildings get cancel and speed-up, idle ones get demolish plus
        // the upgrade or repair choice.
        boolean buildingBusy = HCBaseApplication.getServerClock().isInFuture(building.timeActionComplete) && building.state != null;
        switch (building.buildingTypeId) {
            case 1:
                bundle.putBoolean("showTrain", true);
                bundle.putBoolean("showViewQueue", true);
                if (buildingBusy) {
                    bundle.putBoolean("showCancel", true);
                    bundle.putBoolean("showSpeedUp", true);
                } else {
                    bundle.putBoolean("showDemolish", true);
                    putUpgradeOrRepairArgs(building, bundle);
                }
                break;
            case 3:
            case 9:
            case 11:
                if (buildingBusy) {
                    bundle.putBoolean("showCancel", true);
                    bundle.putBoolean("showSpeedUp", true);
                } else {
                    bundle.putBoolean("showViewStatus", true);
                    bundle.putBoolean("showDemolish", true);
                    putUpgradeOrRepairArgs(building, bundle);
                }
                break;
            case 8:
                bundle.putBoolean("showResearch", true);
                bundle.putBoolean("showViewProgress", true);
                if (buildingBusy) {
                    bundle.putBoolean("showCancel", true);
                    bundle.putBoolean("showSpeedUp", true);
                } else {
                    bundle.putBoolean("showDemolish", true);
                    putUpgradeOrRepairArgs(building, bundle);
                }
                break;
            case 10: {
                // Type 10 also carries the player resource found at the building's hex, stored
                // under PlayerResource's simple name next to the building.
                PlayerResource resource = HCApplication.getDataStore().findResource(building.hexCoord);
                bundle.putSerializable(PlayerResource.class.getSimpleName(), resource);
                if (buildingBusy) {
                    bundle.putBoolean("showCancel", true);
                    bundle.putBoolean("showSpeedUp", true);
                } else {
                    bundle.putBoolean("showViewStatus", true);
                    bundle.putBoolean("showDemolish", true);
                    putUpgradeOrRepairArgs(building, bundle);
                }
                break;
            }
            // The reinforce and convert-to-superbase keys are added only when the player owns more
            // than one town; this type never gets cancel or demolish, and speed-up appears only
            // while busy.
            case 12:
                if (HCApplication.getDataStore().getTownCount() > 1) {
                    bundle.putBoolean("showReinforce", true);
                    PlayerTown town = HCApplication.getDataStore().findTown(building.townId);
                    // Conversion is offered only when the game property enables it and this town's
                    // superbaseType is 1. Too close to a superbase sets the distance flag false
                    // and skips the max-count flag and town id; far enough adds both.
                    if (HCApplication.getDataStore().sharedGameProperty.enableOutpostConversionToSuperbase && town.superbaseType == 1) {
                        bundle.putBoolean("showConvertToSuperbase", true);
                        if (!isHexClearOfTowns(building.hexCoord)) {
                            bundle.putBoolean("isDistanceEnoughForSuperbaseConversion", false);
                        } else {
                            bundle.putBoolean("isDistanceEnoughForSuperbaseConversion", true);
                            bundle.putBoolean("isMaxSuperbaseConversionReached", isMaxSuperbasesReached());
                            bundle.putInt("convertToSuperbaseTownId", building.townId);
                        }
                    } else {
                        bundle.putBoolean("showConvertToSuperbase", false);
                    }
                }
                bundle.putBoolean("showViewUnit", true);
                bundle.putBoolean("showCommanders", true);
                if (buildingBusy) {
                    bundle.putBoolean("showSpeedUp", true);
                } else {
                    putUpgradeOrRepairArgs(building, bundle);
                }
                bundle.putBoolean("showViewMissile", true);
                bundle.putBoolean("showDefensePost", true);
                break;
            case 13:
                bundle.putBoolean("showViewIncoming", true);
                if (buildingBusy) {
                    bundle.putBoolean("showCancel", true);
                    bundle.putBoolean("showSpeedUp", true);
                } else {
                    bundle.putBoolean("showViewStatus", true);
                    bundle.putBoolean("showDemolish", true);
                    putUpgradeOrRepairArgs(building, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A destroyed building offers repair and never upgrade. Otherwise upgrade appears only below
     * the definition's maxUpgradeRank: rank 3 with max 5 shows it, rank 5 does not, and a missing
     * definition gives a max of 0, so no upgrade.
     */
    public static void putUpgradeOrRepairArgs(PlayerBuilding building, Bundle bundle) {
        if (building.destroyed) {
            bundle.putBoolean("showRepair", true);
        } else {
            Building buildingRow = HCBaseApplication.getDatabase().getBuilding(building.buildingId);
            int maxLvl = buildingRow != null ? buildingRow.maxUpgradeRank : 0;
            if (building.upgradeRank < maxLvl) {
                bundle.putBoolean("showUpgrade", true);
            }
        }
    }

    /**
     * Deployed armies are drawn on the world map, so the view is switched back to world mode first
     * if the player is in the guild town.
     */
    public void showDeployedArmy(DeployedArmy deployedArmy) {
        if (!isInWorldMode()) {
            resetMapMode();
        }
        mapView.showDeployedArmy(deployedArmy);
    }

    public void showIncomingArmy(IncomingArmy incomingArmy) {
        mapView.showIncomingArmy(incomingArmy);
    }

    public void focusHex(HexCoord hexLocation) {
        moveToHex(hexLocation, true);
    }

    /**
     * Deactivates world domination and shows the HUD only when the map view has a main mode other
     * than null or "map"; mode is set to 2 before the scene switches to "town", and the goal
     * filter, buttons and indicators follow. A completed guild phase opens the build dialog at
     * once.
     */
    public final void enterTownMode() {
        LoadingIndicator.show(this);
        if (isMapReady()) {
            HCApplication.currentWorldDominationMode().deactivate();
            resetHudMode();
        }
        mode = 2;
        mapView.setMainMode("town", null);
        GoalManager.getInstance().setCategoryFilter(GoalManager.categoryGuildTown, null);
        hudManager.showTownButtons();
        hudManager.showTownIndicators();
        hudManager.updateSpinner();
        hudComponent.onTownMode();
        if (HCApplication.getDataStore().guildModel.isCurrentPhaseComplete()) {
            HCDialogFragment.showDialog(getSupportFragmentManager(), new GuildTownBuildDialog());
        }
    }

    public void moveToHex(HexCoord jumpToHex, boolean closeDialogs) {
        // Closing dialogs also runs this class's clearBackStack, which brings the bottom panels
        // back and clears the map selection before the move.
        if (closeDialogs) {
            HCDialogFragment.dismissAll();
            clearBackStack();
        }
        // Coming from town mode, the world map is restored before moving, because the move targets
        // world hexes; it takes over on the map's thread, so it is centred there once it has.
        if (isInTownMode()) {
            resetMapMode();
            mapView.queueEvent(() -> mapView.centerOn(jumpToHex));
            return;
        }
        mapView.centerOn(jumpToHex);
    }

    public final void unregisterUpdateListener() {
        appUpdateManager.unregisterListener(installStateListener);
    }

    /**
     * The tutorial HUD is refreshed before the main menu fragment goes into the bottom content
     * area.
     */
    public void openTownPanel() {
        tutorialHud.refresh();
        showFragment(MainMenuDialogFragment.class, ViewIds2.bottom_content);
    }

    /**
     * Clear all listeners for the game's primary events.
     *
     * @see #registerEventListeners()
     */
    public void unregisterEventListeners() {
        // Must name exactly the same thirteen events that registerEventListeners adds, one for
        // one, since that method calls this first to start from a known set.
        EventManager.getInstance().removeListener(this, "onPlayerExperienceChanged");
        EventManager.getInstance().removeListener(this, "onPlayerPowerChanged");
        EventManager.getInstance().removeListener(this, "onPlayerLeveledUp");
        EventManager.getInstance().removeListener(this, "onMapClicked");
        EventManager.getInstance().removeListener(this, "dungeonPortalChanged");
        EventManager.getInstance().removeListener(this, "onDungeonStaticDataLoaded");
        EventManager.getInstance().removeListener(this, "onActiveBuffsChanged");
        EventManager.getInstance().removeListener(this, "onGuildTownRankChanged");
        EventManager.getInstance().removeListener(this, "onGlobalConquestWarEnd");
        EventManager.getInstance().removeListener(this, "onGlobalConquestStateChanged");
        EventManager.getInstance().removeListener(this, "EVENT_GAMEDATA_VERSION_AVAILABLE");
        EventManager.getInstance().removeListener(this, "onPlayerFuelChanged");
        EventManager.getInstance().removeListener(this, "onWorldEventsChanged");
    }

    /**
     * @param achievement achievement to claim
     */
    public void claimAchievement(final ServerAchievement achievement) {
        UiThreadHelper.runOnUi(this, new Runnable() {
            @Override
            public void run() {
                // The popup is created inside the runnable passed to UiThreadHelper.runOnUi, not
                // in the caller, so its view work happens where that helper runs it.
                AchievementPopup popup = new AchievementPopup(MapViewActivity.this);
                popup.show(achievement);
            }
        });
    }

    public void refreshTownPanels() {
        UiThreadHelper.runOnUi(this, new Runnable() {
            @Override
            public void run() {
                hudManager.refreshGuild();
            }
        });
    }

    /**
     * Picks the reaction by the clicked item: no item and a hex opens the tile menu, army sprites
     * clear the back stack and open their army dialog, and a town emblem is treated like a click
     * on its tile. Any other item type, or no item and no hex, does nothing.
     */
    public final void handleMapClick(HexCoord hexCoord, SortedDisplayContainer mapItem, boolean triggeredByButtonClick) {
        if (mapItem == null && hexCoord != null) {
            onTileClicked(hexCoord.column, hexCoord.row, triggeredByButtonClick);
        } else if (mapItem instanceof ArmyTravelSprite) {
            clearBackStack();
            showDeployedArmyDialog(((ArmyTravelSprite) mapItem).deployedArmy);
        } else if (mapItem instanceof IncomingArmySprite) {
            clearBackStack();
            showIncomingArmyDialog(((IncomingArmySprite) mapItem).mAttackSource);
        } else if (mapItem instanceof TownEmblemDisplay) {
            onTileClicked(hexCoord.column, hexCoord.row, triggeredByButtonClick);
        }
    }

    public void refreshCityPanels() {
        UiThreadHelper.runOnUi(this, new Runnable() {
            @Override
            public void run() {
                hudManager.refreshDungeon();
            }
        });
    }

    /**
     * The guild town belongs to the guild, so leaving the guild while viewing it drops back to
     * world mode before the map selection is cleared.
     */
    public final void resetHudAfterGuildLeave() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInTownMode()) {
                    resetMapMode();
                }
                mapView.clearSelection();
            }
        });
    }

    public void clearCachedData() {
        ServerCommands.getGoals(null);
    }

    /**
     * Responses arriving while the activity is stopped are not passed to the tutorial component.
     */
    public void handleCommandResponse(CommandResponse response) {
        if (isStarted()) {
            resourceHud.finishTutorial(response);
        }
    }

    /**
     * On a valid response the invasion info is stored in the data store and
     * "onInvasionSelectedTownChanged" is broadcast; an invalid response changes nothing. The
     * "onInvasionStatusChanged" event calls this when no invasion info is cached yet.
     */
    public final void fetchInvasionInfo() {
        ServerCommands.getInvasionInfo(new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommandResponse) response);
            }

            public void handleResponse(CommandResponse commandResponse) {
                if (ResponseValidator.validate(commandResponse, null)) {
                    InvasionInfoResult result = new InvasionInfoResult(commandResponse.getReturnValue());
                    HCApplication.getDataStore().applyInvasionInfo(result);
                    EventManager.getInstance().sendEvent("onInvasionSelectedTownChanged");
                }
            }
        });
    }

    /**
     * The new server URL is stored before restartStartup so that the restarted components log in
     * to the joined world.
     */
    public void onJoinedWorld(JoinWorldResult result) {
        HCBaseApplication.currentConfig().setServerUrlString(result.serverUrl);
        restartStartup();
    }

    public void refreshMapLayers() {
        mapView.refreshScene();
    }

    public void refreshTownBalance() {
        worldBalance.loadLooping(HCApplication.getHCApplication().getStorageManager().getThemeRawId());
    }

    public void updateGuildTown() {
        guildTownHud.pauseSchedulers();
    }

    public void updateGuildTownLevel(int guildTownProgress) {
        guildTownHud.updateSchedulers(guildTownProgress);
    }

    /**
     * Creates the shared update snackbar on first use; the same object also shows download
     * progress. Text and action are swapped in place, so a snackbar already on screen just changes
     * to the install prompt, and INSTALL asks Play Core's completeUpdate to install the downloaded
     * update.
     */
    public final void showUpdateDownloadedSnackbar() {
        if (updateSnackbar == null) {
            updateSnackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
        }
        updateSnackbar.setText(StringIds.update_downloaded);
        updateSnackbar.setAction("INSTALL", (view) -> appUpdateManager.completeUpdate());
        if (updateSnackbar.isShown()) {
            return;
        }
        updateSnackbar.show();
    }

    /**
     * Does nothing until BaseAppConfig.initialized is set. With the VIP feature off, the profile
     * HUD switches to its compact layout and its background image is replaced.
     */
    public void refreshProfileHud() {
        String id = BaseAppConfig.versionCode;
        if (BaseAppConfig.initialized) {
            hudComponent.refreshProfile();
            if (!HCApplication.getDataStore().sharedGameProperty.vipFeatureIsEnabled) {
                profileHud.applyCompactLayout();
                ((ImageView) findViewById(ViewIds2.profile_hud_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.panel_profile_withoutrightsquare, null));
            }
            final GoldSaleManager e = GoldSaleManager.getInstance();
            long now = HCBaseApplication.getServerClock().now();
            // The delayed refresh runs only for a loaded sale whose end date is missing or
            // already past server time.
            if (e.discountPercent > 0 && (e.getSaleEnd() == null || now > e.getSaleEnd().getTime())) {
                // Example: discountPercent 20 with no end date, or an end date an hour ago,
                // schedules the refresh; a 20% sale ending tomorrow does not. The 200 ms delay
                // runs on the main looper, then hides the loading indicator and refreshes the
                // offer buttons.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingIndicator.hide();
                        hudComponent.refreshOffers();
                    }
                }, 200L);
            }
        }
    }

    /**
     * The text reads the localized "downloading" string, " : ", the percentage through
     * ChatTextFormatter.decimalFormat and "%". updateDialogShown starts true and nothing in this
     * class sets it back, so progress shows the snackbar at most once; after HIDE, later progress
     * only updates its text.
     */
    public final void showUpdateProgress(double progress) {
        if (updateSnackbar == null) {
            updateSnackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
        }
        updateSnackbar.setText(getResources().getString(StringIds.downloading_update) + " : " + ChatTextFormatter.decimalFormat.format(progress) + "%");
        updateSnackbar.setAction("HIDE", (view) -> updateSnackbar.dismiss());
        if (updateSnackbar.isShown()) {
            return;
        }
        if (updateDialogShown) {
            updateSnackbar.show();
            updateDialogShown = false;
        }
    }

    @Override
    public void onError(final String errorMessage) {
        // Payment listener failure path: logs, clears the payment summary, and decides whether a
        // retry dialog is possible before the product id is reset to 0 at the end, so that id must
        // be read first.
        Log.e(TAG, "Payment error: " + errorMessage);
        PaymentSummaryDisplay.clear();
        final boolean showPurchaseDialogOnFailure = HCDialogFragment.findByClass(PaymentMethodDialog.class) != null;
        int productId = HCBaseApplication.currentConnectionManager().getPaymentCommerceProductId();
        // A product id of 0 means no product is being bought, so there are no bonuses and no retry
        // dialog; the payment dialog comes back only when one was open when the error arrived and
        // the bonuses were found.
        final ProductBonuses productBonuses = productId != 0 ? HCBaseApplication.getDatabase().getProductBonuses(productId) : null;
        runOnUiThread(() -> {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            if (showPurchaseDialogOnFailure && productBonuses != null) {
                // Reshow purchase dialog so user can try again
                Bundle args = new Bundle();
                HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), new PaymentMethodDialog(productBonuses, getRookSdk()), args);
            }
        });
        LoadingIndicator.hide();
        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
    }

    /**
     * Creates a new AppUpdateManager on each call, which onCreate makes once per activity
     * instance; a null task ends the check quietly.
     */
    public void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        if (appUpdateInfoTask == null) {
            return;
        }
        appUpdateInfoTask.toString();
        // Runs when Play Core answers; a null info is ignored. An available update whose version
        // equals the one recorded by startFlexibleUpdate is skipped, so the flow starts at most
        // once per version.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo != null) {
                // 2: update available; an update already started for this version is not started again
                if (appUpdateInfo.updateAvailability() == 2
                        && HCBaseApplication.currentConnectionManager().getAppUpdateNotificationVersions()
                        == appUpdateInfo.availableVersionCode()) {
                    appUpdateInfo.availableVersionCode();
                    return;
                }
                appUpdateInfo.availableVersionCode();
                appUpdateInfo.updateAvailability();
                appUpdateInfo.clientVersionStalenessDays();
                appUpdateInfo.updatePriority();
                appUpdateInfo.isUpdateTypeAllowed(0);
                appUpdateInfo.isUpdateTypeAllowed(1);
                // 0: flexible update type, 3: developer-triggered update in progress
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    startFlexibleUpdate(appUpdateInfo);
                } else if (appUpdateInfo.updateAvailability() == 3) {
                    startFlexibleUpdate(appUpdateInfo);
                }
            }
        });
    }

    /**
     * Starts the update with a Snackbar as the feedback widget.
     * @param appUpdateInfo The AppUpdateInfo object to be passed to the AppUpdateManager object.
     */
    public final void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        // The version is recorded before the flow starts so checkForAppUpdate skips it next time,
        // and the install listener is registered after the flow is requested. With no manager
        // nothing happens.
        if (appUpdateManager != null) {
            HCBaseApplication.currentConnectionManager().setAppUpdateNotificationVersions(appUpdateInfo.availableVersionCode());
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateLauncher,
                    // Flexible update type
                    AppUpdateOptions.newBuilder(0)
                            .setAllowAssetPackDeletion(true)
                            .build()
            );
            appUpdateManager.registerListener(installStateListener);
        }
    }

    public void refreshTownList() {
        townPanel.refreshUplink();
    }

    @Override
    public void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so every resource and string this activity loads
        // goes through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    public void onCancel() {
        // The product id is reset to 0 at the end, which lets the next onPause dismiss dialogs
        // again; the payment dialog is closed on the UI thread only when one is still open.
        PaymentSummaryDisplay.clear();
        runOnUiThread(() -> {
            if (HCDialogFragment.findByClass(PaymentMethodDialog.class) != null) {
                dismissPurchaseDialog();
            }
            Toast.makeText(this, StringIds.payment_cancelled, Toast.LENGTH_LONG).show();
        });

        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
    }

    public void refreshBattleState() {
        townPanel.checkUplink();
    }

    @Override
    public void onSuccess(String invoice, String orderId, String signature, String data) {
        // Update Player's Rewards
        final RewardsPurchaseListener iapListener = new RewardsPurchaseListener(this);
        // Retrieve full bundle data
        IapBundleManager.getInstance().load(new IapBundleManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                iapListener.onPurchaseComplete(orderId);
            }
        });

        GoldStoreDialog goldStoreDialog = (GoldStoreDialog) HCDialogFragment.findByClass(GoldStoreDialog.class);
        if (goldStoreDialog != null) {
            goldStoreDialog.onPurchaseComplete(orderId);
        }

        List pendingPayment = PaymentSummaryDisplay.getPendingPayments();
        // A non-empty pending-payment list selects the pending-payment path for the purchase flag,
        // the toast text and which dialogs close.
        boolean isPrivonorPayment = pendingPayment != null && !pendingPayment.isEmpty();
        if (isPrivonorPayment) {
            // For Privonor payments the purchase flag is only set when the shop is open but the
            // payment dialog is already closed.
            if (HCDialogFragment.findByClass(PaymentMethodDialog.class) == null && HCDialogFragment.findByClass(GoldStoreDialog.class) != null) {
                HCBaseApplication.currentConnectionManager().setPurchaseFlag(true);
            }
        }

        // Privonor payments close only the payment dialog. Other payments close every dialog.
        final String toastMessage = isPrivonorPayment ? getString(StringIds.privonor_payment_response_toast) : getString(StringIds.payment_success_generic);
        // Blocking indicator, purchase dialog dismissal and hide run back to back on the UI thread
        // in the pending-payment case; every other payment closes all dialogs instead.
        runOnUiThread(() -> {
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            if (isPrivonorPayment) {
                LoadingIndicator.showBlocking(this, true);
                dismissPurchaseDialog();
                LoadingIndicator.hide();
            } else {
                HCDialogFragment.dismissAll();
            }
        });
        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
    }

    /**
     * A null purchaser is ignored. With a window, the SKU fetch is queued on the decor view so it
     * runs on the UI thread after the current message; without one it runs at once on the caller's
     * thread.
     */
    public final void registerPurchaser(final Purchaser purchaser) {
        if (purchaser == null) {
            return;
        }
        View mapContainer = getWindow() != null ? getWindow().getDecorView() : null;
        if (mapContainer != null) {
            mapContainer.post(() -> IapRedeemHelper.fetchSkuDetails(purchaser));
        } else {
            IapRedeemHelper.fetchSkuDetails(purchaser);
        }
    }

    /**
     * Only runs once a player is loaded. The badge total is the plain sum of five counters, e.g. 2
     * pending requests, 1 report, 0 events, 3 news and 4 chat messages give 10; the total is set
     * on the caller's thread while the battle report refresh goes to the UI thread.
     */
    public void updateBadgeCounts() {
        if (HCApplication.getDataStore().player != null) {
            long playerId = HCApplication.getDataStore().player.playerId;
            int pendingRequestCount = requestSender.countPending(playerId);
            int unreadBattleReports = BattleReportsHelper.getUnreadReportsCount();
            int pendingEventCount = ChatModel.getUnseenWorldBuffCount();
            int unreadNews = UnreadNewsCounter.countUnreadNews();
            int unreadChat = ChatMessageManager.getInstance().getUnreadCount();
            // Update button
            int total = pendingRequestCount + unreadBattleReports + pendingEventCount + unreadNews + unreadChat;
            hudManager.setBadgeCount(total);
            UiThreadHelper.runOnUi(this, new Runnable() {
                @Override
                public void run() {
                    hudManager.refreshBattleReports();
                }
            });
        }
    }

    public void refreshGoals() {
        hudComponent.refreshGoals();
        EventManager.getInstance().sendEvent("onGoalsChanged");
    }

    /**
     * Disposes the app-wide purchaser and clears it, so the next initBilling builds a new one;
     * onDestroy calls this.
     */
    public final void releasePurchaser() {
        final Purchaser purchaser = HCBaseApplication.currentPurchaser();
        if (purchaser != null) {
            purchaser.dispose();
            HCBaseApplication.getInstance().setPurchaser(null);
        }
        IapRedeemHelper.setActivity(null);
    }

    /**
     * On the UI thread the map is restored first when in a sub-mode, then reset to world mode, the
     * data store emptied for the new start's login (another world's, after a join or a switch),
     * and only then are the components restarted.
     */
    public void reloadGameData() {
        HCApplication.getGameServices().start();
        // The HUD is reset on the calling thread; everything that touches the map and the data
        // store waits for the UI thread runnable.
        hudManager.reset();
        UiThreadHelper.runOnUi(this, () -> {
            if (mapView != null && isMapReady()) {
                restoreMapMode();
            }
            resetMapMode();
            HCApplication.getDataStore().reset();
            gameStarter.restart();
        });
    }

    /**
     * The army is stored under DeployedArmy's simple class name, the key this class uses for
     * dialog Bundles.
     */
    public final void showDeployedArmyDialog(DeployedArmy deployedArmy) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DeployedArmy.class.getSimpleName(), deployedArmy);
        HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), new DeployedArmyDialog(), bundle);
    }

    /**
     * Prepares the engine again and marks startup pending before reloading; gameStarter.restart
     * inside reloadGameData then runs on the UI thread.
     */
    public void restartStartup() {
        gameStarter.prepare();
        startupPending = true;
        reloadGameData();
    }

    public final void showIncomingArmyDialog(IncomingArmy incomingArmy) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IncomingArmy.class.getSimpleName(), incomingArmy);
        HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), new ArmyInfoDialog(), bundle);
    }

    /**
     * Each PendingCompletion names an action first and then the completions it waits for;
     * addDependentComponent attaches such arrays to a component. Some actions appear in more than
     * one PendingCompletion, each with its own set. Names are matched as exact strings, so each
     * must be kept character for character as the components spell it.
     */
    public final void configureAppStart() {
        Trace t = FirebasePerformance.startTrace("MapViewActivity_configureAppStart");
        /*
         * The startup tasks are run by lifecycle components. Each component that is added with
         * dependencies runs its action once the listed completions have happened.
         */

        /* PlayServicesLifecycleComponent Dependencies */
        PendingCompletion[] playServicesDependencies =
                {new PendingCompletion("PlayServicesLifecycleComponent.setupPlayServices",
                        "ServerPickerLifecycleComponent.onServerConfigured"),
                        new PendingCompletion("PlayServicesLifecycleComponent.initializePlayServices",
                                "DatabaseLifecycleComponent.databaseCached"),
                        new PendingCompletion("PlayServicesLifecycleComponent.initializePlayServices",
                                "TutorialLifecycleComponent.tutorialFinished :-)")};

        /* GameStarterLifecycleComponent.loadGame Dependencies */
        PendingCompletion[] gameStarterLoadGameDependencies = {
                new PendingCompletion("GameStarterLifecylceComponent.loadGame",
                        "ServerPickerLifecycleComponent.onServerConfigured",
                        "MapViewLifecycleComponent.scenesCreated",
                        "PermissionsLifecycleComponent.handledWriteStoragePermission"),

                /* GameStarterLifecycleComponent.setGameData Dependencies */
                new PendingCompletion("GameStarterLifecylceComponent.setGameData",
                        "AuthenticateLifecycleComponent.loginSuccessful"),

                /* GameStarterLifecycleComponent.setupPurchaser Dependencies */
                new PendingCompletion("GameStarterLifecylceComponent.setupPurchaser",
                        "DatabaseLifecycleComponent.databaseCached"),

                /* GameStarterLifecycleComponent.finishStartup Dependencies */
                new PendingCompletion("GameStarterLifecylceComponent.finishStartup",
                        "PlayServicesLifecycleComponent.playServicesInitialized",
                        "MapViewLifecycleComponent.scenesCreated",
                        "LoadBlockingAssetsLifeCycle.onAssetsLoaded"),
                new PendingCompletion("GameStarterLifecylceComponent.finishStartup",
                        "TutorialLifecycleComponent.tutorialFinished :-)")};

        /* Game Up And Running Dependencies */
        PendingCompletion[] gameUpAndRunningDependencies =
                {new PendingCompletion("MapViewLifecycleComponent.gameUpAndRunning",
                        "PlayServicesLifecycleComponent.playServicesInitialized",
                        "MapViewLifecycleComponent.scenesCreated")};

        /* UplinkLifecycleComponent.startUplink Dependencies */
        PendingCompletion uplinkDependency = new PendingCompletion("UplinkLifecycleComponent.startUplink",
                "AuthenticateLifecycleComponent.loginSuccessful");

        /* DatabaseLifecycleComponent.loadDatabase Dependencies */
        PendingCompletion[] loadDatabaseDependencies =
                {new PendingCompletion("DatabaseLifecycleComponent.loadDatabase",
                        "AuthenticateLifecycleComponent.loginSuccessful")};

        /* RadarLifecycleComponent.startRadar Dependencies */
        PendingCompletion[] radarDependencies =
                {new PendingCompletion("RadarLifecycleComponent.startRadar",
                        "DatabaseLifecycleComponent.databaseCached")};

        /* Login popups dependencies */
        PendingCompletion[] loginPopupDependencies = {new PendingCompletion(
                "LoginPopupLifecycleComponent.showLoginPopups",
                "MapViewLifecycleComponent.scenesCreated",
                "PlayServicesLifecycleComponent.playServicesInitialized"),
                new PendingCompletion("LoginPopupLifecycleComponent.showLoginPopups",
                        "TutorialLifecycleComponent.tutorialFinished :-)",
                        "PlayServicesLifecycleComponent.playServicesInitialized",
                        "PlayServicesLifecycleComponent.playServicesInitialized")};

        /* ChatLifecycleComponent.loadChatHistory Dependencies */
        PendingCompletion[] loadChatHistory = {new PendingCompletion(
                "ChatLifecycleComponent.loadChatHistory",
                "MapViewLifecycleComponent.scenesCreated",
                "PlayServicesLifecycleComponent.playServicesInitialized"),
                new PendingCompletion("ChatLifecycleComponent.loadChatHistory",
                        "TutorialLifecycleComponent.tutorialFinished :-)")};

        /* SchedulerLifecycleComponent.startSchedulers Dependencies */
        PendingCompletion[] startSchedulers = {new PendingCompletion(
                "SchedulerLifecycleComponent.startSchedulers",
                "MapViewLifecycleComponent.scenesCreated",
                "PlayServicesLifecycleComponent.playServicesInitialized"),
                new PendingCompletion("SchedulerLifecycleComponent.startSchedulers",
                        "TutorialLifecycleComponent.tutorialFinished :-)")};

        /* LeftHudButtonsLifecycleComponent.finishStartup Dependencies */
        PendingCompletion[] leftHudButtonsDependencies = {new PendingCompletion(
                "LeftHudButtonsLifecycleComponent.finishStartup",
                "MapViewLifecycleComponent.scenesCreated",
                "PlayServicesLifecycleComponent.playServicesInitialized"),
                new PendingCompletion("LeftHudButtonsLifecycleComponent.finishStartup",
                        "TutorialLifecycleComponent.tutorialFinished :-)")};

        /* VipLifecycleComponent.setVipLevel Dependencies */
        PendingCompletion[] vipLifecycleDependencies = {new PendingCompletion(
                "VipLifecycleComponent.setVipLevel",
                "AuthenticateLifecycleComponent.loginSuccessful")};

        /* PermissionsLifecycleComponent.handledWriteStoragePermission Dependencies */
        PendingCompletion[] permissionsLifecycleDependencies = {new PendingCompletion(
                "PermissionsLifecycleComponent.handledWriteStoragePermission",
                "ServerPickerLifecycleComponent.onServerConfigured")};

        /* SaleHudButtonLifecycle.commerceBundlesCached Dependencies */
        PendingCompletion[] saleHudButtonDependencies = {new PendingCompletion(
                "SaleHudButtonLifecycleComponent.commerceBundlesCached",
                "SaleHudButtonLifecycleComponent.eventCommerceBundlesCached")};

        /* BlockingAssetsLifecycle Dependencies */
        PendingCompletion[] loadAssetsDependencies = {new PendingCompletion(
                "LoadBlockingAssetsLifeCycle.loadBattleAssets",
                "DatabaseLifecycleComponent.databaseCached"),
                new PendingCompletion(
                        "LoadBlockingAssetsLifeCycle.loadMapViewAssets",
                        "AuthenticateLifecycleComponent.loginSuccessful")};

        /* NonBlockingAssetsLifecycle Dependencies */
        PendingCompletion[] loadNonBlockingAssetsDependencies = {new PendingCompletion(
                "LoadNonBlockingAssetsLifeCycle.loadGuildTownViewAssets",
                "DatabaseLifecycleComponent.databaseCached"),
                new PendingCompletion(
                        "LoadNonBlockingAssetsLifeCycle.loadTOSAssets",
                        "DatabaseLifecycleComponent.databaseCached")};

        /* DungeonAssetLoaderLifecycleComponent.actionLoadDungeonAssets Dependencies */
        PendingCompletion[] loadDungeonAssetsDependencies = {
                new PendingCompletion(
                        "DungeonAssetLoaderLifecycleComponent.actionLoadDungeonAssets",
                        "DatabaseLifecycleComponent.databaseCached")};

        /* LockboxLifecycleComponent.finishStartup Dependencies */
        PendingCompletion[] loadLockboxDependencies = {new PendingCompletion(
                "LockboxLifesycleComponent.finishStartup",
                "MapViewLifecycleComponent.scenesCreated",
                "PlayServicesLifecycleComponent.playServicesInitialized")};

        // Components that other methods reach through fields are built first and added later; the
        // rest are created inline where they are added.
        resourceHud = new TutorialLifecycleComponent(this, sessionTimer);
        guildTownHud = new MapLifecycleComponent(this, sessionTimer);
        townPanel = new ConnectionLostComponent(this);
        worldRadar = new WorldRadar(this);
        requestSender = new RequestSender(this);
        worldBalance = new BackgroundMusicController(this);
        tutorialHud = new TutorialHud(this);
        hudComponent = new HudComponent(this);
        profileHud = new ProfileHudComponent(this);
        // addComponent registers a component with no listed completions, addDependentComponent
        // with the arrays built above; the order here is the order components are registered with
        // the engine.
        gameStarter.addComponent(resourceHud);
        gameStarter.addComponent(new ActivityLifecycleRefresher(this));
        gameStarter.addComponent(worldBalance);
        gameStarter.addComponent(new ServerPickerLifecycleComponent(this, HCApplication.getGameServices().getHandler()));
        gameStarter.addDependentComponent(new PermissionsLifecycleComponent(this), permissionsLifecycleDependencies);
        gameStarter.addDependentComponent(new RadarLifecycleComponent(this), radarDependencies);
        gameStarter.addDependentComponent(tutorialHud, gameUpAndRunningDependencies);
        gameStarter.addDependentComponent(new DatabaseLoadComponent(this), loadDatabaseDependencies);
        gameStarter.addDependentComponent(new GameStarterLifecycleComponent(this, HCApplication.getGameServices().getHandler(), guildTownHud.getLoginCallback()), gameStarterLoadGameDependencies);
        gameStarter.addDependentComponent(new PlayServicesLifecycleComponent(this, HCApplication.getGameServices().getHandler()), playServicesDependencies);
        gameStarter.addDependentComponent(guildTownHud, startSchedulers);
        gameStarter.addComponent(new AppLifecycleComponent(this));
        gameStarter.addDependentComponent(townPanel, uplinkDependency);
        gameStarter.addDependentComponent(new UplinkReconnectDialog(this), loginPopupDependencies);
        gameStarter.addComponent(worldRadar);
        gameStarter.addDependentComponent(requestSender, loadChatHistory);
        gameStarter.addDependentComponent(hudComponent, leftHudButtonsDependencies);
        gameStarter.addDependentComponent(profileHud, vipLifecycleDependencies);
        gameStarter.addDependentComponent(new SaleHudButtonLifecycleComponent(this), saleHudButtonDependencies);
        gameStarter.addDependentComponent(new BlockingAssetsLifecycle(this), loadAssetsDependencies);
        gameStarter.addDependentComponent(new NonBlockingAssetsLifecycle(this), loadNonBlockingAssetsDependencies);
        gameStarter.addDependentComponent(new DungeonAssetLoaderLifecycleComponent(), loadDungeonAssetsDependencies);
        gameStarter.addDependentComponent(new LockboxLifecycleComponent(this), loadLockboxDependencies);
        // prepare runs only after every component is added, and startupPending makes the first
        // onStart dispatch start.
        gameStarter.prepare();
        startupPending = true;
        t.stop();
    }

    /**
     * Finishes this activity and starts it again once it is destroyed.
     */
    public void restartActivity() {
        // The helper must be set before finish so that onDestroy finds it and starts the activity
        // again; stop is dispatched to the components right away rather than waiting for onStop.
        restartHelper = new RestartHelper(this);
        finish();
        gameStarter.dispatchStop();
    }

    @Override
    public void onEvent(String eventId, Bundle args) {
        // Events are ignored while the activity is finishing or outside onStart..onStop, for every
        // event id below.
        if (isFinishing() || !isStarted()) {
            return;
        }

        switch (eventId) {
            case "EVENT_GAMEDATA_VERSION_AVAILABLE":
            {
                showGameDataUpdateDialog();
                break;
            }
            case "onHexLocationChanged": {
                // Event Bundles key objects by the full class name, unlike the dialog Bundles
                // built in this class, which use the simple name.
                final HexCoord bounds = (HexCoord) args.getSerializable(HexCoord.class.getName());
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        focusHex(bounds);
                    }
                });
                break;
            }
            case "onPlayerFuelChanged": {
                final double fuel = args.getDouble("playerFuel");
                // Fuel changes go through handleFuelChanged on the UI thread, which may switch off
                // a building when fuel runs out.
                UiThreadHelper.runOnUi(this, () -> handleFuelChanged(fuel));
                break;
            }
            case "onPlayerExperienceChanged": {
                final long experience = args.getLong("playerExperience");
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.setExperience(experience);
                    }
                });
                break;
            }
            case "onPlayerPowerChanged": {
                final long power = args.getLong("playerPower");
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.setPower(power);
                    }
                });
                break;
            }
            case "onPlayerLeveledUp": {
                int level = args.getInt("playerLevel");
                long experience = args.getLong("playerExperience");
                hudManager.onLevelUp(level, experience);
                break;
            }
            case "onPlayerGuildChanged": {
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.refreshGuild();
                    }
                });
                // Runs right after the guild refresh is posted, since guild requests count toward
                // the badge total.
                updateBadgeCounts();
                break;
            }
            case "onSeenWbsEventsChanged":
            case "onBattleReportChanged": {
                updateBadgeCounts();
                break;
            }
            case "onPlayerLeftGuild": {
                this.resetHudAfterGuildLeave();
                break;
            }
            case "onGrowl": {
                final String text = args.getString("growlText");
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        showToast(text, DrawableResources.panel_time_widget, StyleResources2.Text_Bold);
                    }
                });
                break;
            }
            case "onTOSReward": {
                final TosReward reward = (TosReward) args.getSerializable(TosReward.class.getName());
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        Bundle args = new Bundle();
                        args.putSerializable(TosReward.class.getName(), reward);
                        HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), new TosRewardDialog(), args);
                    }
                });
                break;
            }
            case "onPvpBattleReportChanged": {
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.refreshBattleReports();
                    }
                });
                break;
            }
            case "onMapClicked": {
                final HexCoord hexCoord = (HexCoord) args.getSerializable(HexCoord.class.getName());
                final SortedDisplayContainer mapItem = (SortedDisplayContainer) args.getSerializable(SortedDisplayContainer.class.getName());
                final boolean triggeredByButtonClick = args.getBoolean("highlight");
                UiThreadHelper.runOnUi(MapViewActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        handleMapClick(hexCoord, mapItem, triggeredByButtonClick);
                    }
                });
                break;
            }
            case "dungeonPortalChanged":
            case "onDungeonStaticDataLoaded": {
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.refreshDungeon();
                    }
                });
                break;
            }
            case "onActiveBuffsChanged": {
                // Buffs are refreshed only in the guild town; in world mode the event is dropped.
                if (isInTownMode()) {
                    UiThreadHelper.runOnUi(this, new Runnable() {
                        @Override
                        public void run() {
                            hudManager.refreshBuffs();
                        }
                    });
                }
                break;
            }
            case "onInvasionStatusChanged": {
                // A cached invasion info is shown at once; otherwise it is fetched, and showing
                // the result then depends on a later "onInvasionStatusChanged".
                InvasionInfo result = HCApplication.getDataStore().invasionInfo;
                if (result != null) {
                    showInvasionResult(result);
                } else {
                    // No invasion info cached, fetch it to display the correct popup
                    fetchInvasionInfo();
                }
                break;
            }
            case "onWorldEventsChanged": {
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.refreshWorldEvents();
                    }
                });
                break;
            }
            case "onGuildTownRankChanged": {
                UiThreadHelper.runOnUi(this, new Runnable() {
                    @Override
                    public void run() {
                        hudManager.refreshGuildTownRank();
                        hudManager.refreshGuild();
                    }
                });
                break;
            }
            case "onGlobalConquestWarEnd": {
                // Display the winners dialog when the event ends, then fall through to the state check
                UiThreadHelper.runOnUi(this, () -> HCDialogFragment.showDialog(getSupportFragmentManager(), new GlobalConquestSummaryDialog()));
            }
            case "onGlobalConquestStateChanged": {
                UiThreadHelper.runOnUi(this, () -> {
                    GlobalConquestModel.GlobalConquestEventState globalConquestEventState = HCApplication.getDataStore().globalConquestModel.getEventState();
                    WarcomPreferences settingsManager = HCBaseApplication.currentConnectionManager();
                    // Pre- and during-event states reset the seen flag, so the end dialog appears
                    // once after each event: PRE sets false, POST shows the dialog and sets true,
                    // a second POST shows nothing.
                    if (globalConquestEventState == GlobalConquestModel.GlobalConquestEventState.DURING_EVENT || globalConquestEventState == GlobalConquestModel.GlobalConquestEventState.PRE_EVENT) {
                        settingsManager.setGlobalConquestEventEndSeen(false);
                    } else if (globalConquestEventState == GlobalConquestModel.GlobalConquestEventState.POST_EVENT && !settingsManager.isGlobalConquestEventEndSeen()) {
                        settingsManager.setGlobalConquestEventEndSeen(true);
                        Bundle dialogArgs = new Bundle();
                        dialogArgs.putString("GlobalConquestInfoDialog.Title", getString(StringIds.global_conquest_ended_title));
                        dialogArgs.putString("GlobalConquestInfoDialog.Text", getString(StringIds.global_conquest_ended_body));
                        dialogArgs.putString("GlobalConquestInfoDialog.NegateiveButtonText", getString(StringIds.great));
                        HCDialogFragment dialogFragment = new GlobalConquestInfoDialog();
                        HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), dialogFragment, dialogArgs);
                        // Closing the end dialog opens the global conquest map.
                        dialogFragment.addDismissListener(new HCDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismissed(HCDialogFragment fragment) {
                                HCDialogFragment.showDialog(getSupportFragmentManager(), new GlobalConquestMapDialog());
                            }
                        });
                    }
                });
            }
        }
    }

    public final void resetHudMode() {
        hudManager.setHudVisibility(View.VISIBLE);
    }

    /**
     * Dialogs close at once; the scene switch waits 100 ms on the map view's queue. mapView is
     * checked again inside the runnable because onDestroy can null it in between. The current mode
     * picks "town" or "reset", and an active world domination mode is turned off with the HUD
     * re-enabled.
     */
    public void restoreMapMode() {
        HCDialogFragment.dismissAll();
        if (mapView != null) {
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapView != null) {
                        boolean townMode = isInTownMode();
                        mapView.setMainMode(townMode ? "town" : "reset", null);
                        resetHudMode();
                        final WorldDominationMode wdbMode = HCApplication.currentWorldDominationMode();
                        if (wdbMode.isActive()) {
                            wdbMode.deactivate();
                            applyMapState(true);
                            setHudEnabled(true);
                        }
                    }
                }
            }, 100L);
        }
    }

    public void refreshCitySelection() {
        townPanel.checkUplink();
    }

    public final void dismissPurchaseDialog() {
        PaymentMethodDialog purchaseDialog = (PaymentMethodDialog) HCDialogFragment.findByClass(PaymentMethodDialog.class);
        if (purchaseDialog != null) {
            // dismissAllowingStateLoss lets this run from payment callbacks even after the
            // activity's state has been saved, where a plain dismiss would throw.
            purchaseDialog.dismissAllowingStateLoss();
        }
        LoadingIndicator.hide();
    }

    public void refreshHudLayers() {
        hudManager.startTimers();
    }

    /**
     * Enables or disables every HUD part together, the world domination buttons included, then
     * refreshes the dungeon, guild and event buttons; ScreenLock follows the same flag.
     */
    public void applyMapState(boolean enabled) {
        hudManager.setButtonsEnabled(enabled);
        hudManager.setEnabled(enabled);
        hudManager.refreshDungeon();
        hudManager.refreshGuild();
        hudManager.refreshEventButtons();
        hudComponent.setEnabled(enabled);
        profileHud.setEnabled(enabled);
        HCApplication.currentWorldDominationMode().setButtonsEnabled(enabled);
        ScreenLock.setActive(enabled);
    }

    /**
     * Adds the nine events that onDestroy removes, then starts feature-gated data requests for the
     * current game properties.
     */
    public void registerGuildListeners() {
        EventManager manager = EventManager.getInstance();

        manager.addListener(this, "onPlayerGuildChanged");
        manager.addListener(this, "onPlayerLeftGuild");
        manager.addListener(this, "onGrowl");
        manager.addListener(this, "onInvasionStatusChanged");
        manager.addListener(this, "onBattleReportChanged");
        manager.addListener(this, "onPvpBattleReportChanged");
        manager.addListener(this, "onSeenWbsEventsChanged");
        manager.addListener(this, "onHexLocationChanged");
        manager.addListener(this, "onTOSReward");

        SharedGameProperty fields = HCApplication.getDataStore().sharedGameProperty;
        if (fields.enableDungeonsV2) {
            DungeonRequests.getBltDungeonInfo(this);
        }
        // helicarrier commands
        if (fields.enableScs) {
            HelicarrierCommands.getHelicarrierArmies(this);
        }
        // world domination's event board, which the war overview and its energy store read
        if (fields.enableWorldDomination) {
            LeaderboardEventManager.getInstance().setMapViewActivity(this);
            LeaderboardEventManager.getInstance().loadEventLeaderboard();
        }
        // Only one PvP flag is consulted: refreshing takes precedence over initialized, and with
        // neither set the plain PvP event flag decides.
        if (BaseAppConfig.refreshing) {
            if (fields.enableClassicPvpLoadout) {
                PvpCommands.requestLoadoutInfo(this);
            }
        } else if (BaseAppConfig.initialized) {
            if (fields.enableDeltaPvpLoadout) {
                PvpCommands.requestLoadoutInfo(this);
            }
        } else {
            if (fields.enablePvpEvent) {
                PvpCommands.requestLoadoutInfo(this);
            }
        }
    }

    /**
     * Refreshes the world HUD, picks its layout and then syncs army templates between the local
     * cache and the server.
     */
    public void refreshTownData() {
        hudManager.refreshTimers();
        hudManager.showWorldButtons();
        tutorialHud.refresh();
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.isDeltaWorldEventActive) {
            hudManager.showAlternateLayout();
        } else {
            hudManager.showDefaultLayout();
        }
        setHudEnabled(true);
        refreshProfileHud();
        // Only non-null cached templates with at least one unit count as local templates.
        SparseArray armyTemplateCache = HCBaseApplication.currentConnectionManager().getArmyTemplates();
        final ArrayList localList = new ArrayList<>();
        // Army templates returned by the server, if any
        final List[] unitdiff = new List[1];
        unitdiff[0] = new ArrayList<>();

        for (int i = 0; i < armyTemplateCache.size(); i++) {
            ArmyTemplate armyTemplate = (ArmyTemplate) armyTemplateCache.get(i);
            if (armyTemplate != null && armyTemplate.units.size() > 0) {
                localList.add(armyTemplate);
            }
        }
        LoadingIndicator.show(getApplicationContext());
        // Requests the army templates stored on the server
        ServerCommands.getStoreArmyTemplate(new ArrayList<>(), new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommandResponse) response);
            }

            public void handleResponse(CommandResponse commandResponse) {
                if (ResponseValidator.validate(commandResponse, MapViewActivity.this)) {
                    PlayerArmyTemplateResult armyTemplateResult = new PlayerArmyTemplateResult(commandResponse.getReturnValue());
                    if (armyTemplateResult.armyTemplates != null && armyTemplateResult.armyTemplates.size() > 0) {
                        unitdiff[0] = armyTemplateResult.armyTemplates;
                    }
                    // No local templates: every server template with units is saved locally.
                    if (localList.size() == 0) {
                        // No local templates, store the server ones
                        if (armyTemplateResult.armyTemplates != null) {
                            for (ArmyTemplate tmp : (List<ArmyTemplate>) armyTemplateResult.armyTemplates) {
                                if (tmp != null && tmp.units != null && tmp.units.size() > 0) {
                                    HCBaseApplication.currentConnectionManager().setArmyTemplate(tmp);
                                }
                            }
                        }

                    } else if (localList.size() > 0 && unitdiff[0] != null && unitdiff[0].size() > 0 &&
                            unitdiff[0].size() != localList.size()) {
                        // Template counts differ: keep the larger set
                        LoadingIndicator.show(getApplicationContext());
                        if (unitdiff[0].size() > localList.size()) {
                            for (int i = 0; i < unitdiff[0].size(); i++) {
                                ArmyTemplate armyTemplate = (ArmyTemplate) unitdiff[0].get(i);
                                HCBaseApplication.currentConnectionManager().setArmyTemplate(armyTemplate);
                            }
                        } else {
                            ServerCommands.getStoreArmyTemplate(localList, new CommandCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    handleResponse((CommandResponse) response);
                                }

                                public void handleResponse(CommandResponse commandResponse) {
                                    if (ResponseValidator.validate(commandResponse, MapViewActivity.this)) {
                                        LoadingIndicator.hide();
                                    }
                                }
                            });
                        }

                    } else {
                        // Store every server template whose unit amounts differ from the local one
                        for (int i = 0; i < unitdiff[0].size(); i++) {
                            ArmyTemplate serverTemplate = (ArmyTemplate) unitdiff[0].get(i);
                            ArmyTemplate localTemplate = (ArmyTemplate) localList.get(i);
                            for (int j = 0; j < serverTemplate.units.size(); j++) {
                                PlayerUnit serverUnit = (PlayerUnit) serverTemplate.units.valueAt(j);
                                int localLevel = 0;
                                // SparseArray.contains only exists from API 30, so older devices
                                // check membership with indexOfKey. A unit missing locally counts
                                // as amount 0.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    if (localTemplate.units.contains(serverUnit.unitId)) {
                                        localLevel = ((PlayerUnit) localTemplate.units.get(serverUnit.unitId)).amount;
                                    }
                                } else if (localTemplate.units.indexOfKey(serverUnit.unitId) >= 0) {
                                    localLevel = ((PlayerUnit) localTemplate.units.get(serverUnit.unitId)).amount;
                                }
                                // One amount mismatch is enough to save the whole server template.
                                // The break stops after the first mismatch so the template is
                                // saved once.
                                if (serverUnit.amount != localLevel) {
                                    HCBaseApplication.currentConnectionManager().setArmyTemplate(serverTemplate);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        });
        LoadingIndicator.hide();
    }

    public void setHudVisible(boolean visible) {
        hudManager.setVisible(visible);
    }

    /**
     * Initializes the billing system.
     */
    public void initBilling() {
        // Reuses the app-wide purchaser when one exists, otherwise creates one and stores it
        // app-wide. A purchaser already set up is registered at once; otherwise setup runs and
        // registration happens only on success, while failures are logged and leave billing
        // unregistered.
        IapRedeemHelper.setActivity(this);
        Purchaser purchaser = HCBaseApplication.currentPurchaser();
        if (purchaser == null) {
            purchaser = IapRedeemHelper.createPurchaser(new PurchaseErrorListener());
            HCBaseApplication.getInstance().setPurchaser(purchaser);
        }

        if (purchaser == null) {
            Log.w(TAG, "Unable to initialise billing: purchaser is null.");
            return;
        }
        if (purchaser.isSetupDone()) {
            registerPurchaser(purchaser);
            return;
        }

        final Purchaser billingPurchaser = purchaser;
        purchaser.startSetup(this, new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result == null || !result.isSuccess()) {
                    String message = result != null ? result.getMessage() : "unknown";
                    Log.w(TAG, "Billing setup failed: " + message);
                    return;
                }

                registerPurchaser(billingPurchaser);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult()");

        // Request code 287 is not passed to the lifecycle components
        if (requestCode != 287) {
            // Every other request code is passed to the lifecycle components; AchievementHelper
            // and super receive all codes.
            gameStarter.dispatchActivityResult(requestCode, resultCode, data);
        }
        AchievementHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Activity Lifecycle

    @Override
    public void onBackPressed() {
        // System bars are hidden on every back press. With the tutorial still running, back
        // handling is left entirely to the settings object.
        hideSystemUi();
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackCount == 0) {
                // Example: presses at 1.0 s and 2.5 s are 1.5 s apart, within the 2000 ms window,
                // so the second one finishes the activity; each press updates lastBackPressTime
                // either way. When the map view has a main mode other than null or "map", back
                // restores the map mode instead.
                if (!isMapReady()) {
                    // A second press within two seconds exits
                    if (lastBackPressTime + 2000L >= System.currentTimeMillis()) {
                        finish();
                    } else {
                        ToastUtils.showTopToast(this, getString(StringIds.exit), Toast.LENGTH_SHORT,
                                new ToastUtils.ToastStyle(DrawableResources.panel_time_widget, StyleResources2.Text_Bold));
                    }
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    restoreMapMode();
                }
            } else if (backStackCount == 1) {
                // Popping the last entry empties the back stack, so the bottom panels and menus
                // are shown again.
                super.onBackPressed();
                resetPanels();
            } else {
                super.onBackPressed();
            }
        } else {
            HCApplication.currentSettings().onBackPressed(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout runs before setContentView, then Rook and the update check start before the
        // engine's create dispatch.
        initLayout();
        setContentView(LayoutIds.mapview);
        initRookSdk();
        checkForAppUpdate();

        Trace trace = FirebasePerformance.getInstance().newTrace("LifecycleEngine_onCreate");
        if (trace != null)
            trace.start();
        // Components get their create callback before mapView and pvpIndicator are looked up, so
        // those fields are still null while the components run their create step.
        gameStarter.dispatchCreate();
        if (trace != null)
            trace.stop();

        mapView = findViewById(ViewIds2.mapview);
        pvpIndicator = findViewById(ViewIds2.pvp_enabled);

        trace = FirebasePerformance.getInstance().newTrace("HUDManager_initialization");
        if (trace != null)
            trace.start();
        hudManager.attach(this);
        if (trace != null)
            trace.stop();
        updateBadgeCounts();

        // Each onCreate installs a new WorldDominationMode and a new response handler bound to
        // this instance; onDestroy clears the handler again.
        HCApplication.getHCApplication().setWorldDominationMode(new WorldDominationMode(this));
        HCApplication.getHCApplication().getResponseDispatcher().setHandler(new MapResponseHandler(this));

        // On first login (the tutorial still runs) both session flags are set before any component
        // reacts to them.
        if (!HCApplication.currentSettings().isTutorialDisabled()) {
            // Only when the tutorial is still running: both connection flags are set during
            // creation, before the activity starts.
            HCBaseApplication.currentConnectionManager().setFirstSessionFlag(true);
            HCBaseApplication.currentConnectionManager().setPurchaseFlag(true);
        }
    }

    /**
     * Subclass hook, run before setContentView.
     */
    public abstract void initLayout();

    public void refreshWorldState() {
        worldRadar.refresh();
    }

    public final void resetPanels() {
        hudManager.setBottomVisibility(View.VISIBLE);
        requestSender.show();
        hudComponent.showMenus();
    }

    @Override
    public void onDestroy() {
        // Components are torn down first; mapView is then nulled, which the delayed runnables in
        // restoreMapMode and flashPvpIndicator check or rely on.
        gameStarter.dispatchDestroy();
        mapView = null;

        releasePurchaser();

        HCBaseApplication.currentConnectionManager().setGameLoginTime(0L);

        // Remove Listeners
        EventManager manager = EventManager.getInstance();
        manager.removeListener(this, "onPlayerGuildChanged");
        manager.removeListener(this, "onPlayerLeftGuild");
        manager.removeListener(this, "onBattleReportChanged");
        manager.removeListener(this, "onPvpBattleReportChanged");
        manager.removeListener(this, "onSeenWbsEventsChanged");
        manager.removeListener(this, "onGrowl");
        manager.removeListener(this, "onInvasionStatusChanged");
        manager.removeListener(this, "onHexLocationChanged");
        manager.removeListener(this, "onTOSReward");

        HCApplication.getHCApplication().getResponseDispatcher().setHandler(null);
        // Set by restartActivity. The activity's own intent is started again while this instance
        // is being destroyed.
        if (restartHelper != null) {
            // Starts the same intent again before super.onDestroy returns, for a restart requested
            // by restartActivity.
            restartHelper.restart();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // volume keys
        switch (keyCode) {
            case 24:
            case 25:
                // KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN schedule the system bars to be hidden
                // again 500 ms later; the key is still passed to super, so the volume still
                // changes.
                getWindow().getDecorView().postDelayed(restoreMapRunnable, 500L);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // An active world domination battle is closed on pause and remembered, so onResume can
        // show the domination dialog afterwards.
        if (HCApplication.getHCApplication().getWorldDominationMode().isActive()) {
            restoreMapMode();
            pendingPurchaseResume = true;
        }
        resetMapMode();
        gameStarter.dispatchPause();
        hudManager.pauseTimers();

        // While a payment product id is set, dialogs and the back stack survive the pause;
        // otherwise every dialog closes.
        if (HCBaseApplication.currentConnectionManager().getPaymentCommerceProductId() == 0) {
            HCDialogFragment.dismissAll();
            clearBackStack();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is turned into an event; any other code is just logged.
        if (requestCode == 101) {
            EventManager.getInstance().sendEvent("onPlayerResolvedReadExternalStorage");
        } else {
            Log.e(TAG, "Unknown permission request code: " + requestCode);
        }
        // Builds a log line such as "Permissions: [a, b], Results: [Granted, Denied]", with one
        // entry per permission and one per result.
        StringBuilder requestedPermissionBuilder = new StringBuilder("Permissions: [");
        for (int i = 0; i < permissions.length; i++) {
            if (i != 0) {
                requestedPermissionBuilder.append(", ");
            }
            requestedPermissionBuilder.append(permissions[i]);
        }
        requestedPermissionBuilder.append("], Results: [");
        for (int i = 0; i < grantResults.length; i++) {
            if (i != 0) {
                requestedPermissionBuilder.append(", ");
            }
            requestedPermissionBuilder.append(grantResults[i] == PackageManager.PERMISSION_GRANTED ? "Granted" : "Denied");
        }
        requestedPermissionBuilder.append("]");
        Log.i(TAG, requestedPermissionBuilder.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check for a downloaded update every time the Map View is resumed.
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                // 11: downloaded
                                if (appUpdateInfo.installStatus() == 11) {
                                    showUpdateDownloadedSnackbar();
                                }
                            });
        }
        gameStarter.dispatchResume();
        hudManager.refreshTimers();
        hideSystemUi();
        // Cleared on every resume and start so that local events can be shown again.
        LocalEvent.displayedEvents.clear();
        if (HCBaseApplication.currentPurchaser() != null) {
            ((GooglePurchaser) HCBaseApplication.currentPurchaser()).refreshPurchases();
        }
        if (pendingPurchaseResume) {
            pendingPurchaseResume = false;
            HCApplication.currentContextManager().play(GameSound.pickUpItem);
            LocalEventDialogs.showDominationDialog(this);
        }
        EventManager.getInstance().sendEvent("onGoalsChanged");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start is dispatched once per prepare; a plain stop and start cycle skips it, and started
        // is set afterwards so onEvent begins accepting events.
        if (startupPending) {
            HCApplication.getGameServices().start();
            gameStarter.dispatchStart();
            startupPending = false;
        }
        started = true;
        LocalEvent.displayedEvents.clear();
        HCApplication.setForeground(true);
        HCBaseApplication.currentConnectionManager().setPaused(false);
        HCBaseApplication.currentConnectionManager().setPendingRequestCode(-1);
        hudManager.startTimers();
    }

    @Override
    public void onStop() {
        // started goes false first so events stop being handled. Components are stopped only when
        // the activity is finishing or changing configuration, and startupPending is then set so
        // the next onStart dispatches start again.
        started = false;
        if (isFinishing() || isChangingConfigurations()) {
            gameStarter.dispatchStop();
            startupPending = true;
        }
        HCApplication.setForeground(false);
        hudManager.pauseTimers();
        pauseHudUpdates();
        HCApplication.getGameServices().stop();
        super.onStop();
        HCBaseApplication.currentConnectionManager().setPaused(false);
        HCBaseApplication.currentConnectionManager().setPendingRequestCode(-1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus change, such as a closed dialog or system panel, hides the system bars again.
        hideSystemUi();
    }

    public final void hideSystemUi() {
        WindowUtil.hideSystemBars(this);
    }

    public void setHudFlag(boolean visible) {
        hudManager.setFlagVisible(visible);
    }

    public void setHudLayer(boolean visible) {
        hudManager.setLayerVisible(visible);
    }

    /**
     * @param x The X coordinate of the tile that was clicked
     * @param y The Y coordinate of the tile that was clicked
     * @param triggeredByButtonClick Indicates whether or not the tile show menu method was called from tile button click
     */
    public void onTileClicked(int x, int y, boolean triggeredByButtonClick) {
        // Tile clicks always pass closeDialogs as true, which allows a second tap on the same hex
        // to close the menu.
        showTileMenu(x, y, true, triggeredByButtonClick);
    }

    public void setHudEnabled(boolean enabled) {
        hudManager.setEnabled(enabled);
    }

    /**
     * Displays the contextual menu used once user selects a tile.
     *
     * @param x
     * @param y
     * @param closeDialogs Clears the back stack instead when the same tile is selected again.
     */
    public void showTileMenu(int x, int y, boolean closeDialogs, boolean triggeredByButtonClick) {
        // Builds the bottom menu Bundle from the tile type the renderer reports at x, y. Without a
        // scene nothing happens and selectedHex is not updated.
        if (mapView == null || mapView.getScene() == null) {
            return;
        }
        MapViewRenderer mapRenderer = (MapViewRenderer) mapView.getScene();
        MapLayer.TileType tileType = mapRenderer.getTileType(x, y);
        Bundle dialogArgs = new Bundle();
        HexCoord clickedHex = new HexCoord(x, y);
        PlayerGuild guild = HCApplication.getDataStore().getGuild();

        switch (tileType) {
            case TYPE_PLAYER_BUILDING: {
                PlayerBuilding building = PlayerBuildings.getInstance().findBuildingAt(x, y);
                if (building != null) {
                    putBuildingArgs(building, dialogArgs);
                }
                break;
            }
            case TYPE_PLAYER_TILE: {
                PlayerResource resource = HCApplication.getDataStore().findResource(clickedHex);
                if (resource != null) {
                    dialogArgs.putSerializable(PlayerResource.class.getSimpleName(), resource);
                    ResourceType type = HCBaseApplication.getDatabase().getResourceType(resource.resourceId);
                    if (type != null) {
                        dialogArgs.putString("nameText", getResources().getString(StringIds.string_36, type.name));
                        dialogArgs.putInt("level", resource.resourceLevel);
                    }
                }
                // Player tiles always offer build, with the resource's name and level only when
                // the resource and its type are found.
                dialogArgs.putBoolean("showBuild", true);
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                break;
            }
            case TYPE_GUILD_TOWN: {
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                GuildTownManager guildTownManager = HCApplication.getDataStore().guildModel;
                // With a running phase, upgrade is offered only when the phase is complete and the
                // player holds "upgrade_guild_town"; otherwise donate.
                if (guildTownManager.hasPhase()) {
                    if (guildTownManager.isCurrentPhaseComplete() && PlayerGuildHelper.getPermissions().contains("upgrade_guild_town")) {
                        dialogArgs.putBoolean("showUpgrade", true);
                    } else {
                        dialogArgs.putBoolean("showDonate", true);
                    }
                }
                if (guildTownManager.isGuildTownAvailable()) {
                    boolean enabled = HCApplication.getDataStore().sharedGameProperty.enableGuildTownView;
                    dialogArgs.putBoolean("showTravelGuildTown", enabled);
                }
                dialogArgs.putSerializable(WorldHex.class.getSimpleName(), HCApplication.getDataStore().worldMap.getHex(x, y));
                break;
            }
            case TYPE_OTHER_GUILD_TOWN:
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                dialogArgs.putBoolean("showMessage", true);
                dialogArgs.putBoolean("showBookmark", true);
                dialogArgs.putSerializable(WorldHex.class.getSimpleName(), HCApplication.getDataStore().worldMap.getHex(x, y));
                break;
            case TYPE_ALLY_TILE:
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                dialogArgs.putBoolean("showBookmark", true);
                break;
            case TYPE_STATIC_RESOURCE: {
                HexCell hexCell = HCApplication.getDataStore().worldMap.getCell(x, y);
                if (hexCell != null) {
                    // Owner id 0 selects the world hex data; an owned cell passes the cell and its
                    // level. Every path, including a missing cell, still adds position and
                    // bookmark.
                    if (hexCell.ownerId == 0) {
                        WorldHex worldHex = HCApplication.getDataStore().worldMap.getHex(x, y);
                        if (worldHex != null) {
                            dialogArgs.putSerializable(WorldHex.class.getSimpleName(), worldHex);
                            dialogArgs.putInt("level", worldHex.resourceLevel);
                            dialogArgs.putInt("hexX", x);
                            dialogArgs.putInt("hexY", y);
                            dialogArgs.putBoolean("showBookmark", true);
                        } else {
                            Log.e(TAG, "Unknown Resource Type at Tile: (" + x + ", " + y + ")");
                            dialogArgs.putInt("hexX", x);
                            dialogArgs.putInt("hexY", y);
                            dialogArgs.putBoolean("showBookmark", true);
                        }
                    } else {
                        dialogArgs.putSerializable(HexCell.class.getSimpleName(), hexCell);
                        dialogArgs.putInt("level", hexCell.level);
                        dialogArgs.putInt("hexX", x);
                        dialogArgs.putInt("hexY", y);
                        dialogArgs.putBoolean("showBookmark", true);
                    }
                } else {
                    Log.e(TAG, "Could not file Resource Tile: (" + x + ", " + y + ")");
                    dialogArgs.putInt("hexX", x);
                    dialogArgs.putInt("hexY", y);
                    dialogArgs.putBoolean("showBookmark", true);
                }
                break;
            }
            case TYPE_OCCUPYING_ARMY: {
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                dialogArgs.putBoolean("showBookmark", true);
                dialogArgs.putBoolean("showReinforce", true);
                WorldHex parcel = HCApplication.getDataStore().worldMap.getHex(x, y);
                dialogArgs.putSerializable(WorldHex.class.getSimpleName(), parcel);
                PlayerTown town = HCApplication.getDataStore().findTownAt(clickedHex);
                dialogArgs.putSerializable(PlayerTown.class.getSimpleName(), town);
                break;
            }
            case TYPE_TOS_TOWER:
            case TYPE_ENEMY_BUILDING: {
                dialogArgs.putBoolean("showBookmark", true);
                WorldHex parcel = HCApplication.getDataStore().worldMap.getHex(x, y);

                // Tower tiles switch to the tower's own hex and bail out with an error, without a
                // menu or a new selectedHex, when the player may not take part or the tower cannot
                // be attacked.
                if (tileType == MapLayer.TileType.TYPE_TOS_TOWER) {
                    parcel = HexFlags.getTowerHex(parcel);

                    if (!WarRules.canParticipateInTos()) {
                        DialogHelper.showError(this, "NOT_ELIGIBLE_TO_PARTICIPATE_IN_TOS");
                        return;
                    }

                    if (parcel == null || !WarRules.canAttackTower(parcel)) {
                        DialogHelper.showError(this, "NOT_ELIGIBLE_TO_ATTACK_TOWER");
                        return;
                    }
                }

                if (parcel != null) {
                    dialogArgs.putInt("hexX", parcel.hexCoord.column);
                    dialogArgs.putInt("hexY", parcel.hexCoord.row);
                    // Extra options for hexes owned by a real, non-NPC player that are not a
                    // tower.
                    if (parcel.playerId != 0L && parcel.npcPlayerId == 0L && !HexFlags.isTosTower(parcel)) {
                        if (HCApplication.currentSettings().isTutorialDisabled()) {
                            dialogArgs.putBoolean("showMessage", true);
                            if (BuildingHelper.isBuilding(parcel.buildingId)) {
                                dialogArgs.putBoolean("showWarRoom", HCApplication.getDataStore().sharedGameProperty.enableWarRoom);
                            }
                        }

                        // Disable the attack button if the hex owner is one of the unique defenders
                        boolean playerAttacked = false;
                        List uniqueDefenders = HCApplication.getDataStore().metadataList;
                        if (uniqueDefenders != null) {
                            for (RORUniqueDefenders defenders : (List<RORUniqueDefenders>) uniqueDefenders) {
                                if (defenders.playerId == parcel.playerId) {
                                    playerAttacked = true;
                                    break;
                                }
                            }
                        }

                        dialogArgs.putBoolean("disableAttackButton", playerAttacked);
                    }

                    // Hexes of guild members get no attack options; reinforce appears only when
                    // the hex belongs to a town.
                    if (isGuildMemberHex(parcel)) {
                        if (parcel.townId != 0) {
                            dialogArgs.putBoolean("showReinforce", true);
                        }
                    } else {
                        // Hexes without a guild: event hexes check which guild holds the event,
                        // others pick attack options by building kind.
                        if (parcel.guildId == 0) {
                            if (parcel.eventEntityType != null) {
                                // A holding guild matching the player's guild gets reinforce and
                                // the event view, with the "koh" or "tower" local event attached
                                // when found; any other player gets attack, and messaging is
                                // turned off for event hexes either way.
                                if (guild != null && parcel.kohOccupyingGuildId == guild.guild.id) {
                                    dialogArgs.putBoolean("showReinforce", true);
                                    dialogArgs.putBoolean("showViewHoldout", true);

                                    final LocalEvent event = HCApplication.getDataStore().chatModel
                                            .getEvent("koh");
                                    if (event != null) {
                                        dialogArgs.putSerializable(LocalEvent.class.getName(), event);
                                    }
                                } else if (guild != null && parcel.eventOccupyingGuildId == guild.guild.id) {
                                    dialogArgs.putBoolean("showReinforce", true);
                                    dialogArgs.putBoolean("showViewTOS", true);
                                    final LocalEvent event = HCApplication.getDataStore().chatModel
                                            .getEvent("tower");
                                    if (event != null) {
                                        dialogArgs.putSerializable(LocalEvent.class.getName(), event);
                                    }
                                } else {
                                    dialogArgs.putBoolean("showAttack", true);
                                }
                                dialogArgs.putBoolean("showMessage", false);
                            } else if (BuildingHelper.isBuilding(parcel.buildingId)) {
                                boolean canAttack = false;
                                // Attacks on a command center HQ need both a hex that is not
                                // friendly and the enableCchqAttack game property. A null sharedGameProperty
                                // means no attack.
                                if (parcel.playerId != HCApplication.getDataStore().player.playerId && HCApplication.getDataStore().sharedGameProperty != null
                                        && HCApplication.getDataStore().sharedGameProperty.enableCchqAttack) {
                                    canAttack = true;
                                }
                                dialogArgs.putBoolean("showAttack", canAttack);
                                dialogArgs.putBoolean("showMissileAttack", canAttack);
                            } else if (BuildingHelper.isCapturable(parcel.buildingId)) {
                                // Capturable buildings allow capture, attack and missile attack
                                // only when the hex is not the player's own.
                                dialogArgs.putBoolean("showCapture", parcel.playerId != HCApplication.getDataStore().player.playerId);
                                dialogArgs.putBoolean("showAttack", parcel.playerId != HCApplication.getDataStore().player.playerId);
                                dialogArgs.putBoolean("showMissileAttack", parcel.playerId != HCApplication.getDataStore().player.playerId);

                            } else {
                                dialogArgs.putBoolean("showAttack", parcel.playerId != HCApplication.getDataStore().player.playerId);
                                dialogArgs.putBoolean("showMissileAttack", parcel.playerId != HCApplication.getDataStore().player.playerId);
                            }
                        }
                    }
                    // A hill's title ("Holdout -") goes on with its level: the tier its map label shows
                    if (HexFlags.isHoldoutHex(parcel)) {
                        dialogArgs.putInt("level", parcel.eventEntityTier);
                    }
                    // Pass the Hex data to the dialog regardless of the dialogs content
                    dialogArgs.putSerializable(WorldHex.class.getSimpleName(), parcel);
                }
                break;
            }
            case TYPE_ENEMY_TILE:
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                dialogArgs.putBoolean("showBookmark", true);
                break;
            case TYPE_STATIC_TERRAIN:
                // Plain terrain closes the menu and returns without updating selectedHex.
                clearBackStack();
                return;
            default:
                // Empty tile
                dialogArgs.putInt("hexX", x);
                dialogArgs.putInt("hexY", y);
                dialogArgs.putBoolean("showBuildOutpost", true);
                dialogArgs.putBoolean("showViewEnemy", true);
                dialogArgs.putBoolean("showTeleport", TeleportOutpostDetailDialogFragment.canTeleport());
                dialogArgs.putBoolean("showBookmark", true);
                dialogArgs.putBoolean("showBuildGuildTown", canBuildGuildTown(guild, x, y));
                break;
        }
        FragmentManager fm = getSupportFragmentManager();
        BottomMenuDialogFragment bottomMenuDialogFragment = (BottomMenuDialogFragment) fm.findFragmentByTag(BottomMenuDialogFragment.class.getSimpleName());
        if (bottomMenuDialogFragment != null) {
            while (fm.getBackStackEntryCount() > 0) fm.popBackStackImmediate();
            if (closeDialogs && selectedHex.equals(clickedHex) && !triggeredByButtonClick) {
                clearBackStack();
            } else {
                showFragmentWithArgs(BottomMenuDialogFragment.class, ViewIds2.bottom_content, dialogArgs);
            }
        } else {
            // With no bottom menu present, only a button-triggered call opens one, and the main
            // HUD bar and menus are hidden afterwards.
            if (triggeredByButtonClick) {
                try {
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    showFragmentWithArgs(BottomMenuDialogFragment.class, ViewIds2.bottom_content, dialogArgs);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "showBottomDialog", e);
                }
                hideBottomMenu();
            }
        }
        // Recorded on every path that reaches the end, so the next tap can detect a repeat.
        selectedHex = clickedHex;
    }

    /**
     * Locks out the screen lock, switches the scene to "wdbattle", clears the back stack and
     * activates the mode; dialogs are hidden 100 ms later on the map view's queue.
     */
    public void enterWorldDominationBattle() {
        ScreenLock.setActive(false);
        final MapView view = mapView;
        if (view != null) {
            view.setMainMode("wdbattle", null);
        }
        clearBackStack();
        HCApplication.currentWorldDominationMode().activate();
        View decor = mapView;
        if (decor != null) {
            decor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HCDialogFragment.hideAll();
                }
            }, 100L);
        }
    }

    public BottomMenuDialogFragment getBottomMenuFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (BottomMenuDialogFragment) fm.findFragmentByTag(BottomMenuDialogFragment.class.getSimpleName());
    }

    /**
     * Every neighbouring hex HexUtil returns must be TYPE_NONE. Then the player needs a guild, the
     * "construct_guild_town" permission, no phase in progress and isCurrentPhaseComplete true; any
     * missing condition gives false.
     */
    public final boolean canBuildGuildTown(PlayerGuild guild, int x, int y) {
        for (Point point : HexUtil.getNeighbors(x, y)) {
            MapLayer.TileType type = ((MapViewRenderer) mapView.getScene()).getTileType(point.x, point.y);
            if (type != MapLayer.TileType.TYPE_NONE) {
                return false;
            }
        }
        boolean canAfford = HCApplication.getDataStore().guildModel.isCurrentPhaseComplete();
        boolean active = HCApplication.getDataStore().guildModel.hasPhase();
        boolean allow = PlayerGuildHelper.getPermissions().contains("construct_guild_town");
        boolean inGuild = guild != null;
        return inGuild && allow && !active && canAfford;

    }

    /**
     * Opens the building store for the hex, where a building is picked to build there.
     */
    public void openBuildMenu(int x, int y) {
        // The store dialog receives only the target hex.
        Bundle dialogArgs = new Bundle();
        dialogArgs.putInt("hexX", x);
        dialogArgs.putInt("hexY", y);
        HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), new BuildingStoreDialogFragment(), dialogArgs);
    }

    public void showHexDialog(int x, int y) {
        Bundle dialogArgs = new Bundle();
        dialogArgs.putInt("hexX", x);
        dialogArgs.putInt("hexY", y);
        HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(),
                new BookmarkCreateDialog(), dialogArgs);
    }

    /**
     * Tries initialization if not done yet; after a failed attempt it keeps returning null, so
     * callers must handle a null client.
     */
    public RookClient getRookSdk() {
        if (rookSdk == null) {
            initRookSdk();
        }
        return rookSdk;
    }

    public final void initRookSdk() {
        // Runs at most once per instance, guarded by rookInitAttempted. Without a config file it
        // stops before initializing; a RuntimeException during initialize is logged and rookSdk
        // stays null.
        if (rookSdk != null || rookInitAttempted) {
            return;
        }
        rookInitAttempted = true;
        if (!hasRookConfig()) {
            Log.w(TAG, "RookConfig.json is missing. Skipping RookSdk initialization.");
            return;
        }
        try {
            rookSdk = RookClient.Companion.initialize(this, false, false);
            rookSdk.setPaymentListener(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to initialize RookSdk", e);
        }
    }

    /**
     * Looks first in the app's files directory and then in the bundled assets; opening the asset
     * only checks that it exists, and the stream is closed right away.
     */
    public final boolean hasRookConfig() {
        File rookConfig = new File(getFilesDir(), "RookConfig.json");
        if (rookConfig.exists()) {
            return true;
        }

        try {
            InputStream is = getAssets().open("RookConfig.json");
            if (is != null) is.close();
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public void flashPvpIndicator() {
        // Shows the indicator and hides it again 2000 ms later on the map view's queue; without
        // the indicator or the map view nothing happens.
        if (pvpIndicator != null && mapView != null) {
            pvpIndicator.setVisibility(View.VISIBLE);
            MapViewActivity that = this;
            mapView.postDelayed(() -> that.pvpIndicator.setVisibility(View.GONE), 2000L);
        }
    }

    @Override
    public void clearBackStack() {
        // Beyond the base back stack clearing, brings the bottom panels back and clears the map
        // selection; mapView must be non-null when this is called.
        super.clearBackStack();
        resetPanels();
        mapView.clearSelection();
    }

    public void disableHudAndResetMap() {
        applyMapState(false);
        setHudEnabled(false);
        // HUD is disabled through both paths before the map view is reset.
        mapView.resetView();
    }

    public void showGameDataUpdateDialog() {
        DialogHelper.showInfo(this, getString(StringIds.game_data_update_title), getString(StringIds.game_data_update_desc), null, null);
    }

    /**
     * The first call adds a non-cancelable splash fragment to the content view, without a back
     * stack entry and allowing state loss; later calls while it exists only reset its progress.
     */
    public void showLoadingDialog() {
        HCApplication.currentSettings().onPause();
        SplashDialogFragment dialog = loadingDialog;
        if (dialog == null) {
            loadingDialog = new SplashDialogFragment();
            loadingDialog.setCancelable(false);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(0);
            ft.add(android.R.id.content, loadingDialog).commitAllowingStateLoss();
            return;
        }
        dialog.resetProgress();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismisses and drops the reference, so the next showLoadingDialog creates a new
            // fragment.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isDialogShowing() {
        // True only for a splash fragment that is added and neither detached nor being removed.
        return loadingDialog != null
                && loadingDialog.isAdded()
                && !loadingDialog.isDetached()
                && !loadingDialog.isRemoving();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Hides the HUD, passes the battle to the "battle" scene and hides dialogs 100 ms later, the
     * same delay enterWorldDominationBattle uses.
     */
    public void showBattle(PlayerBattle battle) {
        clearBackStack();
        hudManager.setHudVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putSerializable(PlayerBattle.class.getName(), battle);
        mapView.setMainMode("battle", args);
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                HCDialogFragment.hideAll();
            }
        }, 100L);
    }

    public void hideBottomMenu() {
        hudManager.setBottomVisibility(View.GONE);
        requestSender.hide();
        hudComponent.hideMenus();
    }

    public void showHudFragment() {
        showFragment(MainMenuDialogFragment.class, ViewIds2.bottom_content);
        hudComponent.hideMenus();
    }

    /**
     * Synchronized and a no-op when already in town mode. The HUD is enabled but hidden before
     * loading; a missing guild model shows an error and returns.
     */
    public synchronized void openGuildTown() {
        if (isInTownMode()) {
            return;
        }

        applyMapState(true);
        setHudEnabled(true);
        setHudVisible(false);
        setHudLayer(false);

        if (assetLoadListener == null) {
            assetLoadListener = new AssetLoadListener(this);
        }

        GuildTownManager guildTown = HCApplication.getDataStore().guildModel;

        if (guildTown == null) {
            DialogHelper.showError(this, "FAILED_TO_DOWNLOAD_ASSET_FILES");
            return;
        }

        // 0: not loaded, 1: loading, 2: loaded, 3: failed
        int loadingStatus = guildTown.getMapMode();
        switch (loadingStatus) {
            case 0:
            case 3: {
                LoadingIndicator.showBlocking(this, true);
                EventManager.getInstance().addListener(assetLoadListener, "onGuildTownAssetLoadingFinished");
                GuildTownViewAssetLoader assetLoader = new GuildTownViewAssetLoader();
                assetLoader.startLoading();
                break;
            }
            case 1: {
                EventManager.getInstance().addListener(assetLoadListener, "onGuildTownAssetLoadingFinished");
                break;
            }
            case 2: {
                enterTownMode();
                break;
            }
            default: {
                setHudVisible(true);
                setHudLayer(true);
                setHudEnabled(true);
                break;
            }
        }
    }

    public void stopUplinkForTown() {
        requestSender.hide();
    }

    public void showRequestPanel() {
        requestSender.show();
    }

    public void openChannel(String channel) {
        requestSender.openChannel(channel);
    }

    public void openChannelWithArgs(String channel, int value, boolean flag, Bundle args) {
        requestSender.openChannelWithArgs(channel, value, flag, args);
    }

    public void selectChannel(String channel) {
        requestSender.openWorldChat(channel);
    }

    public void refreshChannel(String channel) {
        requestSender.openGuildChat(channel);
    }

    /**
     * mode is 1 for the world map and 2 for the guild town; these two checks are the only readers
     * in this class.
     */
    public boolean isInTownMode() {
        return mode == 2;
    }

    public boolean isInWorldMode() {
        return mode == 1;
    }

    /**
     * Sets mode to 1 before the scene switch so isInTownMode is already false for anything the
     * scene change triggers; goals go back to the default categories and the world state in the
     * data store is reset.
     */
    public void resetMapMode() {
        mode = 1;
        if (mapView != null) {
            mapView.setMainMode("reset", null);
        }
        GoalManager.getInstance().setCategoryFilter(null, GoalManager.defaultCategories());
        hudManager.showWorldButtons();
        hudManager.showWorldIndicators();
        hudManager.updateSpinner();
        HCApplication.getDataStore().resetWorldState();
        hudComponent.onWorldMode();
    }

    public View getHudView() {
        return findViewById(ViewIds2.main_menu_imagebutton);
    }

    public MapViewRenderer getMapRenderer() {
        if (mapView != null) {
            return (MapViewRenderer) mapView.getScene();
        }
        return null;
    }

    public boolean isMapReady() {
        // True when the map view exists and its main mode is set to anything other than "map".
        return mapView != null && mapView.getMainMode() != null && !"map".equals(mapView.getMainMode());
    }

    /**
     * Matches the hex owner's player id against the guild's member list; no guild or no member
     * list gives false.
     */
    public final boolean isGuildMemberHex(WorldHex hex) {
        PlayerGuild guild = HCApplication.getDataStore().getGuild();
        List members = guild == null ? null : guild.members;
        if (members != null) {
            for (GuildMember member : (List<GuildMember>) members) {
                if (member.playerId == hex.playerId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshHudPanels() {
        hudManager.refreshPanels();
    }

    public void registerEventListeners() {
        // Starts by removing the same thirteen events so repeated calls begin from the same set of
        // registrations.
        unregisterEventListeners();

        // XP
        EventManager.getInstance().addListener(this, "onPlayerExperienceChanged");
        // Power
        EventManager.getInstance().addListener(this, "onPlayerPowerChanged");
        // Player Level
        EventManager.getInstance().addListener(this, "onPlayerLeveledUp");
        // Map clicked, forward to item methods
        EventManager.getInstance().addListener(this, "onMapClicked");
        // Dungeon listeners
        EventManager.getInstance().addListener(this, "dungeonPortalChanged");
        EventManager.getInstance().addListener(this, "onDungeonStaticDataLoaded");
        EventManager.getInstance().addListener(this, "onActiveBuffsChanged");
        // Guild town rank change
        EventManager.getInstance().addListener(this, "onGuildTownRankChanged");
        // Global conquest event over
        EventManager.getInstance().addListener(this, "onGlobalConquestWarEnd");
        // GlobalConquest State Changed.
        EventManager.getInstance().addListener(this, "onGlobalConquestStateChanged");
        // Whenever Gamedata update is available
        EventManager.getInstance().addListener(this, "EVENT_GAMEDATA_VERSION_AVAILABLE");
        EventManager.getInstance().addListener(this, "onPlayerFuelChanged");
        EventManager.getInstance().addListener(this, "onWorldEventsChanged");
    }

    /**
     * Acts only when fuel is at or below 0, and only until the starve flag is set. The first
     * activated building with id 12018 is switched off on the server, the guild town schedulers
     * are paused and an error shown; with no such building the flag stays unset and the next
     * empty-fuel event checks again.
     */
    public void handleFuelChanged(double currentFuel) {
        if (currentFuel <= 0.0) {
            WarcomPreferences settings = HCBaseApplication.getInstance().getConnectionManager();
            if (settings.isAntimissileStarveShown()) {
                return;
            }
            // Deactivate the active building with id 12018 when fuel runs out
            PlayerBuilding fuelDrainer = null;
            PlayerBuildings playerBuildings = PlayerBuildings.getInstance();
            for (PlayerBuilding building : playerBuildings.copyBuildings()) {
                if (building.buildingId == 12018
                        && building.isActivated) {
                    fuelDrainer = building;
                    break;
                }
            }
            if (fuelDrainer != null) {
                ServerCommands.setBuildingActivationState(fuelDrainer.id, false, null);

                updateGuildTown();

                settings.setAntimissileStarveShown(true);

                DialogHelper.showError(this, "INSUFFICIENT_PLAYER_RESOURCE_FUEL_FOR_ACTIVATION");
            }
        }
    }

    public void refreshCitySelectionCallback() {
        hudComponent.hideMenus();
    }

    public final void showInvasionResult(InvasionInfo result) {
        // COMPLETED shows the dialog with success true; RESET shows it with success false plus the
        // wave and invasion ids; every other status shows nothing.
        boolean success = result.status == InvasionInfo.InvasionStatus.COMPLETED;
        boolean wave = result.status == InvasionInfo.InvasionStatus.RESET;
        if (success || wave) {
            final Bundle args = new Bundle();
            args.putBoolean("success", success);
            if (wave) {
                args.putInt("wave", result.waveId);
                args.putInt("invasion", result.invasionId);
            }

            UiThreadHelper.runOnUi(MapViewActivity.this, new Runnable() {
                @Override
                public void run() {
                    HCDialogFragment.showDialogWithArgs(getSupportFragmentManager(), new InvasionsAttackResultDialogFragment(), args);
                }
            });
        }
    }

    /**
     * Billing errors reported by the purchaser are only logged, at warning level.
     */
    public class PurchaseErrorListener implements Purchaser.OnErrorListener {

        @Override
        public void onError(final String message) {
            Log.w(TAG, message);
        }
    }

    /**
     * Starts the activity again once {@link #restart()} is called.
     */
    public static class RestartHelper {
        /**
         * Holds the activity weakly so the helper does not keep a destroyed activity alive;
         * restart starts the same intent the activity was launched with.
         */
        public final WeakReference activityRef;

        public RestartHelper(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void restart() {
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                activity.startActivity(activity.getIntent());
            }
        }
    }

    /**
     * One-shot listener for the guild town asset load: it removes itself after the first event,
     * and openGuildTown adds it again for each new load.
     */
    public static class AssetLoadListener implements EventManager.OnEventReceivedListener {
        public final WeakReference activityRef;

        public AssetLoadListener(MapViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(String id, Bundle args) {
            final MapViewActivity activity = (MapViewActivity) activityRef.get();
            UiThreadHelper.runOnUi(activity, new Runnable() {
                @Override
                public void run() {
                    LoadingIndicator.hide();
                    // Status 3 means the load failed: the HUD is restored and an error shown; any
                    // other status enters town mode.
                    if (HCApplication.getDataStore().guildModel.getMapMode() == 3) {
                        activity.setHudVisible(true);
                        activity.setHudLayer(true);
                        activity.setHudEnabled(true);
                        DialogHelper.showError(activity, "FAILED_TO_DOWNLOAD_ASSET_FILES");
                    } else {
                        activity.enterTownMode();
                    }
                }
            });

            EventManager.getInstance().removeListener(this, "onGuildTownAssetLoadingFinished");
        }
    }
}
