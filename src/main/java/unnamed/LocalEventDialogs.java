/*
 * Routes a LocalEvent to the dialog that shows it, first by the event's state and then, for
 * running events, by its type string. Most paths put the event into a Bundle under LocalEvent's
 * class name and open a dialog through HCDialogFragment on the activity's support fragment
 * manager. Finished events also get a league id: either the player's id from the data store or ids
 * the caller passes in. The campaign, conquest and domination paths read shared app state (dungeon
 * manager, network state, chat model) before deciding what, if anything, to show.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.tos.TosLeagueDialog;
import jp.talveren.warofnations.models.LocalEvent;

public abstract class LocalEventDialogs {

    /**
     * Picks the dialog by the type string of a running event. ror, koh, attack_win and tower each
     * get their own dialog with the event as argument. Any unlisted type falls through to the
     * tabbed events dialog, opened on the event's id.
     */
    public static void showEventDialog(FragmentActivity fragmentActivity, View view, LocalEvent event) {
        switch (event.event.type) {
            case "ror":
                Bundle bundle_ror = new Bundle();
                bundle_ror.putSerializable(LocalEvent.class.getName(), event);
                HCDialogFragment.showDialogWithArgs((fragmentActivity).getSupportFragmentManager(), new RorRankingDialogFragment(), bundle_ror);
                return;
            case "koh":
                Bundle bundle_koh = new Bundle();
                bundle_koh.putSerializable(LocalEvent.class.getName(), event);
                HCDialogFragment.showDialogWithArgs((fragmentActivity).getSupportFragmentManager(), new HoldoutDialogFragment(), bundle_koh);
                return;
            case "attack_win":
                Bundle bundle_attack = new Bundle();
                bundle_attack.putSerializable(LocalEvent.class.getName(), event);
                HCDialogFragment.showDialogWithArgs((fragmentActivity).getSupportFragmentManager(), new AttackWinDialog(), bundle_attack);
                return;
            case "tower":
                Bundle bundle_tos = new Bundle();
                bundle_tos.putSerializable(LocalEvent.class.getName(), event);
                HCDialogFragment.showDialogWithArgs((fragmentActivity).getSupportFragmentManager(), new TosLeagueDialog(), bundle_tos);
                return;
            // The conquest map dialog takes no arguments, so the passed event is not used on this
            // path.
            case "global_conquest":
                HCDialogFragment.showDialog((fragmentActivity).getSupportFragmentManager(), new GlobalConquestMapDialog());
                return;
            // campaign_wars and dungeon share one flow, which needs the view as a possible tooltip
            // anchor.
            case "campaign_wars":
            case "dungeon":
                showCampaignDialog(fragmentActivity, view);
                return;
            // Domination does not use the passed event; showDominationDialog looks its event up
            // again.
            case "domination":
                showDominationDialog(fragmentActivity);
                return;
            default:
                showEventDialogById((fragmentActivity), event.event.id);
                return;
        }
    }

    /**
     * PRE_EVENT shows the pre-event dialog, DURING_EVENT defers to showEventDialog, and POST_EVENT
     * and EXPIRED show results under the player's league. A state outside these four shows
     * nothing.
     */
    public static void showEventByState(FragmentActivity fragmentActivity, View view, LocalEvent event) {
        if (event != null) {
            switch (event.getState()) {
                case PRE_EVENT:
                    showPreEventDialog((fragmentActivity).getSupportFragmentManager(), event);
                    return;
                case DURING_EVENT:
                    showEventDialog(fragmentActivity, view, event);
                    return;
                case POST_EVENT: /* pass through */
                case EXPIRED:
                    showPostEventDialog((fragmentActivity).getSupportFragmentManager(), event);
                    return;
            }
        } else {
            // A null event still opens something: the tabbed events dialog, with no selected event
            // id.
            showDefaultEventDialog((fragmentActivity));
        }
    }

    /**
     * Adds the player's current league id from the data store under leagueIdArg, beside the event,
     * so the data store's player must be set.
     */
    public static void showPostEventDialog(FragmentManager fragmentManager, LocalEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LocalEvent.class.getName(), event);
        bundle.putInt("leagueIdArg", HCApplication.getDataStore().player.leagueId);
        HCDialogFragment.showDialogWithArgs(fragmentManager, new EventTabDialog(), bundle);
    }

    /**
     * Builds the same arguments and dialog as showPostEventDialog.
     */
    public static void showLeagueDialog(FragmentManager fragmentManager, LocalEvent event, boolean leagueEvent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LocalEvent.class.getName(), event);
        bundle.putInt("leagueIdArg", HCApplication.getDataStore().player.leagueId);
        HCDialogFragment.showDialogWithArgs(fragmentManager, new EventTabDialog(), bundle);
    }

    /**
     * Before an event starts, only global_conquest gets a different dialog. Tower and every other
     * type open EventTabDialog with just the event and no league id.
     */
    public static void showPreEventDialog(FragmentManager fragmentManager, LocalEvent event) {
        if (event.isEventType("global_conquest")) {
            HCDialogFragment.showDialog(fragmentManager, new GlobalConquestMapDialog());
        } else if (event.isEventType("tower")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(LocalEvent.class.getName(), event);
            HCDialogFragment.showDialogWithArgs(fragmentManager, new EventTabDialog(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(LocalEvent.class.getName(), event);
            HCDialogFragment.showDialogWithArgs(fragmentManager, new EventTabDialog(), bundle);
        }
    }

    public static void showDefaultEventDialog(FragmentActivity fragmentActivity) {
        showDialog(fragmentActivity, new Bundle());
    }

    /**
     * Puts the id under the selectedEvent extras key and opens the tabbed events dialog with that
     * Bundle.
     */
    public static void showEventDialogById(FragmentActivity fragmentActivity, int eventId) {
        Bundle bundle = new Bundle();
        bundle.putInt("jp.talveren.warofnations.extras.selectedEvent", eventId);
        showDialog((fragmentActivity), bundle);
    }

    /**
     * Opens EventTabsDialog, a different class from the EventTabDialog the other paths use.
     * Callers here pass either an empty Bundle or one holding only an event id.
     */
    public static void showDialog(FragmentActivity fragmentActivity, Bundle bundle) {
        HCDialogFragment.showDialogWithArgs((fragmentActivity).getSupportFragmentManager(), new EventTabsDialog(), bundle);
    }

    /**
     * Routes the same way as showEventByState, except that finished or expired events use the
     * league and subleague the caller gives instead of the player's own league.
     */
    public static void showEventWithLeague(FragmentActivity fragmentActivity, View view, LocalEvent localEvent, int leagueId, int subleagueId) {
        if (localEvent != null) {
            switch (localEvent.getState()) {
                case PRE_EVENT:
                    showPreEventDialog((fragmentActivity).getSupportFragmentManager(), localEvent);
                    return;
                case DURING_EVENT:
                    showEventDialog(fragmentActivity, view, localEvent);
                    return;
                case POST_EVENT: /* pass through */
                case EXPIRED:
                    showLeagueEventDialog((fragmentActivity).getSupportFragmentManager(), localEvent, leagueId, subleagueId);
                    return;
            }
        } else {
            showDefaultEventDialog((fragmentActivity));
        }
    }

    /**
     * Unlike showPostEventDialog, this also passes subleagueIdArg and takes both ids from the
     * caller.
     */
    public static void showLeagueEventDialog(FragmentManager fragmentManager, LocalEvent event, int leagueId, int subleagueId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LocalEvent.class.getName(), event);
        bundle.putInt("leagueIdArg", leagueId);
        bundle.putInt("subleagueIdArg", subleagueId);
        HCDialogFragment.showDialogWithArgs(fragmentManager, new EventTabDialog(), bundle);
    }

    /**
     * The checks run in order. If dungeons are usable, it opens the portal dialog, or, with no
     * portal yet, shows a loading indicator and requests an unlock. If the dungeon event is off,
     * it shows a coming-soon message with an empty title. If dungeon info has come back or there
     * is no anchor, it shows the unlock-level message. Otherwise it shows a can't-connect tooltip
     * on the anchor.
     */
    public static void showCampaignDialog(FragmentActivity fragmentActivity, View anchor) {
        final DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
        if (dungeonManager.canUseDungeons()) {
            if (dungeonManager.hasPortal()) {
                HCDialogFragment.showDialog((fragmentActivity).getSupportFragmentManager(), new DungeonPortalDialog());
            } else {
                LoadingIndicator.show(fragmentActivity);
                DungeonRequests.unlockDungeonPortal(fragmentActivity);
            }
        } else if (!DungeonManager.isDungeonEventEnabled())  {
            DialogHelper.showMessageDialog(fragmentActivity, "", fragmentActivity.getString(StringIds.campaigns_coming_soon));
        } else if (dungeonManager.isInfoReturned() || anchor == null) {
            int dungeonLevel = dungeonManager.getPlayerLevel();
            // The same player level fills the placeholder in both the title and the description
            // strings.
            String title = fragmentActivity.getString(StringIds.unlock_at_level_x, dungeonLevel);
            String message = fragmentActivity.getString(StringIds.campaigns_unlock_level_description, dungeonLevel);
            DialogHelper.showMessageDialog(fragmentActivity, title, message);
        } else {
            TooltipPopup tooltipPopup = new TooltipPopup(fragmentActivity);
            tooltipPopup.showHtmlTooltip(anchor, fragmentActivity.getString(StringIds.cannot_connect_tooltip_text));
        }
    }

    /**
     * Opens the conquest map only when NetworkUtils2 reports a network transport. Otherwise it
     * shows the can't-connect tooltip on the given view.
     */
    public static void showConquestDialog(FragmentActivity fragmentActivity, View view) {
        if (NetworkUtils2.hasNetworkTransport(fragmentActivity)) {
            HCDialogFragment.showDialog((fragmentActivity).getSupportFragmentManager(), new GlobalConquestMapDialog());
        } else {
            new TooltipPopup(fragmentActivity).showHtmlTooltip(view, fragmentActivity.getString(StringIds.cannot_connect_tooltip_text));
        }
    }

    public static void showDominationDialog(FragmentActivity fragmentActivity) {
        // The event comes from the chat model, not from the caller; when no domination event is
        // found, nothing is shown.
        final LocalEvent conquestEvent = HCApplication.getDataStore().chatModel.getEventByType("domination");

        if (conquestEvent != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(LocalEvent.class.getName(), conquestEvent);
            HCDialogFragment.showDialogWithArgs((fragmentActivity).getSupportFragmentManager(), new EventTabDialog(), bundle);
        }
    }
}
