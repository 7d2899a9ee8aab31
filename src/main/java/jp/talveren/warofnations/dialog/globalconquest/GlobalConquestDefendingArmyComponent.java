/*
 * A defending-army panel for a global conquest node. It adds the node's point value as a
 * two-colour label and a horizontal strip of the enemy's buffs. initView reads the node field, so
 * setNode must have been called before initView runs. When the node has no buffs, the strip is
 * hidden and the whole component shrinks to a fixed height.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.dialog.helicarrier.DefendingArmyComponent;
import jp.talveren.warofnations.models.globalconquest.LocalGlobalConquestNode;

import unnamed.ChatTextFormatter;
import unnamed.ColorIds2;
import unnamed.ArmyInfoFragment;
import unnamed.DimenIds;
import unnamed.NumberUtils;
import unnamed.ObjectListAdapter;
import unnamed.SpaceItemDecoration;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class GlobalConquestDefendingArmyComponent extends DefendingArmyComponent {
    public LocalGlobalConquestNode node;

    public GlobalConquestDefendingArmyComponent(Context context) {
        super(context);
    }

    public GlobalConquestDefendingArmyComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalConquestDefendingArmyComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();

        // The "NODE" label is drawn in yellow and the point text in white.
        int yellow = ContextCompat.getColor(getContext(), ColorIds2.yellow_primary);
        int white = ContextCompat.getColor(getContext(), ColorIds2.white_secondary);

        TextView pointsTextView = this.findViewById(ViewIds2.node_points);
        // The label is upper-cased with the device's default locale. The point value is formatted
        // compactly before it is placed into the node_points string.
        ChatTextFormatter.setColoredLabel(
                pointsTextView,
                yellow,
                this.getResources().getString(StringIds.node).toUpperCase(Locale.getDefault()),
                white,
                this.getResources().getString(StringIds.node_points, NumberUtils.formatCompact(node.getNode().pointValue))
        );

        RecyclerView recyclerView = findViewById(ViewIds2.defending_army_consumables);
        List consumables = node.getNode().enemyBuffs;
        // Remove the consumables recycler view if there are none.
        if (consumables == null || consumables.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            // These are the component's own layout params, not the recycler's, so the panel itself
            // is set to 70dp tall. This requires the component to already have layout params.
            ViewGroup.LayoutParams recyclerViewLayoutParams = this.getLayoutParams();
            recyclerViewLayoutParams.height = Math.round(this.getResources().getDimension(DimenIds.pixel_70dp));
            this.setLayoutParams(recyclerViewLayoutParams);
        } else {
            // The same 5dp pixel value fills the first two spacing arguments, and the last two are
            // zero.
            int spacing = (int) getResources().getDimension(DimenIds.pixel_5dp);
            recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, spacing, 0, 0));
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));

            // The adapter is built with null as its second argument and then filled with the
            // node's enemyBuffs, the same list checked above.
            ObjectListAdapter adapter = new ArmyInfoFragment.ConsumableAdapter(getContext(), null);
            adapter.setItems(node.getNode().enemyBuffs);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setNode(LocalGlobalConquestNode node) {
        this.node = node;
    }
}
