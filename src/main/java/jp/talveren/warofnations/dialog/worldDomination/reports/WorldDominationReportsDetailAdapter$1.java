/*
 * Database task that looks up the Commander row for one PlayerCommander and then fills that
 * commander's grid cell in the battle report detail. It is created by
 * WorldDominationReportsDetailAdapter.loadCommander, once for each commander cell. doInBackground
 * stores the lookup result in a field that onPostExecute reads. If a commander is found, the cell
 * gets its image and its name in upper case; otherwise it gets a fallback image. The level text is
 * set in both cases.
 */
package jp.talveren.warofnations.dialog.worldDomination.reports;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

class WorldDominationReportsDetailAdapter$1 extends DatabaseAgent.DatabaseTask {
    private Commander commander;
    final WorldDominationReportsDetailAdapter adapter;
    final PlayerCommander playerCommander;
    final View view;

    WorldDominationReportsDetailAdapter$1(WorldDominationReportsDetailAdapter adapter, DatabaseAgent databaseAgent, PlayerCommander playerCommander, View view) {
        // DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor needs
        // this qualified call on the agent instance.
        databaseAgent.super();
        this.adapter = adapter;
        this.playerCommander = playerCommander;
        this.view = view;
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        // The result may be null, and onPostExecute handles that case.
        commander = HCApplication.database().getCommander(databaseAdapter, playerCommander.commanderId);
    }

    @Override
    protected void onPostExecute() {
        if (commander != null) {
            HCAsyncImageView imageView = view.findViewById(2131296273);
            imageView.loadImage(AssetUtils.getCommanderImagePath(commander.baseCacheKey));
            TextView textView = view.findViewById(2131296274);
            // Upper-casing uses the device's default locale.
            textView.setText(commander.name.toUpperCase(Locale.getDefault()));
        } else {
            HCAsyncImageView imageView = view.findViewById(2131296273);
            imageView.setImageResource(2130837702);
        }

        // The level line is filled whether or not the commander was found, using the adapter's
        // context to format playerCommander.level.
        Resources res = adapter.context.getResources();

        TextView textView = view.findViewById(2131296287);
        textView.setText(String.format(res.getString(2131362210), playerCommander.level));
    }
}
