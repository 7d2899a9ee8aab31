package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildRequestsFragment;

/** What the alliance and chat job tests look up on the screens. */
final class GuildScreens {
    private GuildScreens() {
    }

    /** The main menu's alliance, its create tab, the name and the create button. */
    static void create(WoNActivity activity, String name) throws InterruptedException {
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_alliance).performClick();
        GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
        intro.setCurrentTab(1);
        CreateGuildFragment create = (CreateGuildFragment) tab(intro, intro.getString(StringIds.string_208));
        create.nameEditText.setText(name);
        create.createGuildButton.performClick();
    }

    /** A new guild of the name, its screen closed again. */
    static void createAndClose(WoNActivity activity, String name) throws InterruptedException {
        create(activity, name);
        GameStart.waitFor(activity, GuildDialogFragment.class).getCloseButton().performClick();
        GameStart.waitUntil("the alliance did not close", () -> GameStart.find(activity, GuildDialogFragment.class) == null);
    }

    /** A new guild, Iron Wolves, whose requests tab accepts the world's three players without a guild. */
    static GuildDialogFragment createWithMembers(WoNActivity activity) throws InterruptedException {
        create(activity, "Iron Wolves");
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        guild.getTabHost().setCurrentTabByTag(guild.tabTags[2]);
        ((GuildRequestsFragment) tab(guild, guild.tabTags[2])).acceptAllButton.performClick();
        GameStart.waitUntil("all accepted", () -> HCApplication.getDataStore().getGuild().members.size() == 4);
        return guild;
    }

    /** The fragment of a dialog's tab, once it is made. */
    static Fragment tab(TabFragment dialog, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = dialog.findChildFragment(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    /** A dialog once it shows, wherever it was shown from (tabs show theirs in their dialog). */
    static <T extends HCDialogFragment> T shown(Class<T> type) throws InterruptedException {
        GameStart.waitUntil(type.getSimpleName() + " did not show",
                () -> HCDialogFragment.findByClass(type) != null && HCDialogFragment.findByClass(type).getView() != null);
        return type.cast(HCDialogFragment.findByClass(type));
    }

    /** Taps the link of a chat row whose target (chat's LinkSpan) starts so. */
    static void tapLink(ChatHistoryFragment tab, int position, String target) {
        TextView body = row(tab.chatListView, position).findViewById(ViewIds2.message_textview);
        Spanned text = (Spanned) body.getText();
        for (ChatTextFormatter.LinkSpan link : text.getSpans(0, text.length(), ChatTextFormatter.LinkSpan.class)) {
            if (link.url.startsWith(target)) {
                link.onClick(body);
                return;
            }
        }
        throw new AssertionError("no link " + target + " in " + text);
    }

    /** The row of a list as its adapter makes it, in the list. */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }
}
