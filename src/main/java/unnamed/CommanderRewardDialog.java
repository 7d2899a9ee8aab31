/*
 * Dialog showing the outcome of a commander sacrifice. onCreateView inflates the layout, caches
 * its views through bindViews, and then reads three arguments: a CommanderModel keyed by its
 * simple class name, a sacrifice id and an augments flag. From these it styles the highlighter by
 * theme and slot, looks up the CommanderSacrifice to fill the slot count and up to four reward
 * rows from JSON, and shows or hides the implants text. bindViews has to run before any of that,
 * because every later step writes through the cached view fields.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderSacrifice;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class CommanderRewardDialog extends HCDialogFragment {
    public ImageView highlighter;
    public CustomTextView slotNum;
    public CustomTextView slotsCompleted;
    public CustomTextView item1Qty;
    public CustomTextView item2Qty;
    public CustomTextView item3Qty;
    public CustomTextView item4Qty;
    public CustomTextView item1Name;
    public CustomTextView item2Name;
    public CustomTextView item3Name;
    public CustomTextView item4Name;
    public CustomTextView implantsText;
    public CustomTextView continueButton;
    /**
     * Read from the arguments; while it is null, applySacrificeStyle leaves the colour and
     * highlighter untouched.
     */
    public CommanderModel sacrificeInfo;
    /**
     * Defaults to 0 when the argument is absent; only a positive id triggers the reward lookup.
     */
    public int sacrificeId;
    /**
     * Decides whether implantsText is visible or invisible.
     */
    public boolean augmentsAttached;

    /**
     * Caches the views of the inflated layout into the fields; the styling and reward binding
     * dereference these fields, so this must be called first.
     */
    public void bindViews(View view) {
        this.highlighter = view.findViewById(ViewIds2.highlighter);
        this.slotNum = view.findViewById(ViewIds2.slot_num);
        this.slotsCompleted = view.findViewById(ViewIds2.slots_completed);
        this.item1Qty = view.findViewById(ViewIds2.item1_qty);
        this.item1Name = view.findViewById(ViewIds2.item1_name);
        this.item2Qty = view.findViewById(ViewIds2.item2_qty);
        this.item2Name = view.findViewById(ViewIds2.item2_name);
        this.item3Qty = view.findViewById(ViewIds2.item3_qty);
        this.item3Name = view.findViewById(ViewIds2.item3_name);
        this.item4Qty = view.findViewById(ViewIds2.item4_qty);
        this.item4Name = view.findViewById(ViewIds2.item4_name);
        this.implantsText = view.findViewById(ViewIds2.implants_text);
        this.continueButton = view.findViewById(ViewIds2.continue_button);
    }

    /**
     * Looks up the CommanderAttribute for the commander's classId. Its evolution theme picks the
     * text colour and the drawable family, and the computed slot picks the variant within that
     * family. An unknown classId leaves everything unchanged.
     */
    public final void applySacrificeStyle() {
        if (this.sacrificeInfo != null) {
            Map commanderAttributes = HCBaseApplication.getDataManager().getCommanderAttributes();
            CommanderAttribute commAttr = (CommanderAttribute) commanderAttributes.get(this.sacrificeInfo.playerCommander.classId);
            if (commAttr != null) {
                // Example: 4 available slots gives slot 2, which selects the sacrifice_*2
                // drawable. A result outside 1 to 6, such as 0 when 6 slots are available, still
                // sets the theme colour but leaves the highlighter background as it was.
                int slot = 6 - this.sacrificeInfo.playerCommander.availableSacrificeSlots;
                // Themes are matched ignoring case; any theme other than blue, red or green
                // changes neither the colour nor the background.
                if (commAttr.evolutionTheme.equalsIgnoreCase("blue")) {
                    this.slotsCompleted.setTextColor(ContextCompat.getColor(this.slotsCompleted.getContext(), ColorIds2.blue_evl));
                    if (slot == 1) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_blue1));
                    } else if (slot == 2) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_blue2));
                    } else if (slot == 3) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_blue3));
                    } else if (slot == 4) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_blue4));
                    } else if (slot == 5) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_blue5));
                    } else if (slot == 6) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_blue6));
                    }
                } else if (commAttr.evolutionTheme.equalsIgnoreCase("red")) {
                    this.slotsCompleted.setTextColor(ContextCompat.getColor(this.slotsCompleted.getContext(), ColorIds2.red_evl));
                    if (slot == 1) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_red1));
                    } else if (slot == 2) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_red2));
                    } else if (slot == 3) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_red3));
                    } else if (slot == 4) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_red4));
                    } else if (slot == 5) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_red5));
                    } else if (slot == 6) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_red6));
                    }
                } else if (commAttr.evolutionTheme.equalsIgnoreCase("green")) {
                    this.slotsCompleted.setTextColor(ContextCompat.getColor(this.slotsCompleted.getContext(), ColorIds2.green_evl));
                    if (slot == 1) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_green1));
                    } else if (slot == 2) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_green2));
                    } else if (slot == 3) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_green3));
                    } else if (slot == 4) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_green4));
                    } else if (slot == 5) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_green5));
                    } else if (slot == 6) {
                        this.highlighter.setBackground(ContextCompat.getDrawable(this.highlighter.getContext(), DrawableResources.sacrifice_green6));
                    }
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View dialogView = inflater.inflate(getLayoutResId(), container, false);
        this.bindViews(dialogView);
        Bundle bundle = this.getArguments();

        // Without arguments the fields keep their defaults, the views keep their layout contents,
        // and only the continue button is wired below.
        if (bundle != null) {
            this.sacrificeInfo = (CommanderModel) bundle.getSerializable(CommanderModel.class.getSimpleName());
            this.sacrificeId = bundle.getInt("sacrifice_id", 0);
            this.augmentsAttached = bundle.getBoolean("augments_attached", false);
            this.applySacrificeStyle();
            if (this.sacrificeId > 0) {
                CommanderSacrifice sacrificeObj = null;

                // An id absent from the sacrifice table leaves sacrificeObj null, so the slot
                // number and reward rows keep their layout text.
                if (HCBaseApplication.getDataManager().getCommanderSacrifices().containsKey(this.sacrificeId)) {
                    sacrificeObj = (CommanderSacrifice) HCBaseApplication.getDataManager().getCommanderSacrifices().get(this.sacrificeId);
                }

                if (sacrificeObj != null) {
                    this.slotNum.setText(String.valueOf(sacrificeObj.noOfSlots));
                    String json = sacrificeObj.itemRewardJson;

                    try {
                        // keys are item ids, values are quantities; up to four rows are filled in order
                        JSONObject reward = new JSONObject(json);
                        Iterator i = reward.keys();
                        // itemCount advances for every key, including keys whose item is not
                        // found. An unknown item therefore leaves its row blank instead of moving
                        // later items up. For example, with keys for an unknown item and then item
                        // B, row 1 stays empty and B fills row 2. Keys after the fourth are read
                        // but not shown.
                        int itemCount = 1;

                        while (i.hasNext()) {
                            String key = (String) i.next();
                            String qty = reward.getString(key);
                            // The key is parsed as an integer id; a key that is not an integer
                            // throws NumberFormatException, which the JSONException handler below
                            // does not catch.
                            Item rewardItem = HCBaseApplication.getDataManager().getItem(Integer.parseInt(key));
                            if (rewardItem != null) {
                                if (itemCount == 1) {
                                    this.item1Qty.setText(qty);
                                    this.item1Name.setText(rewardItem.displayName);
                                } else if (itemCount == 2) {
                                    this.item2Qty.setText(qty);
                                    this.item2Name.setText(rewardItem.displayName);
                                } else if (itemCount == 3) {
                                    this.item3Qty.setText(qty);
                                    this.item3Name.setText(rewardItem.displayName);
                                } else if (itemCount == 4) {
                                    this.item4Qty.setText(qty);
                                    this.item4Name.setText(rewardItem.displayName);
                                }
                            }

                            ++itemCount;
                        }
                    } catch (JSONException e) {
                        // Malformed reward JSON is rethrown unchecked, so view creation fails
                        // rather than showing a partly filled dialog.
                        throw new RuntimeException(e);
                    }
                }
            }


            if (this.augmentsAttached) {
                this.implantsText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the layout, so the other
                // views do not shift.
                this.implantsText.setVisibility(View.INVISIBLE);
            }
        }

        // Wired whether or not arguments were supplied, so the dialog can always be closed.
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                CommanderRewardDialog.this.dismiss();
            }
        });

        return dialogView;
    }

    /**
     * Layout inflated by onCreateView; a replacement layout must provide every id that bindViews
     * looks up.
     */
    public int getLayoutResId() {
        return LayoutIds.sacrifice_commander_reward_dialog;
    }


}
