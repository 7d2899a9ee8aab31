/*
 * RecyclerView adapter listing the materials that a guild town monument needs. Each row is a
 * Dependencies entry. Binding looks up the entry's item in static data and shows its name and
 * icon. It then compares the guild's held quantity of that item with the required quantity.
 * setMaterials only stores the list, so the caller must notify the adapter after changing it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.ResourcesAmount;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class MonumentMaterialAdapter extends RecyclerView.Adapter {
   public List materials;

   @Override
   public MonumentMaterialAdapter.MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.guild_town_monument_material_cell, parent, false);
      return new MonumentMaterialAdapter.MaterialViewHolder(view);
   }

   public void setMaterials(List materials) {
      this.materials = materials;
   }

   @Override
   public int getItemCount() {
      int count;
      // A null list shows as empty.
      if(this.materials == null) {
         count = 0;
      } else {
         count = this.materials.size();
      }

      return count;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindHolder((MonumentMaterialAdapter.MaterialViewHolder)holder, position);
   }

   public void bindHolder(MonumentMaterialAdapter.MaterialViewHolder holder, int position) {
      // The list must hold Dependencies entries; each is cast when bound.
      holder.bindDependency((Dependencies)this.materials.get(position));
   }

   public static class MaterialViewHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;
      public final HCAsyncImageView iconView;
      public final TextView quantityView;

      public MaterialViewHolder(View view) {
         super(view);
         this.titleView = view.findViewById(ViewIds2.tv_title);
         this.iconView = view.findViewById(ViewIds2.iv_icon);
         this.quantityView = view.findViewById(ViewIds2.tv_quantity);
      }

      public void bindDependency(Dependencies dependency) {
         Item item = HCBaseApplication.getStaticData().getItem(dependency.dependencyId);
         // Nothing is bound when the item id is not in static data.
         if (item != null) {
            this.titleView.setText(item.displayName);
            ResourcesAmount amount = HCApplication.getDataStore().getGuild().resources.getResourceAmount(item.id);
            long owned;
            // A resource the guild holds no entry for counts as 0. Example: 50 required with no
            // entry shows 0 against 50.
            if (amount == null) {
               owned = 0L;
            } else {
               owned = amount.quantity;
            }


            // The held and required amounts go to ChatTextFormatter, which colors the quantity
            // text from them.
            ChatTextFormatter.setColoredQuantities(this.quantityView, owned, dependency.quantity);
            String imagePath = ImagePaths.getItemImagePath(item.baseCacheKey);
            this.iconView.loadImage(imagePath);
            // Clears any click listener left on the recycled row.
            this.itemView.setOnClickListener(null);
         }
      }
   }
}
