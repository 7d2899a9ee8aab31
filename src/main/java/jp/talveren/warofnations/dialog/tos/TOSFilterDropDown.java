/*
 * A vertical list that fades in and out and lets the user pick a league entry for a tower event.
 * On construction it looks up the current event, trying the during, pre and post states in that
 * order. For a tower-type event it fills the list with one entry per league: straight from the
 * session data when leagues are already there, or after fetching league info from the server and
 * storing it. Picking an entry plays a sound, passes the entry to the filter listener and hides
 * the list. The shown flag records the requested state, while the animation callbacks switch
 * visibility at the ends of the fades.
 */
package jp.talveren.warofnations.dialog.tos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.models.LocalEvent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatModel;
import unnamed.DropdownAdapter;
import unnamed.DropdownItem;
import unnamed.GameSound;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.CommandCallback;

public class TOSFilterDropDown extends RecyclerView implements Animation.AnimationListener {

    /**
     * Set as soon as show or hide is called, before the fade finishes, so it reflects the
     * requested state rather than the current visibility.
     */
    public boolean shown;
    public final DropdownAdapter adapter;
    /**
     * Used only to validate the league info response, so it must be set through
     * setFragmentActivity before that response arrives.
     */
    public FragmentActivity fragmentActivity;
    public final Animation fadeOutAnimation;
    public final Animation fadeInAnimation;
    public OnFilterItemSelectedListener filterListener;

    public TOSFilterDropDown(Context context) {
        this(context, null);
    }

    public TOSFilterDropDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TOSFilterDropDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The fill settings keep the faded-out look after the animation ends, until onAnimationEnd
        // sets the view to GONE.
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOutAnimation.setDuration(250L);
        fadeOutAnimation.setFillBefore(true);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(this);

        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeInAnimation.setDuration(250L);
        fadeOutAnimation.setFillBefore(true);
        fadeOutAnimation.setFillEnabled(true);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(this);

        shown = false;
        CenteringLinearLayoutManager layoutManager = new CenteringLinearLayoutManager(this,  LinearLayout.VERTICAL,false, false);
        layoutManager.setReuseChildSize(true);
        setLayoutManager(layoutManager);
        // Clicks do nothing until a listener is set, and only views tagged with a DropdownItem
        // count; each selection hides the list.
        adapter = new DropdownAdapter(getContext(), new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(filterListener != null) {
                    Object tag = v.getTag();
                    if (tag instanceof DropdownItem) {
                        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                        filterListener.onItemSelected((DropdownItem) tag);
                        hide();
                    }
                }

            }
        });

        ChatModel store = HCApplication.getDataStore().chatModel;
        // Prefers a running event, then an upcoming one, then a finished one; each later lookup
        // runs only while event is still null.
        LocalEvent event = store.getEvent(LocalEvent.EventState.DURING_EVENT);

        if (event == null) {
            event = store.getEvent(LocalEvent.EventState.PRE_EVENT);
        } if (event == null) {
            event = store.getEvent(LocalEvent.EventState.POST_EVENT);
        }
        if (event != null && event.event.type.equalsIgnoreCase("tower")) {
            // The session size serves as the league count. Zero means league info is not loaded
            // yet, so it is fetched behind a loading indicator, and the adapter is attached in the
            // response handler instead.
            int totalNumberLeague = HCApplication.getDataStore().currentSession().size();
            if (totalNumberLeague == 0) {
                LoadingIndicator.show(context);

                ServerCommands.getLeagueInfo(event.event.id, new LeagueInfoResponseHandler());
            } else {
                adapter.setItems(getTosLeaguesModelList());
                setAdapter(adapter);
            }
        }
    }

    /**
     * Handles the league info reply. It hides the loading indicator and, when the response
     * validates, copies every key of the league_info object into a string map, stores that map and
     * attaches the league list.
     */
    public class LeagueInfoResponseHandler extends CommandCallback {

        @Override
        public void onCommandSuccess(Object returnValue) {
            handleLeagueInfo((CommandResponse) returnValue);
        }

        public void handleLeagueInfo(CommandResponse response) {
            LoadingIndicator.hide();

            if (ResponseValidator.isSuccessful(response, fragmentActivity)) {

                HashMap<String, String> leagueInfoMap = new HashMap<>();

                // A JSON error is recorded to Crashlytics, and the map filled up to that point is
                // still stored.
                try {
                    JSONObject tosReward = response.getReturnValue().getJSONObject("league_info");


                    Iterator iter = tosReward.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        String value = tosReward.getString(key);
                        leagueInfoMap.put(key, value);
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                HCApplication.getDataStore().setLeagueInfo(leagueInfoMap);

                HCApplication.getDataStore().currentSession().size();
                // The list length comes from the session size read after the league info has been
                // stored.
                adapter.setItems(getTosLeaguesModelList());
                setAdapter(adapter);
            }
        }

        @Override
        public void onCommandError(boolean aborted, String errorType) {
            super.onCommandError(aborted, errorType);
            LoadingIndicator.hide();
        }
    }

    /**
     * Fades out; the view becomes GONE only when the fade ends.
     */
    public void hide() {
        this.shown = false;
        startAnimation(fadeOutAnimation);
    }
    public boolean isDropDownShown() {
        return shown;
    }
    /**
     * Visibility turns VISIBLE at the start of the fade, so a list that is GONE can be shown
     * again.
     */
    public void show() {
        this.shown = true;
        startAnimation(fadeInAnimation);
    }
    @Override
    public void onAnimationEnd(Animation anim) {
        if (anim == fadeOutAnimation) {
            setVisibility(View.GONE);
        }
        setAnimation(null);
    }
    @Override
    public void onAnimationRepeat(Animation anim) {
    }
    @Override
    public void onAnimationStart(Animation anim) {
        if (anim == fadeInAnimation) {
            setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds entries numbered from 1 up to the session size, each labelled with league_name
     * formatted with its number and holding that number. A size of 3 gives entries 1, 2 and 3, and
     * a size of zero gives an empty list.
     */
    public List<DropdownItem> getTosLeaguesModelList() {
        int totalNumberLeague = HCApplication.getDataStore().currentSession().size();
        List<DropdownItem> returnList = new ArrayList<>();
        for (int i = 1; i <= totalNumberLeague; i ++) {
            returnList.add(new DropdownItem(getResources().getString(StringIds.league_name, i), i));
        }

        return returnList;
    }

    public void setOnFilterItemSelectedListener(OnFilterItemSelectedListener listener) {
        this.filterListener = listener;
    }

    /**
     * Receives the tapped DropdownItem; the list starts hiding right after this call returns.
     */
    public interface OnFilterItemSelectedListener {

        public void onItemSelected(DropdownItem value);
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }
}
