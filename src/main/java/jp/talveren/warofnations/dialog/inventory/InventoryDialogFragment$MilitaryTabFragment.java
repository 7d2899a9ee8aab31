/*
 * Inventory tab for the military store category: onCreateView passes the string military to
 * getTabContent, which loads the matching owned items into the list.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InventoryDialogFragment$MilitaryTabFragment extends InventoryDialogFragment$InventoryTabContentFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return getTabContent(getActivity(), inflater, container, "military");
    }
}
