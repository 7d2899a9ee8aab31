/*
 * Lays out one battle report as a two-column grid. Even positions are the current player's column
 * and odd positions the opponent's. The attacker and defender are placed in these columns
 * according to which side the player fought on. Rows 0 to 2 show battle points gained, unit value
 * lost and the revive rate. Next come commander rows, then unit rows with their losses; where one
 * side has fewer entries, its cells are empty slots or invisible placeholders. getCount computes
 * and stores the commander and unit row counts that getView reads, so getCount has to run first.
 * No cell is enabled.
 */
package jp.talveren.warofnations.dialog.worldDomination.reports;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.WDBattleParticipant;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.WDPlayerUnit;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.R;

public class WorldDominationReportsDetailAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final WDPlayerBattleReport battleReport;
    /**
     * This field and commanderCount hold the larger of the two sides' counts, and both are written
     * only by getCount.
     */
    private int unitCount;
    private int commanderCount;
    final Context context;

    public WorldDominationReportsDetailAdapter(WDPlayerBattleReport wDPlayerBattleReport, Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.battleReport = wDPlayerBattleReport; 
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // Example: attacker with 2 commanders and 5 units, defender with 3 commanders and 4 units,
        // gives commanderCount 3, unitCount 5 and (3+3+5)*2 = 22 cells. A null report gives 0.
        int gridItems = 0;
        if(battleReport != null) {
            
            commanderCount = 0;
            if (battleReport.attacker != null) {
                // A non-null participant is assumed to have non-null commander and unit lists.
                commanderCount = battleReport.attacker.playerCommanders.size();
            }
            if (battleReport.defender != null){
                commanderCount = Math.max(commanderCount, battleReport.defender.playerCommanders.size());
            }
            unitCount = 0;
            if (battleReport.attacker != null){
                unitCount = battleReport.attacker.units.size();
            }
            if (battleReport.defender != null) {
                unitCount = Math.max(unitCount, battleReport.defender.units.size());
            }
            gridItems = 3 + commanderCount + unitCount; 
            gridItems *= 2;
        }
        return gridItems;
    }

    @Override
    public WDBattleParticipant getItem(int position) { 
        WDBattleParticipant gridItem = null;
        if(battleReport != null) {
            boolean gridColHasOneSide = isGridItemPosForYourSide(position);
            boolean isAttackerOneBattle = isAttackerOnYourSide(battleReport);
            if(gridColHasOneSide == isAttackerOneBattle) {
                gridItem = battleReport.attacker;
            } else {
                gridItem = battleReport.defender;
            }
        }
        return gridItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View currentGridItem, ViewGroup parent) {
       
        // Two cells per row, for example position 7 is row 3 in the opponent's column.
        final int row = position / 2;
        
        WDBattleParticipant participant = getItem(position);
        
        // True means the player's own column, the even positions. When the player defended, that
        // column holds the defender.
        boolean isItemInAttackerColum = isGridItemPosForYourSide(position);
        
        // Each call inflates a new view. The recycled view passed in is not reused.
        View gridItem;
        //row one is for contribution points
        if(row == 0){
            gridItem = inflater.inflate(2130903259, parent, false);
            
            TextView cell = gridItem.findViewById(2131296329);
            if(!isItemInAttackerColum) {
                // Cells in the opponent's column get a different background from the player's
                // column.
                cell.setBackgroundResource(2130837870);
            }
            
            if(participant != null){
                String gpFormatted = NumberUtil.getLongFormatedText(participant.wdPlayerBattlePointsGained);
                cell.setText(context.getResources().getString(2131362691, gpFormatted));
            }
        } else if(row == 1){
            //second row is influence lost
            gridItem = inflater.inflate(2130903259, parent, false);
            
            TextView cell = gridItem.findViewById(2131296329);
            if(!isItemInAttackerColum) {
                cell.setBackgroundResource(2130837870);
            }
            
            if(participant != null){
                String gpFormatted = NumberUtil.getLongFormatedText(participant.unitValueLost);
                cell.setText(String.format(context.getResources().getString(2131362616), gpFormatted));
            }
        } else if(row == 2) {
            //third row is units revived
            gridItem = inflater.inflate(2130903259, parent, false);
            
            TextView cell = gridItem.findViewById(2131296329);
            if(!isItemInAttackerColum) {
                cell.setBackgroundResource(2130837870);
            }
            
            if(participant != null){ 
                // The revive rate is a fraction scaled to a percent and truncated, for example
                // 0.256 shows 25.
                cell.setText(String.format(context.getResources().getString(2131362706), (int) (participant.unitsReviveRate * 100.0)));
            }
        } else{
            
            // Commander rows run from 3 to 2+commanderCount, and the commander index is row-3.
            if(row < 3 + commanderCount) {
                
                if(!isItemInAttackerColum){
                    //opponent's column
                    
                    if(participant != null && row - 3 < participant.playerCommanders.size()){
                        //commander
                        gridItem = inflater.inflate(2130903251, parent, false);
                        gridItem.setBackgroundResource(2130837784);
                        // The side with fewer commanders than commanderCount gets empty slot cells
                        // for the remaining rows.
                        PlayerCommander playerCommander = (PlayerCommander) participant.playerCommanders.get(row - 3); 
                        
                        // The commander's image, name and level are filled later by a database
                        // task, after the cell is already returned.
                        loadCommander(gridItem, playerCommander);
                    } else{
                        //Empty Slot
                        gridItem = inflater.inflate(2130903252, parent, false);
                        
                        ImageView imageView = gridItem.findViewById(2131296582);
                        // An empty commander slot shows a placeholder image and a fixed label.
                        imageView.setImageResource(2130837702);
                        
                        TextView textView = gridItem.findViewById(2131296274);
                        textView.setText(context.getResources().getString(2131362274));
                    }
                } else{ 
                    //your column
                    
                    if(participant != null && row - 3 < participant.playerCommanders.size()){
                        //commander
                        gridItem = inflater.inflate(2130903251, parent, false);
                        PlayerCommander playerCommander = (PlayerCommander) participant.playerCommanders.get(row - 3); 
                        
                        loadCommander(gridItem, playerCommander);
                    } else{
                        //Empty Slot
                        gridItem = inflater.inflate(2130903252, parent, false); 
                        // Backgrounds are set in code only for opponent commander cells and the
                        // player's empty slots; other cells keep their layout backgrounds.
                        gridItem.setBackgroundResource(2130837786);
                         
                        ImageView imageView = gridItem.findViewById(2131296582);
                        imageView.setImageResource(2130837702);
                        
                        TextView textView = gridItem.findViewById(2131296274);
                        textView.setText(context.getResources().getString(2131362274));
                    }
                }
            } else {
                
                // Unit index after the commander rows, for example commanderCount 3 and row 7 give
                // idx 1.
                int idx = row - 3 - commanderCount;
                
                if(!isItemInAttackerColum){
                    //opponent's column
                    
                    if(participant != null &&  idx < participant.units.size()){
                        //unit
                        gridItem = inflater.inflate(2130903257, parent, false);
                        gridItem.setBackgroundResource(2130837860);
                        WDPlayerUnit unit = (WDPlayerUnit) participant.units.get(idx); 
                        //Find how many of this unit remained after the battle
                        int remaining = 0;
                        // remaining ends as the amount of the last unitsRemaining entry with the
                        // same unitId, or 0 when none matches. Example: amount 10 with a remaining
                        // entry of 4 shows 6 lost; a unit with no entry shows all 10 lost.
                        for (WDPlayerUnit u : (List<WDPlayerUnit>) participant.unitsRemaining) {
                            int updatedvalue = ( u.unitId == unit.unitId ) ? (u.amount) : (remaining);
                            remaining = updatedvalue;
                        } 
                        TextView textView = gridItem.findViewById(2131296298);
                        textView.setText(String.format(context.getString(2131361951), unit.amount));
                        TextView textViewLost = gridItem.findViewById(R.id.text_view_lost);
                        textViewLost.setText(String.format(context.getString(2131362232), (unit.amount - remaining)));
                        
                        // When no local unit is found, the image and name keep their layout
                        // defaults.
                        LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);
                        if(localUnit != null){
                            HCAsyncImageView imageView = gridItem.findViewById(2131296273); 
                            imageView.loadImage(localUnit.getAssetPath());
                            textView = gridItem.findViewById(2131296274);
                            textView.setText(localUnit.getName());
                        }
                        
                    } else{
                        //unused slot
                        gridItem = inflater.inflate(2130903258, parent, false); 
                        // The placeholder stays INVISIBLE rather than GONE, so it still takes up
                        // its cell and keeps both columns aligned.
                        gridItem.setVisibility(View.INVISIBLE); 
                    }
                } else{ 
                    //your column
                    if(participant != null &&  idx < participant.units.size()){
                        //unit
                        gridItem = inflater.inflate(2130903257, parent, false);
                        // Same unit and loss logic as the opponent's column, without the
                        // background override.
                        WDPlayerUnit unit = (WDPlayerUnit) participant.units.get(idx); 
                        //Find how many of this unit remained after the battle
                        int remaining = 0;
                        for (WDPlayerUnit u : (List<WDPlayerUnit>) participant.unitsRemaining) {
                            int updatedvalue = ( u.unitId == unit.unitId ) ? (u.amount) : (remaining);
                            remaining = updatedvalue;
                        } 
                        TextView textView = gridItem.findViewById(2131296298);
                        textView.setText(String.format(context.getString(2131361951), unit.amount));
                        TextView textViewLost = gridItem.findViewById(R.id.text_view_lost);
                        textViewLost.setText(String.format(context.getString(2131362232), (unit.amount - remaining)));
                        
                        LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);
                        if(localUnit != null){
                            HCAsyncImageView imageView = gridItem.findViewById(2131296273); 
                            imageView.loadImage(localUnit.getAssetPath());
                            textView = gridItem.findViewById(2131296274);
                            textView.setText(localUnit.getName());
                        }
                        
                    } else{
                        //unused slot
                        gridItem = inflater.inflate(2130903258, parent, false); 
                        gridItem.setVisibility(View.INVISIBLE); 
                    }
                } 
            }
            
        }
        return gridItem;
    }

    @Override
    public boolean isEnabled(int position) {
        // Together with areAllItemsEnabled returning false, this makes every cell non-clickable
        // and non-selectable.
        return false;
    }

    /***
     * Checks if the attacker of the battle is the current player
     */
    protected boolean isAttackerOnYourSide(WDPlayerBattleReport playerBattle) {
        // A null attacker counts as not the player, so even positions then map to the defender.
        return playerBattle.attacker != null && 
                playerBattle.attacker.playerId == HCApplication.gameModel().player.wdPlayerId;
    }

    /***
     * Odd columns are your opponent
     */
    protected boolean isGridItemPosForYourSide(int position) {
        // Even positions, the left column of each row, are the player's side; odd positions are
        // the opponent's.
        boolean oneSIde;
        oneSIde = position % 2 == 0;
        return oneSIde;
    }
    
    private void loadCommander(View commanderView, PlayerCommander playerCommander) {
        // A new task starts on every call. Each task holds the cell view and writes into it when
        // it finishes.
        new WorldDominationReportsDetailAdapter$1(this, HCApplication.databaseAgent, playerCommander, commanderView).execute();
    }

}
