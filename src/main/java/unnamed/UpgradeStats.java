package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

/**
 * The upgrade button of a row; shown only while the row's decorations are enabled
 * (DecoratorList.setDecorationsEnabled). It carries the model as its tag to the click listener.
 */
public class UpgradeStats extends BaseViewHolder {

    public boolean enabled;
    public final View upgradeButton;

    public UpgradeStats(View view) {
        super(view);
        upgradeButton = view.findViewById(ViewIds2.upgrade_button);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        if (upgradeButton == null) {
            return;
        }
        upgradeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        upgradeButton.setTag(model);
        upgradeButton.setOnClickListener(enabled ? onClickListener : null);
    }
}
