package com.privonor.android.mobile;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_bottom_up = 2130772030;
        public static final int slide_top_down = 2130772033;
        private anim() {}
    }

    public static final class color {
        public static final int privonor_black = 2131100758;
        public static final int privonor_custom_twa_background = 2131100759;
        public static final int privonor_custom_twa_statusbar = 2131100760;
        public static final int privonor_open_url_background = 2131100762;
        public static final int privonor_payments_statusbar = 2131100763;
        public static final int privonor_payments_tab = 2131100764;
        public static final int privonor_white = 2131100767;
        private color() {}
    }

    public static final class drawable {
        public static final int square = 2131232057;
        public static final int privonor_mobile_twa_logo = 2131232244;
        public static final int privonor_mobile_twa_logo_footer = 2131232245;
        public static final int privonor_mobile_twa_splash = 2131232246;
        private drawable() {}
    }

    public static final class string {
        public static final int privonor_custom_twa_fileprovider_authority = 2131823508;
        private string() {}
    }

    public static final class style {
        public static final int FullscreenDialogStyle = 2131886476;
        private style() {}
    }

    public static final class xml {
        public static final int privonor_custom_twa_filepaths = 2132017172;
        private xml() {}
    }
}
