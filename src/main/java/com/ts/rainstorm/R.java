package com.ts.rainstorm;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int roundColor=0x7f010000;
        public static final int roundProgressColor=0x7f010001;
        public static final int roundWidth=0x7f010002;
        public static final int textColor=0x7f010003;
        public static final int textSize=0x7f010004;
        public static final int max=0x7f010005;
        public static final int style=0x7f010007;
        public static final int textIsDisplayable=0x7f010006;
    }
    public static final class drawable {
        public static final int alertdialog_button=0x7f020006;
        public static final int boli=0x7f020014;
        public static final int ic_launcher=0x7f020033;
        public static final int progress_horizontal1=0x7f020065;
        public static final int sboli=0x7f02006f;
    }
    public static final class id {
        public static final int FILL=0x7f050001;
        public static final int STROKE=0x7f050000;
        public static final int buttonLayout=0x7f0500af;
        public static final int message=0x7f0500ae;
        public static final int progressBar1=0x7f050035;
        public static final int textView1=0x7f050002;
        public static final int title=0x7f0500ad;
    }
    public static final class layout {
        public static final int activity_main=0x7f030002;
        public static final int rs_alertdialog=0x7f03001a;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int menu_settings=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ProgressBar_Mini=0x7f070002;
    }
    public static final class styleable {
        public static final int[] RoundProgressBar={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int RoundProgressBar_max=5;
        public static final int RoundProgressBar_roundColor=0;
        public static final int RoundProgressBar_roundProgressColor=1;
        public static final int RoundProgressBar_roundWidth=2;
        public static final int RoundProgressBar_style=7;
        public static final int RoundProgressBar_textColor=3;
        public static final int RoundProgressBar_textIsDisplayable=6;
        public static final int RoundProgressBar_textSize=4;
    }
}
