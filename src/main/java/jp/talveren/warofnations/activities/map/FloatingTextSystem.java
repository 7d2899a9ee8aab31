/*
 * Turns game value changes into lines of floating text and hands them to the FloatingTextView
 * found under a given host. A FloatingTextPack collects parallel message and color lists from an
 * item-count JSON object, a resource amount or plain text. showChanges or showText then resolves a
 * screen point, which defaults to the screen center. It looks up the view from a ViewGroup,
 * DialogFragment or Activity and starts an upward animation. If no view is found, nothing is
 * shown.
 */
package jp.talveren.warofnations.activities.map;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingTextSystem {

    private static FloatingTextSystem instance;
    private static final String TAG = FloatingTextSystem.class.getSimpleName();

    /**
     * The private constructor stores itself in instance, so the first call creates and keeps the
     * object and later calls reuse it.
     */
    public static FloatingTextSystem getInstance() {
        return instance != null ? instance : new FloatingTextSystem();
    }

    private FloatingTextSystem() {
        instance = this;
    }

    /**
     * Shows the lines of the given pack as floating text at the center of the screen.
     *
     * @param activity         a ViewGroup, DialogFragment or Activity holding the floating text view
     * @param floatingTextPack the lines and colors to show
     */
    public void showChanges(Object activity, FloatingTextPack floatingTextPack) {
        // Passing -1 for both coordinates asks showText for the screen center.
        showText(activity, floatingTextPack, -1, -1);
    }

    public void showChanges(Object activity, FloatingTextPack floatingTextPack, float x, float y) {
        showText(activity, floatingTextPack, x, y);
    }

    public void showText(Object activity, FloatingTextPack floatingTextPack, float x, float y) {
        // Holds one true flag per message and is passed as the view's per-line bold list, so every
        // line is drawn bold.
        List<Boolean> boldlist = new ArrayList<Boolean>();
        for (int i = 0; i < floatingTextPack.messages.size(); i++) {
            boldlist.add(true);
        }

        // -1 selects the center, with longSide used for x and shortSide for y; any other value is
        // truncated to whole pixels, e.g. 120.7 becomes 120.
        x = (int) (x == -1 ? HCBaseApplication.longSide / 2 : x);
        y = (int) (y == -1 ? HCBaseApplication.shortSide / 2 : y);
        // A null result means the host has no floating_text_view, and the text is silently
        // dropped.
        FloatingTextView floatingTextView = findFloatingTextView(activity);
        if (floatingTextView != null) {
            floatingTextView.addFloatingText(floatingTextPack.messages, floatingTextPack.colors, x, y, FloatingTextView.AnimationType.GOING_UP, boldlist);
        }
    }

    public void showText(Object activity, String message, int color, float x, float y) {
        // Each newline-separated part becomes its own line in the same color, so "a\nb" gives two
        // lines.
        String multiLines[] = message.split("\n");
        List<String> messages = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        List<Boolean> italics = new ArrayList<Boolean>();

        // One true flag per line is built and passed to the view's per-line flag list.
        for (String line : multiLines) {
            messages.add(line);
            colors.add(color);
            italics.add(true);
        }

        x = (int) (x == -1 ? HCBaseApplication.longSide / 2 : x);
        y = (int) (y == -1 ? HCBaseApplication.shortSide / 2 : y);
        FloatingTextView floatingTextView = findFloatingTextView(activity);
        if (floatingTextView != null) {
            floatingTextView.addFloatingText(messages, colors, x, y, FloatingTextView.AnimationType.GOING_UP, italics);
        }
    }

    /**
     * Returns null for any other object type, or when the search finds no view.
     */
    private FloatingTextView findFloatingTextView(Object activity) {
        FloatingTextView floatingTextView = null;

        if (activity instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) activity;
            floatingTextView = viewGroup.findViewById(R.id.floating_text_view);
            // A ViewGroup that is not its own root may hold a subtree without the view, so the
            // search retries from the root. The root's getRootView returns itself, which ends the
            // recursion.
            if (floatingTextView == null && viewGroup.getRootView() != viewGroup) {
                floatingTextView = findFloatingTextView(viewGroup.getRootView());
            }
        } else if (activity instanceof android.support.v4.app.DialogFragment) {
            DialogFragment dialogFrag = (DialogFragment) activity;
            View v = dialogFrag.getView();
            // A dialog without a view yet, or whose layout lacks the view, falls back to its host
            // activity.
            if (v == null) {
                floatingTextView = findFloatingTextView(dialogFrag.getActivity());
            } else {
                floatingTextView = v.findViewById(R.id.floating_text_view);
                if (floatingTextView == null) {
                    floatingTextView = findFloatingTextView(dialogFrag.getActivity());
                }
            }
        } else if (activity instanceof Activity) {
            floatingTextView = ((Activity) activity).findViewById(R.id.floating_text_view);
        }
        return floatingTextView;
    }

    /**
     * messages and colors are parallel: index i of each belongs to the same line, so every add
     * method appends to both.
     */
    public static class FloatingTextPack implements Serializable {
        final List<Integer> colors = new ArrayList<Integer>();
        final List<String> messages = new ArrayList<String>();

        public void addItems(String items) {
            addItems(items, false);
        }

        /**
         * Expects a JSON object mapping item ids written as strings to counts, e.g. {"7":3}.
         * reverse negates each count so the same data can show a loss.
         */
        public void addItems(String items, boolean reverse) {
            if (items != null && !items.isEmpty()) {
                try {
                    JSONObject itemsJsonObject = new JSONObject(items);
                    Iterator<String> itr = itemsJsonObject.keys();
                    while (itr.hasNext()) {
                        String itemId = itr.next();
                        Item item = HCApplication.database().getItem(Integer.parseInt(itemId));
                        int count = itemsJsonObject.getInt(itemId) * (reverse ? -1 : 1);
                        String name = item.displayName;
                        // Zero counts add no line. A count of 1 or -1 uses the display name and
                        // any larger magnitude uses the plural name. Both pass plural=true, so a
                        // count of 3 gives "+3x " followed by the plural name.
                        if (count != 0) {
                            if (Math.abs(count) < 2) {
                                addResource(count, name, true);
                            } else {
                                addResource(count, item.plural, true);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Parse or lookup errors are only logged, and lines added before the failing
                    // key stay in the pack.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A zero value adds nothing; the name comes from a string resource and gets no "x" suffix.
         */
        public void addResource(long value, int resourceId) {
            if (value != 0)
                addResource(value, HCBaseApplication.getAppContext().getResources().getString(resourceId), false);
        }

        public void addResource(long value, String name, boolean plural) {
            // US grouping turns 1234 into "1,234". The formatter supplies the minus sign and only
            // positive values get a "+", so 0 shows no sign.
            String formattedValue = NumberFormat.getNumberInstance(Locale.US).format(value);
            String resourceName = (value > 0 ? "+" : "") + formattedValue + (plural ? "x" : "") + " " + name;
            // Negative values are red, while zero and positive values are green. No alpha byte is
            // set here, because the view applies alpha when drawing.
            int color = value < 0 ? 0xFF0000 : 0x00FF00;
            messages.add(resourceName);
            colors.add(color);
        }

        public void addText(String text) {
            messages.add(text);
            // Plain text always uses the same green as gains.
            colors.add(0x00FF00);
        }
    }
}
