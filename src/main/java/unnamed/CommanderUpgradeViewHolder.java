package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.commander.upgrades.CommanderUpgradesAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Views of one gear tile in CommanderUpgradesAdapter, kept in the tile's tag.
 */
public final class CommanderUpgradeViewHolder {
    public HCAsyncImageView icon;
    public TextView nameText;
    public TextView levelText;
    public TextView damageText;
    public TextView healthText;
    public View root;

    public CommanderUpgradeViewHolder(CommanderUpgradesAdapter adapter, Object unused) {
    }
}
