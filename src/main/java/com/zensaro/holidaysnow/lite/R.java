package com.zensaro.holidaysnow.lite;

public final class R {
    public static final class array {
        public static final int listImageSourceArray=0x7f050004;
        public static final int listImageSourceValues=0x7f050005;
        public static final int listMaskArray=0x7f050002;
        public static final int listMaskValues=0x7f050003;
        public static final int listRotationArray=0x7f050000;
        public static final int listRotationValues=0x7f050001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Blue=0x7f060002;
        public static final int Charcoal=0x7f060004;
        public static final int Disabled=0x7f060005;
        public static final int Grey=0x7f060001;
        public static final int Orange=0x7f060000;
        public static final int Transparent=0x7f060003;
    }
    public static final class drawable {
        public static final int background000=0x7f020000;
        public static final int background000_fvo=0x7f020001;
        public static final int background001=0x7f020002;
        public static final int background001_fvo=0x7f020003;
        public static final int background001f=0x7f020004;
        public static final int background002=0x7f020005;
        public static final int background002f=0x7f020006;
        public static final int background003=0x7f020007;
        public static final int background003_fvo=0x7f020008;
        public static final int background003f=0x7f020009;
        public static final int background004=0x7f02000a;
        public static final int background004_fvo=0x7f02000b;
        public static final int background004f=0x7f02000c;
        public static final int background005=0x7f02000d;
        public static final int background005f=0x7f02000e;
        public static final int background006=0x7f02000f;
        public static final int background006f=0x7f020010;
        public static final int background007=0x7f020011;
        public static final int background007_fvo=0x7f020012;
        public static final int background007f=0x7f020013;
        public static final int background008=0x7f020014;
        public static final int background008f=0x7f020015;
        public static final int background_full_version_popup=0x7f020016;
        public static final int checkmark=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int overlay=0x7f020019;
        public static final int rgb_custom_color=0x7f02001a;
        public static final int snowflake_01=0x7f02001b;
        public static final int snowflake_02=0x7f02001c;
        public static final int snowflake_03=0x7f02001d;
        public static final int snowflake_04=0x7f02001e;
        public static final int snowflake_05=0x7f02001f;
        public static final int snowflake_06=0x7f020020;
        public static final int snowflake_07=0x7f020021;
        public static final int snowflake_08=0x7f020022;
        public static final int snowflake_09=0x7f020023;
        public static final int snowflake_10=0x7f020024;
        public static final int snowflake_11=0x7f020025;
        public static final int snowflake_12=0x7f020026;
    }
    public static final class id {
        public static final int ImageGrid=0x7f090021;
        public static final int backgound000=0x7f090007;
        public static final int backgound001=0x7f090008;
        public static final int backgound002=0x7f090009;
        public static final int backgound003=0x7f09000a;
        public static final int backgound004=0x7f09000b;
        public static final int backgound005=0x7f09000c;
        public static final int backgound006=0x7f09000d;
        public static final int backgound007=0x7f09000e;
        public static final int backgound008=0x7f09000f;
        public static final int button_add=0x7f090029;
        public static final int button_back=0x7f09002c;
        public static final int button_remove=0x7f09002b;
        public static final int button_rgb=0x7f090038;
        public static final int button_settings_background=0x7f09003c;
        public static final int button_settings_background_overlay=0x7f09003d;
        public static final int button_settings_basic=0x7f09003b;
        public static final int button_settings_close=0x7f09001f;
        public static final int button_settings_full_version=0x7f09003f;
        public static final int button_settings_help=0x7f09003e;
        public static final int button_update=0x7f09002a;
        public static final int checkBox_rgb=0x7f09002f;
        public static final int checkbox_window=0x7f090010;
        public static final int icon_checkmark=0x7f090023;
        public static final int icon_image=0x7f090022;
        public static final int imageView_image=0x7f090026;
        public static final int linearLayout1=0x7f090039;
        public static final int linearLayout_rgb=0x7f09002e;
        public static final int seekBar_B=0x7f090034;
        public static final int seekBar_B_value=0x7f090035;
        public static final int seekBar_G=0x7f090032;
        public static final int seekBar_G_value=0x7f090033;
        public static final int seekBar_R=0x7f090030;
        public static final int seekBar_R_value=0x7f090031;
        public static final int seekBar_alpha=0x7f090036;
        public static final int seekBar_alpha_value=0x7f090037;
        public static final int seekBar_backgroundImageQuality=0x7f090004;
        public static final int seekBar_backgroundImageQuality_title=0x7f090003;
        public static final int seekBar_backgroundImageQuality_value=0x7f090005;
        public static final int seekBar_drift=0x7f09001a;
        public static final int seekBar_drift_value=0x7f09001b;
        public static final int seekBar_fps=0x7f090001;
        public static final int seekBar_fps_value=0x7f090002;
        public static final int seekBar_maxSpeed=0x7f090017;
        public static final int seekBar_maxSpeed_value=0x7f090018;
        public static final int seekBar_minSpeed=0x7f090014;
        public static final int seekBar_minSpeed_value=0x7f090015;
        public static final int seekBar_snowflakes=0x7f090011;
        public static final int seekBar_snowflakes_value=0x7f090012;
        public static final int seekBar_wind=0x7f09001d;
        public static final int seekBar_wind_value=0x7f09001e;
        public static final int spinnerImageSource=0x7f090020;
        public static final int spinnerMask=0x7f090028;
        public static final int spinnerRotate=0x7f090027;
        public static final int textView_imageName=0x7f090025;
        public static final int textview_drift=0x7f090019;
        public static final int textview_filePath=0x7f090024;
        public static final int textview_fps_title=0x7f090000;
        public static final int textview_maxSpeed=0x7f090016;
        public static final int textview_minSpeed=0x7f090013;
        public static final int textview_overlay_fvo=0x7f09002d;
        public static final int textview_settings_title=0x7f09003a;
        public static final int textview_snowflakes=0x7f090006;
        public static final int textview_wind=0x7f09001c;
    }
    public static final class layout {
        public static final int advanced=0x7f030000;
        public static final int background=0x7f030001;
        public static final int basic=0x7f030002;
        public static final int full_version_popup=0x7f030003;
        public static final int grid_view=0x7f030004;
        public static final int gridview_inflater=0x7f030005;
        public static final int help=0x7f030006;
        public static final int image_view=0x7f030007;
        public static final int overlay_rgb=0x7f030008;
        public static final int settings=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int settings=0x7f070001;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f080000;
    }
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
        public static final int settings=0x7f040001;
    }
}
