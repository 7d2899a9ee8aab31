/*
 * Binds attack reports to rows of a battle report list, showing the opponent's name and trophy
 * count, the trophy change and a thumbs-up or thumbs-down result. useAltScore picks the point of
 * view. When it is set, the defender is shown as the opponent and the row is judged for the
 * attacker. When it is clear, the attacker is shown and the row is judged for the defender.
 * getView inflates a cell once and keeps its child views in a ViewHolder stored as the view's tag,
 * so recycled cells skip the lookups. The outcome comes from counting round results in the report,
 * and the trophy change breaks ties.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.uilib.text.CustomTextView;

import org.json.JSONArray;

public class BattleReportAdapter2 extends ArrayAdapterBase {
    public boolean useAltScore = false;
    /**
     * A weak reference does not by itself keep the activity reachable.
     */
    public final WeakReference activityRef;

    public BattleReportAdapter2(FragmentActivity activity) {
        super(activity);
        activityRef = new WeakReference(activity);
    }

    /**
     * Only rows bound after the call use the new setting; rows already bound keep their text and
     * icons until getView runs for them again.
     */
    public void setUseAltScore(boolean flag) {
        useAltScore = flag;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of zero, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View toRecycle, ViewGroup group) {
        View view;

        // wins serves as the loop index until the win tally is copied into it
        int wins;
        int winTally;
        // A null toRecycle means there is no cell to reuse. A non-null one must be a cell inflated
        // here, because its tag is cast to ViewHolder below.
        if (toRecycle == null) {
            ViewHolder newHolder = new ViewHolder();
            view = inflater.inflate(LayoutIds.pvp_battlereports_cell, group, false);
            newHolder.root = view;
            newHolder.opponentName = view.findViewById(ViewIds2.opponent_name_textview);
            newHolder.opponentTrophies = view.findViewById(ViewIds2.opponent_trophies_textview);
            newHolder.resultIcon = view.findViewById(ViewIds2.battle_result);
            newHolder.trophyChange = view.findViewById(ViewIds2.player_trophylossorgain_textview);
            // Keeping the holder as the tag is what lets a recycled cell skip the findViewById
            // calls.
            view.setTag(newHolder);
        } else {
            view = toRecycle;
        }

        AttackReport report = (AttackReport) getItem(position);
        BattleReportAdapter2.ViewHolder holder = (BattleReportAdapter2.ViewHolder) view.getTag();
        // In the alternate view the player is the attacker, so the defender is shown as the
        // opponent and the attacker's trophy change is displayed.
        if (useAltScore) {
            holder.opponentName.setText(report.defenderName);
            holder.opponentTrophies.setText(String.valueOf(report.defenderTrophyCount));
            holder.trophyChange.setText(String.valueOf(report.attackerTrophyDiff));
            JSONArray results = report.results;
            // Wins and losses start at zero, so a null or empty results array leaves both at zero
            // and the trophy change decides the outcome.
            wins = 0;
            int losses = 0;
            if (results != null) {
                countResults:
                {
                    try {
                        if (results.length() <= 0) {
                            break countResults;
                        }

                        wins = 0;
                        winTally = 0;
                    } catch (Exception e) {
                        break countResults;
                    }

                    // Each entry equal to 1 counts as a won round and any other value as a lost
                    // round. A failed read ends the count with the tallies reached so far. For
                    // example, [1, 0, 1] gives two wins and one loss.
                    while (true) {
                        try {
                            if (wins < results.length()) {
                                if (results.getInt(wins) == 1) {
                                    ++winTally;
                                } else {
                                    ++losses;
                                }
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }

                        ++wins;
                    }

                    // Up to here wins was the array index; from now on it holds the win tally.
                    wins = winTally;
                }
            }

            boolean won;
            // More won rounds than lost means a win. On a tie, including no rounds at all, a
            // positive attacker trophy change means a win, and zero or negative means a loss.
            if (wins != losses) {
                won = wins > losses;
            } else if (report.attackerTrophyDiff > 0) {
                won = true;
            } else {
                won = false;
            }

            // A win gets green trophy text and a thumbs-up; anything else gets red text and a
            // thumbs-down.
            if (won) {
                holder.resultIcon.setImageResource(DrawableResources.icon_thumbs_up);
                holder.trophyChange.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.green_primary, null));
            } else {
                holder.resultIcon.setImageResource(DrawableResources.icon_thumbs_down);
                holder.trophyChange.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.red_primary, null));
            }
        } else {
            // In the default view the player is the defender, so the attacker is shown as the
            // opponent and the defender's trophy change is displayed.
            holder.opponentName.setText(report.attackerName);
            holder.opponentTrophies.setText(String.valueOf(report.attackerTrophyCount));
            holder.trophyChange.setText(String.valueOf(report.defenderTrophyDiff));
            JSONArray results = report.results;
            wins = 0;
            int losses = 0;
            if (results != null) {
                countResults:
                {
                    try {
                        if (results.length() <= 0) {
                            break countResults;
                        }

                        wins = 0;
                        winTally = 0;
                    } catch (Exception e) {
                        break countResults;
                    }

                    while (true) {
                        try {
                            if (wins < results.length()) {
                                if (results.getInt(wins) == 1) {
                                    ++winTally;
                                } else {
                                    ++losses;
                                }
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }

                        ++wins;
                    }

                    wins = winTally;
                }
            }

            boolean won;
            // Rounds are counted the same way as above, but a 1 is a round the attacker won, so
            // the defender wins when losses exceed wins. With [0, 0, 1] the count is one win and
            // two losses, and the row shows a win. Ties fall back to the defender's trophy change.
            if (wins != losses) {
                won = losses > wins;
            } else if (report.defenderTrophyDiff > 0) {
                won = true;
            } else {
                won = false;
            }

            if (won) {
                holder.resultIcon.setImageResource(DrawableResources.icon_thumbs_up);
                holder.trophyChange.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.green_primary, null));
            } else {
                holder.resultIcon.setImageResource(DrawableResources.icon_thumbs_down);
                holder.trophyChange.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.red_primary, null));
            }
        }

        return view;
    }

    /**
     * Holds a cell's child views; one instance is attached to each inflated cell as its tag.
     */
    public class ViewHolder {
        public View root;
        public CustomTextView opponentName;
        public CustomTextView opponentTrophies;
        public CustomTextView trophyChange;
        public ImageView resultIcon;
    }
}
