package com.selvero.swaptheglyph.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f050000;
    }
    public static final class string {
        public static final int ad_unit_id=0x7f030001;
        public static final int app_name=0x7f030000;
        public static final int facebook=0x7f030003;
        public static final int google_play=0x7f030002;
        public static final int market=0x7f030005;
        public static final int randombot=0x7f030006;
        public static final int twitter=0x7f030004;
    }
    public static final class style {
        public static final int GdxTheme=0x7f040000;
    }
}
