/*
 * Tracks the player's progress against Google Play Games achievements through one static shared
 * helper. initialize creates the helper and connects it. signInSilently loads the achievement
 * list, and the load callback stores it and runs checkAchievements. Later game events run the
 * check again. The check maps each loaded id through ACHIEVEMENT_IDS to a kind, then either
 * unlocks it or sets its steps from the capital's town hall rank, the highest building level or
 * the town count. onStart and onStopattach and detach the event listeners, and registerFcmToken
 * separately fetches a Firebase instance token on a background thread and sends it to the server
 * when none is stored.
 */
package unnamed;

import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.example.games.basegameutils.GameHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.List;

import jp.talveren.gpgs.GPGSGameHelper;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;

public class AchievementHelper extends GPGSGameHelper implements GPGSGameHelper.OnAchievementsLoadListener, EventManager.OnEventReceivedListener {

    public static final String TAG = AchievementHelper.class.getSimpleName();
    /**
     * Request code used to launch the achievements screen; onActivityResult matches it to spot
     * results from that screen.
     */
    private static final int ACHIEVEMENT_VIEW_REQUEST = 37626;
    private static final int REQUEST_CODE_RESOLVE = 1;

    /**
     * Maps each achievement id to the kind of progress that drives it. Several ids share a kind,
     * so checkAchievements gives all of them the same step value. An id absent from this map gets
     * a null kind and is only logged.
     */
    public static final HashMap<String, String> ACHIEVEMENT_IDS = new HashMap<String, String>() {
        private static final long serialVersionUID = -3319147748301278432L;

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

    /**
     * Set by initialize and cleared by destroyInstance, so getInstance returns null before the
     * first initialize or after a destroy.
     */
    public static AchievementHelper instance;
    /**
     * Stays null until onAchievementsLoaded runs; checkAchievements does nothing while it is null.
     */
    public List<GPGSGameHelper.AchievementInfo> pendingAchievements;

    public AchievementHelper(Activity activity, int clientsToUse) {
        super(activity, clientsToUse);
    }

    /**
     * A NullPointerException from disconnect is swallowed so that instance is still cleared
     * afterwards.
     */
    public static void destroyInstance(){
        if(instance != null){
            try {
                instance.disconnect();
            }catch(NullPointerException e){
                // no biggy
            }
            instance = null;
        }

    }
    public static AchievementHelper getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the helper, then calls setRequestedClients with 1. Later calls
     * reuse it and ignore the new activity and clientsToUse. Every call still tries to connect
     * when play services are available and no connection is already in progress.
     */
    public static void initialize(Activity activity, int clientsToUse, GameHelper.GameHelperListener callback) {
        if (instance == null) {
            instance = new AchievementHelper(activity, clientsToUse);
            instance.setRequestedClients(1);
        }
        if (instance.isPlayServicesAvailable(activity) && !instance.isConnecting()){
            instance.connect(callback);
        }
    }

    /**
     * Non-positive step counts are skipped. For example, with no capital, townLevel is 0 and the
     * level_up ids are left untouched. A lost connection is logged instead of thrown.
     */
    @Override
    public void setAchievementSteps(String achievementId, int steps) {
        if (steps > 0 && checkSignedIn()) {
            try {
                super.setAchievementSteps(achievementId, steps);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Not connected to play services", e);
            }
        }
    }

    /**
     * Does nothing when not signed in; an IllegalStateException from the base class is logged.
     */
    @Override
    public void unlockAchievement(String achievementId) {
        if (checkSignedIn()) {
            try {
                super.unlockAchievement(achievementId);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Could not unlock achievement", e);
            }
        }
    }

    /**
     * Runs only once achievements are loaded, the tutorial setting is disabled and the player is
     * signed in. The three progress values are read once before the loop. With a town hall of
     * upgradeRank 5, each of the eight level_up ids gets 5 steps. The town hall rank falls back to
     * 0 when there is no capital town or no town hall.
     */
    public void checkAchievements() {
        if (pendingAchievements != null && HCApplication.currentSettings().isTutorialDisabled() && isSignedIn()) {
            int maxBuildingLevel = PlayerBuildings.getInstance().getMaxLevel();
            int basesCount = HCApplication.getDataStore().getTownCount();
            // The capital's level is its town hall's upgrade rank.
            PlayerBuilding townHall = (HCApplication.getDataStore().capitalTown != null) ? BuildingHelper.getTownHallBuilding(HCApplication.getDataStore().capitalTown) : null;
            int townLevel = (townHall != null) ? townHall.upgradeRank : 0;

            try {
                // A failure on one achievement ends the loop, so the achievements after it are not
                // updated on this pass.
                for (AchievementInfo achievement : pendingAchievements) {
                    String type = ACHIEVEMENT_IDS.get(achievement.id);
                    if ("tutorial_finished".equals(type)) {
                        unlockAchievement(achievement.id);
                    } else if ("level_up".equals(type)) {
                        setAchievementSteps(achievement.id, townLevel);
                    } else if ("upgrade_building".equals(type)) {
                        setAchievementSteps(achievement.id, maxBuildingLevel);
                    } else if ("bases_count".equals(type)) {
                        setAchievementSteps(achievement.id, basesCount);
                    } else {
                        Log.e(TAG, "Achievement " + achievement.name + " is not configured.");
                    }
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "Could not check achievement", e);
            } catch (Exception e) {
                Log.e(TAG, "Could not check achievement", e);
            }
        }
    }

    /**
     * Passes this helper as the listener, so the result arrives in onAchievementsLoaded or
     * onAchievementsLoadFailed.
     */
    public void signInSilently() {
        // check for achievements and unlock them,
        // if already signed in.
        loadAchievements(this, false);
    }

    public void startSignIn() {
        beginSignIn(REQUEST_CODE_RESOLVE);
    }

    /**
     * Does its work on a new thread. It acts only when the stored FCM id is empty and play
     * services are available. The listeners are bound to context cast to Activity, so context must
     * be an Activity; any other context throws here, and the outer catch logs it.
     */
    public void registerFcmToken(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fcmToken = HCBaseApplication.currentConnectionManager().getConnectedGoogleFcmId();
                String deviceFcmToken = HCBaseApplication.currentConnectionManager().getConnectedGoogleFcmId();
                boolean invalidFcmID = fcmToken.isEmpty();
                if(invalidFcmID && isPlayServicesAvailable(context)){
                    try {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener((Activity)context, new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(final InstanceIdResult instanceIdResult) {
                                //tell the server about the new id.
                                final String token = instanceIdResult.getToken();
                                Log.e("FCMMESSAGINGSERVICE", "New FCM Token received");
                                // The token is stored only after the server reports success. A
                                // rejected registration leaves the stored id empty, so the next
                                // call tries again.
                                ServerCommands.registerDeviceToken(token, new CommandCallback() {
                                    @Override
                                    public void onResponse(Object param) {
                                        handleRegistrationResponse((CommandResponse)param);
                                    }

                                    public void handleRegistrationResponse(CommandResponse response) {
                                        if (ServerCommands.hasSuccess(response)) {
                                            HCBaseApplication.currentConnectionManager().setConnectedGoogleFcm(token);
                                        } else {
                                            Log.e("FCMMESSAGINGSERVICE", "Could not register FCM device token on server: " + JsonParser.optString(response.getReturnValue(), "reason"));
                                        }
                                    }
                                });
                            }
                        }).addOnFailureListener((Activity)context, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e("FCMMESSAGINGSERVICE", "Fcm id failed to register - " + e.getMessage());
                            }
                        }).addOnCanceledListener((Activity)context, new OnCanceledListener() {
                            @Override
                            public void onCanceled() {
                                Log.e("FCMMESSAGINGSERVICE", "Fcm id cancelled to register!");
                            }
                        });
                    }catch(Exception e){
                        Log.e("FCMMESSAGINGSERVICE", "Could not get new GCM registraion id / Error in sending FCM token to server", e);
                    }

                }
            }
        }).start();
    }

    /**
     * Does nothing for a null activity. When signed in, it opens the achievements screen.
     * Otherwise it shows a dialog whose positive button starts sign-in and whose negative button
     * just dismisses.
     */
    public void showAchievementsOrSignIn(final Activity activity) {
        if (activity != null) {
            if (isSignedIn()) {
                openAchievementsIntent(activity);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(StringIds.string_883);
                builder.setMessage(StringIds.string_884);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn();
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Keeps the loaded list for later event-driven checks and evaluates it right away.
     */
    @Override
    public void onAchievementsLoaded(List<AchievementInfo> achievementInfoList) {
        pendingAchievements = achievementInfoList;
        checkAchievements();
    }

    /**
     * The intent is fetched asynchronously and only success is handled, so on failure no screen
     * opens.
     */
    public void openAchievementsIntent(final Activity activity) {
        if (isSignedIn()) {
            fetchAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, ACHIEVEMENT_VIEW_REQUEST);
                }
            });
        }
    }

    @Override
    public void onAchievementsLoadFailed() {
        Log.e(TAG, "Could not load achievements");
    }


    /**
     * Only these three events trigger a re-check; any other event name falls through the switch.
     */
    @Override
    public void onEvent(String event, Bundle args) {
        switch (event) {
            case "onPlayerLeveledUp":
            case "onPlayerTownsChanged":
            case "onPlayerBuildingsChanged":
                checkAchievements();
                break;
        }
    }

    /**
     * A result code of 10001 from the achievements screen drops the connection and restarts
     * sign-in. Every other result goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10001 && requestCode == ACHIEVEMENT_VIEW_REQUEST) {
            disconnect();
            // sign in again
            startSignIn();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The base start logic runs only while a connection is in progress.
     */
    @Override
    public void onStart(Activity act) {
        // Event listeners are added in every state, as onStop removes them in every state.
        if (isConnecting()) {
            super.onStart(act);
        }
        EventManager.getInstance().addListener(this, "onPlayerTownsChanged");
        EventManager.getInstance().addListener(this, "onPlayerLeveledUp");
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");

    }

    /**
     * Mirrors onStart, so each listener added there is removed here.
     */
    @Override
    public void onStop() {
        if (isConnecting()) {
            super.onStop();
        }
        EventManager.getInstance().removeListener(this, "onPlayerTownsChanged");
        EventManager.getInstance().removeListener(this, "onPlayerLeveledUp");
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
    }
}
