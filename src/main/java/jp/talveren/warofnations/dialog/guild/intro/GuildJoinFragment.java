/*
 * Shows a list of guilds the player can join, loaded from the server when the view is created and
 * again after each search. GuildLookupCallback stores the returned list in guilds and pushes it
 * into the adapter, or clears both when a reply fails validation. Searches go through
 * GuildIntroSearchDialogFragment, whose listener calls searchGuilds. The join-all button sends
 * join requests for the guilds in the last lookup and shows a popup on success.
 */
package jp.talveren.warofnations.dialog.guild.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildLookupResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.LayoutIds;
import unnamed.GuildListAdapter;
import unnamed.ChangeNameDialog;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.ServerCommands;
import unnamed.LoadingIndicator;
import unnamed.GameSound;
import unnamed.CommandCallback;
import unnamed.ResponseValidator;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;

public class GuildJoinFragment extends Fragment {
   public GuildListAdapter guildListAdapter;
   /**
    * Last lookup result and what joinAllGuilds sends. It is null before the first reply and after
    * a reply that fails validation.
    */
   public List guilds;
   public RelativeLayout rootLayout;

   public final void joinAllGuilds() {
      // A player who must change their name first gets the name dialog with its name-required
      // message, and no request is sent.
      if(ChatDialogFragment.needChangeName()) {
         HCDialogFragment.showDialog(this.getFragmentManager(), new ChangeNameDialog().setShowNameRequiredMessage(true));
      } else {
         LoadingIndicator.showOverlay(this.getActivity(), this.rootLayout);
         // Sends the guilds currently in the list, so a prior search narrows which guilds receive
         // requests.
         ServerCommands.sendJoinRequests(this.guilds, new CommandCallback() {
            @Override
            public void onResponse(Object response) {
               this.handleResponse((CommandResponse)response);
            }

            @Override
            public void onError(boolean flag, String message) {
               // Hides the overlay before the default error handling, so it does not stay up after
               // a failure.
               LoadingIndicator.hideOverlay(GuildJoinFragment.this.rootLayout);
               super.onError(flag, message);
            }

            public void handleResponse(CommandResponse response) {
               LoadingIndicator.hideOverlay(GuildJoinFragment.this.rootLayout);
               Context activity = GuildJoinFragment.this.getActivity();
               // Also checks activity, because getActivity returns null once the fragment is
               // detached, and getString needs a context.
               if(ResponseValidator.isSuccess(response, GuildJoinFragment.this.getActivity()) && activity != null) {
                  String message = activity.getString(StringIds.string_94);
                  // Reuses the reward popup to show a message. The amount 1 is hidden, so only the
                  // text appears.
                  RewardPopups.ResourceAmount reward = new RewardPopups.ResourceAmount(1L, message);
                  reward.setHideAmount(true);
                  RewardPopups.showRewardFromDialog(HCDialogFragment.getTopDialog(), reward);
               }

            }
         });
      }
   }

   // An empty query reloads the full guild list.
   public final void searchGuilds(String query) {
      LoadingIndicator.showOverlay(this.getActivity(), this.rootLayout);
      HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
      // Example: "" loads the whole list, while "abc" asks for guilds by that name. The query is
      // not trimmed, so " " has length 1 and runs a name search.
      int length = query.length();
      GuildJoinFragment.GuildLookupCallback callback;
      if(length == 0) {
         callback = new GuildJoinFragment.GuildLookupCallback();
         ServerCommands.loadGuildList(callback);
      } else {
         callback = new GuildJoinFragment.GuildLookupCallback();
         ServerCommands.findGuildByName(query, callback);
      }
   }

   public void showSearchDialog() {
      GuildIntroSearchDialogFragment dialog = new GuildIntroSearchDialogFragment();
      // Routes the dialog's query back into searchGuilds, which shows the overlay and runs the
      // lookup.
      dialog.setSearchListener(new GuildIntroSearchDialogFragment.OnSearchForAlliancesListener() {
         @Override
         public void onSearch(String query) {
            GuildJoinFragment.this.searchGuilds(query);
         }
      });
      HCDialogFragment.showDialog(this.getFragmentManager(), dialog);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootLayout = (RelativeLayout)inflater.inflate(LayoutIds.guild_intro_join_guild_tab, container, false);
      ListView guildListView = this.rootLayout.findViewById(ViewIds2.guild_listview);
      this.guildListAdapter = new GuildListAdapter(this.getActivity());
      guildListView.setAdapter(this.guildListAdapter);
      // The overlay covers the list until the initial full load answers, either with a reply or an
      // error.
      LoadingIndicator.showOverlay(this.getActivity(), this.rootLayout);
      GuildJoinFragment.GuildLookupCallback callback = new GuildJoinFragment.GuildLookupCallback();
      ServerCommands.loadGuildList(callback);
      View joinAllButton = this.rootLayout.findViewById(ViewIds2.join_all_button);
      // Join-all shows only once the player is loaded and the server allows join requests to all guilds.
      if(HCApplication.getDataStore().player != null && HCApplication.getDataStore().sharedGameProperty.enableRequestJoinAllGuilds) {
         joinAllButton.setVisibility(View.VISIBLE);
         joinAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               HCApplication.getSoundManager().playSound(GameSound.buttonClick4);
               GuildJoinFragment.this.joinAllGuilds();
            }
         });
      } else {
         joinAllButton.setVisibility(View.GONE);
      }

      return this.rootLayout;
   }

   /**
    * Shared by the initial load and both kinds of search. The reply and error paths both hide the
    * overlay. A reply that fails validation empties the list, while an error leaves the previous
    * list shown.
    */
   public class GuildLookupCallback extends CommandCallback {
      public GuildLookupCallback() {
      }

      @Override
      public void onResponse(Object response) {
         this.handleLookup((CommandResponse)response);
      }

      @Override
      public void onError(boolean flag, String message) {
         LoadingIndicator.hideOverlay(GuildJoinFragment.this.rootLayout);
         super.onError(flag, message);
      }

      public void handleLookup(CommandResponse response) {
         LoadingIndicator.hideOverlay(GuildJoinFragment.this.rootLayout);
         if(ResponseValidator.isSuccess(response, GuildJoinFragment.this.getActivity())) {
            GuildLookupResult result = new GuildLookupResult(response.getReturnValue());
            GuildJoinFragment.this.guilds = result.guilds;
         } else {
            // A failed lookup clears both the list on screen and the guilds that join-all would
            // send.
            GuildJoinFragment.this.guilds = null;
         }

         GuildJoinFragment.this.guildListAdapter.setGuilds(GuildJoinFragment.this.guilds);
         GuildJoinFragment.this.guildListAdapter.notifyDataSetChanged();
      }
   }
}
