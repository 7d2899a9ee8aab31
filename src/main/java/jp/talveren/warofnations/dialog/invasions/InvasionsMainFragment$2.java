/*
 * Database task that counts the invasions stored for the current invasion id. doInBackground loads
 * the rows through the given adapter. onPostExecute then writes the result into the fragment's
 * package-visible count label, showing it when at least one row exists and hiding it otherwise.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.text.Html;
import android.view.View;

import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.json.InvasionInfo;
import jp.talveren.warofnations.util.NumberUtil;

class InvasionsMainFragment$2 extends DatabaseAgent.DatabaseTaskWithResult<List<Invasion>> {
        final InvasionsMainFragment fragment;
        final InvasionInfo info;

        InvasionsMainFragment$2(InvasionsMainFragment fragment, DatabaseAgent agent, InvasionInfo info) {
            // The task is an inner class of DatabaseAgent, so it must be bound to the given agent
            // instance.
            agent.super();
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        protected List<Invasion> doInBackground(DatabaseAdapter adapter) {
            return loadInvasions(adapter);
        }

        @Override
        protected void onPostExecute(List<Invasion> invoked) {
            showInvasionCount(invoked);
        }

        protected List<Invasion> loadInvasions(DatabaseAdapter adapter) {
            return HCApplication.database().getInvasions(adapter, info.invasionId);
        }

        protected void showInvasionCount(List<Invasion> invasions) {
            if (!invasions.isEmpty()) {
                // The format receives the invasion id as a place string and the row count. The
                // result is parsed as HTML, so the format may carry markup.
                fragment.invasionCountText.setText(Html.fromHtml(String.format(Locale.getDefault(), fragment.invasionCountFormat, NumberUtil.getPlaceString(info.invasionId), invasions.size())));

                fragment.invasionCountText.setVisibility(View.VISIBLE);
            } else {
                fragment.invasionCountText.setVisibility(View.GONE);
            }
        }
    }
