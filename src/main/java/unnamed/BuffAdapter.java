/*
 * Lists active buffs in a RecyclerView, one cell per ActiveBuffBoost. Each cell shows an icon, a
 * name, an effect type, a formatted value, and a countdown to the buff's start time plus its
 * duration in hours. setItems replaces the whole list but does not notify the adapter, so callers
 * have to do that. Tapping a cell opens a confirm dialog. Only a confirmed dismissal sends the
 * cancel-guild-boost command for the buff that was tapped, with a loading indicator shown until
 * the response arrives.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class BuffAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * do not show up here.
     */
    public final List<ActiveBuffBoost> items = new ArrayList();
    public BuffAdapter(Context context) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public BuffViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = this.inflater.inflate(LayoutIds.temp_buff_active_cell, viewGroup, false);
        return new BuffViewHolder(inflate);
    }

    public void setItems(List<ActiveBuffBoost> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override 
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BuffViewHolder.
        BuffViewHolder buffViewHolder = (BuffViewHolder) viewHolder;
        bindItem(buffViewHolder, position);
    }

    public void bindItem(BuffViewHolder buffViewHolder, int position) {
        buffViewHolder.bindBuff(this.items.get(position));
    }



    public static class BuffViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ActiveBuffBoost buff;
        public final TextView effectTypeView;
        public final TextView effectValueView;
        public final HCAsyncImageView iconView;
        public final HCTimerTextView timeView;
        public final TextView titleView;

        public BuffViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(ViewIds2.tv_title);
            this.iconView = view.findViewById(ViewIds2.iv_buff);
            this.effectTypeView = view.findViewById(ViewIds2.tv_effect_type);
            this.effectValueView = view.findViewById(ViewIds2.tv_effect_value);
            HCTimerTextView hCTimerTextView = view.findViewById(ViewIds2.tv_time_remaining);
            this.timeView = hCTimerTextView;
            // The time formatter is set once per holder and reused every time the holder is
            // rebound.
            hCTimerTextView.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
            // The whole cell is the tap target for cancelling the buff.
            view.setOnClickListener(this);
        }

        public void bindBuff(ActiveBuffBoost activeBuffBoost) {
            // The buff is stored so showCancelDialog knows which buff this row shows at the moment
            // of the tap.
            this.buff = activeBuffBoost;
            this.iconView.loadImage(ImagePaths.getItemImagePath(this.buff.baseBoost.getBuff().baseCacheKey));
            this.titleView.setText(this.buff.baseBoost.getBuff().name);
            // The value comes from the active buff, but it is formatted against the base buff
            // definition returned by getBuff.
            double d = this.buff.buff.buffValue;
            String formatPercentText = BuffEffect.formatValue(this.buff.baseBoost.getBuff(), d);
            this.effectTypeView.setText(this.buff.baseBoost.getBuff().effectType);
            this.effectValueView.setText(formatPercentText);
            // The end time is startTime plus durationHours hours, ticking every 1000 ms. Rebinding
            // a recycled holder replaces the end time.
            this.timeView.setEndTime(TimeDisplayHelper.addHours(this.buff.buff.startTime, this.buff.buff.durationHours));
            this.timeView.startTimer(1000);
            itemView.setTag(this.buff);
        }

        public final void requestBoostCancel(final View view, ActiveBuffBoost activeBuffBoost) {
            // The indicator stays up until the command's callback hides it.
            LoadingIndicator.show(view.getContext());
            GuildTownCommands.cancelGuildBoost(activeBuffBoost, new CommandCallback() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((CommandResponse) response);
                }

                public void handleResponse(CommandResponse commandResponse) {
                    LoadingIndicator.hide();
                    // The indicator is hidden in every case, but the response is validated only
                    // when the view sits in a FragmentActivity.
                    if (view.getContext() instanceof FragmentActivity) {
                        ResponseValidator.validate(commandResponse, (FragmentActivity) view.getContext());
                    }
                }
            });
        }

        public final void showCancelDialog(final View view) {
            // The view must belong to a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            final FragmentActivity fragmentActivity = (FragmentActivity) view.getContext();
            Bundle bundle = new Bundle();
            // The confirm dialog receives string resource ids for its title, message and two
            // button labels.
            bundle.putInt("dialogTitle", StringIds.cancel_boost_title);
            bundle.putInt("dialogMessage", StringIds.cancel_boost_confirm_text);
            bundle.putInt("confirmButtonText", StringIds.string_704);
            bundle.putInt("cancelButtonText", StringIds.string_422);
            final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            HCDialogFragment.showDialogWithArgs(fragmentActivity.getSupportFragmentManager(), confirmDialogFragment, bundle);
            // Captures the buff shown when the dialog opened, so it cancels that buff even if the
            // holder is rebound. Nothing happens unless the dialog was confirmed.
            final ActiveBuffBoost tappedBuff = this.buff;
            confirmDialogFragment.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override // jp.talveren.warofnations.dialog.HCDialogFragment.OnDismissListener
                public void onDismissed(HCDialogFragment hCDialogFragment) {
                    if (confirmDialogFragment.isConfirmed() && tappedBuff != null) {
                        BuffViewHolder.this.requestBoostCancel(view, tappedBuff);
                    }
                }
            });
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            showCancelDialog(view);
        }
    }
}
