/*
 * A small dialog with a guild-name field and a search button. A click closes the dialog, then
 * passes the untrimmed text to the listener set through setSearchListener. When the text is empty
 * or no listener is set, no search is reported.
 */
package jp.talveren.warofnations.dialog.guild.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class GuildIntroSearchDialogFragment extends HCDialogFragment {
   public TextView guildNameText;
   public GuildIntroSearchDialogFragment.OnSearchForAlliancesListener searchListener;

   private void performSearch() {
      // Dismisses before reading the text, so the dialog closes even when nothing is searched.
      this.dismiss();
      String query = this.guildNameText.getText().toString();
      if(query.length() > 0 && this.searchListener != null) {
         this.searchListener.onSearch(query);
      }

   }

   /**
    * Set this before the button is clicked. With no listener set, clicks only close the dialog.
    */
   public void setSearchListener(GuildIntroSearchDialogFragment.OnSearchForAlliancesListener listener) {
      this.searchListener = listener;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View view = inflater.inflate(LayoutIds.guild_intro_search_dialog, container, false);
      this.guildNameText = view.findViewById(ViewIds2.guild_name);
      View.OnClickListener searchClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            GuildIntroSearchDialogFragment.this.performSearch();
         }
      };
      view.findViewById(ViewIds2.search_button).setOnClickListener(searchClickListener);
      return view;
   }

   /**
    * Lets the host receive the query. GuildJoinFragment uses it to route the text into its own
    * search.
    */
   public interface OnSearchForAlliancesListener {
      void onSearch(String query);
   }
}
