/*
 * Holds attribute id tables for custom and library views in the form Android uses for styleable
 * attributes. Each int[] lists attribute resource ids, and each Name_attr int gives the position
 * of one attribute in the array of the same name. This pairing fits
 * Context.obtainStyledAttributes: the TypedArray it returns is indexed by position in the array
 * passed in, so the constants serve as those indices. The arrays are filled in the static block,
 * so they exist once the class is loaded. Changing an array's order or length means renumbering
 * every constant that points into it.
 */
package unnamed;

/**
 * Every member is static, and because the class is abstract it cannot be instantiated.
 */
public abstract class ViewAttributeIds
{
    /**
     * Indices 0 to 2 point into AlphaClickableImageView's three ids; for example, dimOnPress = 0
     * selects 2130969025.
     */
    public static final int AlphaClickableImageView_dimOnPress = 0;
    public static final int AlphaClickableImageView_disabledAlpha = 1;
    public static final int AlphaClickableImageView_pressedAlpha = 2;
    public static final int AnimatingProgressBar_fillBackwards = 0;
    public static final int AnimatingProgressBar_fillClockwise = 1;
    /**
     * AsyncImageView's seven constants run 0 to 6 in name order, matching its seven ids.
     */
    public static final int AsyncImageView_defaultSrc = 0;
    public static final int AsyncImageView_failedSrc = 1;
    public static final int AsyncImageView_inAnimation = 2;
    public static final int AsyncImageView_loadNow = 3;
    public static final int AsyncImageView_loadingSrc = 4;
    public static final int AsyncImageView_prefix = 5;
    public static final int AsyncImageView_url = 6;
    public static final int AutoResizeTextView_minTextSize = 0;
    /**
     * The arrays are declared here without values and assigned once in the static block at the end
     * of the class.
     */
    public static final int[] AlphaClickableImageView;
    public static final int[] AnimatingProgressBar;
    public static final int[] AsyncImageView;
    public static final int[] AutoResizeTextView;
    /**
     * Index order follows the array, not the names: android_color is 0, android_alpha 1 and
     * android_lStar 2 because those entries come first, with alpha and lStar after them at 3 and
     * 4.
     */
    public static final int ColorStateListItem_alpha = 3;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_lStar = 2;
    public static final int ColorStateListItem_lStar = 4;
    public static final int[] ColorStateListItem;
    public static final int[] CoordinatorLayout;
    /**
     * The android_layout_gravity entry at 0 holds 16842931, the same id FlowLayout_LayoutParams
     * uses at its own index 0, so one attribute can appear in several tables.
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    public static final int[] CoordinatorLayout_Layout;
    /**
     * CoordinatorLayout itself has two entries, separate from the seven in
     * CoordinatorLayout_Layout.
     */
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    /**
     * CustomTextView is the largest table, with 29 ids indexed 0 to 28; the first four constants
     * carry the android_ prefix, and the rest follow in the array's order.
     */
    public static final int CustomTextView_android_shadowColor = 0;
    public static final int CustomTextView_android_shadowDx = 1;
    public static final int CustomTextView_android_shadowDy = 2;
    public static final int CustomTextView_android_shadowRadius = 3;
    /**
     * dimOnPress, disabledAlpha and pressedAlpha here, at 4, 5 and 14, resolve to 2130969025,
     * 2130969028 and 2130969659, the same ids AlphaClickableImageView holds at 0, 1 and 2.
     */
    public static final int CustomTextView_dimOnPress = 4;
    public static final int CustomTextView_disabledAlpha = 5;
    public static final int CustomTextView_foreground = 6;
    public static final int CustomTextView_htmlLinksEnabled = 7;
    public static final int CustomTextView_htmlText = 8;
    public static final int CustomTextView_outerShadowColor = 9;
    public static final int CustomTextView_outerShadowDx = 10;
    public static final int CustomTextView_outerShadowDy = 11;
    public static final int CustomTextView_outerShadowRadius = 12;
    public static final int CustomTextView_postfixColon = 13;
    public static final int CustomTextView_pressedAlpha = 14;
    public static final int CustomTextView_shadowColor = 15;
    public static final int CustomTextView_shiny = 16;
    public static final int CustomTextView_shinyEndColor = 17;
    public static final int CustomTextView_shinyStartColor = 18;
    public static final int CustomTextView_shinyStartColorWeight = 19;
    public static final int CustomTextView_strokeColor = 20;
    public static final int CustomTextView_strokeJoinStyle = 21;
    public static final int CustomTextView_strokeMiter = 22;
    public static final int CustomTextView_textStroke = 23;
    public static final int CustomTextView_textStrokeColor = 24;
    public static final int CustomTextView_textStrokeWidth = 25;
    /**
     * typeface = 26 selects 2130970039, which FloatingTextsView also uses at its index 1.
     */
    public static final int CustomTextView_typeface = 26;
    public static final int CustomTextView_uilib_background = 27;
    public static final int CustomTextView_uilib_textAllCaps = 28;
    public static final int[] CustomTextView;
    /**
     * DynamicListView pairs edgeScrollSpeed 0 with 2130969064 and moveDuration 1 with 2130969588.
     */
    public static final int DynamicListView_edgeScrollSpeed = 0;
    public static final int DynamicListView_moveDuration = 1;
    public static final int[] DynamicListView;
    public static final int FloatingTextsView_android_textSize = 0;
    public static final int FloatingTextsView_typeface = 1;
    public static final int[] FloatingTextsView;
    /**
     * Child layout parameters of FlowLayout sit in their own three-entry table, apart from the
     * seven container attributes below.
     */
    public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
    public static final int FlowLayout_LayoutParams_layout_newLine = 1;
    public static final int FlowLayout_LayoutParams_layout_weight = 2;
    public static final int[] FlowLayout_LayoutParams;
    /**
     * android_orientation at 1 holds 16842948, which RecyclerView places at its index 0.
     */
    public static final int FlowLayout_android_gravity = 0;
    public static final int FlowLayout_android_orientation = 1;
    public static final int FlowLayout_debugDraw = 2;
    public static final int FlowLayout_horizontalItemSpacing = 3;
    public static final int FlowLayout_layoutDirection = 4;
    public static final int FlowLayout_lineSpacing = 5;
    public static final int FlowLayout_weightDefault = 6;
    public static final int[] FlowLayout;
    /**
     * FontFamilyFont's ten constants are not declared in index order. The android_ ones sit at 0
     * to 4 in the order font, fontWeight, fontStyle, ttcIndex, fontVariationSettings, and the
     * unprefixed ones fill 5 to 9.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] FontFamilyFont;
    /**
     * Eight fontProvider entries, indexed 0 to 7 in the same order as their names.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFallbackQuery = 2;
    public static final int FontFamily_fontProviderFetchStrategy = 3;
    public static final int FontFamily_fontProviderFetchTimeout = 4;
    public static final int FontFamily_fontProviderPackage = 5;
    public static final int FontFamily_fontProviderQuery = 6;
    public static final int FontFamily_fontProviderSystemFontFamily = 7;
    public static final int[] FontFamily;
    /**
     * android_color = 0 in GradientColorItem resolves to 16843173, the same id ColorStateListItem
     * holds at 0.
     */
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int[] GradientColorItem;
    /**
     * All twelve GradientColor entries are android_ ids, and the indices jump between names: for
     * example startColor 0, endColor 1, type 2, centerX 3. Look up each constant rather than
     * counting declarations.
     */
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    public static final int[] GradientColor;
    public static final int HorizontalListView_centerWhenUnfilled = 0;
    public static final int HorizontalListView_overshootEnabled = 1;
    public static final int[] HorizontalListView;
    public static final int MaxWidthRelativeLayout_maxWidthh = 0;
    public static final int[] MaxWidthRelativeLayout;
    public static final int PathResource_path = 0;
    public static final int[] PathResource;
    /**
     * RecyclerView puts its three android_ ids first, as orientation 0, clipToPadding 1 and
     * descendantFocusability 2; the other nine follow at 3 to 11.
     */
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
    public static final int[] RecyclerView;
    public static final int ResampleImageView_drawableId = 0;
    public static final int ResampleImageView_drawablePath = 1;
    public static final int[] ResampleImageView;
    /**
     * SPCustomTextView orders gradientColorEnd before Height and Start, at indices 0 to 2.
     */
    public static final int SPCustomTextView_gradientColorEnd = 0;
    public static final int SPCustomTextView_gradientColorHeight = 1;
    public static final int SPCustomTextView_gradientColorStart = 2;
    public static final int[] SPCustomTextView;
    /**
     * SPGravityLayout's fifteen indices run 0 to 14 and follow name order: doNotScale,
     * keepAspectRatio, then location_* at 2 to 7, sizing_* at 8 to 13 and use_sizing at 14.
     */
    public static final int SPGravityLayout_doNotScale = 0;
    public static final int SPGravityLayout_keepAspectRatio = 1;
    public static final int SPGravityLayout_location_anchorX = 2;
    public static final int SPGravityLayout_location_anchorY = 3;
    public static final int SPGravityLayout_location_offsetX = 4;
    public static final int SPGravityLayout_location_offsetY = 5;
    public static final int SPGravityLayout_location_placementX = 6;
    public static final int SPGravityLayout_location_placementY = 7;
    public static final int SPGravityLayout_sizing_anchorX = 8;
    public static final int SPGravityLayout_sizing_anchorY = 9;
    public static final int SPGravityLayout_sizing_offsetX = 10;
    public static final int SPGravityLayout_sizing_offsetY = 11;
    public static final int SPGravityLayout_sizing_placementX = 12;
    public static final int SPGravityLayout_sizing_placementY = 13;
    public static final int SPGravityLayout_use_sizing = 14;
    public static final int[] SPGravityLayout;
    /**
     * virtual_device_height comes before virtual_device_width, at 0 and 1, matching the array
     * order.
     */
    public static final int SPGravityRootLayout_virtual_device_height = 0;
    public static final int SPGravityRootLayout_virtual_device_width = 1;
    public static final int[] SPGravityRootLayout;
    /**
     * TableListView has eleven entries; the array skips from 2130969218 to 2130969221 between
     * headerIconIndexes at 5 and headerNameArray at 6, but the indices stay contiguous.
     */
    public static final int TableListView_headerArrowDown = 0;
    public static final int TableListView_headerArrowUp = 1;
    public static final int TableListView_headerBackground = 2;
    public static final int TableListView_headerHeight = 3;
    public static final int TableListView_headerIcon = 4;
    public static final int TableListView_headerIconIndexes = 5;
    public static final int TableListView_headerNameArray = 6;
    public static final int TableListView_headerTextColor = 7;
    public static final int TableListView_headerTextSize = 8;
    public static final int TableListView_headerTypeface = 9;
    public static final int TableListView_headerWeightArray = 10;
    public static final int[] TableListView;
    public static final int ThrottleButton_duration = 0;
    public static final int[] ThrottleButton;
    
    static {
        // Every array lists its ids in ascending numeric order, which is why the android_ entries,
        // whose ids are smaller, come first in each table. Keeping that order when adding an id
        // shifts every later constant in that table by one.
        AlphaClickableImageView = new int[] { 2130969025, 2130969028, 2130969659 };
        AnimatingProgressBar = new int[] { 2130969146, 2130969147 };
        AsyncImageView = new int[] { 2130969017, 2130969140, 2130969270, 2130969434, 2130969436, 2130969654, 2130970043 };
        AutoResizeTextView = new int[] { 2130969528 };
        ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968626, 2130969326 };
        CoordinatorLayout = new int[] { 2130969325, 2130969796 };
        CoordinatorLayout_Layout = new int[] { 16842931, 2130969341, 2130969342, 2130969343, 2130969392, 2130969402, 2130969403 };
        // Shares four ids with AlphaClickableImageView and FloatingTextsView (2130969025,
        // 2130969028, 2130969659 and 2130970039); each table holds its own copy, so editing one of
        // those values in one table does not change the others.
        CustomTextView = new int[] { 16843105, 16843106, 16843107, 16843108, 2130969025, 2130969028, 2130969201, 2130969249, 2130969250, 2130969611, 2130969612, 2130969613, 2130969614, 2130969653, 2130969659, 2130969707, 2130969730, 2130969731, 2130969732, 2130969733, 2130969800, 2130969801, 2130969802, 2130969939, 2130969940, 2130969941, 2130970039, 2130970040, 2130970041 };
        DynamicListView = new int[] { 2130969064, 2130969588 };
        FloatingTextsView = new int[] { 16842901, 2130970039 };
        FlowLayout = new int[] { 16842927, 16842948, 2130969012, 2130969243, 2130969338, 2130969417, 2130970072 };
        FlowLayout_LayoutParams = new int[] { 16842931, 2130969405, 2130969410 };
        FontFamily = new int[] { 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195 };
        FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969186, 2130969196, 2130969197, 2130969198, 2130970038 };
        GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        GradientColorItem = new int[] { 16843173, 16844052 };
        HorizontalListView = new int[] { 2130968775, 2130969617 };
        MaxWidthRelativeLayout = new int[] { 2130969518 };
        PathResource = new int[] { 2130969635 };
        RecyclerView = new int[] { 16842948, 16842987, 16842993, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969340, 2130969684, 2130969766, 2130969777 };
        ResampleImageView = new int[] { 2130969047, 2130969049 };
        SPCustomTextView = new int[] { 2130969207, 2130969208, 2130969209 };
        SPGravityLayout = new int[] { 2130969038, 2130969322, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130970047 };
        SPGravityRootLayout = new int[] { 2130970056, 2130970057 };
        TableListView = new int[] { 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225 };
        // Single-entry arrays, such as this one, AutoResizeTextView, MaxWidthRelativeLayout and
        // PathResource, each have exactly one index constant, 0.
        ThrottleButton = new int[] { 2130969062 };
    }
}
