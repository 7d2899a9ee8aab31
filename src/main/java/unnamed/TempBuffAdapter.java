/*
 * Shows temporary buff entries in a RecyclerView, one inflated cell per entry, and opens a detail
 * dialog when an unlocked cell is tapped. The adapter holds only the list given to setItems. Each
 * view holder looks up its child views once. bind then fills in the buff's name, icon, scaled
 * value and duration, checks the guild building requirements from the game data model, and shows
 * either a lock message or the two item costs. bind stores the buff in the cell's tag, and onClick
 * reads it back to build the dialog arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.uilib.utils.ViewUtil;

public class TempBuffAdapter extends RecyclerView.Adapter {
  public final Context context;
  /**
   * Held by reference from setItems; null until then, which getItemCount treats as an empty list.
   */
  public List items;

  public TempBuffAdapter(Context context) {
    this.context = context;
  }

  @Override
  public TempBuffAdapter.TempBuffViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.temp_buff_store_cell, viewGroup, false);
    return new TempBuffViewHolder(view);
  }

  @Override
  public int getItemCount() {
    if (items == null) {
      return 0;
    } else {
      return items.size();
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((TempBuffViewHolder) holder, position);
  }

  /**
   * Expects each list element to be a BuffEffect; any other type fails the cast.
   */
  public void bindItem(TempBuffViewHolder holder, int position) {
    holder.bind(context, (BuffEffect) items.get(position));
  }

  /**
   * Only replaces the reference; nothing notifies the adapter here, so the caller must do so for
   * the list to redraw.
   */
  public void setItems(List aItems) {
    items = aItems;
  }

  public static class TempBuffViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final HCAsyncImageView itemIcon;
    public final TextView titleText;
    public final TextView effectValueText;
    public final TextView effectTypeText;
    public final TextView durationText;
    public final ImageView lockIcon;
    public final TextView lockedText;
    public final TextView quantity1Text;
    public final TextView quantity2Text;
    public final HCAsyncImageView dependency1Icon;
    public final HCAsyncImageView dependency2Icon;
    public final TextView dependency1Name;
    public final TextView dependency2Name;

    /**
     * Registers the holder as the whole cell's click listener, so onClick receives the cell view
     * whose tag bind sets.
     */
    public TempBuffViewHolder(final View view) {
      super(view);
      titleText = view.findViewById(ViewIds2.tv_title);
      durationText = view.findViewById(ViewIds2.tv_duration);
      lockIcon = view.findViewById(ViewIds2.iv_lock);
      lockedText = view.findViewById(ViewIds2.tv_locked_text);
      quantity1Text = view.findViewById(ViewIds2.tv_quantity_1);
      quantity2Text = view.findViewById(ViewIds2.tv_quantity_2);
      dependency1Icon = view.findViewById(ViewIds2.iv_dependency_1);
      dependency2Icon = view.findViewById(ViewIds2.iv_dependency_2);
      dependency1Name = view.findViewById(ViewIds2.tv_dependency_name_1);
      dependency2Name = view.findViewById(ViewIds2.tv_dependency_name_2);
      itemIcon = view.findViewById(ViewIds2.iv_item);
      effectTypeText = view.findViewById(ViewIds2.tv_effect_type);
      effectValueText = view.findViewById(ViewIds2.tv_effect_value);
      view.setOnClickListener(this);
    }

    public void bind(final Context context, final BuffEffect temporaryBuff) {
      titleText.setText(temporaryBuff.getBuff().name);
      itemIcon.loadImage(ImagePaths.getItemImagePath(temporaryBuff.getBuff().baseCacheKey));
      // The scaled value is read with the temporary_guild_town_boost key and 0, then formatted
      // against the buff.
      String value = BuffEffect.formatValue(temporaryBuff.getBuff(), temporaryBuff.getScaledValue("temporary_guild_town_boost", 0));
      effectTypeText.setText(temporaryBuff.getBuff().effectTypeName);
      effectValueText.setText(value);
      // The duration bonus goes through TimeDisplayHelper.hoursToMillis before the shared time
      // formatter turns it into text.
      String duration = HCBaseApplication.currentResourceManager().getTimeFormatter().format(TimeDisplayHelper.hoursToMillis(temporaryBuff.getTempDurationBonus()));
      durationText.setText(duration);
      // Requirements come as lists keyed by category: guild_building_level entries decide locking,
      // and item entries supply the two costs.
      Map requirements = HCApplication.currentGameState().dataModel.getDependencyMap(temporaryBuff.getBuff().id, "temporary_guild_town_boost");
      List buildingRequirements = (List) requirements.get("guild_building_level");
      // Locked while any guild building requirement is unmet
      boolean locked = false;
      // A missing guild_building_level list leaves the cell unlocked; otherwise the scan stops at
      // the first unsatisfied requirement.
      if (buildingRequirements != null) {
        Iterator iterator = buildingRequirements.iterator();
        while (true) {
          if (iterator.hasNext()) {
            Dependencies dependency = (Dependencies) iterator.next();
            if (!HCApplication.currentGameState().dataModel.isSatisfied(dependency)) {
              locked = true;
              break;
            }
          } else {
            break;
          }
        }
      }
      // enableView receives the inverse of locked; the setClickable and setEnabled calls in each
      // branch apply the same state to the cell itself.
      ViewUtil.enableView(itemView, !locked);
      if (locked) {
        lockIcon.setVisibility(View.VISIBLE);
        // The message describes the first guild building requirement in the list, whichever
        // requirement was found unmet.
        Dependencies firstGuildBuildingRequirement = (Dependencies) buildingRequirements.get(0);
        Object arguments[] = new Object[1];
        arguments[0] = HCApplication.currentGameState().dataModel.getDescription(firstGuildBuildingRequirement);

        itemView.setClickable(false);
        itemView.setEnabled(false);
        // INVISIBLE, so the dependency views keep their space and the cell layout does not
        // shift.
        setDependencyViewsVisibility(View.INVISIBLE);
        String lockedMessage = context.getString(StringIds.locked_temp_buff, arguments);
        lockedText.setVisibility(View.VISIBLE);
        lockedText.setText(lockedMessage);
      } else {
        lockIcon.setVisibility(View.GONE);
        itemView.setClickable(true);
        itemView.setEnabled(true);
        setDependencyViewsVisibility(View.VISIBLE);
        lockedText.setVisibility(View.GONE);
        // The unlocked path reads entries 0 and 1 of the item list. bindDependency handles null
        // entries, but a list with fewer than two entries makes get throw
        // IndexOutOfBoundsException.
        bindDependency(dependency1Icon, quantity1Text, dependency1Name, (Dependencies) ((List) requirements.get("item")).get(0));
        bindDependency(dependency2Icon, quantity2Text, dependency2Name, (Dependencies) ((List) requirements.get("item")).get(1));
      }
      // The tag links bind to onClick; rebinding a recycled holder replaces it with the new buff.
      itemView.setTag(temporaryBuff);
    }

    /**
     * Applies one visibility to the icon, quantity and name views of both dependency slots.
     */
    public final void setDependencyViewsVisibility(int visibility) {
      dependency1Icon.setVisibility(visibility);
      dependency2Icon.setVisibility(visibility);
      quantity1Text.setVisibility(visibility);
      quantity2Text.setVisibility(visibility);
      dependency1Name.setVisibility(visibility);
      dependency2Name.setVisibility(visibility);
    }

    public final void bindDependency(final HCAsyncImageView dependencyIcon, final TextView quantityText,
        final TextView nameText, final Dependencies dependency) {
      // A null dependency hides the icon, quantity and name text.
      if (dependency == null) {
        dependencyIcon.setVisibility(View.INVISIBLE);
        quantityText.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.INVISIBLE);
      } else {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(dependency.dependencyId);
        // bind has already made nameText visible through setDependencyViewsVisibility, so only the
        // icon and quantity views are reset here after a possible null hiding.
        dependencyIcon.setVisibility(View.VISIBLE);
        quantityText.setVisibility(View.VISIBLE);
        final String itemIconPath = ImagePaths.getItemImagePath(HCBaseApplication.currentComponentRegistry().getItem(dependency.dependencyId).baseCacheKey);
        dependencyIcon.loadImage(itemIconPath);

        nameText.setText(item.displayName);
        int playerQuantity = (int) HCApplication.currentGameState().getItemCount(dependency.dependencyId);
        // The player's held count and the required quantity are both passed to
        // setColoredQuantities, which renders them into quantityText.
        ChatTextFormatter.setColoredQuantities(quantityText, playerQuantity, dependency.quantity);
      }
    }

    @Override
    public void onClick(View view) {
      // The sound plays on every tap, before the tag is checked.
      HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
      BuffEffect buff = (BuffEffect) view.getTag();
      if (buff != null) {
        Bundle dialogArguments = new Bundle();
        dialogArguments.putSerializable(BuffEffect.class.getSimpleName(), buff);
        TempBuffDialog dialog = new TempBuffDialog();
        // The dialog is shown only when the view's context is a FragmentActivity, whose fragment
        // manager it needs; otherwise a tap only plays the sound.
        if (view.getContext() instanceof FragmentActivity) {
          HCDialogFragment.showDialogWithArgs(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialog, dialogArguments);
        }
      }
    }

  }
}
