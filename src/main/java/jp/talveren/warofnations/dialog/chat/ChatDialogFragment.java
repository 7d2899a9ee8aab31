/*
 * Runs the game's in-game chat as a dialog with up to three tabs, each a ChatHistoryFragment for
 * channel 1, 2 or 3. Text from the input box or a tapped phrase becomes a ChatCommand and goes
 * through dispatchChatCommand. That method sends it as a whisper (explicit, reply or implicit on
 * the channel-3 tab) or as a channel message, and SendCallback clears the input when the server
 * answers. A global-layout listener on the activity content view tracks the soft keyboard, resizes
 * the chat area and re-lays the macro (phrase) box. Listeners on ChatMessageManager channel 3 and
 * on the guild-change event are registered in onCreateView and must be removed in onDestroyView,
 * because they update replyTarget and the channel view.
 */
package jp.talveren.warofnations.dialog.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.MutedChatData;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.result.ChatHistoryResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;

import unnamed.LayoutIds;
import unnamed.EditTextUtil;
import unnamed.HelpDialogFragment;
import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.ChangeNameDialog;
import unnamed.TimeDisplayHelper;
import unnamed.ChatTextFormatter;
import unnamed.KeyboardUtil;
import unnamed.StringIds;
import unnamed.WarcomPreferences;
import jp.talveren.warofnations.dialog.settings.ContactSupportDialogFragment;
import unnamed.ViewIds2;
import unnamed.BaseAppConfig;
import unnamed.ServerCommands;
import unnamed.LoadingIndicator;
import unnamed.TabFragment;
import unnamed.PhraseAdapter;
import unnamed.GameSound;
import unnamed.ScreenLock;
import unnamed.ChatHistoryFragment;
import unnamed.WindowUtil;
import unnamed.ColorIds2;
import unnamed.CommandCallback;
import unnamed.UiThreadHelper;
import unnamed.ResponseValidator;
import unnamed.DimenIds;

public class ChatDialogFragment extends TabFragment implements View.OnClickListener,
        ChatMessageManager.ChatMessageListener, EventManager.OnEventReceivedListener {
    /**
     * Matched with matches(), so the whole text must fit: "/r see you" gives group 1 "see you",
     * which is whispered to replyTarget.
     */
    public static final Pattern replyPattern = Pattern.compile("/r\\s+(.+)\\s?");
    /**
     * Whole-text match: "/w Bob hello there" gives group 1 "Bob" and group 2 "hello there"; "/w
     * Bob" with nothing after the name fails because at least one whitespace must follow the name.
     */
    public static final Pattern whisperPattern = Pattern.compile("/w\\s+(\\S+)\\s+(.*)\\s?");
    /**
     * Filled by setupTabs with the three tab titles; the titles double as tab ids, so onTabChanged
     * compares the id string against these entries.
     */
    public final String[] tabTitles = new String[3];
    /**
     * Recomputed on every global layout as the visible window frame height; it sets the chat area
     * height while the keyboard is up.
     */
    public int visibleFrameHeight;
    public UserInfo playerInfo;
    public EditText messageEditText;
    public EditText chatBanText;
    public RelativeLayout sendButtonLayout;
    public View sendButton;
    /**
     * Index 0 holds the world write channel and index 1 the guild channel; dispatchChatCommand
     * indexes this array by the current tab index.
     */
    public String[] channelNames;
    /**
     * Set by applyChannelView when the channel-3 tab is shown and cleared on every tab change;
     * while set, plain text without a /w or /r prefix is whispered to the last other sender.
     */
    public boolean pendingChannelSelect = false;
    public RecyclerView phrasesRecycler;
    public PhraseAdapter phraseAdapter;
    public int startingTab = 0;
    public boolean initialLayout = true;
    public boolean keyboardVisible = false;
    public TextView macroTitle;
    public ImageView macroButtonArrow;
    public ImageView chatboxMainTag;
    public LinearLayout macroButtonLayout;
    public LinearLayout dummyMacroButtonLayout;
    public RelativeLayout dummyOpenMacrosButton;
    public boolean macroToggleRequested = false;
    public boolean pendingMacroClose = false;
    public RelativeLayout macroBoxLayout;
    /**
     * Name of the most recent sender other than this player, taken from channel-3 callbacks; "/r"
     * whispers go to it and onCleared resets it to null.
     */
    public String replyTarget;
    public RelativeLayout chatRelativeLayout;
    public RelativeLayout mainChatLayout;
    public View chatInputLayout;
    public View chatBanLayout;
    public CustomTextView chatInstructional;
    public boolean macroBoxOpen = false;
    /**
     * Set by applyBanState; while true, SendCallback leaves the input text in place instead of
     * clearing it.
     */
    public boolean banned;
    /**
     * Kept so onDestroyView can detach keyboardLayoutListener from the same view tree it was added
     * to.
     */
    private View keyboardContentView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Passes the dialog layout to TabFragment, whose onCreateView inflates it before the views are
     * looked up here.
     */
    public ChatDialogFragment() {
        super(LayoutIds.chat_box_dialog);
    }

    /**
     * Forwards the flag to the map activity's setPanelVisible, only when that activity exists and
     * is not finishing, and to ScreenLock in every case. Opening the chat calls it with false and
     * destroying the view calls it with true.
     */
    private void setMapLocked(boolean locked) {
        MapViewActivity mapViewActivity = (MapViewActivity) this.getActivity();
        if (mapViewActivity != null && !mapViewActivity.isFinishing()) {
            mapViewActivity.setPanelVisible(locked);
        }
        ScreenLock.setActive(locked);
    }

    /**
     * Finds the views, installs the keyboard listener, resolves channel names, builds the tabs and
     * listeners, then applies any prefilled or auto-sent message from the arguments. The ban state
     * and phrase list are set up after that. Tabs must exist before applyBanState runs, since it
     * reads the current tab index.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMapLocked(false);
        final Activity hostActivity = getActivity();
        View body = super.onCreateView(inflater, container, savedInstanceState);
        DebouncedClickListener dp = new DebouncedClickListener(this);
        chatRelativeLayout = body.findViewById(ViewIds2.chat_relative_layout);
        mainChatLayout = body.findViewById(ViewIds2.main_chat_layout);
        chatboxMainTag = body.findViewById(ViewIds2.chatbox_main_tag_01);
        chatInputLayout = body.findViewById(ViewIds2.chat_input_layout);
        chatInstructional = body.findViewById(ViewIds2.chat_instructional);
        messageEditText = body.findViewById(ViewIds2.message_editText);
        chatBanText = body.findViewById(ViewIds2.chat_ban_text);
        phrasesRecycler = body.findViewById(ViewIds2.chat_phrases_recycler);
        macroTitle = body.findViewById(ViewIds2.macro_title);
        macroButtonLayout = body.findViewById(ViewIds2.macrobox_button_layout);
        dummyMacroButtonLayout = body.findViewById(ViewIds2.dummy_macrobox_button_layout);
        macroBoxLayout = body.findViewById(ViewIds2.macro_box_layout);
        macroButtonArrow = body.findViewById(ViewIds2.macro_button_inward_outward);
        chatBanLayout = body.findViewById(ViewIds2.chat_ban_layout);
        dummyOpenMacrosButton = body.findViewById(ViewIds2.dummy_open_macros_button);

        // Starts in the closed-macro state: the dummy open button shows and the dummy button
        // layout stays hidden until layoutMacroBox changes them.
        dummyMacroButtonLayout.setVisibility(View.INVISIBLE);
        dummyOpenMacrosButton.setVisibility(View.VISIBLE);

        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap beside the chat closes the macro box.
                if (hostActivity != null && isMacroBoxOpen()) {
                    closeMacroBox(true);
                }
            }
        });


        // The listener watches android.R.id.content, not the dialog body, so the visible frame
        // reflects the whole window when the soft keyboard resizes it.
        final Window window = hostActivity.getWindow();
        final View contentView = window.getDecorView().findViewById(android.R.id.content);
        keyboardContentView = contentView;
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // On the first layout pass the value is seeded from the chat layout height; the
                // display-frame calculation just below then replaces it.
                if (initialLayout) {
                    visibleFrameHeight = chatRelativeLayout.getHeight();
                    initialLayout = false;
                }

                Rect r = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getHeight();
                // height of the visible part of the window
                visibleFrameHeight = r.bottom - r.top;


                // Example: content height 1080 and visible frame 600 give 480, above the 100-pixel
                // threshold, so the keyboard counts as shown; a difference of 100 or less counts
                // as hidden.
                int keypadHeight = screenHeight - visibleFrameHeight;

                if (keypadHeight > 100) {
                    if (!keyboardVisible) {
                        // Runs only on the transition to shown: the chat layout is pinned to the
                        // parent bottom and limited to the visible frame height, so the input
                        // stays above the keyboard.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                chatRelativeLayout.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.height = visibleFrameHeight;
                        chatRelativeLayout.setLayoutParams(params);
                        chatRelativeLayout.requestLayout();
                    }
                    keyboardVisible = true;


                } else if (keyboardVisible) {
                    // On the transition to hidden the chat layout gets the full content height
                    // back, full-screen mode is reapplied, and an instant macro-box close is
                    // queued for the end of this pass.
                    chatRelativeLayout.getLayoutParams().height = screenHeight;
                    chatRelativeLayout.requestLayout();
                    keyboardVisible = false;

                    applyFullScreen();
                    pendingMacroClose = true;
                }

                // after the keyboard was hidden, close the macro box once without animation
                layoutMacroBox();
                if (pendingMacroClose) {
                    closeMacroBox(false);
                    pendingMacroClose = false;
                }
            }
        };
        // Must be removed in onDestroyView; otherwise the listener keeps firing against views of a
        // destroyed fragment.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);



        sendButtonLayout = body.findViewById(ViewIds2.send_button_relativelayout);
        sendButton = body.findViewById(ViewIds2.send_button);
        sendButton.setOnClickListener(dp);
        // Each name is assigned separately so that, if a lookup throws NullPointerException, the
        // catch block fills only the entry still missing.
        this.channelNames = new String[2];
        try {
            this.channelNames[1] = String.format(Locale.US, "/guild_%1$d", HCApplication.getDataStore().player.guildId);
            // The first write channel has "d/" replaced with "d_", so a name such as "/world/5"
            // becomes "/world_5".
            this.channelNames[0] = HCApplication.getDataStore().chatInfo.channel.writeChannels[0].replaceAll("d/", "d_");
        } catch (NullPointerException e) {
            // With no player or guild data the guild channel falls back to guild id 0, giving
            // "/guild_0".
            if (this.channelNames[1] == null) {
                this.channelNames[1] = String.format(Locale.US, "/guild_%1$d", 0);
            }
            if (this.channelNames[0] == null) {

                // Without a write channel the world channel is built from the world id, or from
                // the fixed id 100001 when worldInfo is null.
                int playerWorldId = HCApplication.getDataStore().worldInfo != null ? HCApplication.getDataStore().worldInfo.id : 100001;
                this.channelNames[0] = "/world_" + playerWorldId;
            }
        }

        // The tab to open comes from the arguments key and defaults to 0; it is stored before
        // setupTabs, which selects it.
        int startingTab = 0;
        Bundle args = this.getArguments();
        if (args != null) {
            startingTab = args.getInt("jp.talveren.warofnations.extras.startingTab", 0);
        }
        this.startingTab = startingTab;

        this.setupTabs(body);

        // Only channel 3 is observed, so replyTarget and the empty-channel hint follow that
        // channel's messages.
        ChatMessageManager chatManager = ChatMessageManager.getInstance();
        chatManager.addChannelListener(this, 3);
        EventManager.getInstance().addListener(this, "onPlayerGuildChanged");

        // Tab index 2 hides the macro box from the start, matching what the tab-change listener
        // does for the third tab.
        if (this.startingTab == 2) {
            macroBoxLayout.setVisibility(View.INVISIBLE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            String message = bundle.getString("message");

            if (message != null && message.length() > 0) {
                // With postRightAway the message is sent at once and the whole arguments bundle
                // goes along as extras; otherwise it only prefills the input.
                boolean postMessage = bundle.getBoolean("postRightAway", false);
                if (postMessage) {
                    String encoded = ChatTextFormatter.expandMyGuildTag(message);
                    dispatchChatCommand(new ChatCommand(message, encoded), bundle);
                } else {
                    messageEditText.setText(message);
                }
            } else if (bundle.containsKey(ChatMessageReceiver.class.getSimpleName())) {
                // A ChatMessageReceiver in the arguments, stored under its simple class name,
                // fills the input box itself when no plain message was given.
                ChatMessageReceiver receiver = (ChatMessageReceiver) bundle.getSerializable(ChatMessageReceiver.class.getSimpleName());
                receiver.applyTo(messageEditText);
            }
        }

        // Ban state depends on the current tab, which setupTabs has already selected above.
        this.playerInfo = HCApplication.getDataStore().userInfo;
        applyBanState(this.playerInfo);

        // wire up phrase list
        List phrases = HCBaseApplication.getDatabase().getChatPhrases();
        phrasesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Tapping a phrase row sends that row's text straight away through sendMessage; this path
        // does not run the name-change check that the send button runs.
        phraseAdapter = new PhraseAdapter(inflater, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = view.findViewById(ViewIds2.chat_phrase_message);
                sendMessage(textView.getText().toString());
            }
        });
        phraseAdapter.setItems(phrases);
        phrasesRecycler.setAdapter(phraseAdapter);
        // The real button and the dummy open button both call the same toggle, so either can open
        // or close the box.
        macroButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMacroBoxAnimated();
            }
        });
        dummyOpenMacrosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMacroBoxAnimated();
            }
        });

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();

        // Real metrics include system decorations, so the 4:3 test uses the physical panel size,
        // not the app window size.
        display.getRealMetrics(realMetrics);
        //Check if the physical resolution is 4:3
        int screenHeight = realMetrics.heightPixels;
        int screenWidth = realMetrics.widthPixels;

        // Example: 2048 x 1536 gives 2048*3 = 6144 and 1536*4 = 6144, so it matches; a portrait
        // 1536 x 2048 gives 4608 against 8192 and does not.
        if ((screenWidth * 3) == (screenHeight * 4)) {
            //update the width for parent and child if its the right resolution
            macroButtonLayout.post(new Runnable() {
                @Override
                public void run() {
                    //Get the width of the macroButtonLayout
                    int width = macroButtonLayout.getWidth();
                    // Posted so the width is read after the first layout; a width of 0 before
                    // layout would make these minimums useless.
                    macroButtonLayout.setMinimumWidth(width + 30);
                    phrasesRecycler.setMinimumWidth(width);
                }
            });

            //update the margins for arrow (if its right resolution)
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) macroButtonArrow.getLayoutParams();
            // Margins are raw pixel values, not dp, so the arrow offset does not scale with screen
            // density.
            layoutParams.setMargins(15, 90, 0, 0);
            macroButtonArrow.setLayoutParams(layoutParams);
        }

        return body;
    }


    /**
     * Undoes the registrations made in onCreateView in the reverse direction: map lock state,
     * channel-3 listener, guild event listener and the keyboard layout listener.
     */
    @Override
    public void onDestroyView() {
        setMapLocked(true);
        ChatMessageManager chatManager = ChatMessageManager.getInstance();
        chatManager.removeChannelListener(this, 3);
        EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
        // Null check keeps a repeated destroy from removing the listener twice; the reference is
        // cleared so the view tree is not held.
        if (keyboardContentView != null) {
            keyboardContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardContentView = null;
        }


        super.onDestroyView();
    }

    /**
     * Whether the server makes the player pick a new name before chatting or joining an alliance.
     */
    public static boolean needChangeName() {
        // Returns false when shared game properties have not been loaded yet, so chatting is not
        // blocked in that case.
        SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
        return properties != null && properties.enableForceNameChange;
    }

    /**
     * Plays the pickup sound and then dismisses the whole dialog after TabFragment's own close
     * handling.
     */
    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        this.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Reapplied before stopping so the host goes back to hidden system bars when the chat is
        // no longer visible.
        applyFullScreen();
        super.onStop();
    }


    /**
     * Shows the ban banner instead of the input when a mute entry's category, uppercased, equals
     * the current tab title and has more than zero hours left. The method returns at the first
     * such match. Each entry checked before that match, and each entry when none matches, restores
     * the input to its unbanned state and clears its text. When the player is not muted only the
     * banner is hidden.
     */
    public final void applyBanState(UserInfo playerInfo) {
        // Makes sure the muted list exists before the loop below iterates it.
        playerInfo.ensureMutedChatDataList();
        if (!playerInfo.isMutedFromChat) {
            this.chatBanLayout.setVisibility(View.INVISIBLE);
            return;
        }

        for (MutedChatData chatData : (List<MutedChatData>) playerInfo.mutedChatData) {
            // Timestamp is in seconds and the server clock in milliseconds; a mute ending 7200 s
            // after the current server time leaves 7,200,000 ms.
            long timeRemaining = chatData.timestamp * 1000L - HCBaseApplication.getServerClock().currentTimeMillis();
            // Mute categories must match the tab title text exactly once uppercased, so a mute
            // applies only to the tab with that title.
            if (chatData.category.toUpperCase().equals(tabTitles[getCurrentTabIndex()])
                    && TimeDisplayHelper.millisToHours(timeRemaining) > 0) {
                Resources res = this.getContext().getResources();
                String bannedText = res.getString(StringIds.ban_text,
                        this.getString(StringIds.tos), Math.round(TimeDisplayHelper.millisToHours(timeRemaining)) + " hrs", this.getString(StringIds.support));

                // Link ranges are located by searching for the ToS and support strings inside the
                // formatted ban text, and they end after each string's length.
                int tosStart = bannedText.indexOf(this.getString(StringIds.tos));
                int tosEnd = tosStart + this.getString(StringIds.tos).length();

                int supportStart = bannedText.indexOf(this.getString(StringIds.support));
                int supportEnd = supportStart + this.getString(StringIds.support).length();

                // Legacy HTML mode turns any markup in the ban text into spans before the link
                // spans are added.
                Spanned spannedMessage = Html.fromHtml(bannedText, Html.FROM_HTML_MODE_LEGACY);

                SpannableString ss = new SpannableString(spannedMessage);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);

                ClickableSpan tosLink = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Bundle args = new Bundle();
                        args.putString("url", HCApplication.getDataStore().sharedGameProperty.tosUrl);
                        args.putString("titleText", getString(StringIds.string_604));
                        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new HelpDialogFragment(), args);
                    }
                };

                ClickableSpan supportLink = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        final ContactSupportDialogFragment supportDialogFragment = new ContactSupportDialogFragment();
                        HCDialogFragment.showDialog(getFragmentManager(), supportDialogFragment);
                    }
                };

                // Each link range gets blue text, bold style and a click handler; the ToS link
                // opens HelpDialogFragment with the configured ToS URL, and the support link opens
                // the contact support dialog.
                ss.setSpan(fcs, tosStart, tosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.BLUE), supportStart, supportEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                StyleSpan boldTextTos = new StyleSpan(android.graphics.Typeface.BOLD);
                StyleSpan boldTextSupport = new StyleSpan(android.graphics.Typeface.BOLD);

                ss.setSpan(boldTextTos, tosStart, tosEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(boldTextSupport, supportStart, supportEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ss.setSpan(tosLink, tosStart, tosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(supportLink, supportStart, supportEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The input is hidden but keeps its layout space (INVISIBLE, not GONE), and the
                // ban layout takes its place.
                chatInputLayout.setVisibility(View.INVISIBLE);
                chatBanLayout.setVisibility(View.VISIBLE);

                chatBanText.setText(ss);
                chatBanText.setBackgroundColor(ResourcesCompat.getColor(this.getResources(),
                        ColorIds2.gray_primary, null));
                // LinkMovementMethod is what lets the ClickableSpans react to taps in this
                // TextView.
                chatBanText.setMovementMethod(LinkMovementMethod.getInstance());
                chatBanText.setFocusableInTouchMode(false);
                chatBanText.clearFocus();

                // Disabling send, plus the banned flag, stops the send button path while the
                // banner is shown.
                sendButton.setEnabled(false);
                banned = true;
                return;
            }

            // Reached for an entry that does not ban the current tab: input and send button are
            // enabled, the text cleared and the color reset.
            messageEditText.setEnabled(true);
            sendButton.setEnabled(true);
            messageEditText.setText("");
            banned = false;
            messageEditText.setTextColor(ResourcesCompat.getColor(this.getContext().getResources(),
                    ColorIds2.black_primary, null));
            chatInputLayout.setVisibility(View.VISIBLE);
            chatBanLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the input and hides the hint, then swaps in a hint for two cases: the second tab title
     * when the player has no guild (input hidden) and the third tab title when channel 3 has no
     * messages. Nothing beyond the reset happens when the host activity is gone.
     */
    public final void applyChannelView(String channelTitle) {
        chatInputLayout.setVisibility(View.VISIBLE);
        chatInstructional.setVisibility(View.GONE);

        MapViewActivity mapViewActivity = (MapViewActivity) this.getActivity();
        if (mapViewActivity != null) {
            if (this.tabTitles[1].equals(channelTitle)) {
                // players without a guild get the instruction text instead of the input
                PlayerGuild guild = HCApplication.getDataStore().getGuild();
                if (guild == null || guild.guild == null) {
                    KeyboardUtil.hideKeyboard(mapViewActivity, messageEditText);
                    chatInputLayout.setVisibility(View.GONE);
                    chatInstructional.setText(StringIds.string_708);
                    chatInstructional.setVisibility(View.VISIBLE);
                }
            } else if (this.tabTitles[2].equals(channelTitle)) {
                // An empty channel 3 shows the hint but keeps the input visible, so a first
                // whisper can still be typed.
                if (ChatMessageManager.getInstance().getMessageCount(3) == 0) {
                    KeyboardUtil.hideKeyboard(mapViewActivity, messageEditText);
                    chatInstructional.setText(StringIds.string_622);
                    chatInstructional.setVisibility(View.VISIBLE);
                }
                // Set for the third tab whether or not it has messages, so plain text typed there
                // is routed as a whisper.
                pendingChannelSelect = true;
            }
        }
    }

    /**
     * Adds the world tab for channel 1, the alliance tab for channel 2 unless disabled, and the
     * tab for channel 3, each as a ChatHistoryFragment. It then selects startingTab and installs
     * the tab-change listener.
     */
    public final void setupTabs(View parent) {
        Resources resources = this.getResources();
        tabTitles[0] = resources.getString(StringIds.string_700);
        tabTitles[1] = resources.getString(StringIds.string_89);
        tabTitles[2] = resources.getString(StringIds.string_472);

        Bundle bundle = new Bundle();
        // The channel number in each tab's bundle is read by ChatHistoryFragment; tabs are told
        // apart by their title ids.
        bundle.putInt("channel", 1);
        this.addTab(tabTitles[0], ChatHistoryFragment.class, bundle);


        // The alliance tab is skipped only when config is initialized and the server flag is set.
        // In that case the third tab moves to index 1, while tabTitles keeps three entries.
        if (!(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAlliance)) {
            bundle = new Bundle();
            bundle.putInt("channel", 2);
            this.addTab(tabTitles[1], ChatHistoryFragment.class, bundle);
        }


        bundle = new Bundle();
        bundle.putInt("channel", 3);
        this.addTab(tabTitles[2], ChatHistoryFragment.class, bundle);

        // Selected before the change listener is set, so the initial selection plays no click
        // sound and does not rerun applyChannelView or applyBanState.
        this.setCurrentTab(this.startingTab);

        this.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The macro box is hidden on the third tab and shown on the others, keyed by the
                // tab's title id.
                if (tabTitles[2].equals(tabId)) {
                    macroBoxLayout.setVisibility(View.INVISIBLE);
                } else {
                    macroBoxLayout.setVisibility(View.VISIBLE);
                }
                // Cleared first so that only applyChannelView, which runs next, can set it again
                // for the third tab.
                pendingChannelSelect = false;
                HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
                applyChannelView(tabId);
                // Ban state is rechecked per tab because mute categories are matched against the
                // current tab title.
                applyBanState(playerInfo);
            }
        });
    }

    /**
     * Only the guild-change event is handled; joining or leaving a guild changes whether the
     * second tab shows the input or the no-guild hint.
     */
    @Override
    public void onEvent(String eventName, Bundle args) {
        if ("onPlayerGuildChanged".equals(eventName)) {
            // View updates go through the UI-thread helper so they run on the main thread whatever
            // thread delivered the event.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    applyChannelView(tabTitles[ChatDialogFragment.this.getCurrentTabIndex()]);
                }
            });
        }
    }

    /**
     * Takes the first message in list order that has a sender name and a sender id other than this
     * player, and uses it as the reply target. A null list leaves replyTarget unchanged.
     */
    @Override
    public void onMessagesChanged(List messages) {
        if (messages != null) {
            long currentPlayerId = HCApplication.getDataStore().player.playerId;
            for (ChatMessage message : (List<ChatMessage>) messages) {
                if (message.senderId != currentPlayerId && message.senderName != null) {
                    replyTarget = message.senderName;
                    break;
                }
            }
        }
    }

    /**
     * Updates replyTarget for each incoming message from someone else. While a hint is visible it
     * also reruns applyChannelView, so the empty-channel hint disappears once channel 3 has
     * messages.
     */
    @Override
    public void onMessageAdded(ChatMessage message) {
        if (message.senderId != HCApplication.getDataStore().player.playerId && message.senderName != null) {
            replyTarget = message.senderName;
        }
        if (chatInstructional.getVisibility() == View.VISIBLE) {
            applyChannelView(tabTitles[getCurrentTabIndex()]);
        }
    }

    /**
     * A cleared channel leaves no one to reply to, so "/r" then shows an error until a new message
     * arrives.
     */
    @Override
    public void onCleared() {
        replyTarget = null;
    }

    /**
     * Clicks reach here through the DebouncedClickListener set on the send button. When a forced
     * name change is pending, the change-name dialog opens instead of sending.
     */
    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
            MapViewActivity mapViewActivity = (MapViewActivity) this.getActivity();
            if (mapViewActivity != null) {
                if (needChangeName()) {
                    HCDialogFragment.showDialog(this.getFragmentManager(), new ChangeNameDialog().setShowNameRequiredMessage(true));
                } else {
                    this.sendInput();
                }
            }
        }
    }

    /**
     * Reflects the requested state, set at the start of open and close, not whether the animation
     * has finished.
     */
    public boolean isMacroBoxOpen() {
        return macroBoxOpen;
    }

    /**
     * Toggles with a 1000 ms animation; the flag is set to true when closing and false when
     * opening.
     */
    public final void toggleMacroBoxAnimated() {
        if (macroBoxOpen) {
            macroToggleRequested = true;
            closeMacroBox(true);
        } else {
            macroToggleRequested = false;
            openMacroBox(true);
        }
    }

    /**
     * Slides the box to translation 0 and fades the phrases in; the arrow image switches only when
     * the animation ends. A duration of 0 applies the end state at once.
     */
    public final void openMacroBox(boolean animate) {
        macroBoxOpen = true;
        dummyOpenMacrosButton.setVisibility(View.GONE);
        long duration = animate ? 1000 : 0;
        phrasesRecycler.setVisibility(View.VISIBLE);
        phrasesRecycler.animate().alpha(1).setDuration(duration);
        macroBoxLayout.animate().translationX(0).alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        macroButtonArrow.setImageResource(DrawableResources.chatbox_macros_inside_arrow);
                    }
                });
    }

    /**
     * Slides the box left by the phrase list's current width so only the button stays in view, and
     * fades the list to 0. When the animation ends the list becomes INVISIBLE and the arrow points
     * outward.
     */
    public final void closeMacroBox(boolean animate) {
        macroBoxOpen = false;
        dummyOpenMacrosButton.setVisibility(View.VISIBLE);
        long duration = animate ? 1000 : 0;
        phrasesRecycler.setVisibility(View.VISIBLE);
        phrasesRecycler.animate().alpha(0).setDuration(duration);
        // If the list has not been laid out yet its width is 0 and the box does not move, though
        // the list still fades out.
        macroBoxLayout.animate().translationX(-phrasesRecycler.getWidth()).alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        macroTitle.setAlpha(1);
                        phrasesRecycler.setVisibility(View.INVISIBLE);
                        macroButtonArrow.setImageResource(DrawableResources.chatbox_macros_outside_arrow);
                    }
                });
    }

    /**
     * Used by the phrase list; the phrase goes through the same dispatch as typed text, with no
     * extras.
     */
    public final void sendMessage(String message) {
        ChatCommand temp = buildCommand(message);
        dispatchChatCommand(temp, null);
    }

    /**
     * The raw text is kept for command matching and filtering, and the guild-tag-expanded form is
     * what gets sent for plain messages.
     */
    public final ChatCommand readInput() {
        String input = EditTextUtil.getText(messageEditText);
        String encoded = ChatTextFormatter.expandMyGuildTag(input);
        return new ChatCommand(input, encoded);
    }

    public final ChatCommand buildCommand(String message) {
        String encoded = ChatTextFormatter.expandMyGuildTag(message);
        return new ChatCommand(message, encoded);
    }

    /**
     * Input path of the send button; the input box is cleared only later, by SendCallback or by
     * the filter check in dispatchChatCommand.
     */
    public final void sendInput() {
        ChatCommand command = readInput();
        dispatchChatCommand(command, null);
    }

    /**
     * Routes a command in order: implicit whisper on the channel-3 tab, explicit "/w name text",
     * "/r text" to replyTarget, otherwise a message to the current tab's channel. Text failing
     * isTextAllowed is discarded and the input cleared. Each send shows a loading indicator on the
     * send button that SendCallback hides.
     */
    public final void dispatchChatCommand(ChatCommand command, Bundle extras) {

        if (HCBaseApplication.getAppContext().getString(StringIds.test).equals(command)) {
            messageEditText.setText("");
            WarcomPreferences connectionPreferences = HCBaseApplication.currentConnectionManager();
            boolean enableTest = connectionPreferences.getBoolean("enableTest", false);
            enableTest = !enableTest;
            if (enableTest)
                HCApplication.currentContextManager().playSound(GameSound.yesSir);

            HCBaseApplication.currentConnectionManager().edit().putBoolean("enableTest", enableTest).apply();
            return;
        }

        if (ChatTextFormatter.isTextAllowed(command.text)) {
            Matcher matcher = whisperPattern.matcher(command.text);
            Matcher replyMatcher = replyPattern.matcher(command.text);
            // Prefixed commands win over the implicit whisper, so "/w" and "/r" still work on the
            // channel-3 tab.
            if (pendingChannelSelect && !matcher.matches() && !replyMatcher.matches()) {

                // find the last message entered that was not by this user and use that for the whisper
                ChatMessageManager manager = ChatMessageManager.getInstance();
                int messageCount = manager.getMessageCount(3);

                ChatMessage lastMessage = null;
                // Walks channel 3 from the newest index down and stops at the first message whose
                // sender name differs from this player's name; names are compared, not ids.
                for (int i = messageCount - 1; i >= 0; --i) {
                    ChatMessage message = ChatMessageManager.getInstance().getMessage(3, i);
                    if (message != null) {
                        if (message.senderName != null && !message.senderName.equals(HCApplication.getDataStore().player.playerName)) {
                            lastMessage = message;
                            break;
                        }
                    }
                }
                if (lastMessage != null) {
                    LoadingIndicator.show(this.getActivity(), sendButtonLayout);
                    ServerCommands.getWhispersByName(lastMessage.senderName, command.encodedText, new SendCallback());
                    // After any whisper is sent the view switches to tab index 2, where whispers
                    // are listed when all three tabs exist.
                    setCurrentTab(2);
                } else {
                    DialogHelper.showError(getActivity(), "NO_CHAT_CHANNEL_SPECIFIED");
                }
            } else if (matcher.matches()) {
                LoadingIndicator.show(this.getActivity(), sendButtonLayout);
                // The message part is expanded from group 2 of the raw text, so the "/w name"
                // prefix is not sent with it.
                ServerCommands.getWhispersByName(matcher.group(1), ChatTextFormatter.expandMyGuildTag(matcher.group(2)), new SendCallback());
                setCurrentTab(2);
            } else if (replyMatcher.matches()) {
                // Without a known reply target an error shows instead, and only while the map
                // activity is attached.
                if (replyTarget != null) {
                    LoadingIndicator.show(this.getActivity(), sendButtonLayout);
                    ServerCommands.getWhispersByName(replyTarget, ChatTextFormatter.expandMyGuildTag(replyMatcher.group(1)), new SendCallback());
                    setCurrentTab(2);
                } else {
                    MapViewActivity mapViewActivity = (MapViewActivity) this.getActivity();
                    if (mapViewActivity != null) {
                        DialogHelper.showError(getActivity(), "NO_CHAT_CHANNEL_SPECIFIED");
                    }
                }
            } else {
                int currentTab = this.getCurrentTabIndex();
                // Tabs beyond the two channel names fall back to index 0; for example, tab index 2
                // sends to the world channel name.
                String channelName = this.channelNames[currentTab < this.channelNames.length ? currentTab : 0];
                LoadingIndicator.show(this.getActivity(), sendButtonLayout);
                // Extras carry the arguments bundle when the message came from postRightAway, and
                // null otherwise.
                ServerCommands.sendChannelMessage(channelName,
                        command.encodedText, extras, new SendCallback());
            }
        } else {
            // Text rejected by the filter is dropped and the input cleared, with nothing sent and
            // no message shown.
            messageEditText.setText("");
        }
    }

    /**
     * Applies only when the full-screen preference is on, which is the default. It hides the
     * host's system bars, makes the dialog window not focusable, and on show pushes the window
     * attributes back to the window manager.
     */
    public final void applyFullScreen() {
        WarcomPreferences sharedPreferences = HCBaseApplication.currentConnectionManager();

        if (sharedPreferences.getBoolean("fullScreenModeEnabled", true)) {
            final Activity host = this.getActivity();
            if (host != null) {
                WindowUtil.hideSystemBars(host);
            }

            Dialog dialog = getDialog();
            if (host != null && dialog != null) {
                final Window window = dialog.getWindow();
                if (window != null) {
                    // A non-focusable dialog window keeps the dialog from bringing back the system
                    // bars the host just hid.
                    WindowUtil.setDialogFocusable(dialog, false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            WindowManager wm = (WindowManager) host.getSystemService(Context.WINDOW_SERVICE);
                            // updateViewLayout throws IllegalArgumentException when the decor view
                            // is not attached to the window manager; that is caught and only its
                            // stack trace is printed.
                            try {
                                wm.updateViewLayout(window.getDecorView(), window.getAttributes());
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets macro-box and main-layout visuals for the current keyboardVisible and macroBoxOpen
     * state, and runs on every global layout pass. Exceptions, such as getResources on a detached
     * fragment, are logged and ignored.
     */
    public final void layoutMacroBox() {
        try {
            // With the keyboard up, the macro box, its button and the chat relative layout are
            // hidden. The main layout loses its top margin and gets the dialog body background.
            if (keyboardVisible) {

                phrasesRecycler.setVisibility(View.INVISIBLE);
                macroButtonArrow.setImageResource(DrawableResources.chatbox_macros_outside_arrow);
                dummyMacroButtonLayout.setVisibility(View.INVISIBLE);
                dummyOpenMacrosButton.setVisibility(View.VISIBLE);
                chatRelativeLayout.setVisibility(View.INVISIBLE);
                macroButtonLayout.setVisibility(View.INVISIBLE);

                //update the margins for mainChatLayout
                RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainChatLayout.getLayoutParams();
                mainLayoutParams.topMargin = 0;
                mainChatLayout.setLayoutParams(mainLayoutParams);
                mainChatLayout.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.chat_dialog_body, null));
                // The macro button sits at 8dp elevation with the keyboard up and 2dp without it.
                macroButtonLayout.setTranslationZ(getResources().getDimension(DimenIds.pixel_8dp));

            } else {
                // Without the keyboard the open or closed look follows macroBoxOpen, and the main
                // layout gets a 34dp top margin with no background.
                if (isMacroBoxOpen()) {
                    phrasesRecycler.setVisibility(View.VISIBLE);
                    macroButtonArrow.setImageResource(DrawableResources.chatbox_macros_inside_arrow);
                    dummyOpenMacrosButton.setVisibility(View.GONE);
                } else {
                    macroButtonArrow.setImageResource(DrawableResources.chatbox_macros_outside_arrow);
                    dummyMacroButtonLayout.setVisibility(View.INVISIBLE);
                    dummyOpenMacrosButton.setVisibility(View.VISIBLE);
                }
                chatRelativeLayout.setVisibility(View.VISIBLE);
                macroButtonLayout.setVisibility(View.VISIBLE);

                //update the margins for mainChatLayout
                RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainChatLayout.getLayoutParams();
                mainLayoutParams.topMargin = (int) getResources().getDimension(DimenIds.pixel_34dp);
                mainChatLayout.setLayoutParams(mainLayoutParams);
                mainChatLayout.setBackgroundResource(0);
                macroButtonLayout.setTranslationZ(getResources().getDimension(DimenIds.pixel_2dp));

            }
        } catch (Exception e) {
            Log.e("ECR", "NOt neeeded to run the above codes in this case !");

        }
    }

    /**
     * Serializable so it can be stored in the fragment's arguments Bundle and applied to the input
     * box in onCreateView.
     */
    public interface ChatMessageReceiver extends Serializable {
        void applyTo(EditText editText);
    }

    /**
     * Pairs the raw text, used for filtering and /w and /r matching, with the guild-tag-expanded
     * text sent for plain and implicit whispers.
     */
    public static class ChatCommand {
        public final String text;
        public final String encodedText;

        public ChatCommand(String text, String encodedText) {
            this.text = text;
            this.encodedText = encodedText;
        }
    }

    /**
     * Shared callback for every send: it hides the send-button loading indicator on success and on
     * error before other handling.
     */
    public class SendCallback extends CommandCallback {
        public SendCallback() {
        }

        @Override
        public void onResult(Object result) {
            // The result is cast to CommandResponse, so results of any other type fail with
            // ClassCastException.
            onCommandResponse((CommandResponse) result);
        }

        @Override
        public void onError(boolean shouldRetry, String message) {
            // On error the input text is kept, so the player can resend it.
            LoadingIndicator.hide(sendButtonLayout);
            super.onError(shouldRetry, message);
        }

        public void onCommandResponse(CommandResponse response) {

            LoadingIndicator.hide(sendButtonLayout);
            MapViewActivity mapViewActivity = (MapViewActivity) ChatDialogFragment.this.getActivity();

            // Input is cleared on any response, whether or not it succeeded, unless a ban is
            // shown.
            if (!banned) {
                messageEditText.setText("");
            }
            if (mapViewActivity != null) {
                // Only a response the validator accepts, while the map activity is still attached,
                // is turned into a ChatHistoryResult from its return value.
                if (ResponseValidator.isSuccess(response, mapViewActivity)) {
                    new ChatHistoryResult(response.getReturnValue());
                }
            }
        }
    }
}
