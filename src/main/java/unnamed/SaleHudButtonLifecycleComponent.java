package unnamed;

import android.view.View;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.util.IapBundleManager;

/**
 * The HUD's sale button: the bundles on offer are asked for on start and kept (IapBundleManager),
 * and the button shows once they are cached and any is on offer.
 */
public class SaleHudButtonLifecycleComponent extends LifecycleComponent {
    public final MapViewActivity activity;

    public SaleHudButtonLifecycleComponent(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        IapBundleManager.getInstance().load(() -> notifyListener("SaleHudButtonLifecycleComponent.eventCommerceBundlesCached"));
    }

    @Override
    public void onCustomEvent(String action) {
        if ("SaleHudButtonLifecycleComponent.commerceBundlesCached".equals(action)) {
            View saleButton = this.activity.findViewById(ViewIds2.item_sale_button);
            if (saleButton != null) {
                saleButton.setVisibility(IapBundleManager.getInstance().getBundleMap().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
