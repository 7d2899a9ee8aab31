/*
 * Builds floating popups that show resource amounts gained or lost, and turns resource JSON into
 * lists of those amounts. Each ResourceAmount holds one signed amount with an optional label, an
 * icon (resource id or url) and an amount format. buildRewardsView turns a list into a single view
 * or a vertical stack, and the show methods place that view through FloatingViewHelper at the
 * screen center, next to a target view, or inside the top dialog's window. The screen center is
 * computed on first use from the first activity passed in and kept in a static field for all later
 * calls.
 */
package jp.talveren.warofnations.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.uilib.utils.FloatingViewHelper;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorIds2;
import unnamed.DependencyInfo;
import unnamed.LayoutIds;
import unnamed.NumberUtils;
import unnamed.ViewIds2;

/**
 * Helper methods for managing 'rewards' being shown in response to a user action.
 */
public abstract class RewardPopups {
    // Cached center of the screen, computed once
    public static Point screenCenter = null;

    /**
     * Keys of the JSON object are item ids, parsed as ints and looked up in the component
     * registry; values are counts. A null, empty or "0" string yields an empty list. Any exception
     * while parsing, including a key that is not a number or an id with no registry item, ends the
     * loop; entries added before it are kept.
     */
    public static List<RewardPopups.ResourceAmount> parseResourceChanges(String resourceString, boolean toNegative) {
        List<RewardPopups.ResourceAmount> changes = new ArrayList<>();

        if (resourceString != null && !resourceString.isEmpty() && !"0".equals(resourceString)) {
            try {
                JSONObject resourceBonuses = new JSONObject(resourceString);

                Iterator<String> resourceIds = resourceBonuses.keys();
                while (resourceIds.hasNext()) {
                    String resourceId = resourceIds.next();
                    Item item = HCBaseApplication.currentComponentRegistry().getItem(Integer.parseInt(resourceId));
                    // With toNegative set, each count is flipped, so a value of 3 becomes -3.
                    int amount = resourceBonuses.getInt(resourceId) * ((toNegative) ? -1 : 1);
                    // The plural is used only when the amount is above 1, so negated amounts and
                    // an amount of exactly 1 both use the singular display name.
                    String name = (amount > 1) ? item.plural : item.displayName;


                    // Zero counts are dropped, so an object whose values are all zero gives an
                    // empty list.
                    if (amount != 0) {
                        changes.add(new ResourceAmount(amount, name).setAmountFormat("x"));
                    }
                }
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        return changes;
    }

    public static View buildRewardsView(Context context, List<RewardPopups.ResourceAmount> rewards) {
        // A one-element list returns that reward's view directly, without the zero check below, so
        // a single zero amount is still shown. An empty list yields an empty layout.
        if (rewards.size() == 1) {
            return createResourceView(context, rewards.get(0));
        }

        // Add each reward to the floating view
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (RewardPopups.ResourceAmount resourceAmount : rewards) {
            if (resourceAmount.amount == 0) {
                // Skip zero amounts
                continue;
            }
            View resourceView = createResourceView(context, resourceAmount);
            linearLayout.addView(resourceView);
        }

        return linearLayout;
    }

    public static View createResourceView(Context currentContext, final RewardPopups.ResourceAmount resourceAmount) {
        View view = inflateFloatingView(currentContext);
        TextView amountTV = view.findViewById(ViewIds2.resource_amount);
        // Only the sign picks the color; zero counts as positive and is shown in green.
        amountTV.setTextColor(getAmountColor(currentContext, (int) resourceAmount.amount));
        amountTV.setText(resourceAmount.getDisplayText());

        HCAsyncImageView icon = view.findViewById(ViewIds2.resource_icon);
        // A resource id above zero takes precedence over a url; -1 marks that no resource id was
        // given.
        if (resourceAmount.iconResId > 0) {
            // Show an image resource
            icon.setImageResource(resourceAmount.iconResId);
        } else if (resourceAmount.iconUrl != null) {
            // Load an image url
            icon.loadImage(resourceAmount.iconUrl);
        } else {
            // Hide the icon
            icon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Synchronized so that only one caller fills the cache. The point is built with integer
     * halving, so a 1080x1921 display gives (540, 960). Once cached, the same point is returned
     * whatever activity is passed later.
     */
    public synchronized static Point getScreenCenter(Activity context) {
        if (screenCenter == null) {
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenCenter = new Point(metrics.widthPixels / 2, metrics.heightPixels / 2);
        }
        return screenCenter;
    }

    public static int getAmountColor(Context context, int amount) {
    	int color = -1;
    	if (amount >= 0) {
    		// Positive
    		color = ColorIds2.green_primary;
    	} else {
    		color = ColorIds2.red_secondary;
    	}
        return ResourcesCompat.getColor(context.getResources(), color, null);
    }

    public static View inflateFloatingView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(LayoutIds.resource_floating_view, null);
    }

    public static void showRewards(Activity context, List<ResourceAmount> rewards) {
        // No activity means nothing is shown and no view is built.
        if (context == null) return;

        Point screenCenter = getScreenCenter(context);
        FloatingViewHelper
                .showAt(context, buildRewardsView(context, rewards), screenCenter.x, screenCenter.y)
                .show();
    }

    public static void showRewardsAnchored(Activity context, List<ResourceAmount> rewards, View targetView) {
        if (context == null) return;

        FloatingViewHelper
                .showAtView(context, buildRewardsView(context, rewards), targetView)
                .show();
    }

    public static void showReward(Activity context, ResourceAmount resource) {
        List<ResourceAmount> rewards = new ArrayList<>();
        rewards.add(resource);
        showRewards(context, rewards);
    }

    public static void showRewardsFromDialog(DialogFragment dialog, List<ResourceAmount> rewards) {
        // A null dialog, or one not attached to an activity, shows nothing.
        Activity activity = (dialog != null) ? dialog.getActivity() : null;
        if (activity == null) return;

        Point screenCenter = getScreenCenter(activity);
        // The activity's screen center is reused as the coordinates inside the dialog's window.
        FloatingViewHelper
                .showInWindow(dialog.getDialog().getWindow(), buildRewardsView(activity, rewards), screenCenter.x, screenCenter.y)
                .show();
    }

    public static void showRewardFromDialog(DialogFragment dialog, ResourceAmount resourceAmount) {
        List<ResourceAmount> rewards = new ArrayList<>();
        rewards.add(resourceAmount);
        showRewardsFromDialog(dialog, rewards);
    }

    // Represents an amount of a resource with an image and text representation
    public static class ResourceAmount implements Serializable {
        private static final long serialVersionUID = 1075441236937977136L;

        public final long amount;
        public final String label;
        public boolean hideAmount = false;

        // Icon as a resource id or as a url; -1 / null when not given.
        public final int iconResId;
        public final String iconUrl;

        /**
         * Null means formatAmount falls back to NumberUtils.formatSignedPlus.
         */
        public String amountFormat = null;

        public ResourceAmount(String iconUrl, long amount) {
            this.iconResId = -1;
            this.label = null;
            this.iconUrl = iconUrl;
            this.amount = amount;
        }

        public ResourceAmount(int iconResId, long amount) {
            this.iconResId = iconResId;
            this.amount = amount;
            this.label = null;
            this.iconUrl = null;
        }

        public ResourceAmount(long amount, String label) {
            this.iconResId = -1;
            this.amount = amount;
            this.label = label;
            this.iconUrl = null;
        }

        /**
         * A label-only entry: amount is 0 and hideAmount is set, so getDisplayText returns just
         * the label.
         */
        public ResourceAmount(String label) {
            this.iconResId = -1;
            this.amount = 0;
            this.hideAmount = true;
            this.label = label;
            this.iconUrl = null;
        }

        /**
         * The icon url is the resource key for the dependency's resource type, and the amount is
         * the dependency's cost.
         */
        public ResourceAmount(DependencyInfo dependency) {
            this.iconResId = -1;
            this.label = null;
            this.iconUrl = ResourceHelper.getResourceKey(dependency.resourceType.id);
            this.amount = dependency.getCost();
        }

        public String formatAmount() {
            // Use a custom amount format string if we have one
            if (amountFormat != null) {
                return NumberUtils.formatWithSign(amount, amountFormat);
            }
            return NumberUtils.formatSignedPlus(amount);
        }

        /**
         * Joins the formatted amount and the label with one space, adding the space only when both
         * parts appear. A hidden amount gives the label alone, a missing label gives the amount
         * alone, and a hidden amount with no label gives an empty string.
         */
        public String getDisplayText() {
            StringBuilder builder = new StringBuilder();

            // Add the formatted amount
            if (!hideAmount) {
                builder.append(formatAmount());

                if (label != null) {
                    builder.append(" ");
                }
            }

            if (label != null) {
                builder.append(label);
            }

            return builder.toString();
        }

        public ResourceAmount setHideAmount(boolean hide) {
            hideAmount = hide;
            return this; // allow method chaining
        }

        public ResourceAmount setAmountFormat(String amountFormat) {
            this.amountFormat = amountFormat;
            return this; // allow method chaining
        }
    }
}
