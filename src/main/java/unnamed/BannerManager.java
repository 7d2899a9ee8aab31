package unnamed;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.GoldSaleManager;

/**
 * The sale banner's popup (GoldSaleDialogFragment): attach gives the fragment manager it opens on,
 * show opens it while a gold sale runs and none is open, hide and dismiss close an open one.
 */
public class BannerManager {
    private static final BannerManager INSTANCE = new BannerManager();
    private FragmentManager fragmentManager;

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    public BannerManager attach(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public void show() {
        if (fragmentManager != null && GoldSaleManager.getInstance().isSaleActive()
                && HCDialogFragment.findByClass(GoldSaleDialogFragment.class) == null) {
            HCDialogFragment.showDialog(fragmentManager, new GoldSaleDialogFragment());
        }
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        HCDialogFragment popup = HCDialogFragment.findByClass(GoldSaleDialogFragment.class);
        if (popup != null) {
            popup.dismiss();
        }
    }
}
