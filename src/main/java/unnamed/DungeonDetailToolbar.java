package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeonNode;

/**
 * The campaigns screen's toolbar while a dungeon's detail map shows: the tapped node's icon and
 * energy cost, and the attack button, tagged with that node for the attack listener.
 */
public class DungeonDetailToolbar {
    public final View toolbarView;
    public final ImageView nodeIcon;
    public final TextView energyCostText;
    public final View attackButton;

    public DungeonDetailToolbar(View toolbarView, View.OnClickListener attackListener, FragmentManager fragmentManager) {
        this.toolbarView = toolbarView;
        nodeIcon = toolbarView.findViewById(ViewIds2.node_icon);
        energyCostText = toolbarView.findViewById(ViewIds2.cost_textview);
        attackButton = toolbarView.findViewById(ViewIds2.army_attack);
        attackButton.setOnClickListener(attackListener);
    }

    public void showNode(LocalPlayerDungeonNode node) {
        nodeIcon.setImageResource(node.getIconId(true));
        energyCostText.setText(String.valueOf(node.node.energyCost));
        attackButton.setTag(node);
        attackButton.setEnabled(node.isAttackable());
    }

    public void release() {
        attackButton.setOnClickListener(null);
        attackButton.setTag(null);
    }
}
