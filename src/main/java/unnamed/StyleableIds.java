/*
 * Holds index constants and matching int arrays for reading styled attributes, one group per
 * styleable. Each array lists attributes in a fixed order. Each constant named after that array
 * plus an attribute gives that attribute's zero-based position in it. Code passes the array to get
 * a TypedArray, then reads each value using the constant as the index. Entries whose constant
 * contains android_ point at platform android.R.attr values; the rest are numeric literals. The
 * class is abstract and has only static final members, so it is never instantiated directly.
 */
package unnamed;

/**
 * Attribute index constants and attribute arrays for the app's styleables.
 */
public abstract class StyleableIds {
    /**
     * Indices 0 to 2 address the three entries of the array below in order, so a TypedArray built
     * from AlphaClickableImageView yields the pressedAlpha value at index 2, the third element.
     */
    public static final int AlphaClickableImageView_dimOnPress = 0;
    public static final int AlphaClickableImageView_disabledAlpha = 1;
    public static final int AlphaClickableImageView_pressedAlpha = 2;
    /**
     * The same three literal values reappear inside CustomTextView, where dimOnPress,
     * disabledAlpha and pressedAlpha sit at 4, 5 and 14 instead; an index constant is only valid
     * with the array of its own group.
     */
    public static final int[] AlphaClickableImageView = {2130969025, 2130969028, 2130969659};

    /**
     * Every constant in this group names an android_ entry, and each position matches the platform
     * attribute at the same place in the array: textSize at 0 through textColorLink at 6.
     */
    public static final int Android_android_textSize = 0;
    public static final int Android_android_typeface = 1;
    public static final int Android_android_textStyle = 2;
    public static final int Android_android_textColor = 3;
    public static final int Android_android_textColorHighlight = 4;
    public static final int Android_android_textColorHint = 5;
    public static final int Android_android_textColorLink = 6;

    /**
     * Seven entries, so valid indices are 0 to 6; reordering this array without renumbering the
     * constants above would make every read return another attribute's value.
     */
    public static final int[] Android = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHighlight, android.R.attr.textColorHint, android.R.attr.textColorLink};

    public static final int AnimatingProgressBar_fillBackwards = 0;
    public static final int AnimatingProgressBar_fillClockwise = 1;
    public static final int[] AnimatingProgressBar = {2130969146, 2130969147};

    public static final int AsyncImageView_defaultSrc = 0;
    public static final int AsyncImageView_failedSrc = 1;
    public static final int AsyncImageView_inAnimation = 2;
    public static final int AsyncImageView_loadNow = 3;
    public static final int AsyncImageView_loadingSrc = 4;
    public static final int AsyncImageView_prefix = 5;
    public static final int AsyncImageView_url = 6;
    /**
     * Seven entries for indices 0 to 6; the literals run in ascending order, matching the
     * alphabetical order of the constant names in this group.
     */
    public static final int[] AsyncImageView = {2130969017, 2130969140, 2130969270, 2130969434, 2130969436, 2130969654, 2130970043};

    public static final int AutoResizeTextView_minTextSize = 0;
    /**
     * A one-element array, so AutoResizeTextView_minTextSize is 0 and no other index is valid for
     * it.
     */
    public static final int[] AutoResizeTextView = {2130969528};

    public static final int BetterPickersDialogFragment_bpButtonBackground = 0;
    public static final int BetterPickersDialogFragment_bpCheckIcon = 1;
    public static final int BetterPickersDialogFragment_bpDeleteIcon = 2;
    public static final int BetterPickersDialogFragment_bpDialogBackground = 3;
    public static final int BetterPickersDialogFragment_bpDividerColor = 4;
    public static final int BetterPickersDialogFragment_bpKeyBackground = 5;
    public static final int BetterPickersDialogFragment_bpKeyboardIndicatorColor = 6;
    public static final int BetterPickersDialogFragment_bpTextColor = 7;
    public static final int BetterPickersDialogFragment_bpTitleColor = 8;
    public static final int BetterPickersDialogFragment_bpTitleDividerColor = 9;
    /**
     * Ten consecutive literals, one per constant 0 to 9, so positions and values advance together.
     */
    public static final int[] BetterPickersDialogFragment = {2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735};

    public static final int BetterPickersSwitchTheme_betterpicker_switchStyle = 0;
    public static final int BetterPickersSwitchTheme_switchPreferenceStyle = 1;
    public static final int[] BetterPickersSwitchTheme = {2130968699, 2130969823};

    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_lStar = 2;
    public static final int ColorStateListItem_alpha = 3;
    public static final int ColorStateListItem_lStar = 4;
    /**
     * Platform entries color, alpha and lStar fill indices 0 to 2 ahead of the two literal entries
     * at 3 and 4, so the plain alpha at 3 and android_alpha at 1 are separate attributes read from
     * separate slots.
     */
    public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, 2130968626, 2130969326};

    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    public static final int[] CoordinatorLayout = {2130969325, 2130969796};

    /**
     * A separate group from CoordinatorLayout above, with its own numbering; index 0 here is the
     * platform layout_gravity, not the keylines entry that index 0 means in CoordinatorLayout.
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, 2130969341, 2130969342, 2130969343, 2130969392, 2130969402, 2130969403};

    /**
     * The largest group, 29 entries: four platform shadow attributes take 0 to 3, then 25 literals
     * take 4 to 28, each in the same order as the constants below.
     */
    public static final int CustomTextView_android_shadowColor = 0;
    public static final int CustomTextView_android_shadowDx = 1;
    public static final int CustomTextView_android_shadowDy = 2;
    public static final int CustomTextView_android_shadowRadius = 3;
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
    /**
     * shadowColor at 15 and android_shadowColor at 0 are distinct entries of the array, so reading
     * one index never returns the other value.
     */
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
     * typeface at 26 holds the same literal as FloatingTextsView_typeface at 1, so one attribute
     * is read through different indices depending on which array was passed.
     */
    public static final int CustomTextView_typeface = 26;
    public static final int CustomTextView_uilib_background = 27;
    public static final int CustomTextView_uilib_textAllCaps = 28;
    /**
     * Inserting an attribute in the middle of this array shifts every later position by one, so
     * all constants from that point up to 28 would have to move with it.
     */
    public static final int[] CustomTextView = {android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, 2130969025, 2130969028, 2130969201, 2130969249, 2130969250, 2130969611, 2130969612, 2130969613, 2130969614, 2130969653, 2130969659, 2130969707, 2130969730, 2130969731, 2130969732, 2130969733, 2130969800, 2130969801, 2130969802, 2130969939, 2130969940, 2130969941, 2130970039, 2130970040, 2130970041};

    public static final int DynamicListView_edgeScrollSpeed = 0;
    public static final int DynamicListView_moveDuration = 1;
    public static final int[] DynamicListView = {2130969064, 2130969588};

    public static final int FloatingTextsView_android_textSize = 0;
    public static final int FloatingTextsView_typeface = 1;
    public static final int[] FloatingTextsView = {android.R.attr.textSize, 2130970039};

    public static final int FlowLayout_android_gravity = 0;
    public static final int FlowLayout_android_orientation = 1;
    public static final int FlowLayout_debugDraw = 2;
    public static final int FlowLayout_horizontalItemSpacing = 3;
    public static final int FlowLayout_layoutDirection = 4;
    public static final int FlowLayout_lineSpacing = 5;
    public static final int FlowLayout_weightDefault = 6;
    /**
     * Seven entries; gravity and orientation come from the platform at 0 and 1, and the five
     * literals fill 2 to 6.
     */
    public static final int[] FlowLayout = {android.R.attr.gravity, android.R.attr.orientation, 2130969012, 2130969243, 2130969338, 2130969417, 2130970072};

    public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
    public static final int FlowLayout_LayoutParams_layout_newLine = 1;
    public static final int FlowLayout_LayoutParams_layout_weight = 2;
    /**
     * Separate numbering from FlowLayout: layout_gravity is 0 here, while index 0 in FlowLayout is
     * gravity.
     */
    public static final int[] FlowLayout_LayoutParams = {android.R.attr.layout_gravity, 2130969405, 2130969410};

    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFallbackQuery = 2;
    public static final int FontFamily_fontProviderFetchStrategy = 3;
    public static final int FontFamily_fontProviderFetchTimeout = 4;
    public static final int FontFamily_fontProviderPackage = 5;
    public static final int FontFamily_fontProviderQuery = 6;
    public static final int FontFamily_fontProviderSystemFontFamily = 7;
    /**
     * Eight consecutive literals for indices 0 to 7.
     */
    public static final int[] FontFamily = {2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195};

    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    /**
     * Each font attribute appears twice, once as a platform entry at 0 to 4 and once as a literal
     * at 5 to 9, under separate indices; the literal slots are ordered font, fontStyle,
     * fontVariationSettings, fontWeight, ttcIndex rather than in the platform order.
     */
    public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130969186, 2130969196, 2130969197, 2130969198, 2130970038};

    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_type = 2;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    /**
     * Only platform attributes, twelve of them, so indices 0 to 11 follow the order of the
     * android.R.attr list rather than any numeric order visible here.
     */
    public static final int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};

    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};

    public static final int HorizontalListView_centerWhenUnfilled = 0;
    public static final int HorizontalListView_overshootEnabled = 1;
    public static final int[] HorizontalListView = {2130968775, 2130969617};

    /**
     * The constant keeps the spelling maxWidthh; code reading it must use that exact name, and
     * index 0 is the only valid slot.
     */
    public static final int MaxWidthRelativeLayout_maxWidthh = 0;
    public static final int[] MaxWidthRelativeLayout = {2130969518};

    public static final int PathResource_path = 0;
    public static final int[] PathResource = {2130969635};

    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
    /**
     * Twelve entries: three platform attributes at 0 to 2, then nine literals at 3 to 11.
     */
    public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969340, 2130969684, 2130969766, 2130969777};

    public static final int ResampleImageView_drawableId = 0;
    public static final int ResampleImageView_drawablePath = 1;
    public static final int[] ResampleImageView = {2130969047, 2130969049};

    public static final int SPCustomTextView_gradientColorEnd = 0;
    public static final int SPCustomTextView_gradientColorHeight = 1;
    public static final int SPCustomTextView_gradientColorStart = 2;
    public static final int[] SPCustomTextView = {2130969207, 2130969208, 2130969209};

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
    /**
     * Fifteen literals for indices 0 to 14; the location and sizing entries each take six
     * consecutive indices, 2 to 7 and 8 to 13, with use_sizing last at 14.
     */
    public static final int[] SPGravityLayout = {2130969038, 2130969322, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130970047};

    public static final int SPGravityRootLayout_virtual_device_height = 0;
    public static final int SPGravityRootLayout_virtual_device_width = 1;
    /**
     * Two literals, height at index 0 and width at index 1; swapping the constants would swap the
     * values read.
     */
    public static final int[] SPGravityRootLayout = {2130970056, 2130970057};

    public static final int Switch_betterpicker_switchMinWidth = 0;
    public static final int Switch_betterpicker_switchPadding = 1;
    public static final int Switch_betterpicker_switchTextAppearance = 2;
    public static final int Switch_betterpicker_thumb = 3;
    public static final int Switch_betterpicker_thumbTextPadding = 4;
    public static final int Switch_betterpicker_track = 5;
    public static final int Switch_textOff = 6;
    public static final int Switch_textOn = 7;
    /**
     * The six betterpicker_ entries fill 0 to 5 ahead of textOff and textOn at 6 and 7.
     */
    public static final int[] Switch = {2130968697, 2130968698, 2130968700, 2130968701, 2130968702, 2130968703, 2130969932, 2130969933};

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
    /**
     * Eleven entries for 0 to 10; the literals skip values between headerIconIndexes and
     * headerNameArray, so consecutive indices do not imply consecutive literals.
     */
    public static final int[] TableListView = {2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225};

    /**
     * ThrottleButton and HCFragmentTabHost below each hold one entry, so their only valid index is
     * 0.
     */
    public static final int ThrottleButton_duration = 0;
    public static final int[] ThrottleButton = {2130969062};

    public static final int HCFragmentTabHost_tab_width = 0;
    public static final int[] HCFragmentTabHost = {2130969824};

    public static final int ScsArmiesComponent_disable_scroll = 0;
    public static final int ScsArmiesComponent_disable_selection = 1;
    public static final int ScsArmiesComponent_selected_overlay_layout = 2;
    /**
     * Three literals for indices 0 to 2, in the same order as the constants above.
     */
    public static final int[] ScsArmiesComponent = {2130969026, 2130969027, 2130969685};
}
