/*
 * Binds the defense marker on a commander row. The constructor looks up the icon view and the
 * framed image view once. bindTrait resolves the commander from the model, then either shows the
 * icon with the highlight frame or hides it with the plain frame. A model with no commander leaves
 * both views as they were.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class DefenseCommanderViewHolder extends BaseViewHolder {
   public final HCAsyncImageView commanderImage;
   public final ImageView defenseIcon;

   public DefenseCommanderViewHolder(View view) {
      super(view);
      this.defenseIcon = view.findViewById(ViewIds2.defense_commander_icon);
      this.commanderImage = view.findViewById(ViewIds2.image_asyncimageview);
   }

   @Override
   public void bindTrait(LocalModel model, View.OnClickListener listener) {
      CommanderModel commander = CommanderStatsViewHolder.resolveCommander(model);
      if (commander != null) {
         // Either view may be missing from the inflated layout, so binding stops here instead of
         // dereferencing null.
         if (this.defenseIcon == null || this.commanderImage == null) {
            return;
         }

         if (CommanderModel.isDefenseCommander(commander)) {
            this.defenseIcon.setVisibility(View.VISIBLE);
            this.commanderImage.setBackground(ResourcesCompat.getDrawable(this.getResources(), DrawableResources.background_frame_commander_highlight, null));
         } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
            // in both states.
            this.defenseIcon.setVisibility(View.INVISIBLE);
            this.commanderImage.setBackground(ResourcesCompat.getDrawable(this.getResources(), DrawableResources.background_frame_commander, null));
         }
      }

   }
}
