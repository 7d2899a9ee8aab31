/*
 * Shows a two-column grid that places the viewing player's commanders and units beside the
 * opposing side's, taken from a capture report. setCaptureReport sorts the report's attacker and
 * defender lists into own and rival lists by comparing the current player id with the attacker id.
 * getCount, getItem and getView then map each flat position to a row and a side, with all
 * commander rows first and unit rows after them. Each section has as many rows as its longer side,
 * so gaps on the shorter side come back as null and are drawn as invisible placeholder cells.
 * setCaptureReport does not notify the grid itself, so callers must call notifyDataSetChanged
 * afterwards.
 */
package jp.talveren.warofnations.dialog.capture;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.json.CaptureReport;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

public class CaptureInProgressAdapter extends BaseAdapter {
    final    Context              context;
    private final LayoutInflater inflater;

    private final List<PlayerCommander> ownCommanders   = new ArrayList<>();
    private final List<PlayerUnit>      ownUnits        = new ArrayList<>();
    private final List<PlayerCommander> rivalCommanders = new ArrayList<>();
    private final List<PlayerUnit>      rivalUnits      = new ArrayList<>();

    public CaptureInProgressAdapter(Context context){
        this.context    = context;
        this.inflater   = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int  getCount() {
        // Each row holds two cells. For example, 3 own and 1 rival commanders with 2 own and 4
        // rival units gives (3 + 4) * 2 = 14 positions.
        return (this.getCommanderRowCount() + this.getUnitRowCount()) * 2;
    }

    @Override
    public Object   getItem(int position) {
        // Even positions are the own (left) cell and odd positions the rival (right) cell. With 3
        // commander rows, position 7 gives row 3, side 1; because 3 is not below 3 it becomes unit
        // row 0 on the rival side.
        int rowIndex = position / 2;
        int rowSide = position % 2;

        final int commanderRowCount = this.getCommanderRowCount();
        if (rowIndex < commanderRowCount){
            // commanders
            if (rowSide == 0 ){
                // A side with fewer entries than the row count yields null here, and getView turns
                // that into a blank cell.
                return rowIndex < this.ownCommanders.size() ? this.ownCommanders.get(rowIndex) : null;
            }else{
                return rowIndex < this.rivalCommanders.size() ? this.rivalCommanders.get(rowIndex) : null;
            }
        }else{
            //units
            rowIndex -= commanderRowCount;
            if (rowSide == 0 ){
                return rowIndex < this.ownUnits.size() ? this.ownUnits.get(rowIndex) : null;
            }else{
                return rowIndex < this.rivalUnits.size() ? this.rivalUnits.get(rowIndex) : null;
            }
        }
    }

    @Override
    public long     getItemId(int position) {
        return position;
    }

    @Override
    public View     getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh layout and ignores convertView. The asynchronous commander
        // binding therefore always writes into the view it was started for.
        View        v;
        int rowIndex = position / 2;
        int rowSide = position % 2;

        if ( rowIndex < this.getCommanderRowCount() ){
            PlayerCommander commander   = (PlayerCommander)this.getItem(position);
            if (commander == null){
                v   = this.inflater.inflate(R.layout.capture_in_progress_list_no_item, parent, false);
                // INVISIBLE rather than GONE keeps the cell's space, so the cell beside it stays
                // in its column.
                v.setVisibility(View.INVISIBLE);
            }else{
                v   = this.inflater.inflate(R.layout.capture_in_progress_list_item, parent, false);

                this.bindCommanderView(v, commander);

                // Odd positions are the right-hand rival cell and get the right background; even
                // positions get the left one.
                if (rowSide == 1)
                    v.setBackgroundResource(R.drawable.japanese_commander_bg_right_normal);
                else
                    v.setBackgroundResource(R.drawable.japanese_commander_bg_left_normal);
            }
        }else{
            PlayerUnit unit = (PlayerUnit)this.getItem(position);
            if (unit == null){
                v   = this.inflater.inflate(R.layout.capture_in_progress_list_item_no_unit, parent, false);
                v.setVisibility(View.INVISIBLE);
            }else{
                v   = this.inflater.inflate(R.layout.capture_in_progress_list_item_units, parent, false);

                final TextView unitsLabel = v.findViewById(R.id.capture_in_progress_list_item_unit_label);
                // String.format without a Locale formats the amount with the default locale.
                unitsLabel.setText( String.format( this.context.getString(R.string.units_format_amount), unit.amount));

                // The lookup runs synchronously. If the unit is not in the local data, the icon
                // and caption keep their layout defaults and only the amount is filled in.
                LocalUnit localUnit    = HCApplication.database().getLocalUnit(unit.unitId);
                if (localUnit != null){
                    final HCAsyncImageView icon = v.findViewById(R.id.view_icon);
                    icon.loadImage(localUnit.getAssetPath());

                    final TextView caption = v.findViewById(R.id.caption);
                    caption.setText(localUnit.getName());
                }

                if (rowSide == 1)
                    v.setBackgroundResource(R.drawable.unit_equipment_bg_right_normal);
                else
                    v.setBackgroundResource(R.drawable.unit_equipment_bg_left_normal);
            }
        }

        return v;
    }

    /**
     * All four lists are replaced, not merged. A report with a null list makes addAll throw
     * NullPointerException.
     */
    public void setCaptureReport(final CaptureReport captureReport){
        this.ownCommanders.clear();
        this.rivalCommanders.clear();
        this.ownUnits.clear();
        this.rivalUnits.clear();

        // Any player who is not the attacker, including one who is in neither role, is shown on
        // the defender side as "own".
        if ( HCApplication.gameModel().player.playerId == captureReport.attackerPlayerId){
            this.ownCommanders.addAll(captureReport.attackerCommanders);
            this.rivalCommanders.addAll(captureReport.defenderCommanders);
            this.ownUnits.addAll(captureReport.attackerUnits);
            this.rivalUnits.addAll(captureReport.defenderUnits);
        }else{
            this.ownCommanders.addAll(captureReport.defenderCommanders);
            this.rivalCommanders.addAll(captureReport.attackerCommanders);
            this.ownUnits.addAll(captureReport.defenderUnits);
            this.rivalUnits.addAll(captureReport.attackerUnits);
        }
    }

    private int     getCommanderRowCount(){
        return Math.max(this.ownCommanders.size(), this.rivalCommanders.size() );
    }

    private int     getUnitRowCount(){
        return Math.max(this.ownUnits.size(), this.rivalUnits.size() );
    }

    /**
     * The commander row is looked up in the database task's background step, and the views are
     * filled in onPostExecute. If no commander is found, the default image is shown and the
     * caption keeps its layout text. The level label is set in both cases, because it comes from
     * the report's PlayerCommander and not from the lookup.
     */
    private void bindCommanderView(final View convertView, final PlayerCommander playerCommander){
        HCApplication.databaseAgent.new DatabaseTask(){
            private Commander  commander;

            @Override
            protected void doInBackground(final DatabaseAdapter dba){
                commander  = HCApplication.database().getCommander(dba, playerCommander.commanderId);
            }

            @Override
            protected void onPostExecute() {
                if (commander != null){
                    final HCAsyncImageView  icon    = convertView.findViewById(R.id.view_icon);
                    icon.loadImage(AssetUtils.getCommanderImagePath( commander.baseCacheKey ) );
                    final TextView caption = convertView.findViewById(R.id.caption);
                    // The name is upper-cased using the device's default locale.
                    caption.setText(commander.name.toUpperCase(Locale.getDefault()));
                }else{
                    final HCAsyncImageView  icon    = convertView.findViewById(R.id.view_icon);
                    icon.setImageResource(R.drawable.commander_default);
                }

                final Resources resources       = context.getResources();
                final TextView upperLeft = convertView.findViewById(R.id.level);
                upperLeft.setText( String.format(resources.getString(R.string.commander_level_format), playerCommander.level));
            }

        }.execute();
    }
}
