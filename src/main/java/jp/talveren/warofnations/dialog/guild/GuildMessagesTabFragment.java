/*
 * Guild wall tab: shows the wall posts in a list, lets members with the "update_wall" permission
 * add posts, and deletes posts when asked to through the adapter's delete callback. The fragment
 * is the listener for the fetch, add and delete commands. Every reply is parsed as a full wall
 * listing that replaces the adapter's list. The posts field keeps the last listing across view
 * recreation, so the fetch runs only while it is still null. An embedded wait overlay on rootView
 * covers each request until a reply or an error arrives.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildWall;
import jp.talveren.warofnations.data.json.result.GuildWallResult;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class GuildMessagesTabFragment extends Fragment implements View.OnClickListener,
        GuildMessagesAdapter$DeletePostListener, FullCommandCompleteListener<CommandResponse> {

    private EditText messageInput;
    private View sendButton;
    private GuildMessagesAdapter adapter;
    /**
     * Holds the last listing received; it is null until the first successful reply.
     */
    private List<GuildWall> posts;
    private RelativeLayout rootView;

    @Override
    public void onClick(View view) {
        if (sendButton == view) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            String postContent = messageInput.getText().toString().trim();
            // Input that is empty after trimming, such as "   ", sends nothing; only the sound
            // plays.
            if (postContent.length() > 0) {
                CommandUtil.sendAddGuildWallPostCommand(postContent, this);
                // The field is cleared as soon as the command goes out, before any reply, so the
                // text is not kept if the post fails.
                messageInput.getText().clear();
                WaitDialog.showEmbedded(getActivity(), rootView);
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            // Add and delete replies are parsed the same way as a fetch, so the whole list is
            // swapped out instead of a single row being patched.
            posts = new GuildWallResult(response.returnValue).posts;
            adapter.setList(posts);
            adapter.notifyDataSetChanged();
        }
        // The overlay is removed whether or not the response passed the check.
        WaitDialog.dismissEmbedded(rootView);
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String reason) {
        WaitDialog.dismissEmbedded(rootView);
        CommandUtil.onCommandError(getActivity(), displayToUser, reason);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.guild_messages_tab, container, false);
        // Clicks on the root view reach onClick but are ignored there, because only the send
        // button is acted on.
        rootView.setOnClickListener(this);
        messageInput = (EditText) rootView.findViewById(R.id.txtInput);
        sendButton = rootView.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        ListView messagesView = (ListView) rootView.findViewById(R.id.lstMessages);
        adapter = new GuildMessagesAdapter(getActivity(), this);
        messagesView.setAdapter(adapter);
        // Without the update_wall permission the input row is hidden, and the tab only shows
        // posts.
        if (GuildDialogFragment.mPermissions.contains("update_wall")) {
            messageInput.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            messageInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

        if (posts != null) {
            adapter.setList(posts);
            adapter.notifyDataSetChanged();
        } else {
            // Fetch posts
            CommandUtil.sendGetGuildWallPostsCommand(this);
            // The overlay is attached to rootView, which is why rootView must be assigned before
            // this point.
            WaitDialog.showEmbedded(getActivity(), rootView);
        }

        return rootView;
    }

    @Override
    public void onDeletePost(long postId) {
        CommandUtil.sendDeleteGuildWallPostCommand(postId, this);
        WaitDialog.showEmbedded(getActivity(), rootView);
    }
}
