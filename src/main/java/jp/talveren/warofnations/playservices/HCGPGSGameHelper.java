/*
 * Singleton extension of GPGSGameHelper that keeps Google Play Games achievements in step with
 * game progress and registers the device for GCM. setup() creates the instance and, if Play
 * Services are available, finishes helper setup and starts GCM registration on a background
 * thread. loadAchievements() delivers the list to onAchievementsLoaded, after which
 * checkAchievements() looks up each achievement's kind and unlocks it or sets its step from the
 * player level, highest building level or town count. onStart registers the helper with the
 * building, town and level models so their updates re-run that check, and onStop removes it.
 */
package jp.talveren.warofnations.playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.example.games.basegameutils.GameHelper$GameHelperListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.talveren.gpgs.GPGSGameHelper;
import jp.talveren.gpgs.GPGSGameHelper$Achievement;
import jp.talveren.gpgs.GPGSGameHelper$OnAchievementsLoadListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.models.listener.LevelUpListener;
import jp.talveren.warofnations.models.listener.PlayerBuildingUpdateListener;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.util.JSONParsingUtil;

@SuppressWarnings("serial")
public class HCGPGSGameHelper extends GPGSGameHelper implements GPGSGameHelper$OnAchievementsLoadListener,
        PlayerBuildingUpdateListener, PlayerTownUpdateListener, LevelUpListener {

    /**
     * Null until setup() runs and again after clearInstance(), so callers of getInstance() must
     * handle null.
     */
    private static HCGPGSGameHelper instance;
    private List<GPGSGameHelper$Achievement> achievements;
    private static final String logTag = HCGPGSGameHelper.class.getSimpleName();
    /**
     * Maps achievement ids to the progress value that drives them; ids sharing a kind all receive
     * the same step, and ids not listed are skipped by checkAchievements.
     */
    private static final HashMap<String, String> achievementKinds = new HashMap<String, String>() {
        {
            put("CgkIx8GOpbMHEAIQAQ", "tutorial_finished");
            put("CgkIx8GOpbMHEAIQAg", "upgrade_building");
            put("CgkIx8GOpbMHEAIQAw", "upgrade_building");
            put("CgkIx8GOpbMHEAIQBA", "upgrade_building");
            put("CgkIx8GOpbMHEAIQBQ", "upgrade_building");
            put("CgkIx8GOpbMHEAIQBg", "level_up");
            put("CgkIx8GOpbMHEAIQBw", "level_up");
            put("CgkIx8GOpbMHEAIQCA", "level_up");
            put("CgkIx8GOpbMHEAIQCQ", "level_up");
            put("CgkIx8GOpbMHEAIQCg", "level_up");
            put("CgkIx8GOpbMHEAIQCw", "level_up");
            put("CgkIx8GOpbMHEAIQDA", "level_up");
            put("CgkIx8GOpbMHEAIQDQ", "level_up");
            put("CgkIx8GOpbMHEAIQDg", "bases_count");
            put("CgkIx8GOpbMHEAIQDw", "bases_count");
            put("CgkIx8GOpbMHEAIQEA", "bases_count");
            put("CgkIx8GOpbMHEAIQEQ", "bases_count");
        }
    };

    public static void clearInstance() {
        if (instance != null) {
            try {
                instance.disconnect();
            } catch (NullPointerException e) {
                // Ignored: the instance is cleared either way
            }
            instance = null;
        }
    }

    public static HCGPGSGameHelper getInstance() {
        return instance;
    }

    public static void setup(Activity activity, int games, GameHelper$GameHelperListener listener) {
        // Each call stores a new instance; if Play Services are unavailable the instance exists
        // but neither setup(listener) nor GCM registration runs.
        instance = new HCGPGSGameHelper(activity, games);

        if (instance.isGooglePlayServicesAvailable(activity)) {
            instance.setup(listener);
            instance.registerGcmInBackground(activity);
        }
    }

    private HCGPGSGameHelper(Activity activity, int games) {
        super(activity, games);
    }

    /**
     * Check progress of the current achievements and update accordingly.
     */
    public void checkAchievements() {
        // Does nothing until the list is loaded, the tutorial reports disabled and the player is
        // signed in; because of the tutorial check, tutorial_finished can be unlocked
        // unconditionally below.
        if (achievements == null || !HCApplication.tutorial().isTutorialDisabled() || !isSignedIn()) {
            return;
        }

        int level = HCApplication.gameModel().player.mLevel;
        int tmpLevel = PlayerBuildingsModel.getInstance().getHighestBuildingLevel();
        int towns = HCApplication.gameModel().getPlayerTownsCount();

        String kind;
        // Example: level 12, highest building level 5 and 2 towns give every level_up achievement
        // step 12, every upgrade_building step 5 and every bases_count step 2.
        for (GPGSGameHelper$Achievement achievement : achievements) {
            kind = achievementKinds.get(achievement.id);
            if ("tutorial_finished".equals(kind)) {
                this.unlockAchievement(achievement.id);
            } else if ("level_up".equals(kind)) {
                setStep(achievement.id, level);
            } else if ("upgrade_building".equals(kind)) {
                setStep(achievement.id, tmpLevel);
            } else if ("bases_count".equals(kind)) {
                setStep(achievement.id, towns);
            }
        }
    }

    public void loadAchievements() {
        loadAchievements(this, false);
    }

    @Override
    public void onAchievementsLoaded(List<GPGSGameHelper$Achievement> achievements) {
        // Kept so that later model updates can re-run the check without loading again.
        this.achievements = achievements;
        checkAchievements();
    }

    @Override
    public void onAchievementsLoadFailed() {

    }

    @Override
    public void onLevelInitialize(int level, int activePointsMax) {
        // The level argument is ignored; the check reads the current level from the game model.
        this.checkAchievements();
    }

    @Override
    public void onPlayerBuildingDemolished(DemolishedBuilding response) {
    }

    @Override
    public void onPlayerBuildingsUpdate() {
        this.checkAchievements();
    }

    @Override
    public void onPlayerBuildingUpdate(PlayerBuilding building) {
        this.checkAchievements();
    }

    @Override
    public void onPlayerTownAbandoned(PlayerTown town) {

    }

    @Override
    public void onPlayerTownsUpdate(List<PlayerTown> towns) {
        this.checkAchievements();
    }

    @Override
    public void onStart(Activity act) {
        // Model listeners are attached only after setup, so achievements never update for an
        // instance whose setup was skipped.
        if (isSetupDone()) {
            super.onStart(act);
            PlayerBuildingsModel.getInstance().addPlayerBuildingUpdateListener(this);
            HCApplication.gameModel().addPlayerTownUpdateListener(this);
            HCApplication.gameModel().addLevelUpListener(this);
        }
    }

    @Override
    public void onStop() {
        if (isSetupDone()) {
            super.onStop();
        }
        // Removal runs whether or not setup is done, mirroring the conditional registration in
        // onStart.
        PlayerBuildingsModel.getInstance().removePlayerBuildingUpdateListener(this);
        HCApplication.gameModel().removePlayerTownUpdateListener(this);
        HCApplication.gameModel().removeLevelUpListener(this);
    }

    /**
     * Only positive steps are passed on.
     */
    @Override
    public void setStep(String achievementId, int step) {
        // checkAchievements passes raw counts, so a zero value such as no towns sends nothing.
        if (step > 0) {
            super.setStep(achievementId, step);
        }
    }

    public void showAchievements(Activity activity) {
        if (activity == null) {
            return;
        }

        if (this.isSignedIn()) {
            this.startAchievementsActivity(activity);
        } else {
            // When signed out a dialog offers sign-in instead; after a successful sign-in this
            // code does not open the achievements screen.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            dialogBuilder.setTitle(R.string.achievements);
            dialogBuilder.setMessage(R.string.google_play_services_connect_for_achievements);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Starts the interactive sign-in flow of the base helper.
                        beginUserInitiatedSignIn();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                    }
                }
            };
            dialogBuilder.setPositiveButton(android.R.string.yes, listener);
            dialogBuilder.setNegativeButton(android.R.string.no, listener);

            dialogBuilder.show();
        }
    }

    public void startAchievementsActivity(Activity activity) {
        if (this.isSignedIn()) {
            // Uses request code 0; nothing here checks the result.
            activity.startActivityForResult(this.getAchievementsIntent(), 0);
        }
    }

    /**
     * Registers the device for GCM on a background thread if no id is stored yet.
     */
    private void registerGcmInBackground(final Context context) {
        // A separate thread is needed because GoogleCloudMessaging.register blocks on network I/O.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String myId = HCApplication.preferences().getConnectedGoogleGcmId();

                // Registration is skipped once an id is stored, so it runs at most until one
                // succeeds.
                if (myId.isEmpty()) {
                    GoogleCloudMessaging gcm;
                    try {
                        gcm = GoogleCloudMessaging.getInstance(context);
                        // Final so the server-callback below can store the same id it registered.
                        final String regId = gcm.register(context.getString(R.string.gcm_project_id));

                        CommandUtil.sendRegisterGcmDevice(regId, new CommandCompleteListener<CommandResponse>() {

                            @Override
                            public void onCommandComplete(CommandResponse response) {
                                this.onGcmRegistered(response);
                            }

                            public void onGcmRegistered(CommandResponse response) {
                                if (CommandUtil.isCommandSuccess(response)) {
                                    // The id is stored only after the server accepts it, so a
                                    // rejected or failed registration is retried on the next
                                    // setup().
                                    HCApplication.preferences().updateConnectedGoogleGcmId(regId);
                                } else {
                                    Log.w(logTag, "GCM device registration failed: "
                                            + JSONParsingUtil.getString(response.returnValue, "reason"));
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Nothing is stored on failure, leaving the stored id empty for a later
                        // attempt.
                        Log.w(logTag, "GCM registration failed", e);
                    }
                }
            }
        }).start();
    }
}
