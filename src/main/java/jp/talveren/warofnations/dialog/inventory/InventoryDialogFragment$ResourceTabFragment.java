/*
 * Inventory tab for the resource store category: onCreateView passes the string resource to
 * getTabContent, which loads the matching owned items into the list.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InventoryDialogFragment$ResourceTabFragment extends InventoryDialogFragment$InventoryTabContentFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return getTabContent(getActivity(), inflater, container, "resource");
    }
}
