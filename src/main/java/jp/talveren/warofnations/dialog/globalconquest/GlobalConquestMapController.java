/*
 * Lays out and drives the global conquest map. setupMap loads the background and, after the first
 * layout pass, measureMap derives node size and the map center. replaceMap and populateMap then
 * build one NodeView per current node at the fixed slots given by getNodePosition. A node click
 * opens the global conquest deploy dialog with a request from buildAttackCommand; its callback
 * plays an explosion over the node and later calls showBattleRewardsFor. The attacking and ready
 * flags gate clicks, and nodeViews, keyed by node position, is shared with NodeAttackCallback and
 * refreshNodes to find a node's view.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.image.AsyncImageView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.ScsAttackResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.models.globalconquest.LocalGlobalConquestNode;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.AnimRes;
import unnamed.GameSound;
import unnamed.BattleResultDialog2;
import unnamed.BattleRewardsDialog;
import unnamed.CollectionUtils;
import unnamed.ExplosionEffect;
import unnamed.GlobalConquestSummaryDialog;
import unnamed.HelicarrierAttackRequest;
import unnamed.ViewIds2;

/**
 * Handles all initialization and task scheduling related to the global conquest map
 */
public class GlobalConquestMapController {

    /**
     * Orders nodes by descending position before they are added to the map.
     */
    public final Comparator nodeComparator = new NodeComparator();
    /**
     * Maps a node position (1 to 16) to its NodeView. It is cleared on every rebuild and read
     * wherever a node's view must be found.
     */
    public final Map nodeViews = new HashMap();

    /**
     * Pixel sizes and offsets set by measureMap; getNodePosition gives meaningful points only once
     * mapMeasured is true.
     */
    public int nodeHeight;
    public int nodeWidth;
    public int originX;
    public int originY;
    public int rowOffset;

    /**
     * attacking holds from a node click until the deploy dialog is dismissed. ready must be true
     * for a click to start an attack.
     */
    public boolean attacking;
    public boolean ready;
    public boolean mapMeasured;

    public ViewGroup mapView;
    /**
     * Explosion effect of the current attack. It is reused while still set, cleared on pause, and
     * dropped when the map is rebuilt.
     */
    public ExplosionEffect pendingTask;
    /**
     * Node of the latest attack request; its point value is awarded when the defender is defeated.
     */
    public LocalGlobalConquestNode selectedNode;
    /**
     * XP from the latest attack, kept so onPause can still show the rewards.
     */
    public long totalCommanderXp = 0;

    public final void populateMap(Fragment fragment) {
        PlayerGlobalConquest playerGlobalConquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        // Until the map is measured and the player has current nodes, this does nothing and ready
        // stays false, so clicks stay blocked.
        if (!mapMeasured || playerGlobalConquest == null || playerGlobalConquest.currentNodes == null || playerGlobalConquest.currentNodes.isEmpty()) {
            return;
        }

        // add nodes
        List nodes = CollectionUtils.toList(GlobalConquestModel.getCurrentNodes());
        // Later children draw over earlier ones, so sorting by descending position leaves
        // lower-numbered positions on top.
        Collections.sort(nodes, nodeComparator);
        for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
            LocalGlobalConquestNode localNode = (LocalGlobalConquestNode) iterator.next();
            NodeView nodeView = new NodeView(mapView.getContext());
            nodeView.initView(nodeWidth, nodeHeight);

            nodeView.setNode(localNode);
            nodeView.setOnClickListener(new NodeClickListener(fragment, localNode));

            placeNodeView(nodeView, localNode);
            nodeView.refreshView();
        }

        markReady();
    }

    /*
     * Places nodeView at the map position of its node and adds it to mapView
     */
    public final void placeNodeView(NodeView view, LocalGlobalConquestNode node) {
        // Positions are 1-based while getNodePosition takes a 0-based index, so position 1 is slot
        // 0. A position outside 1..16 throws.
        int position = node.getNode().position;
        Point nodePosition = getNodePosition(position - 1);
        view.setPosition(nodePosition.x, nodePosition.y);
        // Registered by position so the attack callback and refreshNodes can find this view.
        nodeViews.put(position, view);
        mapView.addView(view);
    }

    /**
     * Clears the view registry and blocks clicks before rebuilding. With an empty map it builds at
     * once; otherwise it fades the old nodes out, rebuilds, then fades the map back in.
     */
    public void replaceMap(final Fragment fragment) {
        nodeViews.clear();
        ready = false;

        if (mapView.getChildCount() == 0) {
            populateMap(fragment);
        } else {
            Animation fadeOut = AnimationUtils.loadAnimation(fragment.getActivity(), AnimRes.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mapView.removeAllViews();
                    populateMap(fragment);
                    Animation fadeIn = AnimationUtils.loadAnimation(mapView.getContext(), AnimRes.fade_in);
                    mapView.startAnimation(fadeIn);
                    // Forgets the last effect so the next attack creates a fresh one over the new
                    // views.
                    pendingTask = null;
                }
            });
            mapView.startAnimation(fadeOut);
        }
    }

    public void markReady() {
        ready = true;
    }

    /**
     * @param nodeIndex
     *            an integer from 0 to 15
     * @return The top left coordinates (relative to the upper-left corner of the parent) of the node with the given index.
     */
    public final Point getNodePosition(int nodeIndex) {
        // Only 16 slots exist; any other index throws.
        if (nodeIndex < 0 || nodeIndex >= 16) {
            throw new RuntimeException();
        }
        int x = originX;
        int y = originY;

        // Slots form four rows centred on originX: indices 0-2 (3 nodes), 3-6 (4), 7-11 (5) and
        // 12-15 (4). Odd-length rows sit on whole node widths and even-length rows on half widths.
        if (nodeIndex == 0 || nodeIndex == 8) {
            x -= nodeWidth;
        } else if (nodeIndex == 2 || nodeIndex == 10) {
            x += nodeWidth;
        } else if (nodeIndex == 3 || nodeIndex == 12) {
            // The compound assignment casts the double back to int, truncating. With nodeWidth 73
            // and originX 163, index 3 gives 163 - 109.5 = 53.5, stored as 53.
            x -= nodeWidth * (3 / 2d);
        } else if (nodeIndex == 4 || nodeIndex == 13) {
            x -= nodeWidth / 2d;
        } else if (nodeIndex == 5 || nodeIndex == 14) {
            x += nodeWidth / 2d;
        } else if (nodeIndex == 6 || nodeIndex == 15) {
            x += nodeWidth * (3 / 2d);
        } else if (nodeIndex == 7) {
            x -= 2 * nodeWidth;
        } else if (nodeIndex == 11) {
            x += 2 * nodeWidth;
        }

        // The checks stack: indices 0-2 sit two rowOffsets above originY, 3-6 one above, 7-11 on
        // it and 12-15 one below. With originY 263 and rowOffset 30, index 0 lands at y 203.
        if (nodeIndex < 3) {
            y -= rowOffset;
        }
        if (nodeIndex < 7) {
            y -= rowOffset;
        }
        if (nodeIndex > 11) {
            y += rowOffset;
        }

        return new Point(x, y);
    }

    public static class NodeComparator implements Comparator {
        /*
         * Nodes are compared by position number in decreasing order
         */
        @Override
        public int compare(Object objLeft, Object objRight) {
            LocalGlobalConquestNode left = (LocalGlobalConquestNode) objLeft;
            LocalGlobalConquestNode right = (LocalGlobalConquestNode) objRight;

            // Subtracting the small position values gives a descending order: higher positions
            // sort first.
            return right.getNode().position - left.getNode().position;
        }
    }

    public class NodeClickListener implements View.OnClickListener {
        public final Fragment fragment;
        public final LocalGlobalConquestNode node;

        public NodeClickListener(Fragment fragment, LocalGlobalConquestNode node) {
            this.fragment = fragment;
            this.node = node;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while another attack dialog is open, while the map is not ready, and
            // on nodes whose opponent army has no units.
            if (!attacking && ready && node.opponentArmy.getUnitCount() > 0) {
                // Set before the dialog is shown so repeated taps cannot open a second one. It is
                // reset only on dismiss.
                attacking = true;
                HCApplication.currentContextManager().playSound(GameSound.coordinatesReceived);

                Bundle args = new Bundle();
                // Set up the attack command
                args.putSerializable("BattleDeployDialogFragment.scsAttackObject", buildAttackCommand(fragment, node));
                // GlobalConquestBattleDeployDialog.onCreateView reads the node back under this
                // key.
                args.putSerializable("GlobalConquestBattleDeployDialogFragment.globalConquestNode", node);

                HCDialogFragment dialog = new GlobalConquestBattleDeployDialog();
                dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment dialog) {
                        attacking = false;
                    }
                });

                HCDialogFragment.showDialogWithArgs(fragment.getFragmentManager(), dialog, args);
            }
        }
    };

    public final HelicarrierAttackRequest buildAttackCommand(Fragment fragment, LocalGlobalConquestNode node) {
        // Recorded so showBattleRewardsFor can award this node's points.
        selectedNode = node;
        NodeAttackCallback callback = new NodeAttackCallback(this, node, fragment);

        GlobalConquestAttackCommandListener commandListener = new GlobalConquestAttackCommandListener(fragment.getActivity(), node, callback);
        HelicarrierAttackRequest attackObject = new HelicarrierAttackRequest(commandListener, "globalconquest.globalconquest", "attack_node");
        attackObject.setAttempts(HCApplication.getDataStore().sharedGameProperty.globalConquestMinimumAttackArmyDeployHealth);
        // Identifies the attacked node to the request by its 1-based map position.
        attackObject.extras.put("node_position", node.getNode().position);
        return attackObject;
    }

    /**
     * Must run after layout because it reads measured sizes. For a 400x600 background: nodeWidth =
     * (int)(0.184375*400) = 73, rowOffset = (int)(73*0.56497175141*0.75) = 30, originX =
     * (int)(200-36.5) = 163 and originY = (int)(300-36.5) = 263. The origin is the top-left of a
     * node centred on the background.
     */
    public final void measureMap(View view) {
        View mapbackground = view.findViewById(ViewIds2.mapbackground);
        int width = mapbackground.getMeasuredWidth();
        int height = mapbackground.getMeasuredHeight();

        nodeWidth = (int) (0.1843750 * width);
        nodeHeight = nodeWidth;
        rowOffset = (int) (nodeWidth * 0.56497175141 * 0.75);

        originX = (int) (width / 2.0 - nodeWidth / 2.0);
        originY = (int) (height / 2.0 - nodeHeight / 2.0);

        // populateMap refuses to run until this is set, and the layout listener measures only when
        // it is still false.
        mapMeasured = true;
    }

    /**
     * Once loaded, the background fades in over one second. Sizing the map waits for the first
     * global layout, when measured sizes exist.
     */
    public void setupMap(final Fragment fragment, final View view) {
        final HCAsyncImageView mapbackground = view.findViewById(ViewIds2.mapbackground);
        mapbackground.setOnImageLoadListener(new AsyncImageView.OnImageViewLoadListener() {
            @Override
            public void onLoadingEnded(int id, AsyncImageView imageView, BitmapDrawable drawable) {
                Animation fadeIn = AnimationUtils.loadAnimation(mapbackground.getContext(), AnimRes.fade_in);
                fadeIn.setDuration(1000);
                mapbackground.setVisibility(View.VISIBLE);
                mapbackground.startAnimation(fadeIn);
            }

            @Override
            public void onLoadingStarted(int id, AsyncImageView imageView) {}

            @Override
            public void onLoadingFailed(int id, AsyncImageView imageView) {}
        });
        mapbackground.setDisplayLoadingProgressBar(false);
        mapbackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mapbackground.loadImage(HCApplication.getDataStore().globalConquestModel.mapBackgroundUrl());

        mapView = view.findViewById(ViewIds2.mapview);
        final ViewTreeObserver viewTreeObserver = mapView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (viewTreeObserver.isAlive()) {
                        // Removed on its first call, so this listener measures and builds the map
                        // only once.
                        viewTreeObserver.removeGlobalOnLayoutListener(this);
                    }
                    if (!mapMeasured) {
                        measureMap(view);
                        // Measuring must precede the rebuild, since populateMap needs the sizes.
                        replaceMap(fragment);
                    }
                }
            });
        }
    }

    public void onPause(Fragment fragment) {
        // ready is false from the start of a node's explosion until the rewards dialog is
        // dismissed, and before the map is built. In those cases the rewards for the latest XP are
        // shown now, before the pending effect is cleared below.
        if (!ready) {
            showBattleRewardsFor(fragment, totalCommanderXp);
        }
        if (pendingTask != null) {
            pendingTask.clear();
            pendingTask = null;
        }
    }

    public final void showBattleRewardsFor(final Fragment fragment, long commanderXp) {
        ScsAttackResponse command = HCApplication.getDataStore().globalConquestModel.attackResponse;
        // Any missing part of the stored attack response skips the dialog and just unblocks the
        // map.
        if (command == null || command.battleResult == null || command.battleResult.attacker == null || command.battleResult.defender == null
                || command.battleResult.defender.playerArmy == null) {
            markReady();
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable(BattleResultDialog2.BATTLE_RESULT_KEY, command.battleResult);
        // Awards the selected node's point value only when the defender's army is defeated;
        // otherwise 0.
        args.putLong("points", GlobalConquestModel.isDefeated(command.battleResult.defender.playerArmy) ? selectedNode.getNode().pointValue : 0);
        args.putLong("total_commander_xp_gained", commanderXp);

        HCDialogFragment dialog = new BattleRewardsDialog();
        // After the rewards close, an ended war resets its flag and shows the summary once. The
        // map is unblocked in either case.
        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment dialog) {
                GlobalConquestModel globalConquestModel = HCApplication.getDataStore().globalConquestModel;
                if (globalConquestModel.warEnded) {
                    globalConquestModel.setWarEnded(false);
                    HCDialogFragment.showDialog(fragment.getFragmentManager(), new GlobalConquestSummaryDialog());
                }
                markReady();
            }
        });

        HCDialogFragment.showDialogWithArgs(fragment.getFragmentManager(), dialog, args);
    }

    public void refreshNodes() {
        // Skipped once the war has ended. Only nodes that already have a view, matched by
        // position, are updated.
        if (!HCApplication.getDataStore().globalConquestModel.warEnded) {
            List nodes = CollectionUtils.toList(GlobalConquestModel.getCurrentNodes());
            for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
                LocalGlobalConquestNode localNode = (LocalGlobalConquestNode) iterator.next();
                NodeView nodeView = (NodeView) nodeViews.get(localNode.getNode().position);
                if (nodeView != null) {
                    nodeView.setNode(localNode);
                    nodeView.refreshView();
                }
            }
        }
    }
}
