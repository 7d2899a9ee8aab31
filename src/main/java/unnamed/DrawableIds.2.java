package unnamed;

/**
 * Fixed drawable ids that must match the packaged resource table. If they do not, the wrong
 * drawable loads or Resources.NotFoundException is thrown.
 */
public abstract class DrawableIds {
    public final static int apptheme_progress_bg_holo_light = 2131230873;
    public final static int apptheme_progress_horizontal_holo_light = 2131230874;
    public final static int apptheme_progress_indeterminate_horizontal_holo_light = 2131230875;
    public final static int apptheme_progress_primary_holo_light = 2131230876;
    public final static int apptheme_progress_secondary_holo_light = 2131230877;
    public final static int apptheme_progressbar_indeterminate_holo1 = 2131230878;
    public final static int apptheme_progressbar_indeterminate_holo2 = 2131230879;
    public final static int apptheme_progressbar_indeterminate_holo3 = 2131230880;
    public final static int apptheme_progressbar_indeterminate_holo4 = 2131230881;
    public final static int apptheme_progressbar_indeterminate_holo5 = 2131230882;
    public final static int apptheme_progressbar_indeterminate_holo6 = 2131230883;
    public final static int apptheme_progressbar_indeterminate_holo7 = 2131230884;
    public final static int apptheme_progressbar_indeterminate_holo8 = 2131230885;
    public final static int ic_launcher = 2131231472;
    public final static int list_background = 2131231611;

}
