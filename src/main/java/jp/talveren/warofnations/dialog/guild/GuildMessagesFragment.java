/*
 * Shows the guild wall, a list of posts split across three toggle tabs, with a text box for new
 * posts and delete requests that come back from the list adapter. Every server call (load, add and
 * delete) uses the same Callback. It replaces the whole posts list with the server's reply,
 * filters it by the selected tab, refreshes the adapter, then hides the overlay shown before the
 * call. The tab handlers set selectedTab and then call selectTab, which re-filters the cached
 * posts without another server request. onCreateView must run first, because the other methods use
 * the views and adapter it creates.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.button.CustomToggleButton;
import jp.talveren.uilib.text.CustomEditText;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildWall;
import jp.talveren.warofnations.data.json.result.GuildWallResult;

import unnamed.GameSound;
import unnamed.KeyboardUtil;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ServerCommands;
import unnamed.ViewIds2;
import unnamed.CommandCallback;
import unnamed.ResponseValidator;

public class GuildMessagesFragment extends Fragment implements View.OnClickListener, GuildMessagesAdapter.DeletePostListener {
   public CustomToggleButton messagesButton;
   public CustomToggleButton logsButton;
   public CustomToggleButton infoButton;
   public View postButton;
   public ListView messageListView;
   public RelativeLayout rootLayout;
   public RelativeLayout searchLayout;
   public ImageView searchLayoutBackground;
   public CustomEditText messageEditText;
   public GuildMessagesAdapter messagesAdapter;
   /**
    * Last full, unfiltered list from the server. It is null until the first successful reply, is
    * replaced as a whole on each success, and is left unchanged by a failed reply.
    */
   public List posts;
   // 1 = messages, 2 = logs, 3 = info
   public int selectedTab = 1;

   /**
    * Hides the keyboard first, so it closes even for blank input. Whitespace-only text trims to
    * empty and sends nothing. Otherwise the box is cleared right after the request is issued, so
    * the text is gone even if the server later rejects it.
    */
   public final void postMessage() {
      KeyboardUtil.hideKeyboard(this.getContext(), this.messageEditText);
      String message = this.messageEditText.getText().toString().trim();
      if(message.length() > 0) {
         LoadingIndicator.showOverlay(this.getActivity(), this.rootLayout);
         ServerCommands.addGuildWallPost(message, new GuildMessagesFragment.Callback());
         this.messageEditText.setText("");
      }

   }

   /**
    * Callers set selectedTab first, because filterPosts reads it. The search bar shows only on the
    * messages tab.
    */
   public final void selectTab(boolean showMessages, boolean showLogs, boolean showInfo) {
      this.messagesButton.setChecked(showMessages);
      this.logsButton.setChecked(showLogs);
      this.infoButton.setChecked(showInfo);
      if(showMessages) {
         this.searchLayout.setVisibility(View.VISIBLE);
         this.searchLayoutBackground.setVisibility(View.VISIBLE);
      } else {
         this.searchLayout.setVisibility(View.GONE);
         this.searchLayoutBackground.setVisibility(View.GONE);
      }

      // Works from the cached posts, so switching tabs needs no server call. Before the first
      // reply posts is null and the adapter is given null.
      List filtered = this.filterPosts(this.posts);
      this.messagesAdapter.setMessages(filtered);
      this.messagesAdapter.notifyDataSetChanged();
   }

   // Keeps only the posts whose type matches the selected tab; null stays null.
   public final List filterPosts(List allPosts) {
      List filtered = new ArrayList();
      if(allPosts != null) {
         for(GuildWall post : (List<GuildWall>)allPosts) {
            // Example: with the logs tab selected (2), a post whose isSystemMessage is 2 is kept
            // and one with 1 is dropped.
            if(post.isSystemMessage == this.selectedTab) {
               filtered.add(post);
            }
         }

         return filtered;
      }

      return allPosts;
   }

   @Override
   public void deletePost(long postId) {
      // The reply is read by Callback as a full wall listing, which replaces posts and redraws the
      // list without the removed post.
      ServerCommands.deleteGuildWallPost(postId, new GuildMessagesFragment.Callback());
      LoadingIndicator.showOverlay(this.getActivity(), this.rootLayout);
   }

   @Override
   public void onClick(View view) {
      // Checks by identity against the stored views. A click on the root layout itself matches no
      // branch and does nothing.
      if(this.postButton == view) {
         HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
         this.postMessage();
      } else if(view == this.messagesButton) {
         this.selectedTab = 1;
         this.selectTab(true, false, false);
      } else if(view == this.logsButton) {
         this.selectedTab = 2;
         this.selectTab(false, true, false);
      } else if(view == this.infoButton) {
         this.selectedTab = 3;
         this.selectTab(false, false, true);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootLayout = (RelativeLayout)inflater.inflate(LayoutIds.guild_messages_tab, container, false);
      // The root is given this listener too, but onClick has no branch for it, so taps on empty
      // space have no effect.
      this.rootLayout.setOnClickListener(this);
      this.messageEditText = this.rootLayout.findViewById(ViewIds2.message_editText);
      this.postButton = this.rootLayout.findViewById(ViewIds2.post_button);
      this.postButton.setOnClickListener(this);
      this.searchLayout = this.rootLayout.findViewById(ViewIds2.msg_search_layout);
      this.searchLayoutBackground = this.rootLayout.findViewById(ViewIds2.msg_search_layout_bg);
      this.messagesButton = this.rootLayout.findViewById(ViewIds2.messages_button);
      this.logsButton = this.rootLayout.findViewById(ViewIds2.logs_button);
      this.infoButton = this.rootLayout.findViewById(ViewIds2.info_button);
      this.messagesButton.setOnClickListener(this);
      this.logsButton.setOnClickListener(this);
      this.infoButton.setOnClickListener(this);
      this.messageListView = this.rootLayout.findViewById(ViewIds2.message_listview);
      this.messagesAdapter = new GuildMessagesAdapter(this.getActivity(), this);
      this.messageListView.setAdapter(this.messagesAdapter);
      this.messageEditText.setVisibility(View.VISIBLE);
      this.postButton.setVisibility(View.VISIBLE);
      this.selectedTab = 1;
      // Starts on the messages tab while posts is still null, so the list stays empty until the
      // load below answers.
      this.selectTab(true, false, false);
      ServerCommands.getGuildWallPosts(new GuildMessagesFragment.Callback());
      // The overlay is hidden by Callback on any response, whether or not it validates.
      LoadingIndicator.showOverlay(this.getActivity(), this.rootLayout);
      return this.rootLayout;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Re-applies the messages-tab toggle states when that tab is selected. For the other tabs
      // the buttons keep whatever states they hold.
      if(this.selectedTab == 1) {
         this.messagesButton.setChecked(true);
         this.logsButton.setChecked(false);
         this.infoButton.setChecked(false);
      }

   }

   /**
    * Shared handler for the load, add and delete replies, all read as a GuildWallResult.
    */
   public class Callback extends CommandCallback {
      public Callback() {
      }

      @Override
      public void onResponse(Object response) {
         this.handleResponse((CommandResponse)response);
      }

      public void handleResponse(CommandResponse response) {
         // On a failed check, posts and the list stay as they were, and the overlay is still
         // hidden below.
         if(ResponseValidator.isSuccess(response, GuildMessagesFragment.this.getActivity())) {
            GuildWallResult result = new GuildWallResult(response.getReturnValue());
            GuildMessagesFragment.this.posts = result.posts;
            // Filters by selectedTab as it is when the reply arrives, so a tab switched during the
            // request is respected.
            List filtered = GuildMessagesFragment.this.filterPosts(GuildMessagesFragment.this.posts);
            GuildMessagesFragment.this.messagesAdapter.setMessages(filtered);
            GuildMessagesFragment.this.messagesAdapter.notifyDataSetChanged();
         }

         LoadingIndicator.hideOverlay(GuildMessagesFragment.this.rootLayout);
      }
   }
}
