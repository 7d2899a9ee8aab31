/*
 * Lists the player's ignored chat users and handles the server reply when one is removed. Rows are
 * filled from the game model's ignore list, and each row gets a remove button whose listener sends
 * the remove command with this adapter as its listener. On success the reply's list is written
 * back into the game model, the adapter re-reads it and redraws, and chat messages are reloaded;
 * both outcomes dismiss the wait dialog. refreshData must be called before the list has data,
 * because the constructor leaves it null.
 */
package jp.talveren.warofnations.dialog.chat;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.ChatIgnoreResult;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.ChatIgnoreRowHolder;

public class ChatIgnoreAdapter extends BaseAdapter implements FullCommandCompleteListener<CommandResponse> {

	private List<ChatIgnore>	ignores;
	/**
	 * Package-visible so the row click listener can show the wait dialog on it; the reply handlers
	 * cast it to FragmentActivity, so it must be one.
	 */
	final Context				context;
	private final LayoutInflater	inflater;

	public ChatIgnoreAdapter(Context ctx) {
		context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Until refreshData or a successful reply sets the list, it is null and the ListView shows
		// zero rows.
		return (ignores != null) ? ignores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ignores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatIgnoreRowHolder vi;

		if (convertView == null) {
			vi = new ChatIgnoreRowHolder(this,null);
			convertView = inflater.inflate(R.layout.chat_ignore_dialog_row, parent, false);
			vi.removeButton = convertView.findViewById(R.id.btn_removeIgnore);
			vi.nameText = convertView.findViewById(R.id.chatMessageSender);

			convertView.setTag(vi);
		} else {
			vi = (ChatIgnoreRowHolder) convertView.getTag();
		}

		final ChatIgnore ignore = ignores.get(position);

		vi.nameText.setText(ignore.ignoredPlayerName);

		// A new listener is bound on every call, so a recycled row always removes the entry at its
		// current position, not the one it first showed.
		vi.removeButton.setOnClickListener(new ChatIgnoreAdapter$1(this, ignore));

		return convertView;
	}

	/**
	 * Called on command completion.
	 * 
	 * @param responseObject
	 *            The response from the command.
	 */
	@Override
	public void onCommandComplete(CommandResponse responseObject) {
		WaitDialog.dismiss();
		// Only a response that passes checkCommandResponse changes the stored list; otherwise the
		// rows stay as they were.
		if (CommandUtil.checkCommandResponse(responseObject, ((FragmentActivity) context).getSupportFragmentManager())) {
			ChatIgnoreResult result = new ChatIgnoreResult(responseObject.returnValue);

			HCApplication.gameModel().setChatIgnores(result.chatIgnoreList);
					
			// The list is re-read from the game model rather than taken from the parsed result, so
			// the rows match whatever the model holds after setChatIgnores.
			ignores = HCApplication.gameModel().getChatIgnoreList();
			notifyDataSetChanged();
			ChatMessageManager.getInstance().reload();
		}
	}

	/**
	 * Called on command error.
	 * 
	 * @param responseObject
	 *            The response from the command.
	 * @param displayToUser
	 *            Whether the error is shown to the user.
	 * @param errorMessage
	 *            The error message.
	 */
	@Override
	public void onCommandError(CommandResponse responseObject, boolean displayToUser, String errorMessage) {
		WaitDialog.dismiss();
		CommandUtil.onCommandError( (FragmentActivity)context, displayToUser, errorMessage);
	}

	public void refreshData() {
		ignores = HCApplication.gameModel().getChatIgnoreList();

		notifyDataSetChanged();

	}
}
