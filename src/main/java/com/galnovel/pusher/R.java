package com.galnovel.pusher;

public final class R {
    public static final class drawable {
        public static final int ic_richpush_actionbar_back=0x7f020063;
        public static final int ic_richpush_actionbar_divider=0x7f020064;
        public static final int richpush_btn_selector=0x7f02016d;
    }
    public static final class id {
        /**  actionbar id
         */
        public static final int actionbarLayoutId=0x7f060151;
        public static final int fullWebView=0x7f060156;
        /**  back id 
         */
        public static final int imgRichpushBtnBack=0x7f060153;
        public static final int imgView=0x7f060154;
        public static final int popLayoutId=0x7f06014f;
        /**  title bar layout id
         */
        public static final int rlRichpushTitleBar=0x7f060152;
        public static final int tvRichpushTitle=0x7f060155;
        public static final int wvPopwin=0x7f060150;
    }
    public static final class layout {
        /**  pop layout
         */
        public static final int jpush_popwin_layout=0x7f03006c;
        public static final int jpush_webview_layout=0x7f03006d;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int push_message_default_content=0x7f080002;
        public static final int push_message_default_title=0x7f080001;
        public static final int fotune_tuisong_open = 0x7f080003;
        public static final int fotune_tuisong_nodis = 0x7f080004;
        public static final int fotune_tuisong_nodis_tip = 0x7f080005;
        public static final int fotune_tuisong_mute = 0x7f080006;
        public static final int fotune_tuisong_vibrate = 0x7f080007;
        public static final int fotune_tuisong_close = 0x7f080008;
        public static final int fotune_tuisong_title = 0x7f080009;
        public static final int fotune_tuisong_itemtip = 0x7f08000a;
    }
    public static final class style {
        public static final int MyDialogStyle=0x7f070000;
    }
}
