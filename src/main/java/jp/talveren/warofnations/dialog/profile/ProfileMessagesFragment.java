package jp.talveren.warofnations.dialog.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.talveren.uilib.common.InputDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.IapBundleManager;

import unnamed.ChangeNameDialog;
import unnamed.ChatMessageAdapter;
import unnamed.ChatTextFormatter;
import unnamed.CommandCallback;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.KeyboardUtil;
import unnamed.LayoutIds;
import unnamed.ProductBonuses;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.CollectionUtils;
import unnamed.ViewIds2;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;

/**
 * Profile tab that groups whisper messages into one conversation per other player and sends typed
 * input as whispers. It listens on chat channel 3 from onCreateView until onDestroyView.
 */
public class ProfileMessagesFragment extends Fragment implements View.OnClickListener, ChatMessageManager.ChatMessageListener,
		ProfileMessagesPlayerAdapter.SelectPlayerListener {

	/**
	 * "/r <text>" replies to the selected conversation. Group 1 is all text after the command and
	 * its whitespace, so "/r hi there" gives "hi there".
	 */
	public static final Pattern replyPattern = Pattern.compile("/r\\s+(.+)\\s?");
	/**
	 * "/w <name> <text>" whispers a named player. Group 1 is a name with no whitespace and group 2
	 * is the rest, so "/w abc see you" gives "abc" and "see you". A name containing spaces cannot
	 * be addressed this way.
	 */
	public static final Pattern whisperPattern = Pattern.compile("/w\\s+(\\S+)\\s+(.+)\\s?");

	public View rootView;
	public TextView messageInput;
	public ListView playerListView;
	public ListView messageListView;
	public View noMessagesView;
	public TextView noChatsNotice;

	public ChatMessageAdapter messageAdapter;
	public ProfileMessagesPlayerAdapter playerAdapter;

	public long playerId;

	/**
	 * Name used as the whisper target for plain and /r input, taken from the first message of the
	 * selected conversation. While it is null, sending shows the no-channel error instead.
	 */
	public String whisperTarget;

	/** Conversations keyed by the id of the other player, each holding its messages */
	public final LongSparseArray<List<ChatMessage>> messages = new LongSparseArray<List<ChatMessage>>();

	/**
	 * -1 means no conversation is selected; no real player id matches it.
	 */
	public long currentPlayerId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate view.
		rootView = inflater.inflate(LayoutIds.profile_messages_tab, container, false);
		playerListView = rootView.findViewById(ViewIds2.player_listview);
		messageListView = rootView.findViewById(ViewIds2.message_listview);
		noMessagesView = rootView.findViewById(ViewIds2.no_messages_textview);
		messageInput = rootView.findViewById(ViewIds2.message_editText);
		noChatsNotice = rootView.findViewById(ViewIds2.no_chats_notice);

		messageInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputDialog.showWithText(getActivity(), messageInput, new InputDialog.OnDismissListener(){
					@Override
					public void onDismiss() {
						// Assumes this fragment sits inside an HCDialogFragment. Immersive mode is
						// restored once the input dialog closes.
						HCDialogFragment hcDialog = ((HCDialogFragment) getParentFragment());
						hcDialog.applyImmersiveMode("Ondismissfrom tab", false);
					}});
			}
		});

		View sendButton = rootView.findViewById(ViewIds2.send_button);
		sendButton.setOnClickListener(this);

		// Must be set before the channel listener is registered, because addMessage uses it to
		// tell which side of a message is the other player.
		playerId = HCApplication.getDataStore().player.playerId;
		// Id of the selected conversation.
		currentPlayerId = -1;

		// Adapter for players that we've chatted with.
		playerAdapter = new ProfileMessagesPlayerAdapter(getActivity(), this);
		playerListView.setAdapter(playerAdapter);

		// Adapter for messages of the selected conversation.
		messageAdapter = new ChatMessageAdapter((MapViewActivity)getActivity(), false);
		messageListView.setAdapter(messageAdapter);

		// Listen for new messages
		messages.clear();
		// The channel number must match the one passed to removeChannelListener in onDestroyView.
		ChatMessageManager.getInstance().addChannelListener(this, 3);

		// Select first item in list.
		((ProfileMessagesPlayerAdapter)playerListView.getAdapter()).setSelectedPosition(0);

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Closes any input dialog still open for messageInput.
		InputDialog.hide();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Same channel as in onCreateView, so the destroyed view's list views receive no more
		// callbacks.
		ChatMessageManager.getInstance().removeChannelListener(this, 3);
		super.onDestroyView();
	}

	/**
	 * Callback when user taps "send" button
	 */
	@Override
	public void onClick(View v) {
		HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
		MapViewActivity activity = (MapViewActivity)getActivity();
		if (activity != null) {
			KeyboardUtil.hideKeyboard(activity, messageInput);
			// When the flag is enabled, nothing is sent and the change-name dialog opens instead.
			if(!ChatDialogFragment.needChangeName()){
				sendMessage();
			}else{
				HCDialogFragment.showDialog(getFragmentManager(), new ChangeNameDialog());
			}
		}
	}

	/**
	 * Clears the input on every response, including rejected ones. Validation and error display
	 * run only while an activity is still attached.
	 */
	public class ChatCommandCallback extends CommandCallback {
		@Override
		public void onResponse(Object result) {
			onCommandResponse((CommandResponse)result);
		}

		public void onCommandResponse(CommandResponse commandResponse) {
			MapViewActivity activity = (MapViewActivity)getActivity();
			messageInput.setText("");
			if (activity != null) {
				ResponseValidator.validateResponse(commandResponse, activity);
			}
		}
	}

	/**
	 * Adds the message to the list of messages, making sure to insert at correct location.
	 * @param chatMessage Message to add to list.
	 * @param incoming Whether the message just arrived, or was delivered with the message list.
	 * @return Whether we created a new list of messages with the given id or not for this message.
	 */
	public final boolean addMessage(ChatMessage chatMessage, boolean incoming) {

		// Conversations are keyed by the other participant: a sent message goes under its
		// receiver, a received one under its sender.
		long id = chatMessage.senderId == playerId ? chatMessage.receiverId : chatMessage.senderId;

		// Get list of messages for the given player.
		List<ChatMessage> messageList = messages.get(id);
		boolean isNewMessageCollection = false;

		if (messageList == null) {
			// Create list if we haven't made one yet.
			isNewMessageCollection = true;
			messageList = new ArrayList<ChatMessage>();
			messages.put(id, messageList);
		}

		// System messages always go first. Live messages go to the front, or to index 1 when the
		// list is non-empty and this conversation starts with a system message, so a leading
		// system message keeps its place. Messages from a full list load are appended in delivered
		// order.
		if(ChatMessageManager.isSystemMessage(chatMessage)){
			messageList.add(0, chatMessage);
		}else if (incoming) {
			if(messageList.size() > 0 && ChatMessageManager.isSystemMessage(messageList.get(0))){
				messageList.add(1, chatMessage);
			}else{
				messageList.add(0, chatMessage);
			}
		} else {
			messageList.add(chatMessage);
		}
		return isNewMessageCollection;
	}

	public final String getInputText(){
		return messageInput.getText().toString().trim();
	}

	private void sendMessage(){
		// Input is trimmed first, so empty or whitespace-only input sends nothing.
		String inputText = getInputText();
		if (!inputText.isEmpty()) {

			Matcher whisperMatcher = whisperPattern.matcher(inputText);
			Matcher replyMatcher = replyPattern.matcher(inputText);

			if (whisperMatcher.matches()) {
				// send to specified player
				String targetName = whisperMatcher.group(1);
				String message = whisperMatcher.group(2);
				message = ChatTextFormatter.expandMyGuildTag(message);
				ServerCommands.getWhispersByName(targetName, message, new ChatCommandCallback());

			} else if (replyMatcher.matches()) {
				// send to the player of the selected conversation.
				String message = replyMatcher.group(1);
				if (whisperTarget != null) {
					message = ChatTextFormatter.expandMyGuildTag(message);
					ServerCommands.getWhispersByName(whisperTarget, message, new ChatCommandCallback());
				} else {
					showNoChannelError();
				}
			} else {
				// Doesn't match /r, /w regexes. Send to the player of the selected conversation.
				if (whisperTarget != null) {
					inputText = ChatTextFormatter.expandMyGuildTag(inputText);
					ServerCommands.getWhispersByName(whisperTarget, inputText, new ChatCommandCallback());
				} else {
					showNoChannelError();
				}
			}
		}
	}

	/**
	 * Returns true if any conversation starts with a system message.
	 */
	public final boolean hasWhisperMessages(){
		// Empty conversations are skipped so get(0) is never called on them.
		for(int i = 0; i < messages.size(); i ++){
			if(messages.valueAt(i).isEmpty() == false && ChatMessageManager.isSystemMessage(messages.valueAt(i).get(0))) return true;
		}
		return false;
	}

	/**
	 * Given list of whisper messages, this gets bundles specified within the whispers and keeps only messages whose bundles are all available.
	 * @param originalWhisperList  raw list of whispers
	 * @return  filtered list of whispers
	 */
	public final List<ChatMessage> filterBundleMessages(List<ChatMessage> originalWhisperList){
		// Messages without "@buybundle:" are kept unchanged. Ids that fail to parse are skipped,
		// so a marked message with no parsable id is kept. A message is dropped if any parsed
		// bundle has no ProductBonuses or its product is unavailable. Order is preserved and the
		// input list is not modified.
		List<ChatMessage> ret = new ArrayList<ChatMessage>();
		for(ChatMessage m : originalWhisperList){
			if(m.body.contains("@buybundle:")){
				List<Integer> bundleList = new ArrayList<Integer>();
				Matcher matcher1 = ChatTextFormatter.buyBundlePattern.matcher(m.body);
				while (matcher1.find()) {
					try{
						int bundleId = Integer.valueOf(matcher1.group(1));
						bundleList.add(bundleId);
					}catch (Exception e){
						continue;
					}
				}
				boolean include = true;
				for(int bundle : bundleList){
					ProductBonuses b = HCBaseApplication.currentComponentRegistry().getProductBonuses(bundle);
					IapBundleManager ibm = IapBundleManager.getInstance();
					if(b == null || !ibm.isProductAvailable(b.product)){
						include = false;
						break;
					}
				}
				if(include)	ret.add(m);
			}else{
				ret.add(m);
			}
		}
		return ret;
	}

	public final void scrollToBottom(){
		messageListView.setSelection(messageListView.getCount()-1);
	}

	public final void showNoChannelError() {
		DialogHelper.showError(getActivity(), "NO_CHAT_CHANNEL_SPECIFIED");
	}

	@Override
	public void onMessageAdded(ChatMessage chatMessage) {
		// New message, always goes onto list of messages.
		addMessage(chatMessage, true);
		// Update players list
		playerAdapter.setConversations(messages);

		if(messages.size() > 0){
			playerListView.setVisibility(View.VISIBLE);
			noMessagesView.setVisibility(View.GONE);
		}
		// If message belongs to the selected conversation
		if (chatMessage.senderId == currentPlayerId || chatMessage.receiverId == currentPlayerId) {
			// display message.
			messageAdapter.addMessage(chatMessage);
			scrollToBottom();
		}
	}

	@Override
	public void onPlayerSelected(long id) {
		// Conversation was selected.

		if (id == currentPlayerId && id != -1) {
			// already selected.
			return;
		}

		currentPlayerId = id;

		// Get messages for the selected conversation.
		List<ChatMessage> chatMessages = messages.get(id);
		if (chatMessages != null) {
			// Remove null messages before adding to chat.
			CollectionUtils.removeNullEntries(chatMessages);
			// The adapter gets a filtered copy; hidden bundle messages stay in the stored list.
			List<ChatMessage> filteredMessages = new ArrayList<ChatMessage>(filterBundleMessages(chatMessages));
			messageAdapter.setMessages(filteredMessages);
			if(chatMessages.size() > 0){
				ChatMessage c = chatMessages.get(0);
				// The target is whichever side of the first message is not the local player.
				whisperTarget = (playerId == c.senderId ? c.receiverName : c.senderName);
				scrollToBottom();
				noChatsNotice.setVisibility(View.GONE);
				LinearLayout chatInputLayout = rootView.findViewById(ViewIds2.chat_input_layout);
				// A conversation that starts with a system message collapses the input row to
				// height 0 so it cannot be answered. Every other conversation restores the 37dp
				// height, so switching away always brings the row back.
				if(ChatMessageManager.isSystemMessage(c)){
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)chatInputLayout.getLayoutParams();
					lp.height = 0;
					chatInputLayout.setLayoutParams(lp);
				}else{
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)chatInputLayout.getLayoutParams();
					lp.height = getResources().getDimensionPixelOffset(DimenIds.pixel_37dp);
					chatInputLayout.setLayoutParams(lp);
				}
			}else{
				noChatsNotice.setVisibility(View.VISIBLE);
			}
		}else{
			noChatsNotice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCleared() {
		messages.clear();
	}

	@Override
	public void onMessagesChanged(List chatMessageList) {
		if(chatMessageList != null && chatMessageList.size() > 0){
			playerListView.setVisibility(View.VISIBLE);
			noMessagesView.setVisibility(View.GONE);
			for (ChatMessage chatMessage : (List<ChatMessage>) chatMessageList) {
				// Passed as not incoming, so each message is appended and the delivered order is
				// kept.
				addMessage(chatMessage, false);
			}
			playerAdapter.setConversations(messages);
		}else{
			playerListView.setVisibility(View.INVISIBLE);
			noMessagesView.setVisibility(View.VISIBLE);
		}
	}
}
