/*
 * Open-multiple dialog for loot that caps the quantity at both the LootLimits maximum and the base
 * maximum, with no separate limit. It hides the bars and texts the base layout provides for other
 * uses. It recomputes the seek bar range when VIP data change, listening only between onStart and
 * onStop.
 */
package jp.talveren.warofnations.dialog.inventory.open;

import android.os.Bundle;
import android.view.View;

import jp.talveren.warofnations.EventManager;

public class LootDialogFragment extends OpenMultipleDialogFragment implements EventManager.OnEventReceivedListener {
    public static String LOOT_COUNT_KEY = "lootCount";
    public int lootCount;

    @Override
    public int getMaxCount() {
        return Math.min(LootLimits.getMaxLootCount(), super.getMaxCount());
    }

    @Override
    public int getLimit() {
        // To the base class's isAtLimit, updateSeekBarRange and onProgressChanged, -1 means no
        // limit.
        return -1;
    }

    @Override
    public void onQuantityUpdated() {
    }

    @Override
    public void configureViews() {
        this.lootCount = getArguments().getInt(LOOT_COUNT_KEY, 1);
        this.youGetBar.setVisibility(View.GONE);
        this.helpText.setVisibility(View.GONE);
        this.maxQuantityError.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        if (eventName.equals("playerVipDataChanged")) {
            updateSeekBarRange();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "playerVipDataChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "playerVipDataChanged");
    }
}
