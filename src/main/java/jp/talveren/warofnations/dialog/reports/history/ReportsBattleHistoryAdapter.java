/*
 * Binds each stored battle summary to a recycled list row and opens a report dialog when a row is
 * tapped. getView builds or reuses a row through a holder kept in the row's tag, then calls
 * updateWinnerIcon, updateResourceAndLoot and setDescription, sets the elapsed-time text and
 * attaches the click handler. The list arrives through setList, which stores the reference without
 * notifying, so the caller must call notifyDataSetChanged afterwards. Each bind rewrites every
 * visibility it touches, because a reused row still carries the previous battle's state.
 */
package jp.talveren.warofnations.dialog.reports.history;

import android.content.Context;
import android.os.Bundle;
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
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.helper.PlayerMinimalBattleHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailDialogFragment;
import jp.talveren.warofnations.dialog.reports.scout.ReportsScoutDialogFragment;
import jp.talveren.warofnations.dialog.reports.starvation.ReportStarvationDetailDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.ReportsBattleHistoryViewHolder;

public class ReportsBattleHistoryAdapter extends BaseAdapter {
    /**
     * Used to get the inflater, to build descriptions, and on click it is cast to MapViewActivity,
     * so the adapter must be created with that activity or clicks throw ClassCastException.
     */
    final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setList is called; getCount treats null as an empty list, but getItem has no null
     * or bounds check.
     */
    private List<PlayerMinimalBattle> battles;

    ReportsBattleHistoryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return battles == null ? 0 : battles.size();
    }

    @Override
    public PlayerMinimalBattle getItem(int location) {
        return battles.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs are not stable when the list is replaced or
        // reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportsBattleHistoryViewHolder holder;
        
        // A non-null convertView was created by this method and carries its holder in the tag, so
        // the findViewById lookups run only once per inflated row.
        if (convertView != null) {
            holder = (ReportsBattleHistoryViewHolder) convertView.getTag();
        } else {
            holder = new ReportsBattleHistoryViewHolder(this, null);
            convertView = inflater.inflate(R.layout.reports_battle_history_item, parent, false);
            holder.winningArrow = (ImageView) convertView.findViewById(R.id.mWinningArrow);
            holder.losingArrow = (ImageView) convertView.findViewById(R.id.mLosingArrow);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.reports_battle_history_list_item_text_description);
            holder.timeText = (TextView) convertView.findViewById(R.id.reports_battle_history_list_item_text_time);
            holder.ironIcon = (ImageView) convertView.findViewById(R.id.iron_icon);
            holder.oilIcon = (ImageView) convertView.findViewById(R.id.oil_icon);
            holder.fuelIcon = (ImageView) convertView.findViewById(R.id.fuel_icon);
            holder.moneyIcon = (ImageView) convertView.findViewById(R.id.money_icon);
            holder.titaniumIcon = (ImageView) convertView.findViewById(R.id.titanium_icon);
            holder.uraniumIcon = (ImageView) convertView.findViewById(R.id.uranium_icon);            
            holder.lootImage1 = (HCAsyncImageView) convertView.findViewById(R.id.mLootImage1);
            holder.lootImage2 = (HCAsyncImageView) convertView.findViewById(R.id.mLootImage2);
            holder.rowView = convertView;
            convertView.setTag(holder);
        }
        final PlayerMinimalBattle battle = getItem(position);
        updateWinnerIcon(holder, battle);
        updateResourceAndLoot(holder, battle);
        setDescription(battle, holder.descriptionText);
        // Elapsed time is the current time minus battle completion, in milliseconds, formatted
        // across the days-to-minutes range; for example, a battle that ended 90 minutes ago passes
        // 5,400,000.
        holder.timeText.setText(HCBaseApplication.currentResourceManager().formatUnitRange(HCApplication.time().getCurrentTimeInMillis() - battle.mTimeBattleComplete.getTime(), TimeUnit.DAYS, TimeUnit.MINUTES));
        
        //opens the matching report dialog for the clicked battle, passing its battle ID
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.sounds().play( Sound.PICK_UP_ITEM);
                
                Bundle args = new Bundle();
                args.putInt("battle_id", getItem(position).mId);
                // The fragment manager comes from the hosting activity, which this cast requires
                // to be MapViewActivity.
                MapViewActivity activity = (MapViewActivity) context;
                // Starvation is tested first, so a starvation battle opens the starvation dialog
                // even when its attack type is 8.
                if(battle.mIsStarvation){
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), 
                                                new ReportStarvationDetailDialogFragment(), 
                                                args);
                } else if (battle.mAttackType == 8) {
                	HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), 
                            					new ReportsScoutDialogFragment(), 
                            					args);	
                } else {
                    // The tutorial is advanced only on the general detail path, and before that
                    // dialog is shown.
                    HCApplication.tutorial().advanceToStep(25);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                                                new ReportsBattleDetailDialogFragment(),
                                                args);
                }
            }
        });
        
        // Runs after the row is fully bound, so the tutorial sees the row with this battle's data.
        HCApplication.tutorial().handleView(this, position, convertView);
        
        return convertView;
    }
    
    public void setList(List<PlayerMinimalBattle> battles){
        // Holds the caller's list as given; no change notification is sent here.
        this.battles = battles;
    }
    
    private void setDescription(PlayerMinimalBattle battle, TextView view) {
        // A null battle clears the text rather than leaving a recycled row's old description.
        if (battle == null) {
            view.setText("");
        } else {
            view.setText(PlayerMinimalBattleHelper.getBattleDescription(battle, context));
        }
    }
    
    private void updateResourceAndLoot(ReportsBattleHistoryViewHolder holder, PlayerMinimalBattle battle) {
        Resources payload = battle.mAttackerResourcesGained;
        
        // An icon is shown only when its amount is above zero; a zero or negative amount hides it,
        // and a null payload hides all six.
        if (payload != null) {
            if (payload.getFuelAmount() > 0) {
                holder.fuelIcon.setVisibility(View.VISIBLE);
            } else {
                holder.fuelIcon.setVisibility(View.GONE);
            }
            
            if (payload.getIronAmount() > 0) {
                holder.ironIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ironIcon.setVisibility(View.GONE);
            }
            
            if (payload.getMoneyAmount() > 0) {
                holder.moneyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.moneyIcon.setVisibility(View.GONE);
            }
            
            if (payload.getOilAmount() > 0) {
                holder.oilIcon.setVisibility(View.VISIBLE);
            } else {
                holder.oilIcon.setVisibility(View.GONE);
            }

            if (payload.getTitaniumAmount() > 0) {
                holder.titaniumIcon.setVisibility(View.VISIBLE);
            } else {
                holder.titaniumIcon.setVisibility(View.GONE);
            }

            if (payload.getUraniumAmount() > 0) {
                holder.uraniumIcon.setVisibility(View.VISIBLE);
            } else {
                holder.uraniumIcon.setVisibility(View.GONE);
            }            
        } else {
            holder.fuelIcon.setVisibility(View.GONE);
            holder.ironIcon.setVisibility(View.GONE);
            holder.moneyIcon.setVisibility(View.GONE);
            holder.oilIcon.setVisibility(View.GONE);
            holder.titaniumIcon.setVisibility(View.GONE);
            holder.uraniumIcon.setVisibility(View.GONE);
        }

        // Will be updated below if necessary.
        holder.lootImage1.setVisibility(View.GONE);
        holder.lootImage2.setVisibility(View.GONE);

        // Only the first two loot IDs are shown; any beyond the second are ignored. An ID whose
        // cache key is null leaves its image hidden, so with IDs [A, B] where only B has a key,
        // the second slot shows while the first stays empty.
        if (battle.mLootIds != null) {
            if (battle.mLootIds.size() > 0) {
                int id = battle.mLootIds.get(0);

                String cacheKey = PlayerMinimalBattleHelper.getLootBaseCacheKey(id);
                if (cacheKey != null) {
                    holder.lootImage1.loadPath(AssetUtils.getItemImagePath(cacheKey));
                    holder.lootImage1.setVisibility(View.VISIBLE);
                }
            }
            if (battle.mLootIds.size() > 1) {
                int id = battle.mLootIds.get(1);

                String cacheKey = PlayerMinimalBattleHelper.getLootBaseCacheKey(id);
                if (cacheKey != null) {
                    holder.lootImage2.loadPath(AssetUtils.getItemImagePath(cacheKey));
                    holder.lootImage2.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Update the winner arrow depending on which player won.
     */
    private void updateWinnerIcon(ReportsBattleHistoryViewHolder holder, PlayerMinimalBattle battle) {
        // Side is 0 when the current player was the attacker and 1 otherwise, and it is compared
        // with mWinner; for example, a defending player (side 1) in a battle with mWinner 1 sees
        // the winning arrow.
        int side = 0;
        if (battle.mAttackerPlayerId != HCApplication.gameModel().player.mId){
            side = 1;
        }
        // Both arrows are always set, one visible and one gone, so a recycled row never shows
        // both.
        if(battle.mWinner == side){
            holder.winningArrow.setVisibility(View.VISIBLE);
            holder.losingArrow.setVisibility(View.GONE);
        } else {
            holder.winningArrow.setVisibility(View.GONE);
            holder.losingArrow.setVisibility(View.VISIBLE);
        }
    }
}
