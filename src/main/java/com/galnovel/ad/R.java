package com.galnovel.ad;

public final class R {
    public static final class attr {
        public static final int banner_size = 2130771995;
        public static final int countTime = 2130771994;
        public static final int gif = 2130771998;
        public static final int gifViewStyle = 2130772000;
        public static final int native_size = 2130771996;
        public static final int paused = 2130771999;
        public static final int shape = 2130771997;
    }
    public static final class color {
        public static final int ad_flow_bg = 2131296261;
        public static final int ad_flowad_bg_normal = 2131296263;
        public static final int ad_flowad_bg_pressed = 2131296262;
        public static final int ad_normal_bg = 2131296258;
        public static final int ad_rectbutton_pressed_bg = 2131296259;
        public static final int background = 2131296267;
        public static final int colorAccent = 2131296266;
        public static final int colorPrimary = 2131296264;
        public static final int colorPrimaryDark = 2131296265;
        public static final int public_textcolor = 2131296257;
        public static final int taoluncolor = 2131296256;
        public static final int white = 2131296260;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361792;
        public static final int activity_vertical_margin = 2131361793;
        public static final int ad_05 = 2131361811;
        public static final int ad_09 = 2131361812;
        public static final int ad_10 = 2131361799;
        public static final int ad_12 = 2131361807;
        public static final int ad_15 = 2131361813;
        public static final int ad_170 = 2131361815;
        public static final int ad_18 = 2131361804;
        public static final int ad_20 = 2131361814;
        public static final int ad_24 = 2131361805;
        public static final int ad_27 = 2131361806;
        public static final int ad_3 = 2131361802;
        public static final int ad_30 = 2131361810;
        public static final int ad_300 = 2131361816;
        public static final int ad_36 = 2131361798;
        public static final int ad_51 = 2131361803;
        public static final int ad_6 = 2131361801;
        public static final int ad_70 = 2131361809;
        public static final int ad_9 = 2131361808;
        public static final int ad_flowpadding_lr = 2131361800;
        public static final int ad_tip_padding_lr = 2131361795;
        public static final int ad_tip_padding_tb = 2131361796;
        public static final int ad_tip_textsize = 2131361797;
        public static final int ad_zyyadheight = 2131361794;
    }
    public static final class drawable {
        public static final int ad_flowad_bg = 2130837504;
        public static final int ad_icon = 2130837505;
        public static final int ad_rectbutton_bg = 2130837506;
        public static final int btn_back_normal = 2130837532;
        public static final int btn_photo = 2130837533;
        public static final int btn_photograph = 2130837534;
        public static final int close = 2130837539;
        public static final int count_down_bg = 2130837540;
        public static final int default_image_background = 2130838282;
        public static final int ic_launcher = 2130837599;
        public static final int icon = 2130837605;
        public static final int progress_bar_bg = 2130838281;
        public static final int progress_bar_horizontal = 2130837691;
    }
    public static final class id {
        public static final int ad_flow_adview=2131099689;
        public static final int ad_icon = 2131099688;
        public static final int ad_tip = 2131099695;
        public static final int adview_ayout = 2131099694;
        public static final int banner = 2131099657;
        public static final int bannerView=2131099691;
        public static final int begin=2131099690;
        public static final int browser_controller_back = 2131099722;
        public static final int browser_controller_back2 = 2131099724;
        public static final int browser_controller_title = 2131099723;
        public static final int circular = 2131099662;
        public static final int close_button = 2131099687;
        public static final int common_web_browser_layout = 2131099674;
        public static final int content=2131099676;
        public static final int control_layout = 2131099677;
        public static final int flow_content = 2131099683;
        public static final int flow_download = 2131099685;
        public static final int flow_shijian = 2131099682;
        public static final int flow_title = 2131099681;
        public static final int flow_top = 2131099680;
        public static final int flow_view = 2131099684;
        public static final int image_content = 2131099686;
        public static final int image_gif = 2131099728;
        public static final int lander_banner = 2131099658;
        public static final int layout_frame = 2131100275;
        public static final int my_profile_tracker = 2131100043;
        public static final int nativeView=2131099697;
        public static final int native_750_180 = 2131099660;
        public static final int native_750_420 = 2131099659;
        public static final int queding=2131099678;
        public static final int quxiao=2131099679;
        public static final int splash_container=2131099692;
        public static final int square = 2131099661;
        public static final int time_button = 2131100276;
        public static final int title = 2131099675;
        public static final int zyyadview=2131099693;
        public static final int zyynativeadview=2131099696;
    }
    public static final class layout {
        public static final int activity_webview = 2130903041;
        public static final int ad_dialog=2130903042;
        public static final int ad_flow_adview = 2130903043;
        public static final int ad_layout = 2130903044;
        public static final int ad_test=2130903045;
        public static final int ad_tuia_banner=2130903046;
        public static final int ad_tuia_splash=2130903047;
        public static final int ad_zyyadview=2130903048;
        public static final int ad_zyyadview_content = 2130903049;
        public static final int ad_zyynativeadview = 2130903050;
        public static final int ad_zyynativeadview_content=2130903051;
        public static final int browser_controller = 2130903058;
        public static final int dialog_interstitial = 2130903061;
        public static final int progress_horizontal = 2130903175;
        public static final int splash_container = 2130903260;
    }
    public static final class string {
        public static final int action_settings = 2131230746;
        public static final int ad_download_cancel = 2131230733;
        public static final int ad_download_confirm = 2131230734;
        public static final int ad_download_notwificontenttip=2131230737;
        public static final int ad_download_title = 2131230735;
        public static final int ad_download_wificontenttip=2131230736;
        public static final int ad_flow_descdefault = 2131230740;
        public static final int ad_flow_downtip = 2131230732;
        public static final int ad_flow_timedefault = 2131230739;
        public static final int ad_flow_titledefault = 2131230738;
        public static final int ad_tip = 2131230731;
        public static final int app_name = 2131230720;
        public static final int hello_world = 2131230741;
        public static final int title_activity_app_wall = 2131230742;
        public static final int title_activity_banner = 2131230744;
        public static final int title_activity_base = 2131230743;
        public static final int title_activity_dobber = 2131230745;
        public static final int title_activity_interstitial = 2131230747;
        public static final int title_activity_native_ad = 2131230749;
        public static final int title_activity_non_standar = 2131230748;
        public static final int title_activity_sbanner = 2131230750;
        public static final int title_activity_splash = 2131230751;
    }
    public static final class style {
        public static final int Theme_CustomDialog = 2131165186;
        public static final int ad_dialog_style=2131165185;
    }
    public static final class styleable {
        public static final int AppWallView_shape = 0;
        public static final int BannerAdView_banner_size = 0;
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int NativeAdView_native_size = 0;
        public static final int SplashTmView_countTime = 0;
        public static final int[] AppWallView = {2130771997};
        public static final int[] BannerAdView = {2130771995};
        public static final int[] CustomTheme = {2130772000};
        public static final int[] GifView = {2130771998, 2130771999};
        public static final int[] NativeAdView = {2130771996};
        public static final int[] SplashTmView = {2130771994};
    }
}
