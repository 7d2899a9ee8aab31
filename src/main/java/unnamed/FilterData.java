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

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A filter over the war room's generals or the player's commanders, shown in a
 * FilterGeneralDialogFragment. The type says which value the options are: for a general 5, 10 and
 * 13 its level, 6, 11 and 12 its rank, 9 its name; for a commander 4 its series, 6 its name; 8
 * holds the selected slot type tabs only. The selected options travel with the object,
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
    public int popupHeight;
    public boolean outsideTouchable = true;

    public FilterData(Context context, int type, List items, boolean multiSelect) {
        this.type = type;
        this.items.addAll(items);
        this.multiSelect = multiSelect;
    }

    /**
     * The value of a general or commander this filter's options are made of.
     */
    private String valueOf(Object model) {
        if (model instanceof CommanderModel) {
            CommanderModel commander = (CommanderModel) model;
            if (type == 4) {
                CommanderTypes series = commander.getCommander() == null ? null
                        : HCBaseApplication.currentComponentRegistry().getCommanderTypes().get(commander.getCommander().commanderTypeId);
                return series != null ? series.name : null;
            }
            return type == 6 ? commander.getName() : null;
        }
        PlayerGeneral general = (PlayerGeneral) model;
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

    public void setGenerals(Collection<PlayerGeneral> generals) {
        setOptions(generals);
    }

    public void setCommanders(Collection<CommanderModel> commanders) {
        setOptions(commanders);
    }

    /**
     * Makes the options anew from the models' values: each once, numbers in ascending order, text
     * alphabetically. Selected options no model has any more are dropped. No list (not loaded
     * yet) gives no options.
     */
    private void setOptions(Collection<?> models) {
        List<String> values = new ArrayList<>();
        boolean numeric = true;
        for (Object model : models != null ? models : new ArrayList<>()) {
            String value = valueOf(model);
            if (value != null && !values.contains(value)) {
                values.add(value);
                numeric = numeric && value.matches("-?\\d+");
            }
        }
        final boolean byNumber = numeric;
        Collections.sort(values, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return byNumber ? Integer.compare(Integer.parseInt(a), Integer.parseInt(b)) : a.compareToIgnoreCase(b);
            }
        });
        items.clear();
        items.addAll(values);
        selected.retainAll(values);
    }

    /**
     * The generals or commanders whose value is selected; all of them when nothing is selected.
     */
    public List filter(List models) {
        List result = new ArrayList();
        for (Object model : models) {
            if (selected.isEmpty() || selected.contains(valueOf(model))) {
                result.add(model);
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

    public void setPopupHeight(int popupHeight) {
        this.popupHeight = popupHeight;
    }

    /** Whether a tap outside the card closes the dialog. */
    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    /** The height of a list of more than five options: popupHeight where set, else the default. */
    public int getListHeight(int defaultHeight) {
        return popupHeight > 0 ? popupHeight : defaultHeight;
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
