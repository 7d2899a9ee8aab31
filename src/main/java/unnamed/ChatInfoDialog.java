/*
 * Dialog showing the profile of a chat message's sender, with report, block and whisper buttons.
 * onCreateView copies the message and player details from the arguments into fields, fills the
 * labels and decides which buttons show; onClick then acts on those fields. Report opens a
 * ContactSupportDialogFragment set up with the message, and block sends an ignore-list command and
 * waits for IgnoreResponseHandler. Whisper prefills a chat channel with a whisper command. When a
 * block succeeds, the handler stores the returned ignore list, reloads chat messages and closes
 * the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.ChatIgnoreResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.settings.ContactSupportDialogFragment;

public class ChatInfoDialog extends HCDialogFragment implements View.OnClickListener {
   public String messageBody;
   public String channel;
   public String messageTime;
   public String messageId;
   public long playerId;
   public String playerName;
   public int vipLevel;
   public View reportButton;
   public View blockButton;
   public View whisperButton;
   /**
    * Holds two label colors, light blue then white, which are passed together to each
    * setColoredLabels call.
    */
   public final List colors = new ArrayList();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View v = inflater.inflate(LayoutIds.chat_info_dialog, container, false);
      // All three buttons share this one listener, which wraps the dialog in a
      // DebouncedClickListener.
      View.OnClickListener listener = new DebouncedClickListener(this);
      this.reportButton = v.findViewById(ViewIds2.report_button);
      this.reportButton.setOnClickListener(listener);
      this.blockButton = v.findViewById(ViewIds2.block_button);
      this.blockButton.setOnClickListener(listener);
      this.whisperButton = v.findViewById(ViewIds2.whisper_button);
      this.whisperButton.setOnClickListener(listener);
      // Without arguments, the view keeps its layout defaults and all three buttons stay visible.
      Bundle args = this.getArguments();
      if (args != null) {
         Context context = this.getContext();
         this.colors.add(ContextCompat.getColor(context, ColorIds2.light_blue_primary));
         this.colors.add(ContextCompat.getColor(context, ColorIds2.white_primary));
         TextView nameTextView = v.findViewById(ViewIds2.name_textview);
         TextView levelTextView = v.findViewById(ViewIds2.level_textview);
         TextView apTextView = v.findViewById(ViewIds2.attack_points_textview);
         TextView powerTextView = v.findViewById(ViewIds2.power_textview);
         TextView allianceTextView = v.findViewById(ViewIds2.alliance_name_textview);
         TextView basesTextView = v.findViewById(ViewIds2.bases_textview);
         TextView vipLevelView = v.findViewById(ViewIds2.vip_level);
         TextView apPointsTextView = v.findViewById(ViewIds2.achievements_points_textview);
         this.playerName = args.getString("playerName");
         this.playerId = args.getLong("playerId");
         this.messageBody = args.getString("body");
         this.channel = args.getString("channel");
         this.messageTime = args.getString("messageTime");
         this.messageId = args.getString("messageId");
         this.vipLevel = args.getInt("vipLevel");
         String levelString = args.getString("playerLevel");
         String apString = args.getString("attackPoints");
         String powerString = args.getString("power");
         String corpName = args.getString("guildName");
         String basesString = args.getString("bases");
         boolean hideButtons = args.getBoolean("hideLeftButtons");
         boolean hideWhisper = args.getBoolean("hideWhisperButton");
         // Defaults to 0 when absent; any missing string value is shown as "-".
         long apPoints = args.getLong("achievement_points", 0L);
         nameTextView.setText(this.playerName != null ? this.playerName : "-");
         // Each label template is formatted with an empty argument and then paired with its value.
         ChatTextFormatter.setColoredLabels(levelTextView, this.colors, this.getString(StringIds.string_755, ""), levelString != null ? levelString : "-");
         ChatTextFormatter.setColoredLabels(apTextView, this.colors, this.getString(StringIds.string_746, ""), apString != null ? apString : "-");
         ChatTextFormatter.setColoredLabels(powerTextView, this.colors, this.getString(StringIds.power_x, ""), powerString != null ? powerString : "-");
         ChatTextFormatter.setColoredLabels(allianceTextView, this.colors, this.getString(StringIds.string_96, ""), corpName != null ? corpName : "-");
         ChatTextFormatter.setColoredLabels(basesTextView, this.colors, this.getString(StringIds.string_135, ""), basesString != null ? basesString : "-");
         if (HCApplication.getDataStore().sharedGameProperty.enableAchievements) {
            ChatTextFormatter.setColoredLabels(apPointsTextView, this.colors, this.getString(StringIds.player_achievement_points, ""), NumberUtils.formatGroupedLong(apPoints));
            apPointsTextView.setVisibility(View.VISIBLE);
         } else {
            // INVISIBLE keeps the row's space, unlike GONE.
            apPointsTextView.setVisibility(View.INVISIBLE);
         }

         // The VIP level shows only when it is above 0, unless the app config is initialized and
         // the game property disables the feature.
         if (this.vipLevel > 0 && !(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaVipFeature)) {
            vipLevelView.setText(Integer.toString(this.vipLevel));
            ViewUtils.setVisibility(vipLevelView, View.VISIBLE);
         } else {
            ViewUtils.setVisibility(vipLevelView, View.GONE);
         }

         // no actions on unknown players or on the local player
         if (this.playerId == 0L || HCApplication.getDataStore().player.playerId == this.playerId) {
            this.reportButton.setVisibility(View.INVISIBLE);
            this.blockButton.setVisibility(View.INVISIBLE);
            this.whisperButton.setVisibility(View.GONE);
            // Returning early means hideLeftButtons and hideWhisperButton are never checked for
            // these players.
            return v;
         }

         if (hideButtons) {
            // Report and block keep their space, so the whisper button does not shift.
            this.reportButton.setVisibility(View.INVISIBLE);
            this.blockButton.setVisibility(View.INVISIBLE);
         }

         if (hideWhisper) {
            this.whisperButton.setVisibility(View.GONE);
            return v;
         }
      }

      return v;
   }

   @Override
   public void onClick(View view) {
      MapViewActivity activity;
      String message;
      // The buttons are told apart by comparing identity with the stored views.
      if (this.reportButton == view) {
         HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
         ContactSupportDialogFragment dialog = new ContactSupportDialogFragment();
         // The report carries the message body, channel, sender id and name, message time and
         // message id.
         dialog.setUpBadUserReport(this.messageBody, this.channel, this.playerId, this.playerName, this.messageTime, this.messageId);
         showDialog(this.getFragmentManager(), dialog);
      } else if (this.blockButton == view) {
         HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
         // The dialog stays open until IgnoreResponseHandler gets a response, and that handler
         // hides the loading indicator shown next.
         ServerCommands.addToChatIgnoreList(this.playerId, new ChatInfoDialog.IgnoreResponseHandler());
         LoadingIndicator.show(this.getActivity());
      } else if (this.whisperButton == view) {
         HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
         activity = (MapViewActivity)this.getActivity();
         if (this.playerName != null && activity != null) {
            // For example, the player "Rin" gives "/w Rin "; the trailing space lets the typed
            // text follow the name.
            message = String.format(Locale.US, "/w %1$s ", this.playerName);
            // All dialogs are dismissed and the back stack is cleared before the channel opens.
            dismissAll();
            activity.clearBackStack();
            activity.requestSender.openChannel(message);
         }

         // Dismisses the dialog even when the whisper could not be opened.
         this.dismiss();
      }

   }

   /**
    * An inner class, so it can reach the dialog through ChatInfoDialog.this.
    */
   public class IgnoreResponseHandler extends CommandCallback {
      @Override
      public void onResponse(Object response) {
         onIgnoreResponse((CommandResponse)response);
      }

      public void onIgnoreResponse(CommandResponse cr) {
         // Hidden before the result check, so a failed response also clears the indicator.
         LoadingIndicator.hide();
         if (ResponseValidator.isSuccessful(cr, ChatInfoDialog.this.getActivity())) {
            // The returned ignore list replaces the stored one, and then the chat message manager
            // reloads.
            ChatIgnoreResult result = new ChatIgnoreResult(cr.getReturnValue());
            HCApplication.getDataStore().setChatIgnores(result.chatIgnoreList);
            ChatMessageManager.getInstance().reload();
            // When the response fails, the dialog stays open.
            ChatInfoDialog.this.dismiss();
         }

      }
   }
}
