package jp.talveren.warofnations.dialog.helicarrier;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.ButtonClickListener;
import unnamed.ChatTextFormatter;
import unnamed.ColorIds;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.StoreDialogs;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

/**
 * A component to allow the user to add/remove a consumable to/from their helicarrier deploy
 */
public class AddConsumableComponent extends LinearLayout implements AddConsumableStoreDialogFragment.OnConsumableSelectedListener {

    /** Displays the selected item's icon */
    public HCAsyncImageView itemImage;
    /** The text describing the user's action */
    public TextView descriptionText;
    /** The button to add or remove the consumable */
    public TextView addButton;

    /** The string describing which type of item the player can choose to use */
    public String consumableLabel;
    /** The listener to alert the creating fragment that the player selected a consumable */
    public AddConsumableStoreDialogFragment.OnConsumableSelectedListener consumableListener;

    /**
     * Must be set through setFragmentManager before the add button can open the store; while it is
     * null, tapping add only plays the sound.
     */
    public FragmentManager fragmentManager;

    /** The selected item */
    public Item item;

    public AddConsumableComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AddConsumableComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddConsumableComponent(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are looked up again on every attach, and initViews ends with setConsumableInfo(0),
        // so re-attaching clears any selection shown.
        initViews();
    }

    /**
     * Find the each of the views, link listeners, and set content
     */
    private void initViews() {
        itemImage = findViewById(ViewIds2.item_image);
        descriptionText = findViewById(ViewIds2.add_consumable_text);
        addButton = findViewById(ViewIds2.add_consumable_button);

        if (addButton != null) {
            addButton.setOnClickListener(buttonClickListener);
        }

        // Upper-cased in the device locale; it becomes the middle segment of the empty-state
        // description.
        consumableLabel = getResources().getString(StringIds.consumable).toUpperCase(Locale.getDefault());
        // 0 is the "no consumable" id, the same value used when the player removes an item.
        setConsumableInfo(0);
    }

    /**
     * Lets external sources indicate which item should appear in this component.
     */
    public void setConsumableInfo(int itemId) {
        Resources r = getResources();
        // Determine if we have an item to show
        item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        // Display item image
        if (itemImage != null) {
            // When the registry gives no item for the id, the image is hidden so no earlier icon
            // stays on screen.
            if (item != null) {
                itemImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
                itemImage.setVisibility(View.VISIBLE);
            } else {
                itemImage.setVisibility(View.GONE);
            }
        }

        if (descriptionText != null) {
            // Determine text color
            List<Integer> colors = new ArrayList();
            int colorWhite = ResourcesCompat.getColor(getResources(), ColorIds.white_secondary, null);
            int colorYellow = ResourcesCompat.getColor(getResources(), ColorIds.yellow_primary, null);

            colors.add(colorWhite);
            colors.add(colorYellow);

            // Apply label
            if (item != null) {
                ViewUtils.setText(descriptionText, item.displayName);
            } else {
                ChatTextFormatter.setColoredLabels(descriptionText, colors, r.getString(StringIds.add_consumable_description_start), consumableLabel,
                        r.getString(StringIds.add_consumable_description_end));
            }
        }

        // Display selection label
        if (addButton != null) {
            // Button text and background follow item, and handleClick branches on the same field,
            // so "remove" is shown exactly when a click will remove.
            if (item != null) {
                addButton.setText(r.getString(StringIds.remove_consumable));
                addButton.setBackgroundResource(DrawableResources.btn_tertiary_selector);
            } else {
                addButton.setText(r.getString(StringIds.add_consumable));
                addButton.setBackgroundResource(DrawableResources.btn_secondary_selector);
            }
        }
    }

    /**
     * Handle button clicks
     */
    public final ButtonClickListener buttonClickListener = new ButtonClickListener() {
        @Override
        public boolean onButtonClick(View view) {
            // Returns true for every view, including when nothing was done.
            if (view == addButton) {
                if (item == null) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    //Show menu to select item
                    if (fragmentManager != null) {
                        // Passes this component as the listener, so a pick in the store returns
                        // through onConsumableSelected.
                        StoreDialogs.showAttackConsumables(fragmentManager, AddConsumableComponent.this);
                    }
                } else {
                    // Removing reuses the selection path with id 0, so the view and the outer
                    // listener are both updated.
                    HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                    //Remove consumable
                    onConsumableSelected(0);
                }
            }
            return true;
        }
    };

    /**
     * Update the view and ping any listeners that we have a new consumable.
     */
    @Override
    public void onConsumableSelected(int consumableId) {
        // The view is updated first, so item already matches consumableId when the outer listener
        // is called.
        setConsumableInfo(consumableId);

        if (consumableListener != null) {
            consumableListener.onConsumableSelected(consumableId);
        }
    }

    /**
     * A listener for when the user has selected their item for this deployment. A value of 0 means that the user has selected they do not want to bring
     * any item.
     */
    public void setOnConsumableSelectedListener(AddConsumableStoreDialogFragment.OnConsumableSelectedListener consumableListener) {
        this.consumableListener = consumableListener;
    }

    /**
     * Pass a fragment manager into this component so that it can show the consumable store.
     */
    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }
}
