package jp.talveren.warofnations.util;

import android.graphics.Typeface;

import jp.talveren.uilib.utils.FontManager;
import jp.talveren.warofnations.HCApplication;

/**
 * loadFonts must run before the getters so that the "din" and "eurostile" names are registered in
 * FontManager.
 */
public class HCFontManager {

    public static final String TITLE_FONT = "eurostile";
    public static final String TEXT_FONT = "din";

    private static final FontManager fontManager = FontManager.getInstance();


    /**
     * Normal text font use for TextView and Button.
     * 
     * @return Text font face
     */
    public static Typeface getTextFont() {
        return fontManager.getFontByName(TEXT_FONT);
    }

    /**
     * Title text font.
     * 
     * @return Title text font face
     */
    public static Typeface getTitleFont() {
        return fontManager.getFontByName(TITLE_FONT);
    }

    /**
     * Load minimal data font in {@link FontManager} for application usage. <br />
     * Font list: eurostile and din
     */
    public static void loadFonts() {
        // Asset paths are relative to assets/ and case-sensitive, so keep the exact file name
        // case.
        fontManager.loadFont(HCApplication.currentContext(), TEXT_FONT, "fonts/DINBd.ttf");
        fontManager.loadFont(HCApplication.currentContext(), TITLE_FONT, "fonts/Eurostib.TTF");
    }
}
