/*
 * Turns a list of battle records into rows for a battle history list. getView either inflates a
 * new row or reuses a recycled one, keeping the row's child views in a ViewHolder stored as its
 * tag, and then fills the row in steps. bindThumbs picks the win or loss icon. bindResources
 * toggles the resource icons and loot images and then calls bindTokens. setBattleInfo writes the
 * description, and the elapsed time is formatted from the battle's completion time. A row click
 * opens a detail dialog chosen by the battle's kind, which requires the adapter's context to be a
 * MapViewActivity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BattleReportsHelper;
import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;

public class BattleHistoryAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements getItem casts to PlayerMinimalBattle; it is null until setBattles is
     * called, and getCount reports that as zero rows.
     */
    public List battles;
    public BattleHistoryAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PlayerMinimalBattle getItem(int position) {
        return (PlayerMinimalBattle) this.battles.get(position);
    }

    /**
     * Stores the reference only; nothing here tells the list view that the data changed.
     */
    public void setBattles(List battles) {
        this.battles = battles;
    }

    /**
     * Shows up to three loot-token images for the logged-in player's own side of a player battle.
     */
    public final void bindTokens(ViewHolder viewHolder, PlayerMinimalBattle battle) {
        // All three slots are hidden first so a recycled row never keeps token images from the
        // battle it showed before; a slot is shown again only when its token resolves to an item
        // name.
        viewHolder.token1Image.setVisibility(View.GONE);
        viewHolder.token2Image.setVisibility(View.GONE);
        viewHolder.token3Image.setVisibility(View.GONE);
        if (BattleReportsHelper.isPlayerReport(battle)) {
            List tokens;
            // The player's side is found by comparing the attacker id with the logged-in player's
            // id: as attacker the attacker's tokens are used, otherwise the defender's.
            if (battle.attackerPlayerId == HCApplication.getDataStore().player.playerId) {
                tokens = battle.attackerLootTokens;
            } else {
                tokens = battle.defenderLootTokens;
            }

            if (tokens != null) {
                // Each token is a Pair whose first element is the item id; a list of five tokens
                // still shows only the first three, and a token whose id gives no name leaves its
                // slot hidden.
                if (tokens.size() > 0) {
                    String itemName = PlayerMinimalBattleHelper.getItemName((Integer) ((Pair) tokens.get(0)).first);
                    if (itemName != null) {
                        viewHolder.token1Image.loadImage(ImagePaths.getItemImagePath(itemName));
                        viewHolder.token1Image.setVisibility(View.VISIBLE);
                    }
                }
                if (tokens.size() > 1) {
                    String itemName = PlayerMinimalBattleHelper.getItemName((Integer) ((Pair) tokens.get(1)).first);
                    if (itemName != null) {
                        viewHolder.token2Image.loadImage(ImagePaths.getItemImagePath(itemName));
                        viewHolder.token2Image.setVisibility(View.VISIBLE);
                    }
                }
                if (tokens.size() > 2) {
                    String itemName = PlayerMinimalBattleHelper.getItemName((Integer) ((Pair) tokens.get(2)).first);
                    if (itemName != null) {
                        viewHolder.token3Image.loadImage(ImagePaths.getItemImagePath(itemName));
                        viewHolder.token3Image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public final void setBattleInfo(PlayerMinimalBattle battle, TextView textView) {
        // A null battle clears the text so the row does not keep the previous row's description.
        if (battle == null) {
            textView.setText("");
            return;
        }
        textView.setText(PlayerMinimalBattleHelper.getBattleDescription(battle, this.context));
    }

    @Override
    public int getCount() {
        if (this.battles == null) {
            return 0;
        }
        return this.battles.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in the tag, so recycled rows skip every findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(LayoutIds.reports_battle_history_cell, parent, false);
            holder.thumbsUpImage = view.findViewById(ViewIds2.thumbs_up_imageview);
            holder.thumbsDownImage = view.findViewById(ViewIds2.thumbs_down_imageview);
            holder.infoText = view.findViewById(ViewIds2.info_textview);
            holder.timeAgoText = view.findViewById(ViewIds2.time_ago_textview);
            holder.ironImage = view.findViewById(ViewIds2.iron_imageview);
            holder.oilImage = view.findViewById(ViewIds2.oil_imageview);
            holder.fuelImage = view.findViewById(ViewIds2.fuel_imageview);
            holder.moneyImage = view.findViewById(ViewIds2.money_imageview);
            holder.titaniumImage = view.findViewById(ViewIds2.titanium_imageview);
            holder.uraniumImage = view.findViewById(ViewIds2.uranium_imageview);
            holder.image = view.findViewById(ViewIds2.image_asyncimageview);
            holder.image2 = view.findViewById(ViewIds2.image_asyncimageview2);
            holder.token1Image = view.findViewById(ViewIds2.image_asyncimageview_token1);
            holder.token2Image = view.findViewById(ViewIds2.image_asyncimageview_token2);
            holder.token3Image = view.findViewById(ViewIds2.image_asyncimageview_token3);
            holder.rootView = view;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Every part of the holder is rebound below, because a recycled row still shows the
        // previous battle.
        final PlayerMinimalBattle battle = getItem(position);
        bindThumbs(holder, battle);
        bindResources(holder, battle);
        setBattleInfo(battle, holder.infoText);
        // Elapsed time is the current time minus the completion time in milliseconds, formatted
        // between days and minutes; for example, a battle completed 90,000,000 ms ago is 25 hours
        // old.
        holder.timeAgoText.setText(HCBaseApplication.currentResourceManager().formatUnitRange(HCBaseApplication.currentResourceManager().getCurrentTimeMillis() - battle.timeBattleComplete.getTime(), TimeUnit.DAYS, TimeUnit.MINUTES));
        // A new listener replaces the old one on each bind; on click the battle id is read again
        // through getItem(position), while the dialog choice uses the battle captured at bind
        // time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putInt("battle_id", BattleHistoryAdapter.this.getItem(position).battleId);
                // This cast requires the adapter to be built with a MapViewActivity, otherwise a
                // click throws ClassCastException.
                MapViewActivity activity = (MapViewActivity) BattleHistoryAdapter.this.context;
                // Starvation is tested before attack type, so a starvation battle gets its own
                // dialog whatever its type; types 8 and 13 pick the scout and battle-detail
                // dialogs, and any other type advances the settings step to 2700 before showing
                // the battle-detail dialog.
                if (battle.isStarvation) {
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ReportsStarvationDialog(), args);
                } else if (battle.attackType == 8) {
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ScoutDetailDialog(), args);
                } else if (battle.attackType == 13) {
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new BattleDetailDialogFragment(), args);
                } else {
                    HCApplication.currentSettings().advanceToStep(2700);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new BattleDetailDialogFragment(), args);
                }
            }
        });
        // A TextView must be selected for marquee scrolling to run when its layout uses that
        // ellipsize mode.
        holder.infoText.setSelected(true);
        HCApplication.currentSettings().handleView(this, position, view);
        return view;
    }

    /**
     * Each resource icon is shown only when the attacker gained more than zero of that resource,
     * whichever side the player was on; with no gains record all six icons are hidden.
     */
    public final void bindResources(ViewHolder viewHolder, PlayerMinimalBattle battle) {
        if (battle.attackerResourcesGained != null) {
            Resources resources = battle.attackerResourcesGained;
            // Amount getters map to icons by index: 6 fuel, 1 iron, 5 money, 2 oil, 3 titanium, 4
            // uranium.
            if (resources.getAmount6() > 0.0d) {
                viewHolder.fuelImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fuelImage.setVisibility(View.GONE);
            }
            if (resources.getAmount1() > 0.0d) {
                viewHolder.ironImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ironImage.setVisibility(View.GONE);
            }
            if (resources.getAmount5() > 0.0d) {
                viewHolder.moneyImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moneyImage.setVisibility(View.GONE);
            }
            if (resources.getAmount2() > 0.0d) {
                viewHolder.oilImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.oilImage.setVisibility(View.GONE);
            }
            if (resources.getAmount3() > 0.0d) {
                viewHolder.titaniumImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titaniumImage.setVisibility(View.GONE);
            }
            if (resources.getAmount4() > 0.0d) {
                viewHolder.uraniumImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.uraniumImage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.fuelImage.setVisibility(View.GONE);
            viewHolder.ironImage.setVisibility(View.GONE);
            viewHolder.moneyImage.setVisibility(View.GONE);
            viewHolder.oilImage.setVisibility(View.GONE);
            viewHolder.titaniumImage.setVisibility(View.GONE);
            viewHolder.uraniumImage.setVisibility(View.GONE);
        }
        // Loot images are hidden first and shown again only for ids that resolve to a name; no
        // more than the first two loot ids are shown.
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.image2.setVisibility(View.GONE);
        if (battle.lootIds != null) {
            if (battle.lootIds.size() > 0) {
                String itemName = PlayerMinimalBattleHelper.getItemName((Integer) battle.lootIds.get(0));
                if (itemName != null) {
                    viewHolder.image.loadImage(ImagePaths.getItemImagePath(itemName));
                    viewHolder.image.setVisibility(View.VISIBLE);
                }
            }
            if (battle.lootIds.size() > 1) {
                String itemName = PlayerMinimalBattleHelper.getItemName((Integer) battle.lootIds.get(1));
                if (itemName != null) {
                    viewHolder.image2.loadImage(ImagePaths.getItemImagePath(itemName));
                    viewHolder.image2.setVisibility(View.VISIBLE);
                }
            }
        }
        // Tokens are bound here as the last step of resource binding, so getView never calls
        // bindTokens directly.
        bindTokens(viewHolder, battle);
    }

    /**
     * Thumbs up means the player's side won, where winner 0 means the attacker's side; attack type
     * 13 always counts as a win for the attacker. Example: the player defends and winner is 1, so
     * attacker is false and winner == 0 is false, they match, and thumbs up shows.
     */
    public void bindThumbs(ViewHolder holder, PlayerMinimalBattle battle) {
        boolean attacker = battle.attackerPlayerId == HCApplication.getDataStore().player.playerId;
        if (attacker == (battle.winner == 0) || (battle.attackType == 13 && attacker)) {
            holder.thumbsUpImage.setVisibility(View.VISIBLE);
            holder.thumbsDownImage.setVisibility(View.GONE);
            return;
        }
        holder.thumbsUpImage.setVisibility(View.GONE);
        holder.thumbsDownImage.setVisibility(View.VISIBLE);
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused for as long as
     * the row is recycled.
     */
    public static class ViewHolder {
        public ImageView ironImage;
        public HCAsyncImageView image;
        public HCAsyncImageView image2;
        public TextView infoText;
        public ImageView moneyImage;
        public ImageView oilImage;
        public View rootView;
        public HCAsyncImageView token1Image;
        public HCAsyncImageView token2Image;
        public HCAsyncImageView token3Image;
        public TextView timeAgoText;
        public ImageView titaniumImage;
        public ImageView uraniumImage;
        public ImageView fuelImage;
        public ImageView thumbsUpImage;
        public ImageView thumbsDownImage;
    }
}
