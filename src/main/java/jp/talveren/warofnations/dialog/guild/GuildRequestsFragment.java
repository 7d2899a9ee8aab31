/*
 * Lists the pending join requests for the player's guild and lets the player accept or reject them
 * one at a time or all at once, and toggle automatic joining. The request list is copied from the
 * guild kept in the shared data store. Each accept or reject call returns guild details, which
 * GuildDetailsCallback writes back to the store before calling refreshRequests. While the fragment
 * is started it also listens for the join-request-changed event and refreshes when the store's
 * list differs from the local copy. The auto-join toggle is reverted silently when its server call
 * fails, so the toggle's listener does not send a second request.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.result.GuildDetailsResult;
import jp.talveren.warofnations.data.json.result.LoadPlayerGuildResult;

import unnamed.LayoutIds;
import unnamed.GuildDialogFragment;
import unnamed.DebouncedClickListener;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.ServerCommands;
import unnamed.LoadingIndicator;
import unnamed.GameSound;
import unnamed.CommandCallback;
import unnamed.UiThreadHelper;
import unnamed.ResponseValidator;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

public class GuildRequestsFragment extends Fragment implements View.OnClickListener, GuildRequestsAdapter.RequestHandler, EventManager.OnEventReceivedListener, CompoundButton.OnCheckedChangeListener {
   public View acceptAllButton;
   public View rejectAllButton;
   /**
    * Wraps this fragment as a click listener. Only the accept-all and reject-all buttons use it.
    */
   public final DebouncedClickListener debouncedClickListener = new DebouncedClickListener(this);
   public GuildRequestsAdapter requestsAdapter;
   /**
    * Local copy of the store's join requests. The field is final and refilled in place by
    * refreshRequests, and onEvent compares it with the store to decide whether to refresh.
    */
   public final List joinRequests = new ArrayList();

   /**
    * Does nothing when the store has no guild. Otherwise it copies the store's requests, sets the
    * bulk buttons and hands the list to the adapter. It needs onCreateView to have run, because it
    * uses the buttons and the adapter.
    */
   public final void refreshRequests() {
      if(HCApplication.getDataStore().getGuild() != null) {
         this.joinRequests.clear();
         this.joinRequests.addAll(HCApplication.getDataStore().getGuild().joinRequests);
         List requests = this.joinRequests;
         // Example: zero requests disables both bulk buttons, while one or more enables both.
         if(requests != null && !requests.isEmpty()) {
            this.acceptAllButton.setEnabled(true);
            this.rejectAllButton.setEnabled(true);
         } else {
            this.acceptAllButton.setEnabled(false);
            this.rejectAllButton.setEnabled(false);
         }

         this.requestsAdapter.setRequests(this.joinRequests);
         this.requestsAdapter.notifyDataSetChanged();
         // The join requests tab's badge shows the same count.
         ((GuildDialogFragment) this.getParentFragment()).updateTabNotification();
      }

   }

   // Changes the toggle state without firing onCheckedChanged.
   public final void setCheckedSilently(CompoundButton button, boolean checked) {
      button.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
      button.setChecked(checked);
      button.setOnCheckedChangeListener(this);
   }

   @Override
   public void acceptRequest(long requestId) {
      HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
      ServerCommands.acceptJoinRequest(requestId, new GuildRequestsFragment.GuildDetailsCallback());
      LoadingIndicator.show(this.getActivity());
   }

   @Override
   public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      // Disables the toggle while the request is in flight, so it cannot be flipped again before
      // the reply. Both the response and the error path below re-enable it.
      buttonView.setEnabled(false);
      LoadingIndicator.show(this.getContext());
      ServerCommands.updateGuildAutoJoin(isChecked, new CommandCallback() {
         @Override
         public void onResponse(Object response) {
            handleResponse((CommandResponse)response);
         }

         @Override
         public void onError(boolean flag, String message) {
            super.onError(flag, message);
            // Puts the toggle back to its state before the click. Going through setCheckedSilently
            // keeps this from starting another update.
            GuildRequestsFragment.this.setCheckedSilently(buttonView, !isChecked);
            buttonView.setEnabled(true);
         }

         public void handleResponse(CommandResponse response) {
            LoadingIndicator.dismiss();
            if(ResponseValidator.isSuccess(response, GuildRequestsFragment.this.getActivity())) {
               // On success the store gets the returned guild, so its autoJoin should match the
               // toggle. A reply with no guild leaves the store unchanged and the toggle as
               // clicked.
               LoadPlayerGuildResult result = new LoadPlayerGuildResult(response.getReturnValue());
               if(result.playerGuild != null) {
                  HCApplication.getDataStore().setGuild(result.playerGuild);
               }
            } else {
               // A reply that fails validation also reverts the toggle. For example, turning
               // auto-join on and being refused leaves the toggle off.
               GuildRequestsFragment.this.setCheckedSilently(buttonView, !isChecked);
            }

            buttonView.setEnabled(true);
         }
      });
   }

   @Override
   public void onClick(View view) {
      if(view == this.acceptAllButton) {
         HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
         ServerCommands.acceptAllJoinRequests(new GuildRequestsFragment.GuildDetailsCallback());
         LoadingIndicator.show(this.getActivity());
      } else if(view == this.rejectAllButton) {
         HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
         ServerCommands.rejectAllJoinRequests(new GuildRequestsFragment.GuildDetailsCallback());
         LoadingIndicator.show(this.getActivity());
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutIds.guild_requests_tab, container, false);
      view.setOnClickListener(this);
      ToggleButton autoAcceptButton = view.findViewById(ViewIds2.auto_accept_button);
      PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
      // The toggle is shown and wired only when a guild is loaded and the player holds the
      // accept_join_request permission. Otherwise it is hidden and has no listener.
      if(playerGuild != null && PlayerGuildHelper.getPermissions().contains("accept_join_request")) {
         autoAcceptButton.setChecked(playerGuild.guild.autoJoin);
         // The listener is attached after the initial setChecked, so loading the saved state does
         // not send an update.
         autoAcceptButton.setOnCheckedChangeListener(this);
      } else {
         ViewUtils.setVisible(autoAcceptButton, false);
      }

      this.acceptAllButton = view.findViewById(ViewIds2.accept_all_button);
      this.acceptAllButton.setOnClickListener(this.debouncedClickListener);
      this.rejectAllButton = view.findViewById(ViewIds2.reject_all_button);
      this.rejectAllButton.setOnClickListener(this.debouncedClickListener);
      this.requestsAdapter = new GuildRequestsAdapter(this.getActivity(), this);
      ListView requestListView = view.findViewById(ViewIds2.request_listview);
      requestListView.setAdapter(this.requestsAdapter);
      // Runs after the buttons and adapter exist, since refreshRequests uses both.
      this.refreshRequests();
      return view;
   }

   @Override
   public void onEvent(String eventName, Bundle extras) {
      if("onPlayerGuildJoinRequestChanged".equals(eventName)) {
         // Skips the refresh when there is no guild, the view is not yet created or the lists
         // already match. The check and refresh run on the UI thread because the event may
         // arrive on another thread.
         UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
               PlayerGuild guild = HCApplication.getDataStore().getGuild();
               if(guild == null) {
                  return;
               }
               List currentRequests = guild.joinRequests;
               // Example: a local list of 2 requests against 3 in the store differs by size and
               // refreshes at once. Equal sizes fall through to List.equals, which compares the
               // elements in order.
               if(GuildRequestsFragment.this.requestsAdapter != null && (GuildRequestsFragment.this.joinRequests.size() != currentRequests.size() || !GuildRequestsFragment.this.joinRequests.equals(currentRequests))) {
                  GuildRequestsFragment.this.refreshRequests();
               }
            }
         });
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // Listens only between onStart and onStop. The removeListener call in onStop must use this
      // same event name.
      EventManager.getInstance().addListener(this, "onPlayerGuildJoinRequestChanged");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "onPlayerGuildJoinRequestChanged");
   }

   @Override
   public void rejectRequest(long requestId) {
      HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
      ServerCommands.rejectJoinRequest(requestId, new GuildRequestsFragment.GuildDetailsCallback());
      LoadingIndicator.show(this.getActivity());
   }

   /**
    * Handles every accept and reject reply. It dismisses the loading indicator first. On success
    * with guild details it stores them and refreshes the list and buttons, while a failed or empty
    * reply leaves the list untouched.
    */
   public class GuildDetailsCallback extends CommandCallback {
      public GuildDetailsCallback() {
      }

      @Override
      public void onResponse(Object response) {
         this.handleDetails((CommandResponse)response);
      }

      public void handleDetails(CommandResponse response) {
         LoadingIndicator.dismiss();
         if(ResponseValidator.isSuccess(response, GuildRequestsFragment.this.getActivity())) {
            GuildDetailsResult result = new GuildDetailsResult(response.getReturnValue());
            if(result.guildDetails != null) {
               HCApplication.getDataStore().setGuild(result.guildDetails);
               GuildRequestsFragment.this.refreshRequests();
            }
         }

      }
   }
}
