package jp.talveren.warofnations.dialog.gold;

/**
 * What a TabDataLoadAgent loads: the gold store dialog it fills and the tab categories.
 */
public class TabLoader {
    public final GoldStoreDialog dialog;
    public final String[] categories;

    public TabLoader(GoldStoreDialog dialog, String[] categories) {
        this.dialog = dialog;
        this.categories = categories;
    }
}
