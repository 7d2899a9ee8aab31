/*
 * Builds the view from a BuffEffect taken from the arguments and fills in name, image, effect
 * type, formatted value and duration. It also wires the purchase button back to this dialog. A tap
 * plays a sound, shows a loading indicator and sends the buy command. The response hides the
 * indicator and dismisses the dialog on success, if the activity is still there.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * One temporary guild town boost of the store (TempBuffAdapter's cell): what it does and for how
 * long, with a button that buys it for the guild.
 */
public class TempBuffDialog extends HCDialogFragment implements View.OnClickListener {
    /**
     * This field is set in onCreateView and read in onClick, so a purchase uses the buff that the
     * view shows.
     */
    public BuffEffect buff;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.temp_buff_dialog, container, false);
        // The argument is looked up under BuffEffect's simple class name, so the creator must
        // store it under that same key. Otherwise buff is null and the lines below fail.
        buff = (BuffEffect) getArguments().getSerializable(BuffEffect.class.getSimpleName());
        ((TextView) view.findViewById(ViewIds2.tv_title)).setText(buff.getBuff().name);
        ((HCAsyncImageView) view.findViewById(ViewIds2.iv_item)).loadImage(ImagePaths.getItemImagePath(buff.getBuff().baseCacheKey));
        ((TextView) view.findViewById(ViewIds2.tv_effect_type)).setText(buff.getBuff().effectType);
        ((TextView) view.findViewById(ViewIds2.tv_effect_value)).setText(BuffEffect.formatValue(buff.getBuff(), buff.getScaledValue("temporary_guild_town_boost", 0)));
        ((TextView) view.findViewById(ViewIds2.tv_duration)).setText(HCBaseApplication.currentResourceManager().getTimeFormatter().format(TimeDisplayHelper.hoursToMillis(buff.getTempDurationBonus())));
        view.findViewById(ViewIds2.button_purchase).setOnClickListener(new DebouncedClickListener(this));
        return view;
    }

    @Override
    public void onClick(View view) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        LoadingIndicator.show(getActivity());
        GuildTownCommands.buyGuildBoost(buff, new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                // The indicator is hidden for every response, successful or not, before the result
                // is checked.
                LoadingIndicator.hide();
                // The getActivity() check covers a response that arrives after the dialog lost its
                // activity; in that case nothing is dismissed.
                if (getActivity() != null && ResponseValidator.isSuccessful((CommandResponse) response, getActivity())) {
                    dismiss();
                }
            }
        });
    }
}
