/*
 * Binds achievement rows, each item a MarkupEscaper, showing icon, name, points, description and,
 * once earned, the earned date and any rank; unearned rows are dimmed. The guild and world brag
 * buttons carry their row's MarkupEscaper as a view tag. Clicks reach onClick through the shared
 * clickListener, which opens chat channel 1 for guild or 0 for world via openBragDialog. That
 * dialog is handed a serializable BragMessageReceiver that later fills the chat input with a span
 * for the achievement. Colours, date format and the achievements flag are read once, when the
 * adapter is built.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGuild;

/**
 * Adapter for achievements that lets the player brag about an earned achievement
 * in guild or world chat.
 */
public class AchievementAdapter extends ObjectListAdapter implements View.OnClickListener {

    public final LayoutInflater inflater;
    public final FragmentActivity activity;
    public final int playerId;
    public final DateFormat dateFormat;
    /**
     * One instance wraps this adapter and is passed to every holder, so clicks from both brag
     * buttons of every row end up in onClick below.
     */
    public final View.OnClickListener clickListener = new DebouncedClickListener(this);
    public final int yellowColor;
    public final int whiteColor;
    public final int grayColor;
    /**
     * Read once in the field initializer, so a later change to the shared property does not reach
     * an adapter that already exists; it gates only the guild brag button.
     */
    public final boolean enabled = HCApplication.getDataStore().sharedGameProperty.enableAchievements;

    public AchievementAdapter(FragmentActivity activity, int playerId) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.playerId = playerId;
        dateFormat = LocaleManager.getDateFormat(activity);
        yellowColor = ContextCompat.getColor(activity, ColorIds.yellow_primary);
        whiteColor = ContextCompat.getColor(activity, ColorIds.white_primary);
        grayColor = ContextCompat.getColor(activity, ColorIds.gray_primary);
    }

    /**
     * Open dialogs are always dismissed, but the chat channel only opens when the host is a
     * MapViewActivity; any other host gets no chat. The receiver is stored under the simple name
     * of the ChatMessageReceiver interface, so renaming that interface changes the key.
     */
    public final void openBragDialog(int channelId, MarkupEscaper markupEscaper) {
        HCDialogFragment.dismissAll();
        if (activity instanceof MapViewActivity) {
            MapViewActivity mapViewActivity = (MapViewActivity) activity;
            mapViewActivity.clearBackStack();

            Bundle args = new Bundle();
            BragMessageReceiver receiver = new BragMessageReceiver(markupEscaper);
            String key = ChatDialogFragment.ChatMessageReceiver.class.getSimpleName();
            args.putSerializable(key, receiver);
            mapViewActivity.requestSender.openChannelWithArgs("", channelId, false, args);
        }
    }

    public final void bragToGuild(MarkupEscaper markupEscaper) {
        openBragDialog(1, markupEscaper);
    }

    public final void bragToWorld(MarkupEscaper markupEscaper) {
        openBragDialog(0, markupEscaper);
    }

    /**
     * Travels inside the dialog's Bundle through putSerializable and keeps the whole
     * MarkupEscaper, whose achievement name and message build the span when applyTo runs.
     */
    public static class BragMessageReceiver implements ChatDialogFragment.ChatMessageReceiver {
        public final MarkupEscaper achievement;

        public BragMessageReceiver(MarkupEscaper achievement) {
            this.achievement = achievement;
        }

        @Override
        public void applyTo(EditText target) {
            EditTextUtil span = new EditTextUtil(target, achievement.achievement.name, achievement.getMessage());
            SpannableStringBuilder spanText = new SpannableStringBuilder();

            // leading placeholder that carries the span
            spanText.append("  ");
            // After appending two spaces the length is 2, so the span covers only range [1,2), the
            // second space, with no span flags.
            spanText.setSpan(span, spanText.length() - 1, spanText.length(), 0);

            // trailing space
            spanText.append(" ");
            target.setText(spanText);
            // Moves the cursor to the end, after the trailing space, so the player's typing
            // follows the inserted achievement.
            target.setSelection(target.length());
        }
    }
    /**
     * Inner rather than static, so binding reads the adapter's colours, date format, enabled flag
     * and playerId.
     */
    public class AchievementViewHolder extends BaseViewHolder {

        public final Context context;
        public final TextView rankView;
        public final HCAsyncImageView iconView;
        public final TextView nameView;
        public final TextView earnedView;
        public final TextView descriptionView;
        public final TextView pointsView;
        public final View bragGuildButton;
        public final View bragWorldButton;
        public final View earnedFlag;

        /**
         * Both buttons share one listener; onClick tells them apart by view id.
         */
        public AchievementViewHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            context = view.getContext();
            rankView = view.findViewById(ViewIds2.rank_textview);
            iconView = view.findViewById(ViewIds2.icon_imageview);
            nameView = view.findViewById(ViewIds2.name_textview);
            earnedView = view.findViewById(ViewIds2.earned_textview);
            descriptionView = view.findViewById(ViewIds2.description_textview);
            pointsView = view.findViewById(ViewIds2.points_textview);
            bragGuildButton = view.findViewById(ViewIds2.brag_to_guild_button);
            bragWorldButton = view.findViewById(ViewIds2.brag_to_world_button);
            earnedFlag = view.findViewById(ViewIds2.earned_flag_imageview);
            bragGuildButton.setOnClickListener(onClickListener);
            bragWorldButton.setOnClickListener(onClickListener);
        }

        @Override
        public void bind(Object object) {
            // Every item must be a MarkupEscaper; any other type fails this cast.
            MarkupEscaper markupEscaper = (MarkupEscaper) object;
            bindAchievement(markupEscaper);
        }

        public void bindAchievement(MarkupEscaper markupEscaper) {
            boolean earned = markupEscaper.isEarned();
            iconView.loadImage(ImagePaths.getItemImagePath(markupEscaper.achievement.iconBaseCacheKey));
            ViewUtils.applyEarnedState(iconView, earned);
            nameView.setText(markupEscaper.achievement.name);
            pointsView.setText(NumberUtils.formatGroupedInt(markupEscaper.achievement.points));
            // The rank is read only for earned achievements and 0 is passed otherwise, so
            // serverAchievement is not touched for unearned ones, where it may be null (see the
            // null check further down).
            descriptionView.setText(MarkupEscaper.getDescription(context, markupEscaper.achievement, markupEscaper.isEarned(),
                    markupEscaper.isEarned() ? markupEscaper.serverAchievement.rank : 0));
            // The name keeps the same colour in both states; earned state shows through alpha 1
            // versus 0.3 and the description colour.
            nameView.setTextColor(yellowColor);
            if (earned) {
                // Achievement was earned.
                earnedView.setText(dateFormat.format(markupEscaper.serverAchievement.timeEarned));
                earnedView.setVisibility(View.VISIBLE);
                nameView.setAlpha(1f);
                // A rank of zero or less hides the rank view instead of showing it.
                if (markupEscaper.serverAchievement.rank > 0) {
                    // A rank was assigned to the achievement.
                    rankView.setText(NumberUtils.formatGroupedInt(markupEscaper.serverAchievement.rank));
                    rankView.setVisibility(View.VISIBLE);
                } else {
                    // There is no rank.
                    rankView.setVisibility(View.GONE);
                }
            } else {
                // Achievement was not earned.
                earnedView.setVisibility(View.GONE);
                // Rows are recycled, so the unearned branch must hide the date and rank a previous
                // earned item may have shown.
                rankView.setVisibility(View.GONE);
                nameView.setAlpha(0.3f);
            }
            descriptionView.setTextColor(earned ? whiteColor : grayColor);

            // The guild brag also needs the feature flag and a guild. The world brag needs only
            // the earned state.
            PlayerGuild guild = HCApplication.getDataStore().getGuild();
            // The data store is read on every bind, so joining or leaving a guild shows up the
            // next time a row is bound.
            boolean showBragGuildButton = enabled && earned && guild != null && guild.guild != null;
            bragGuildButton.setVisibility(showBragGuildButton ? View.VISIBLE : View.GONE);
            bragWorldButton.setVisibility(earned ? View.VISIBLE : View.GONE);
            earnedFlag.setVisibility(earned ? View.VISIBLE : View.GONE);

            // Set on every bind because holders are reused; onClick reads the tag to know which
            // achievement to brag about.
            bragGuildButton.setTag(markupEscaper);
            bragWorldButton.setTag(markupEscaper);


            // The background is set in both branches so a recycled row drops an earlier highlight.
            if (markupEscaper.serverAchievement!=null && markupEscaper.serverAchievement.id == playerId) {
                // Make newly earned achievement stand out.
                itemView.setBackgroundResource(DrawableResources.bg_achievements_newly_earned);
            } else {
                itemView.setBackgroundResource(DrawableResources.frame_blue);
            }
        }
    }


    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.achievement_cell, parent, false);
        return new AchievementViewHolder(view, clickListener);
    }

    @Override
    public void onClick(View view) {
        // A missing tag, or a click from any view other than the two brag buttons, does nothing.
        MarkupEscaper markupEscaper = (MarkupEscaper) view.getTag();
        if (markupEscaper != null) {
            int id = view.getId();
            if (id == ViewIds2.brag_to_guild_button) {
                bragToGuild(markupEscaper);
            } else if (id == ViewIds2.brag_to_world_button) {
                bragToWorld(markupEscaper);
            }
        }
    }
}
