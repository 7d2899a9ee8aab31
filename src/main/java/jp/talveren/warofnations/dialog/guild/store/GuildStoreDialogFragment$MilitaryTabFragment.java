/*
 * Tab page of the guild store that lists the items in the "military" category, built by the shared
 * createCategoryView helper in GuildStoreDialogFragment.
 */
package jp.talveren.warofnations.dialog.guild.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuildStoreDialogFragment$MilitaryTabFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return GuildStoreDialogFragment.createCategoryView(getActivity(), inflater, container, "military");
        }
    }
