/*
 * Holds direct references to the views of one commander row, so they are looked up once in the
 * constructor instead of on every bind. It extends ImageNameViewHolder, whose constructor runs
 * first with the same view, and adds views for stats, bonuses, energy, traits, travel time, boosts
 * and a temporary buff. Every field is final and is set from findViewById on the row view, so an
 * id missing from the inflated layout leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.ui.HCAsyncImageView;

public class CommanderViewHolder extends ImageNameViewHolder {
    public final TextView travelTimeText;
    public final TextView augmentCountText;
    public final HCAsyncImageView specialBoostIcon;
    public final ImageView defenseIcon;
    public final ImageView mutantMatrixIcon;
    public final TextView tempBuffPercentText;
    /**
     * The constructor fills this list in order from trait 1 to trait 4, so list index i holds the
     * view for trait i + 1.
     */
    public final List<TextView> traitViews = new ArrayList<>();

    public final TextView damageText;
    public final TextView damageBonusText;
    public final TextView healthText;
    public final TextView healthBonusText;
    public final TextView leadershipText;
    public final TextView levelText;
    public final TextView rarityText;
    public final View tempBuffLayout;
    public final TextView baseText;
    public final ProgressBar energyProgress;
    public final View energyIcon;
    public final ImageView imageBackground;
    // 加载图
    public final ProgressBar imageLoader;

    public CommanderViewHolder(View view) {
        // The superclass binds its own views from the same row view before these fields are set.
        super(view);
        this.damageBonusText = view.findViewById(ViewIds2.damage_bonus_textview);
        this.damageText = view.findViewById(ViewIds2.damage_textview);
        this.energyProgress = view.findViewById(ViewIds2.energy_progressbar);
        this.energyIcon = view.findViewById(ViewIds2.energy_icon_imageview);
        this.healthBonusText = view.findViewById(ViewIds2.health_bonus_textview);
        this.healthText = view.findViewById(ViewIds2.health_textview);
        this.leadershipText = view.findViewById(ViewIds2.leadership_textview);
        this.levelText = view.findViewById(ViewIds2.level_textview);
        this.rarityText = view.findViewById(ViewIds2.rarity_textview);
        this.baseText = view.findViewById(ViewIds2.base_textview);
        this.traitViews.add(view.findViewById(ViewIds2.trait_1_textview));
        this.traitViews.add(view.findViewById(ViewIds2.trait_2_textview));
        this.traitViews.add(view.findViewById(ViewIds2.trait_3_textview));
        this.traitViews.add(view.findViewById(ViewIds2.trait_4_textview));
        this.travelTimeText = view.findViewById(ViewIds2.travel_time_textview);
        this.augmentCountText = view.findViewById(ViewIds2.augment_count_textview);
        this.specialBoostIcon = view.findViewById(ViewIds2.special_boost_commander_icon);
        this.defenseIcon = view.findViewById(ViewIds2.defense_commander_icon);
        this.mutantMatrixIcon = view.findViewById(ViewIds2.mutant_matrix_info);
        this.imageBackground = view.findViewById(ViewIds2.image_asyncimageview_bg);
        this.imageLoader = view.findViewById(ViewIds2.image_loader);
        this.tempBuffLayout = view.findViewById(ViewIds2.temp_buff_percent_lyt);
        this.tempBuffPercentText = view.findViewById(ViewIds2.temp_buff_percent_textview);
    }
}
