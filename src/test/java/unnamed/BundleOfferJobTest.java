package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.dialog.settings.ContactSupportDialogFragment;
import jp.talveren.warofnations.util.IapBundleManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BundleOfferJobTest {
    /** The game data's starter bundle (commerce product and bundle 2101), offered for two days. */
    private static final int STARTER_BUNDLE = 2101;
    /** The game data's Supply Crate (item 2005, an itemcrate of loot group 2005). */
    private static final int SUPPLY_CRATE = 2005;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.offerBundle(STARTER_BUNDLE);
        server.giftItem(SUPPLY_CRATE);
        server.changeTerms();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The game offers the veteran a bundle and has whispered it the offer (get_available_bundles holds it): the
     * offer's link in the chat opens the bundle's popup (BundleOfferDialog) with its contents and
     * the offer's countdown; its buy button goes to billing, which answers unpaid, so the purchase
     * ends with the game's failed-purchase message and the gold is as it was. The game's other
     * whispers' links: a gift's crate shows its contents, and the notice of changed terms opens the
     * terms, the support and the terms' page in the browser.
     */
    @Test
    public void aWhisperedBundleOfferIsBoughtThroughBillingAndEndsUnpaid() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.waitUntil("the offer is not on offer", () -> IapBundleManager.getInstance().getBundleMap().containsKey(STARTER_BUNDLE));
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        activity.requestSender.chatPanel.panelLayout.performClick();
        ChatDialogFragment chat = GameStart.waitFor(activity, ChatDialogFragment.class);
        chat.getTabHost().setCurrentTabByTag(chat.tabTitles[2]);
        shadowOf(Looper.getMainLooper()).idle();
        ChatHistoryFragment whispers = (ChatHistoryFragment) chat.findChildFragment(chat.tabTitles[2]);
        GameStart.waitUntil("the offer was not whispered", () -> row(whispers, "@buybundle:" + STARTER_BUNDLE) >= 0);

        TextView body = whispers.chatAdapter.getView(row(whispers, "@buybundle:" + STARTER_BUNDLE), null, (ViewGroup) whispers.getView()).findViewById(ViewIds2.message_textview);
        Spanned text = (Spanned) body.getText();
        assertEquals("A limited offer for you: Starter Bundle", text.toString());
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(body);

        BundleOfferDialog offer = GameStart.waitFor(activity, BundleOfferDialog.class);
        assertEquals("Starter Bundle", offer.titleView.getText().toString());
        // Five field manuals, two service stars and the gold.
        assertEquals(3, offer.rewardAdapter.getCount());
        assertEquals(true, offer.timerView.getEndTime() > offer.timerView.getCurrentTime());
        offer.buyButton.performClick();
        String unpaid = activity.getString(StringResources.failed_to_complete_purchase_flow);
        GameStart.waitUntil("the purchase did not end unpaid", () -> ShadowLog.getLogs().stream().anyMatch(log -> unpaid.equals(log.msg)));
        assertFalse(HCBaseApplication.currentPurchaser().isPurchaseInProgress());
        assertEquals(gold, HCBaseApplication.getInstance().getStorage().getHardCurrency());

        // The game's other whispers: a gift's link shows what the Supply Crate holds (its loot group)
        GuildScreens.tapLink(whispers, row(whispers, "@opencrate:" + SUPPLY_CRATE), "opencrate/" + SUPPLY_CRATE);
        CrateInfoDialogFragment crate = GameStart.waitFor(activity, CrateInfoDialogFragment.class);
        assertEquals(activity.getString(StringIds.string_126), ((TextView) crate.getView().findViewById(ViewIds2.title_textview)).getText().toString());
        assertEquals(true, ((AdapterView<?>) crate.getView().findViewById(ViewIds2.crate_horizontallistview)).getAdapter().getCount() > 0);
        crate.dismiss();
        // The notice that the terms changed: the terms (the login's tos_url), the support, and the
        // terms' page in the browser
        int terms = row(whispers, "TermsOfService");
        GuildScreens.tapLink(whispers, terms, "openpopup/TermsOfService");
        HelpDialogFragment help = GameStart.waitFor(activity, HelpDialogFragment.class);
        String tos = HCApplication.getDataStore().sharedGameProperty.tosUrl;
        assertEquals(tos + "?lang=en-us", shadowOf((WebView) help.getView().findViewById(ViewIds2.help_webview)).getLastLoadedUrl());
        help.dismiss();
        GuildScreens.tapLink(whispers, terms, "openpopup/ContactSupport");
        GameStart.waitFor(activity, ContactSupportDialogFragment.class).dismiss();
        GuildScreens.tapLink(whispers, terms, "openurl/");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(tos, browser.getDataString());
    }

    /** The row of the whisper that says so, or -1. */
    private static int row(ChatHistoryFragment whispers, String part) {
        for (int i = 0; i < whispers.chatAdapter.getCount(); i++) {
            if (((ChatMessage) whispers.chatAdapter.getItem(i)).body.contains(part)) {
                return i;
            }
        }
        return -1;
    }
}
