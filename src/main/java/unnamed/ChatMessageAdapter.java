/*
 * Supplies chat rows to a list view from an in-memory message list kept in creation-time order,
 * inflating or reusing cells whose child views are cached in a holder. getView picks a body
 * rendering by message type. Speed-up requests are rebuilt by formatMessageText and battle reports
 * list unit counts. Ordinary bodies have their @button_text:, @image:, @open_url: and
 * @open_browser_url: markers stripped and turned into a button label, an image loaded in the
 * background and a link button. System messages get a reward-claim button that reads and updates
 * the shared per-leaderboard reward map, and tapping a sender name fetches player info for an info
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.databaserow.Helicarrier;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerLeaderboardRewards;
import jp.talveren.warofnations.data.json.result.GetPlayerInfoResult;
import jp.talveren.warofnations.data.json.result.LeaderboardRewardResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.util.MapLinkHandler;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Log tag used when a dungeon portal or helicarrier id in formatMessageText fails to parse.
     */
    public static final String TAG = "pp";

    /**
     * Kept in creation-time order: addMessage and setMessages re-sort after each change, so a
     * position always maps to the same chronological slot until the next change.
     */
    public final List messages;
    /**
     * Sender ids whose rows getView collapses to GONE instead of rendering.
     */
    public final Set blockedPlayerIds;
    /**
     * Name colors resolved once at construction. Yellow is for world channels and the default,
     * green for other named channels, whisper for messages with no channel, and orange for system
     * messages.
     */
    public final int yellowColor;
    public final int greenColor;
    public final int orangeColor;
    public final int whisperColor;
    public final MapViewActivity activity;
    public final LayoutInflater inflater;
    public final MapLinkHandler mapLinkHandler;
    /**
     * Selects the compact row style: a formatted sender name, a channel-based name color and the
     * full timestamp, instead of the raw name and the short timestamp.
     */
    public final boolean compactMode;
    public final ChatTextFormatter2 formatter = new ChatTextFormatter2();

    /**
     * Orders messages oldest first by comparing createdAt, so every message that gets sorted needs
     * a non-null createdAt.
     */
    public static final Comparator TIME_ORDER = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage m1, ChatMessage m2) {
            return m1.createdAt.compareTo(m2.createdAt);
        }
    };

    /**
     * The activity supplies the inflater, the resources for the colors and the link handler, so it
     * must be non-null when the adapter is built.
     */
    public ChatMessageAdapter(MapViewActivity activity, boolean compactMode) {
        messages = new ArrayList();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        mapLinkHandler = new MapLinkHandler(activity);
        this.compactMode = compactMode;
        Resources res = activity.getResources();
        yellowColor = res.getColor(ColorIds2.yellow_primary);
        whisperColor = res.getColor(ColorIds2.whisper);
        greenColor = res.getColor(ColorIds2.green_secondary);
        orangeColor = res.getColor(ColorIds2.orange);
        blockedPlayerIds = new HashSet();
        // The blocked ids are copied once here, so later changes in the data store are not seen by
        // this adapter. With no chat info loaded, nobody is blocked.
        if (HCApplication.getDataStore().chatInfo != null) {
            blockedPlayerIds.addAll(HCApplication.getDataStore().chatInfo.blockedPlayers);
        }
    }

    /**
     * Appends and then re-sorts the whole list, so an older message lands at its chronological
     * slot. For example, adding one created at t=5 to a list at t=3 and t=7 gives t=3, t=5, t=7.
     * Each call costs a full sort.
     */
    public void addMessage(ChatMessage message) {
        messages.add(message);
        Collections.sort(messages, TIME_ORDER);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents with the elements of the given list and sorts only the adapter's own
     * copy, leaving the caller's list in its order. A null list just empties the adapter.
     */
    public void setMessages(List messages) {
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
            Collections.sort(this.messages, TIME_ORDER);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever an older message is inserted ahead
        // of existing ones.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        View rowView;
        // A new cell is inflated and its child lookups are cached in a holder stored as the row's
        // tag. A recycled cell reuses that holder, so findViewById runs once per cell.
        if (convertView == null) {
            holder = new ChatViewHolder();
            rowView = inflater.inflate(LayoutIds.chat_cell, parent, false);
            holder.rowView = rowView;
            holder.name = rowView.findViewById(ViewIds2.name_textview);
            holder.body = rowView.findViewById(ViewIds2.message_textview);
            holder.vipImage = rowView.findViewById(ViewIds2.vip_image);
            holder.time = rowView.findViewById(ViewIds2.time_textview);
            holder.claimRewardButton = rowView.findViewById(ViewIds2.claim_event_reward_button);
            holder.claimRewardLayout = rowView.findViewById(ViewIds2.claim_reward_button_lyt);
            holder.vipLevel = rowView.findViewById(ViewIds2.vip_level);
            holder.vipUrlButton = rowView.findViewById(ViewIds2.vip_url_button);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ChatViewHolder) rowView.getTag();
        }

        final ChatMessage message = (ChatMessage) messages.get(position);
        // The message is tagged on the claim button before the blocked-sender return. An in-flight
        // claim response can then tell whether this button still shows the message it was pressed
        // for.
        holder.claimRewardButton.setTag(message);
        // Blocked senders' rows stay in the list but are hidden. The early return leaves the rest
        // of the recycled row's old content in place, unseen.
        if (blockedPlayerIds.contains(message.senderId)) {
            rowView.setVisibility(View.GONE);
            return rowView;
        }
        rowView.setVisibility(View.VISIBLE);

        if (ChatMessageManager.isSystemMessage(message)) {
            holder.name.setTextColor(orangeColor);
        } else {
            holder.name.setTextColor(yellowColor);
            // for non system messages keep hidden the reward button
            holder.claimRewardButton.setVisibility(View.INVISIBLE);
        }

        // In compact mode, non-system names are recolored by channel. A null channel uses the
        // whisper color, a channel containing world_ stays yellow, and any other channel, such as
        // guild_7, turns green.
        if (compactMode) {
            if (activity != null) {
                holder.name.setText(formatter.formatSenderName(activity.getResources(), message));
            }
            if (!ChatMessageManager.isSystemMessage(message)) {
                String channel = message.channel;
                if (channel == null) {
                    holder.name.setTextColor(whisperColor);
                } else if (channel.contains("world_")) {
                    holder.name.setTextColor(yellowColor);
                } else {
                    holder.name.setTextColor(greenColor);
                }
            }
            holder.time.setText(formatter.formatTimestamp(rowView.getContext(), message));
        } else {
            holder.name.setText(message.senderName);
            holder.time.setText(formatter.formatShortTimestamp(rowView.getContext(), message));
        }
        // Image, body and URL button are reset before branching, since a reused row may have shown
        // an image or link for another message. Clearing the image tag also makes any
        // still-running ImageLoadTask for the old message drop its result.
        String text = null;
        holder.body.setVisibility(View.VISIBLE);
        holder.vipImage.setVisibility(View.GONE);
        holder.vipImage.setTag(null);
        holder.vipUrlButton.setVisibility(View.GONE);

        // Speed-up messages ignore the body and are rebuilt locally from the event fields.
        if ("SPEEDUP_REQUEST".equals(message.messageType) || "SPEEDUP_FILLED".equals(message.messageType)) {
            text = formatMessageText(message, activity);
            ChatTextFormatter.setLinkedTextWithBreaks(holder.body, text, mapLinkHandler);

        } else if (activity != null && "battle_report".equals(message.messageType)) {
            // The localized template is filled with player, location, morale and commander, and
            // then ", count plural" is appended for each known unit. For example, units {"12":
            // "30"}, where unit 12 has plural Riflemen, adds ", 30 Riflemen".
            StringBuilder sb = new StringBuilder(activity.getString(StringIds.scout_report_chat_message,
                message.playerName, message.locationX, message.locationY, message.morale, message.commanderName, message.commanderId));

            // A non-numeric unit key ends the loop at that key: units already appended stay, and
            // the closing period is still added.
            try {
                Set<String> unitIds = message.units.keySet();
                for (String unitIdStr: unitIds) {
                    Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(Integer.parseInt(unitIdStr));
                    // Unit ids not in the component registry are skipped silently.
                    if (unit != null) {
                        String count = (String) message.units.get(unitIdStr);
                        sb.append(", " + count + " " + unit.plural);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            sb.append(".");
            ChatTextFormatter.setLinkedTextWithBreaks(holder.body, sb.toString(), mapLinkHandler);
        } else if("GUILD_GOAL_COMPLETE".equals(message.messageType)) {
            // Guild goal messages show the raw body with no marker or map-link processing.
            holder.body.setText(message.body);
        } else {
            // Each marker pass collects every value its pattern captures, removes those values and
            // then the now-empty marker, and keeps only the last value found.
            text = message.body;
            String linkText = "";

            // Worked case: 'Join us @button_text:"Go"' loses "Go", leaving 'Join us
            // @button_text:""'. The replaceAll then drops the empty marker, giving body 'Join us'
            // and label 'Go'.
            if (text.contains("@button_text:")) {
                ArrayList fullTitles = new ArrayList();
                Matcher m = ChatTextFormatter.buttonTextPattern.matcher(text);
                while (m.find()) {
                    fullTitles.add(String.valueOf(m.group(1)));
                }
                for (int i = 0; i < fullTitles.size(); i++) {
                    text = text.replace((CharSequence) fullTitles.get(i), "");
                    text = text.trim();
                    text = text.replaceAll("@button_text:\\s*\"\"", "");
                    text = text.trim();
                    linkText = ((String) fullTitles.get(i)).trim();
                }
            }
            // The label is set even when empty, so a recycled button never shows the previous
            // message's label.
            holder.vipUrlButton.setText(linkText);

            String imageLink = "";

            if (text.contains("@image:")) {
                ArrayList fullLinks = new ArrayList();
                Matcher m = ChatTextFormatter.imagePattern.matcher(text);
                while (m.find()) {
                    fullLinks.add(String.valueOf(m.group(1)));
                }
                for (int i = 0; i < fullLinks.size(); i++) {
                    text = text.replace((CharSequence) fullLinks.get(i), "");
                    text = text.trim();
                    text = text.replaceAll("@image:\\s*\"\"", "");
                    text = text.trim();
                    // The division slash character U+2215 in a captured link is turned into a real
                    // '/' before the link is used.
                    imageLink = ((String) fullLinks.get(i)).replaceAll("\u2215", "/");
                }
            }

            // The image replaces the body only for an http or https link. The body becomes
            // INVISIBLE rather than GONE, so it keeps its layout space and can be shown again if
            // the download fails.
            if (imageLink.isEmpty() || !isWebLink(imageLink)) {
                holder.vipImage.setVisibility(View.GONE);
                holder.body.setVisibility(View.VISIBLE);
            } else {
                holder.vipImage.setVisibility(View.VISIBLE);
                holder.body.setVisibility(View.INVISIBLE);

                // The task is stored as the image view's tag. showBitmap compares that tag with
                // itself, so only the latest task bound to a recycled view can set its bitmap.
                ImageLoadTask task = new ImageLoadTask(holder.vipImage);
                task.fallbackView = holder.body;
                holder.vipImage.setTag(task);
                task.execute(imageLink);
            }
            // @open_url: is read first and @open_browser_url: second. When both appear, the
            // browser link overwrites openUrlLink and the button opens an external browser.
            if (text.contains("@open_url:") || text.contains("@open_browser_url:")) {
                String openUrlLink = "";
                if (text.contains("@open_url:")) {
                    ArrayList openUrlLinks = new ArrayList();
                    Matcher m = ChatTextFormatter.openUrlPattern.matcher(text);
                    while (m.find()) {
                        openUrlLinks.add(String.valueOf(m.group(1)));
                    }
                    for (int i = 0; i < openUrlLinks.size(); i++) {
                        text = text.replace((CharSequence) openUrlLinks.get(i), "");
                        text = text.trim();
                        text = text.replaceAll("@open_url:\\s*\"\"", "");
                        text = text.trim();
                        openUrlLink = ((String) openUrlLinks.get(i)).replaceAll("\u2215", "/");
                    }
                }
                // Browser mode is decided from whether the @open_browser_url: marker remains after
                // the @open_url: values were stripped.
                final boolean isBrowserEnabled = text.contains("@open_browser_url:");
                if (isBrowserEnabled) {
                    ArrayList openUrlLinks = new ArrayList();
                    Matcher m = ChatTextFormatter.openBrowserUrlPattern.matcher(text);
                    while (m.find()) {
                        openUrlLinks.add(String.valueOf(m.group(1)));
                    }
                    for (int i = 0; i < openUrlLinks.size(); i++) {
                        text = text.replace((CharSequence) openUrlLinks.get(i), "");
                        text = text.trim();
                        text = text.replaceAll("@open_browser_url:\\s*\"\"", "");
                        text = text.trim();
                        openUrlLink = ((String) openUrlLinks.get(i)).replaceAll("\u2215", "/");
                    }
                }
                holder.vipUrlButton.setVisibility(View.VISIBLE);
                final String link = openUrlLink;
                holder.vipUrlButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is re-checked at tap time: a value without an http or https
                        // scheme makes the tap do nothing.
                        if (!isWebLink(link)) {
                            return;
                        }
                        Bundle args = new Bundle();
                        if(isBrowserEnabled){
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            getActivity().startActivity(browserIntent);
                        } else {
                            // Non-browser links open inside a HelpDialogFragment with a blank
                            // title and DOM storage enabled.
                            args.putString("titleText", " ");
                            args.putString("url", link);
                            args.putBoolean("domStorageEnabled", true);

                            HelpDialogFragment dialog = new HelpDialogFragment();
                            HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), dialog, args);
                        }
                    }
                });
            } else {
                holder.vipUrlButton.setVisibility(View.GONE);
            }
            // The body is set from the text after all markers are stripped, so no marker syntax
            // reaches the screen.
            ChatTextFormatter.setLinkedTextWithBreaks(holder.body, text, mapLinkHandler);
        }

        // System messages show the system icon in the level badge and reveal the claim area.
        // Non-system senders with a positive VIP level get their level on the VIP icon, and
        // everyone else gets no badge.
        if (ChatMessageManager.isSystemMessage(message)) {
            holder.vipLevel.setText("");
            holder.claimRewardLayout.setVisibility(View.VISIBLE);
            holder.vipLevel.setBackground(ResourcesCompat.getDrawable(activity.getResources(), DrawableResources.system_icon, null));
            final String leaderboardRewardMsg = "LB_REWARD";
            // For leaderboard-reward notices, the button comes from the shared map keyed by
            // leaderboardId. A known unclaimed reward enables Claim Reward, a claimed one shows
            // Rewards Granted disabled, and a missing entry is also shown as granted and disabled.
            if (message.messageSubType != null && message.messageSubType.equals(leaderboardRewardMsg)) {
                final PlayerLeaderboardRewards reward = (PlayerLeaderboardRewards) LocalEvent.playerRewardsByLeaderboard.get(message.leaderboardId);
                if (reward != null) {
                    holder.claimRewardButton.setVisibility(View.VISIBLE);
                    holder.claimRewardButton.setEnabled(!reward.isRewarded);
                    holder.claimRewardButton.setText(reward.isRewarded ? StringIds.rewards_granted : StringIds.claim_reward);
                } else {
                    holder.claimRewardButton.setText(StringIds.rewards_granted);
                    holder.claimRewardButton.setVisibility(View.VISIBLE);
                    holder.claimRewardButton.setEnabled(false);
                }
                // This call replaces the body set above. It passes the @past_event marker with its
                // [PAST EVENT] label, an EventTabsDialog, and the @decorate_txt: marker with the
                // orange color.
                String originalText = message.body;
                ChatTextFormatter.setDialogLinkText(holder.body, originalText, mapLinkHandler, "@past_event", "[PAST EVENT]",
                    activity.getSupportFragmentManager(), new EventTabsDialog(), "@decorate_txt:", orangeColor);

            } else {
                // Other system bodies with @decorate_txt: are re-rendered with that marker colored
                // orange, again replacing the text set above.
                if (message.body.contains("@decorate_txt:")) {
                        ChatTextFormatter.setLinkedTextWithColor(holder.body, message.body, "@decorate_txt:", orangeColor, mapLinkHandler);
                        holder.claimRewardButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.claimRewardButton.setVisibility(View.INVISIBLE);
                }
            }
            ViewUtils.setVisibility(holder.vipLevel, View.VISIBLE);
        } else if (message.senderVipLevel > 0 && !(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaVipFeature)) {
            holder.vipLevel.setText(Integer.toString(message.senderVipLevel));
            holder.vipLevel.setBackground(ResourcesCompat.getDrawable(activity.getResources(), DrawableResources.vip_icon, null));
            ViewUtils.setVisibility(holder.vipLevel, View.VISIBLE);
            ViewUtils.setVisibility(holder.claimRewardButton, View.INVISIBLE);
            holder.claimRewardLayout.setVisibility(View.GONE);
        } else {
            ViewUtils.setVisibility(holder.vipLevel, View.GONE);
            ViewUtils.setVisibility(holder.claimRewardButton, View.INVISIBLE);
            holder.claimRewardLayout.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind, so each captures this row's message rather than
        // one a recycled row showed earlier.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless shared game properties are loaded, chat info is
                // enabled and the sender is not the system.
                if(HCApplication.getDataStore().sharedGameProperty != null) {
                    if (HCApplication.getDataStore().sharedGameProperty.enableChatInfo && !ChatMessageManager.isSystemMessage(message)) {
                        LoadingIndicator.show(getActivity());
                        ServerCommands.getPlayerInfo(message.senderId, new CommandCallback() {
                            @Override
                            public void onResponse(Object result) {
                                handleResponse((CommandResponse) result);
                            }

                            public void handleResponse(CommandResponse result) {
                                LoadingIndicator.hide();
                                Bundle args = new Bundle();
                                // Only meaningful values are added. Level, unit value killed and
                                // town count go in when positive, power when zero or more, and the
                                // guild name when non-empty; achievement points always go in. For
                                // example, level 0 and an empty guild name add neither key. On
                                // failure the dialog still opens with just the message fields.
                                if (ServerCommands.hasSuccess(result)) {
                                    GetPlayerInfoResult playerInfoResult = new GetPlayerInfoResult(result.getReturnValue());
                                    if (playerInfoResult.level > 0) {
                                        args.putString("playerLevel", String.valueOf(playerInfoResult.level));
                                    }
                                    if (playerInfoResult.statsTotalUnitValueKilled > 0) {
                                        args.putString("attackPoints", NumberUtils.formatGroupedLong(playerInfoResult.statsTotalUnitValueKilled));
                                    }
                                    if (playerInfoResult.gloryPoints >= 0) {
                                        args.putString("power", NumberUtils.formatGroupedLong(playerInfoResult.gloryPoints));
                                    }
                                    if (playerInfoResult.guildName != null && playerInfoResult.guildName.length() > 0) {
                                        args.putString("guildName", playerInfoResult.guildName);
                                    }
                                    if (playerInfoResult.statsNumberOfTowns > 0) {
                                        args.putString("bases", String.valueOf(playerInfoResult.statsNumberOfTowns));
                                    }
                                    args.putLong("achievement_points", playerInfoResult.achievementPoints);
                                }
                                args.putLong("playerId", message.senderId);
                                args.putString("playerName", message.senderName);
                                args.putString("body", message.body);
                                args.putString("channel", message.channel);
                                args.putString("messageTime", message.createdAt.toString());
                                args.putString("messageId", message.messageId);
                                args.putInt("vipLevel", message.senderVipLevel);
                                HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), new ChatInfoDialog(), args);
                            }


                            @Override
                            public void onError(boolean failure, String errorMessage) {
                                LoadingIndicator.hide();

                                Bundle args = new Bundle();
                                args.putString("playerName", message.senderName);
                                HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), new ChatInfoDialog(), args);
                            }
                        });
                    }
                }
            }
        });


        holder.claimRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim sends a one-element list holding the message's leaderboard id, with
                // "message" as the source.
                ArrayList<Integer> leaderboardIdCombined = new ArrayList<>();
                // leaderboard id is taken from the chat message
                leaderboardIdCombined.add(0, message.leaderboardId);
                ServerCommands.claimEventLeaderboardReward(leaderboardIdCombined, "message", new CommandCallback() {
                    @Override
                    public void onResponse(Object result) {
                        handleResponse((CommandResponse)result);
                    }

                    public void handleResponse(CommandResponse result) {
                        LoadingIndicator.hide();
                        if (ResponseValidator.validate(result, getActivity())) {
                            HCApplication.currentContextManager().playSound(GameSound.claimReward);
                            // The holder may show another message by the time the response
                            // arrives. The tag check keeps the granted state off a button that has
                            // since been rebound.
                            if (holder.claimRewardButton.getTag() == message) {
                                holder.claimRewardButton.setEnabled(false);
                                holder.claimRewardButton.setText(StringIds.rewards_granted);
                            }
                            // Every reward the server returns is written into the shared map, so
                            // later binds of LB_REWARD rows read the updated isRewarded state.
                            LeaderboardRewardResult leaderboardRewardResult = new LeaderboardRewardResult(result.getReturnValue());
                            SparseArray leaderboardReward = LocalEvent.playerRewardsByLeaderboard;
                            for (Iterator it = leaderboardRewardResult.playerLeaderboardRewards.iterator(); it.hasNext(); ) {
                                PlayerLeaderboardRewards playerLeaderboardRewards = (PlayerLeaderboardRewards)it.next();
                                leaderboardReward.put(playerLeaderboardRewards.leaderboardId, playerLeaderboardRewards);
                            }
                        }
                    }
                });
            }
        });

        return rowView;
    }

    /**
     * Builds speed-up text in two steps. First comes a description of the helped action from
     * eventType, eventAction and the target fields, then the speedup_request or speedup_filled
     * template filled with the key or helper name and that description. A null eventAction or an
     * unmatched action leaves the description empty.
     */
    public static String formatMessageText(final ChatMessage message, final Context context) {
        String arguments = "";

        if (message.eventAction != null) {
            if ("building".equals(message.eventType)) {
                // The building ref is parsed without a catch, so a non-numeric ref throws out of
                // this method.
                Building building = HCBaseApplication.currentComponentRegistry().getBuilding(Integer.parseInt(message.eventTargetRef));
                String buildingName = "";

                if (building != null) {
                    buildingName = building.name;
                }

                // The localized level template is filled with eventTargetLevel, then followed by a
                // space and the building name, which is empty when the building id is unknown.
                String levelString = String.format(LocaleManager.getCurrentLocale(), context.getString(StringIds.string_363), message.eventTargetLevel);
                levelString += " " + buildingName;

                // Only these four building actions produce a description; any other action leaves
                // arguments empty.
                switch (message.eventAction) {
                    case "constructing":
                        arguments = context.getString(StringIds.constructing_help) + " " + levelString;
                        break;
                    case "upgrading":
                        arguments = context.getString(StringIds.upgrading_help) + " " + levelString;
                        break;
                    case "demolishing":
                        arguments = context.getString(StringIds.demolishing_help) + " " + levelString;
                        break;
                    case "repairing":
                        arguments = context.getString(StringIds.repairing_help) + " " + levelString;
                        break;
                }

            }else if ("dungeon_portal".equals(message.eventType)) {

                // Portal and helicarrier speed-ups describe only upgrades. Their level comes from
                // local game state, falling back to the question-mark string when the id fails to
                // parse or is not found.
                if(message.eventAction.equals("upgrading")){
                    String portalId = message.eventTargetRef;
                    DungeonPortal portalHandle = null;
                    try {
                        portalHandle = HCApplication.getDataStore().payloadHandler.getDungeonPortal(Integer.valueOf(portalId));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "unable to parse dungeon portal id: " + portalId);
                    }
                    String levelString = portalHandle != null ? String.valueOf(portalHandle.level) : context.getString(StringIds.questionmark);
                    arguments = context.getString(StringIds.dungeon_portal_ally_text, levelString);
                }
            } else if ("helicarrier".equals(message.eventType)) {
                if (message.eventAction.equals("upgrading")) {
                    String helicarrierId = message.eventTargetRef;
                    Helicarrier helicarrier = null;
                    try {
                        helicarrier = HCApplication.getDataStore().helicarrierModel.helicarriersById.get(Integer.valueOf(helicarrierId));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "unable to parse helicarrier id: " + helicarrierId);
                    }
                    String levelString = helicarrier != null ? String.valueOf(helicarrier.level) : context.getString(StringIds.questionmark);
                    arguments = context.getString(StringIds.helicarrier_allied_speedup_text, levelString);
                }
            } else {
                switch (message.eventAction) {
                    case "training":
                        // The amount picks the unit label: more than 1 uses the plural, so 3 gives
                        // "3 Riflemen", while 1 or less uses the singular name. Both fields are
                        // parsed without a catch.
                        int amount = Integer.parseInt(message.eventTargetAmount);
                        Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(Integer.parseInt(message.eventTargetRef));
                        String unitName = "";

                        if (unit != null) {
                            if (amount > 1) {
                                unitName = unit.plural;
                            } else {
                                unitName = unit.name;
                            }
                        }

                        arguments = context.getString(StringIds.training_help) + " " + amount + " " + unitName;
                        break;
                    case "travel":
                        arguments = context.getString(StringIds.travel_help);
                        break;
                    case "attacking":
                        arguments = context.getString(StringIds.attacking_help) + " " + message.eventTargetRef;
                        break;
                    case "scouting":
                        arguments = context.getString(StringIds.scouting_help) + " " + message.eventTargetRef;
                        break;
                    case "researching":
                        String techName = "";

                        // The target ref is parsed as an integer and looked up in reservesModel.
                        // The tech name stays empty if the boost or its tech is null.
                        int level = Integer.parseInt(message.eventTargetRef);
                        TechBoost techBoost = HCApplication.getDataStore().reservesModel.getTech(level);
                        if ((techBoost != null) && (techBoost.getTech() != null)) {
                            techName = techBoost.getTech().name;
                        }

                        arguments = context.getString(StringIds.researching_help) + " " + techName;
                        break;
                    case "crafting":
                        arguments = context.getString(StringIds.crafting_help);
                        break;
                }
            }
        }
        String formattedText = null;
        if("SPEEDUP_REQUEST".equals(message.messageType)) {
            formattedText = String.format(LocaleManager.getCurrentLocale(), context.getString(StringIds.speedup_request), message.alliedSpeedupKey, arguments);
        } else if (message.messageType.equals("SPEEDUP_FILLED")) {
            formattedText = String.format(LocaleManager.getCurrentLocale(), context.getString(StringIds.speedup_filled), message.helperName, arguments);
        }

        return formattedText;
    }

    private MapViewActivity getActivity() {
        return activity;
    }

    /**
     * True only for an http or https scheme, compared ignoring case. A link without a scheme
     * yields a null scheme and false.
     */
    private static boolean isWebLink(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Downloads one image off the main thread through the Firebase Performance instrumented
     * stream, then hands the result to the image view on the main thread in onPostExecute.
     */
    public static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        public ImageView imageView;
        private TextView fallbackView;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Only the first URL is used. A malformed URL, a network error or undecodable data all
         * yield null, and the stream is closed by try-with-resources.
         */
        public Bitmap loadBitmap(String[] urlString) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(urlString[0]);
                try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * The result is ignored if the view's tag now holds another task or null, which means the
         * row was rebound. A null bitmap hides the image and shows the fallback body again.
         */
        public void showBitmap(Bitmap bitmap) {
            if (imageView.getTag() != this) {
                return;
            }
            imageView.setImageBitmap(bitmap);
            if (bitmap == null && fallbackView != null) {
                imageView.setVisibility(View.GONE);
                fallbackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds a cell's child views; it is stored as the row's tag so recycled rows skip the view
     * lookups.
     */
    public class ChatViewHolder {
        public View rowView;
        public TextView name;
        public TextView body;
        public TextView time;
        public TextView vipLevel;
        public TextView claimRewardButton;
        public View claimRewardLayout;
        public ImageView vipImage;
        public TextView vipUrlButton;
    }
}
