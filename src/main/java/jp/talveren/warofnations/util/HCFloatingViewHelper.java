/*
 * Builds and shows floating text that reports amount changes of resources or items. Callers create
 * FloatingViewConfig entries directly or through getConfigsFromJson. The showFloatingRessource
 * overloads wrap a single config into a list and build one inflated row, or a vertical
 * LinearLayout of rows for several configs. They then hand the view to the library
 * FloatingViewHelper, which places it at the screen centre, at an anchor view, or inside a
 * dialog's window. The screen centre is computed from the first activity passed in and then cached
 * in a static field.
 */
package jp.talveren.warofnations.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.uilib.utils.FloatingViewHelper;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;

import org.json.JSONException;
import org.json.JSONObject;

public class HCFloatingViewHelper {
    /**
     * Standard model for showing floating ressource amount.
     */
    public static class FloatingViewConfig implements Serializable {
        /**
         * Drawable resource id; the text-only constructor stores -1, and createConfigView shows an
         * image only for ids above 0.
         */
        public final int iconId;

        public final int amount;

        public final String text;

        public boolean hideAmount = false;

        public String positivePrefix = null;

        public FloatingViewConfig(int iconId, int amount) {
            this.iconId = iconId;
            this.amount = amount;
            this.text = null;
        }

        public FloatingViewConfig(int amount, String text) {
            this.iconId = -1;
            this.amount = amount;
            this.text = text;
        }

        public String getAmountString() {
            return positivePrefix != null ?
                    NumberUtil.getLongFormatedTextSigned(amount, positivePrefix) :
                    NumberUtil.getLongFormatedTextSigned(amount);
        }

        /**
         * The separating space is added only when both parts appear; with hideAmount set and text
         * null the result is "".
         */
        public String getText() {
            final StringBuilder sb = new StringBuilder();
            if (!hideAmount) {
                sb.append(getAmountString());
                if (text != null) {
                    sb.append(" ");
                }
            }
            if (text != null) {
                sb.append(text);
            }
            return sb.toString();
        }

        /**
         * Returns this so calls can be chained, as getConfigsFromJson does with
         * setPositiveAmountPrefix.
         */
        public FloatingViewConfig setHideAmount(boolean hideAmount) {
            this.hideAmount = hideAmount;
            return this;
        }

        public FloatingViewConfig setPositiveAmountPrefix(String prefix) {
            this.positivePrefix = prefix;
            return this;
        }
    }

    /**
     * Filled on the first getScreenCenter call and reused for every later call.
     */
    private static Point screenCenter;

    /**
     * Build configs from a JSON object mapping item ids to amounts.
     * 
     * @param jsonItems JSON object of item id to amount
     * @param isCost negate the amounts when true
     * @return configs for every non-zero amount
     */
    public static List<FloatingViewConfig> getConfigsFromJson(String jsonItems, boolean isCost) {
        List<FloatingViewConfig> confs = new ArrayList<HCFloatingViewHelper.FloatingViewConfig>();
        if (jsonItems != null && !jsonItems.isEmpty()) {
            try {
                JSONObject json = new JSONObject(jsonItems);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A non-numeric key or an unknown item ends the loop through the catch blocks
                    // below, and the configs built so far are returned.
                    Item item = HCApplication.database().getItem(Integer.parseInt(key));
                    // For {"12":3} this gives 3, or -3 when isCost is true.
                    int amount = json.getInt(key) * (isCost ? -1 : 1);
                    // Only amounts above 1 take the plural, so -3 from a cost uses displayName.
                    String name = amount > 1 ? item.plural : item.displayName;
                    // The item lookup above still runs for zero amounts; zero entries are skipped
                    // only here.
                    if (amount != 0) {
                        confs.add(new FloatingViewConfig(amount, name).setPositiveAmountPrefix("x"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confs;
    }

    /**
     * Display a floating view for a single config
     * 
     * @param act
     * @param conf
     */
    public static void showFloatingRessource(final Activity act, FloatingViewConfig conf) {
        List<FloatingViewConfig> confs = new ArrayList<HCFloatingViewHelper.FloatingViewConfig>();
        confs.add(conf);
        showFloatingRessource(act, confs);
    }

    public static void showFloatingRessource(final Activity act, List<FloatingViewConfig> confs) {
        // A null activity makes every Activity overload a silent no-op.
        if (act == null) return;

        Point center = getScreenCenter(act);
        FloatingViewHelper.showAt(
                act, createConfigsView(act, confs), center.x, center.y)
                .show();
    }

    public static void showFloatingRessource(final Activity act, List<FloatingViewConfig> confs, View startAnchorView) {
        if (act == null) return;

        // Placement comes from the anchor view, so the screen centre is not needed here.
        FloatingViewHelper.showAtView(act, createConfigsView(act, confs), startAnchorView)
                .show();
    }


    /**
     * Display a floating view for a single config
     * 
     * @param dia
     * @param conf
     */
    public static void showFloatingRessource(final DialogFragment dia, FloatingViewConfig conf) {
        List<FloatingViewConfig> confs = new ArrayList<HCFloatingViewHelper.FloatingViewConfig>();
        confs.add(conf);
        showFloatingRessource(dia, confs);
    }

    public static void showFloatingRessource(final DialogFragment dia, List<FloatingViewConfig> confs) {
        // Returns without showing anything when the fragment is null or not attached to an
        // activity.
        Activity act = dia != null ? dia.getActivity() : null;
        if (act == null) return;

        Point center = getScreenCenter(act);

        // The view is added to the dialog's own window rather than the activity's.
        FloatingViewHelper.showInWindow(
                dia.getDialog().getWindow(), createConfigsView(act, confs), center.x, center.y)
                .show();
    }

    /*
     * =====================================================
     * Private helper
     * =====================================================
     */
    private static View createConfigView(final Context context, FloatingViewConfig conf) {
        final View view = inflateFloatingView(context);

        final TextView amount = view.findViewById(R.id.floatingRessource_text);
        // The colour is chosen by sign, with zero counted as positive.
        amount.setTextColor(getAmountColor(context, conf.amount));
        amount.setText(conf.getText());

        final ImageView icon = view.findViewById(R.id.floatingRessource_image);
        if (conf.iconId > 0) {
            icon.setImageResource(conf.iconId);
        } else {
            icon.setVisibility(View.GONE);
        }

        return view;
    }

    private static View createConfigsView(final Context context, List<FloatingViewConfig> confs) {
        View result = null;
        // A single config is shown even with amount 0, while lists drop zero amounts, so amounts
        // 3, 0, -2 give two rows and an empty list gives an empty layout.
        if (confs.size() == 1) {
            result = createConfigView(context, confs.get(0));
        } else {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            for (FloatingViewConfig conf : confs) {
                if (conf.amount != 0) {
                    layout.addView(createConfigView(context, conf));
                }
            }

            result = layout;
        }

        return result;
    }

    /**
     * Return center point of screen
     * 
     * @param activity
     * @return Point with half the screen width and height
     */
    private static synchronized Point getScreenCenter(Activity activity) {
        // synchronized keeps the check and the assignment together when several threads make the
        // first call.
        if (screenCenter == null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // A 1080x1920 display gives (540, 960).
            screenCenter = new Point(metrics.widthPixels / 2, metrics.heightPixels / 2);
        }

        return screenCenter;
    }

    private static int getAmountColor(final Context context, int amount) {
        final int colorRes = amount >= 0 ? R.color.floating_xp_positive : R.color.floating_xp_negative;
        return context.getResources().getColor(colorRes);
    }

    private static View inflateFloatingView(Context context) {
        // With a null root, the layout parameters declared on the layout's root element are not
        // applied until the view is placed in a parent.
        return LayoutInflater.from(context).inflate(R.layout.floating_text_with_icon, null);
    }

    /**
     * Static class cannot be instanced
     */
    private HCFloatingViewHelper() {}

}
