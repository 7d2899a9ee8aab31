package jp.talveren.warofnations.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.playservices.WoNGcmIntentService;
import jp.talveren.warofnations.util.NotificationUtil;

import unnamed.MainMenuDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsJobTest {
    /** The game data's Gold Bar. */
    private static final int GOLD_BAR = 5;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * With the game closed, a push through Firebase (WonFcmService) and one through the GCM receiver
     * show the game's notification; tapping it opens the game, which registers the device's new
     * token with the server (register_device_token) and keeps it. A push while the game runs shows
     * no notification. A Teak reward reaches the player over the uplink.
     */
    @Test
    public void aPushShowsTheNotificationWhoseTapOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        WoNFirebaseMessagingService firebase = Robolectric.setupService(WoNFirebaseMessagingService.class);
        firebase.onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("title", "War of Nations (Android)").addData("content", "Your army is home").build());
        Notification shown = shadowOf(notifications).getNotification(NotificationUtil.notificationId);
        assertEquals("Your army is home", shadowOf(shown).getContentText());

        // The GCM receiver hands the push to the game's intent service, which shows it too.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "gcm").putExtra("title", "War of Nations (Android)").putExtra("content", "Your base is under attack"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WoNGcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(WoNGcmIntentService.class, service).create().handleIntent();
        shown = shadowOf(notifications).getNotification(NotificationUtil.notificationId);
        assertEquals("Your base is under attack", shadowOf(shown).getContentText());

        // The tap opens the game.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WoNActivity.class.getName(), open.getComponent().getClassName());
        WoNActivity activity = Robolectric.buildActivity(WoNActivity.class, open).setup().get();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        firebase.onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("title", "War of Nations (Android)").addData("content", "Your scouts are back").build());
        assertEquals("Your base is under attack",
                shadowOf(shadowOf(notifications).getNotification(NotificationUtil.notificationId)).getContentText());

        // Firebase gives the device a new token: the server registers it and the game keeps it.
        firebase.onNewToken("device-token-1");
        GameStart.waitUntil("the token is registered", () ->
                "device-token-1".equals(HCBaseApplication.currentConnectionManager().getConnectedGoogleFcmId()));

        // A marketing notification's reward (Teak) is claimed: the server gives a Gold Bar and tells
        // the game (teak_reward), which keeps the reward on the player and shows the login's popups
        // again (none for this veteran).
        server.teakReward(GOLD_BAR, 1);
        GameStart.waitUntil("the reward does not reach the player", () -> HCApplication.getDataStore().player.teakRewardItem != null
                && String.valueOf(GOLD_BAR).equals(HCApplication.getDataStore().player.teakRewardItem.itemId));
        assertEquals(1, HCApplication.getDataStore().player.teakRewardItem.quantity);
    }
}
