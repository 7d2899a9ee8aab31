package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A filter over the war room's generals, shown in a FilterGeneralDialogFragment. The type says
 * which value of a general the options are: 5, 10 and 13 its level, 6, 11 and 12 its rank, 9 its
 * name; 8 holds the selected slot type tabs only. The selected options travel with the object,
 * which the dialog receives through its arguments.
 */
public class FilterData implements Serializable {
    private static final long serialVersionUID = 1L;

    // Button actions FilterGeneralDialogFragment understands.
    private static final int ACTION_CONFIRM = 0;
    private static final int ACTION_CLEAR_ALL = 1;
    private static final int ACTION_NONE = -1;

    public final int type;
    public final List<String> items = new ArrayList<>();
    public final List<String> selected = new ArrayList<>();
    public boolean multiSelect;
    public boolean alternateSelection;
    public final List<String> alternateSelected = new ArrayList<>();

    public boolean showSearch = true;
    public boolean buttonsVisible = true;
    public boolean showClearAllButton;
    public String clearAllText;
    public int clearAllPosition = 1;
    public boolean showConfirmButton;
    public String confirmText;
    public int confirmPosition;
    public boolean dismissOnConfirm;
    public int minWidth;
    public int maxWidth;
    public int itemHeight;

    public FilterData(Context context, int type, List items, boolean multiSelect) {
        this.type = type;
        this.items.addAll(items);
        this.multiSelect = multiSelect;
    }

    /**
     * The value of a general this filter's options are made of.
     */
    private String valueOf(PlayerGeneral general) {
        switch (type) {
            case 5:
            case 10:
            case 13:
                return String.valueOf(general.getMaxLevel());
            case 6:
            case 11:
            case 12:
                return String.valueOf(general.getTier());
            case 9:
                return general.getName();
            default:
                return null;
        }
    }

    /**
     * Makes the options anew from the generals' values: each once, numbers in ascending order,
     * names alphabetically. Selected options no general has any more are dropped.
     */
    public void setGenerals(Collection<PlayerGeneral> generals) {
        List<String> values = new ArrayList<>();
        for (PlayerGeneral general : generals) {
            String value = valueOf(general);
            if (value != null && !values.contains(value)) {
                values.add(value);
            }
        }
        final boolean numeric = type != 9;
        Collections.sort(values, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return numeric ? Integer.compare(Integer.parseInt(a), Integer.parseInt(b)) : a.compareToIgnoreCase(b);
            }
        });
        items.clear();
        items.addAll(values);
        selected.retainAll(values);
    }

    /**
     * The generals whose value is selected; all of them when nothing is selected.
     */
    public List<PlayerGeneral> filter(List<PlayerGeneral> generals) {
        List<PlayerGeneral> result = new ArrayList<>();
        for (PlayerGeneral general : generals) {
            if (selected.isEmpty() || selected.contains(valueOf(general))) {
                result.add(general);
            }
        }
        return result;
    }

    public void show(FragmentActivity activity) {
        Bundle args = new Bundle();
        args.putSerializable(FilterData.class.getName(), this);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new FilterGeneralDialogFragment(), args);
    }

    public List getItems() {
        return items;
    }

    public List<String> getSelectedFilters() {
        return new ArrayList<>(selected);
    }

    public void setSelection(Set selection) {
        selected.clear();
        selected.addAll(selection);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setSingleSelection(boolean singleSelection) {
        multiSelect = !singleSelection;
    }

    public boolean isAlternateSelection() {
        return alternateSelection;
    }

    public void setAlternateSelection(Set selection) {
        alternateSelected.clear();
        alternateSelected.addAll(selection);
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public boolean hasSearch() {
        return showSearch;
    }

    public void setButtonsVisible(boolean buttonsVisible) {
        this.buttonsVisible = buttonsVisible;
    }

    public void setShowClearAllButton(boolean showClearAllButton) {
        this.showClearAllButton = showClearAllButton;
    }

    public void setClearAllText(String clearAllText) {
        this.clearAllText = clearAllText;
    }

    /**
     * 0 puts the button on the left, 1 on the right.
     */
    public void setClearAllPosition(int clearAllPosition) {
        this.clearAllPosition = clearAllPosition;
    }

    public void setShowConfirmButton(boolean showConfirmButton) {
        this.showConfirmButton = showConfirmButton;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * 0 puts the button on the left, 1 on the right.
     */
    public void setConfirmPosition(int confirmPosition) {
        this.confirmPosition = confirmPosition;
    }

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    private int buttonAction(int position) {
        if (!buttonsVisible) {
            return ACTION_NONE;
        }
        if (showConfirmButton && confirmPosition == position) {
            return ACTION_CONFIRM;
        }
        if (showClearAllButton && clearAllPosition == position) {
            return ACTION_CLEAR_ALL;
        }
        return ACTION_NONE;
    }

    private String buttonText(int position) {
        return buttonAction(position) == ACTION_CONFIRM ? confirmText : clearAllText;
    }

    public boolean hasLeftButton() {
        return buttonAction(0) != ACTION_NONE;
    }

    public int getLeftButtonAction() {
        return buttonAction(0);
    }

    public String getLeftButtonText() {
        return buttonText(0);
    }

    public boolean hasRightButton() {
        return buttonAction(1) != ACTION_NONE;
    }

    public int getRightButtonAction() {
        return buttonAction(1);
    }

    public String getRightButtonText() {
        return buttonText(1);
    }

    /**
     * The arrow and the card keep the layout's margins; the strip right of the card is maxWidth
     * wide.
     */
    public int getArrowTopMargin() {
        return 0;
    }

    public int getRightLayoutWidth() {
        return maxWidth;
    }

    public int getTopMargin() {
        return 0;
    }

    public int getBottomMargin() {
        return 0;
    }
}
