/*
 * Shows an opponent army's units in an eight-column grid that the user expands or collapses by
 * tapping a drop-down row. On attach, initView creates the presenter, binds the army given earlier
 * through setOpponentArmy, and fills the grid from the army's units, so setOpponentArmy must come
 * before attachment. If commanders are not loaded yet, the component registers as a listener and
 * rebinds when they arrive, unregistering on detach. Each tap rotates the arrow and animates the
 * component between heights computed from the number of unit rows.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.scs.OpponentArmy;

import unnamed.AnimRes;
import unnamed.CollectionUtils;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.GeneralPagerAdapter;
import unnamed.ObjectListAdapter;
import unnamed.ResizeAnimation;
import unnamed.UnitAdapter;
import unnamed.ViewIds2;

/**
 * A component for showing an opponent army's units in an expandable list
 */
public class DefendingArmyComponent extends RelativeLayout implements OpponentArmy.OnLocalPlayerCommandersLoadedListener {
    /** Binds the army to this component's views */
    public GeneralPagerAdapter unitPresenter;

    /** The unit container we want to display */
    public OpponentArmy opponentArmy;

    /** The layout holding the army details */
    public View armyDetailsLayout;

    /** The button that allows the user to show or hide the army */
    public View dropDownArrow;

    /** The expandable list of units */
    public RecyclerView unitList;

    /** Whether the army is expanded */
    public boolean expanded = false;

    /** The list of units to show in the expandable list */
    public List units = new ArrayList();

    public DefendingArmyComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefendingArmyComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefendingArmyComponent(Context context) {
        super(context);
    }

    @Override
    public void onLocalPlayerCommandersLoaded(List playerCommanders) {
        // Rebinds the whole army now that commanders exist, with the same null second argument as
        // initView.
        unitPresenter.bindModel(opponentArmy, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters so a later commander load no longer calls into this detached view.
        if (opponentArmy != null) {
            opponentArmy.removeCommandersListener(this);
        }
    }

    public void setOpponentArmy(OpponentArmy opponentArmy) {
        this.opponentArmy = opponentArmy;
    }

    public void initView() {
        unitPresenter = new GeneralPagerAdapter(this);

        // Without an army the presenter stays unbound and the grid shows the empty default list.
        if (opponentArmy != null) {
            // Registers only while commanders are missing; if they are already loaded, the single
            // bind below is enough.
            if (opponentArmy.getCommanders() == null) {
                opponentArmy.addCommandersListener(this);
            }
            unitPresenter.bindModel(opponentArmy, null);
        }

        armyDetailsLayout = findViewById(ViewIds2.army_details_layout);
        unitList = findViewById(ViewIds2.defending_army_unit_list);
        // The column count of 8 matches the divisor in the row math of the click handler, so
        // changing one requires changing the other.
        CenteringGridLayoutManager layoutManager = new CenteringGridLayoutManager(unitList, 8, RecyclerView.VERTICAL, false, false);
        // With scrolling off, every row must fit inside the height that the resize animation sets.
        layoutManager.setScrollingDisabled(true);
        layoutManager.setReuseChildSize(true);
        unitList.setLayoutManager(layoutManager);
        ObjectListAdapter listAdapter = new UnitAdapter();
        if (opponentArmy != null) {
            // Units are replaced only when an army is set; otherwise the field's empty list is
            // used.
            units = CollectionUtils.toList(opponentArmy.getUnitsById());
        }
        listAdapter.setItems(units);
        unitList.setAdapter(listAdapter);
        dropDownArrow = findViewById(ViewIds2.drop_down_button);
        findViewById(ViewIds2.drop_down_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                // Rotate our arrow
                Animation rotationAnimation = expanded ? AnimationUtils.loadAnimation(getContext(), AnimRes.rotate_180_ccw) : AnimationUtils.loadAnimation(
                        getContext(), AnimRes.rotate_180_cw);

                // Direction comes from the state before the toggle: expanded rotates
                // counterclockwise, collapsed rotates clockwise.
                dropDownArrow.startAnimation(rotationAnimation);
                // Collapse/Expand our details by the unit row count
                int totalRows = units.size() / 8 + (units.size() % 8 == 0 ? 0 : 1); // Round up
                // totalRows rounds up, so 17 units give 2 full rows plus 1 partial row, making 3.
                // Collapsing animates from 3 rows to 0, and expanding from 0 to 3.
                int fromRows = expanded ? totalRows : 0;
                int toRows = expanded ? 0 : totalRows;
                int fromHeight = armyDetailsLayout.getHeight();
                int defaultUnitListMargin = Math.round(getResources().getDimension(DimenIds.pixel_10dp));
                int closedUnitRowMargin = Math.round(getResources().getDimension(DimenIds.pixel_6dp));
                int unitRowHeight = Math.round(getResources().getDimension(DimenIds.pixel_70dp));

                // Worked example while collapsed, with details height 100, 3 rows, row 70 px and
                // margins of 10 and 6 px: start is 100+0+6=106 and end is 100+210+10=320.
                int fromTopMargin = fromHeight + fromRows * unitRowHeight + (expanded ? defaultUnitListMargin : closedUnitRowMargin);
                int toTopMargin = fromHeight + toRows * unitRowHeight + (expanded ? closedUnitRowMargin : defaultUnitListMargin);
                int width = unitList.getWidth();
                // The same list width is passed as both start and end values.
                Animation a = new ResizeAnimation(DefendingArmyComponent.this, fromTopMargin, toTopMargin, width, width);

                // Runs for 400 ms at constant speed.
                a.setDuration(400);
                a.setInterpolator(new LinearInterpolator());
                // expanded is flipped only after the start and end values are computed from the
                // old state.
                DefendingArmyComponent.this.startAnimation(a);
                // Save our expanded state
                expanded = !expanded;
            }
        });
    }
}
