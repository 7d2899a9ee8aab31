/*
 * Groups several view holders over one item view, so that a single bindModel call passes the same
 * model and click listener to each of them in list order. Subclasses choose the holders through
 * createChildren, typically by returning one of the static factory lists, each of which starts
 * with a TabHeader. The four-argument constructor writes compactMode, columnCount and rowCount as
 * statics shared by every group. It sets compactMode before createChildren runs, so
 * createToggleGroup sees the new value.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.models.LocalModel;

public abstract class ViewHolderGroup {
    public final List children;
    /**
     * Static, so the last group built with the four-argument constructor sets it for every group.
     */
    public static boolean compactMode;
    public static int columnCount;
    public static int rowCount;

    public ViewHolderGroup(View itemView) {
        // createChildren runs inside this constructor, before any subclass field initializers have
        // run.
        this.children = createChildren(itemView);
    }

    public ViewHolderGroup(View itemView, boolean displayExpanded, int columns, int rows) {
        // Set before createChildren, which may read it through createToggleGroup; columnCount and
        // rowCount are assigned afterwards, so createChildren still sees their previous values.
        compactMode = displayExpanded;
        this.children = createChildren(itemView);
        columnCount = columns;
        rowCount = rows;
    }

    /**
     * Resulting order: TabHeader, DescriptionViewHolder, ImageAssetViewHolder,
     * QuantityViewHolder2, ModelSubtitleHolder.
     */
    public static List createFullGroup(View detailsView) {
        List rv = createStandardGroup(detailsView);
        rv.add(new ModelSubtitleHolder(detailsView));
        return rv;
    }


    public static List createExtendedGroup(View detailsView) {
        List rv = createStandardGroup(detailsView);
        rv.add(new InfoButtonViewHolder(detailsView));
        return rv;
    }

    public static List createStandardGroup(View detailsView) {
        List rv = createBasicGroup(detailsView);
        rv.add(new QuantityViewHolder2(detailsView));
        return rv;
    }

    public static List createCompactGroup(View detailsView) {
        List rv = createBasicGroup(detailsView);
        rv.add(new RarityViewHolder(detailsView));
        return rv;
    }

    public static List createBasicGroup(View detailsView) {
        List rv = new ArrayList<>();
        rv.add(new TabHeader(detailsView));
        rv.add(new DescriptionViewHolder(detailsView));
        rv.add(new ImageAssetViewHolder(detailsView));
        return rv;
    }

    public static List createRichGroup(View detailsView) {
        List rv = new ArrayList<>();
        rv.add(new TabHeader(detailsView));
        rv.add(new CommanderViewHolder2(detailsView));
        rv.add(new CommanderInfoViewHolder(detailsView));
        rv.add(new CommanderStatsViewHolder(detailsView));
        rv.add(new ArmyStatsHolder(detailsView));
        return rv;
    }

    /**
     * ignoreUnlockedState goes to setImageLocked; the toggle holder is added after both stats
     * holders, so it binds after them.
     */
    public static List createToggleGroup(View detailsView, boolean ignoreUnlockedState) {
        List rv = new ArrayList<>();
        rv.add(new TabHeader(detailsView));
        CommanderViewHolder2 toggleHolder = new CommanderViewHolder2(detailsView);
        toggleHolder.setImageLocked(ignoreUnlockedState);
        // The default frame is switched on only in compactMode; otherwise the holder keeps its own
        // setting.
        if (compactMode) {
            toggleHolder.setShowDefaultFrame(compactMode);
        }
        rv.add(new CommanderStatsViewHolder(detailsView));
        rv.add(new ArmyStatsHolder(detailsView));
        rv.add(toggleHolder);
        rv.add(new CommanderInfoViewHolder(detailsView));
        return rv;
    }

    public static List createLightGroup(View detailsView) {
        List rv = new ArrayList<>();
        rv.add(new TabHeader(detailsView));
        rv.add(new GeneralInfoViewHolder(detailsView));
        rv.add(new ImageAssetViewHolder(detailsView));
        return rv;
    }

    public static List createExtraGroup(View detailsView) {
        List rv = new ArrayList<>();
        rv.add(new TabHeader(detailsView));
        rv.add(new GeneralInfoViewHolder(detailsView));
        rv.add(new ImageAssetViewHolder(detailsView));
        rv.add(new AdditionalInfoViewHolder(detailsView));
        return rv;
    }

    public abstract List createChildren(View view);

    public void bindModel(LocalModel model, View.OnClickListener clickListener) {
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            // Each child must be a BaseViewHolder, or this cast throws.
            BaseViewHolder child = (BaseViewHolder) iterator.next();
            child.bindTrait(model, clickListener);
        }
    }
}
