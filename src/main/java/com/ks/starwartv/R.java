package com.ks.starwartv;

public final class R {

    public static final class anim {
        public static final int loading_rotate = 2130968576;
    }

    public static final class attr {
        public static final int background = 2130771970;
        public static final int custom_id = 2130771968;
        public static final int src = 2130771969;
        public static final int text = 2130771971;
        public static final int textColor = 2130771972;
        public static final int textSize = 2130771973;
    }

    public static final class color {
        public static final int TVLiveDialog_transparent = 2131296257;
        public static final int bg = 2131296264;
        public static final int black_transparent = 2131296262;
        public static final int blank = 2131296261;
        public static final int blue_transparent = 2131296274;
        public static final int bule = 2131296268;
        public static final int firstItemTextColor = 2131296269;
        public static final int gray = 2131296260;
        public static final int green = 2131296273;
        public static final int green_transparent = 2131296272;
        public static final int grid_title_selector = 2131296278;
        public static final int hyaline = 2131296271;
        public static final int left_bg = 2131296263;
        public static final int loadingDialog_transparent = 2131296256;
        public static final int noitemselect = 2131296270;
        public static final int red = 2131296258;
        public static final int text_color = 2131296266;
        public static final int title_color = 2131296267;
        public static final int transparent_background = 2131296277;
        public static final int tvlive_dialog = 2131296265;
        public static final int white = 2131296259;
        public static final int yellow = 2131296275;
        public static final int yellow_transparent = 2131296276;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int btn_next_height = 2131099665;
        public static final int btn_next_size = 2131099663;
        public static final int btn_next_width = 2131099664;
        public static final int cata_item_size = 2131099659;
        public static final int cata_list_margin = 2131099657;
        public static final int cata_list_pading = 2131099658;
        public static final int cata_list_width = 2131099655;
        public static final int cata_list_width1 = 2131099656;
        public static final int channel_date_size = 2131099661;
        public static final int channel_item_margin = 2131099662;
        public static final int channel_title_size = 2131099660;
        public static final int cover_title_magin = 2131099651;
        public static final int cover_title_size = 2131099649;
        public static final int cover_ver_size = 2131099650;
        public static final int loading_img_height = 2131099654;
        public static final int loading_img_width = 2131099653;
        public static final int loading_title_size = 2131099652;
        public static final int pading1920_5 = 2131099668;
        public static final int pading1920_8 = 2131099669;
        public static final int pageinfo_size = 2131099666;
        public static final int txt_logo_size = 2131099667;
        public static final int update_dialog_title_height = 2131099671;
        public static final int update_dialog_width = 2131099670;
    }

    public static final class drawable {
        public static final int a = 2130837504;
        public static final int b = 2130837505;
        public static final int bg0 = 2130837506;
        public static final int btnnext_selector = 2130837507;
        public static final int btnnext_selector_select = 2130837508;
        public static final int btnnext_selector_unselect = 2130837509;
        public static final int btnprevious_selector = 2130837510;
        public static final int btnprevious_selector_select = 2130837511;
        public static final int btnprevious_selector_unselect = 2130837512;
        public static final int c = 2130837513;
        public static final int d = 2130837514;
        public static final int e = 2130837515;
        public static final int f = 2130837516;
        public static final int g = 2130837517;
        public static final int grid_selector = 2130837518;
        public static final int grid_shape_selector = 2130837519;
        public static final int grid_shape_selector1 = 2130837520;
        public static final int grid_shape_selector_zb = 2130837521;
        public static final int h = 2130837522;
        public static final int home_bg_checked = 2130837523;
        public static final int home_bg_normal = 2130837524;
        public static final int home_btn_bg = 2130837525;
        public static final int i = 2130837526;
        public static final int ic_action_search = 2130837527;
        public static final int ic_launcher = 2130837528;
        public static final int j = 2130837529;
        public static final int line_horizontal = 2130837530;
        public static final int list_shape_selector = 2130837531;
        public static final int list_shape_selector_select = 2130837532;
        public static final int livelist_select = 2130837533;
        public static final int mediacontroller_bg = 2130837534;
        public static final int mediacontroller_pause01 = 2130837535;
        public static final int mediacontroller_pause02 = 2130837536;
        public static final int mediacontroller_pause_button = 2130837537;
        public static final int mediacontroller_play01 = 2130837538;
        public static final int mediacontroller_play02 = 2130837539;
        public static final int mediacontroller_play_button = 2130837540;
        public static final int mediacontroller_seekbar = 2130837541;
        public static final int mediacontroller_seekbar01 = 2130837542;
        public static final int mediacontroller_seekbar02 = 2130837543;
        public static final int mediacontroller_seekbar_thumb = 2130837544;
        public static final int scrubber_control_disabled_holo = 2130837545;
        public static final int scrubber_control_focused_holo = 2130837546;
        public static final int scrubber_control_normal_holo = 2130837547;
        public static final int scrubber_control_pressed_holo = 2130837548;
        public static final int scrubber_control_selector_holo = 2130837549;
        public static final int scrubber_primary_holo = 2130837550;
        public static final int scrubber_progress_horizontal_holo_dark = 2130837551;
        public static final int scrubber_secondary_holo = 2130837552;
        public static final int scrubber_track_holo_dark = 2130837553;
        public static final int style1_dot_line = 2130837554;
        public static final int style1_logo = 2130837555;
        public static final int title_bg = 2130837556;
        public static final int tv = 2130837557;
        public static final int umeng_common_gradient_green = 2130837558;
        public static final int umeng_common_gradient_orange = 2130837559;
        public static final int umeng_common_gradient_red = 2130837560;
        public static final int umeng_update_button_cancel_bg_focused = 2130837561;
        public static final int umeng_update_button_cancel_bg_normal = 2130837562;
        public static final int umeng_update_button_cancel_bg_selector = 2130837563;
        public static final int umeng_update_button_cancel_bg_tap = 2130837564;
        public static final int umeng_update_button_close_bg_selector = 2130837565;
        public static final int umeng_update_button_ok_bg_focused = 2130837566;
        public static final int umeng_update_button_ok_bg_normal = 2130837567;
        public static final int umeng_update_button_ok_bg_selector = 2130837568;
        public static final int umeng_update_button_ok_bg_tap = 2130837569;
        public static final int umeng_update_close_bg_normal = 2130837570;
        public static final int umeng_update_close_bg_tap = 2130837571;
        public static final int umeng_update_dialog_bg = 2130837572;
        public static final int umeng_update_title_bg = 2130837573;
        public static final int umeng_update_wifi_disable = 2130837574;
        public static final int video_brightness_bg = 2130837575;
        public static final int video_file = 2130837576;
        public static final int video_num_bg = 2130837577;
        public static final int video_num_front = 2130837578;
        public static final int video_online = 2130837579;
        public static final int video_volumn_bg = 2130837580;
    }

    public static final class id {
        public static final int RelativeLayout1 = 2131427341;
        public static final int abc1 = 2131427345;
        public static final int abc2 = 2131427346;
        public static final int c_gridpage_btnNext = 2131427332;
        public static final int c_gridpage_btnPrevious = 2131427331;
        public static final int date_item = 2131427343;
        public static final int home_account = 2131427333;
        public static final int horizontalview = 2131427335;
        public static final int identify_label = 2131427382;
        public static final int img_item = 2131427342;
        public static final int img_logo = 2131427330;
        public static final int layoutLiveLeft = 2131427338;
        public static final int layoutLiveTop = 2131427328;
        public static final int layout_top = 2131427329;
        public static final int layout_webnav = 2131427336;
        public static final int mediacontroller_file_name = 2131427351;
        public static final int mediacontroller_play_pause = 2131427347;
        public static final int mediacontroller_seekbar = 2131427350;
        public static final int mediacontroller_time_current = 2131427348;
        public static final int mediacontroller_time_total = 2131427349;
        public static final int menu_settings = 2131427385;
        public static final int operation_bg = 2131427379;
        public static final int operation_full = 2131427380;
        public static final int operation_percent = 2131427381;
        public static final int operation_volume_brightness = 2131427378;
        public static final int page_info = 2131427334;
        public static final int pbDownload = 2131427373;
        public static final int progressCount_text = 2131427375;
        public static final int progressbar = 2131427376;
        public static final int stationItem = 2131427352;
        public static final int surface_view = 2131427377;
        public static final int text_item = 2131427340;
        public static final int title_item = 2131427344;
        public static final int tvProcess = 2131427374;
        public static final int tvStation = 2131427339;
        public static final int tvTitle = 2131427372;
        public static final int txt_logo = 2131427337;
        public static final int umeng_common_notification = 2131427357;
        public static final int umeng_common_notification_controller = 2131427354;
        public static final int umeng_common_progress_bar = 2131427359;
        public static final int umeng_common_progress_text = 2131427353;
        public static final int umeng_common_rich_notification_cancel = 2131427356;
        public static final int umeng_common_rich_notification_continue = 2131427355;
        public static final int umeng_common_title = 2131427358;
        public static final int umeng_update_content = 2131427362;
        public static final int umeng_update_id_cancel = 2131427364;
        public static final int umeng_update_id_close = 2131427361;
        public static final int umeng_update_id_ignore = 2131427365;
        public static final int umeng_update_id_ok = 2131427363;
        public static final int umeng_update_wifi_indicator = 2131427360;
        public static final int update_cancel = 2131427369;
        public static final int update_content = 2131427367;
        public static final int update_ignore = 2131427370;
        public static final int update_logo = 2131427371;
        public static final int update_ok = 2131427368;
        public static final int update_wifi_indicator = 2131427366;
        public static final int video_loading_progress = 2131427383;
        public static final int video_loading_text = 2131427384;
    }

    public static final class layout {
        public static final int activity_cata = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int comm_textview_item = 2130903042;
        public static final int griditem = 2130903043;
        public static final int griditem1 = 2130903044;
        public static final int griditem_zb = 2130903045;
        public static final int item_column = 2130903046;
        public static final int launcher_layout = 2130903047;
        public static final int mediacontroller = 2130903048;
        public static final int tvstation_item = 2130903049;
        public static final int umeng_common_download_notification = 2130903050;
        public static final int umeng_update_dialog = 2130903051;
        public static final int update_dialog = 2130903052;
        public static final int update_notification = 2130903053;
        public static final int upgrade_apk = 2130903054;
        public static final int videoview = 2130903055;
        public static final int waiting_layout = 2130903056;
        public static final int waiting_layout1 = 2130903057;
    }

    public static final class menu {
        public static final int activity_main = 2131361792;
    }

    public static final class raw {
        public static final int libarm = 2131034112;
        public static final int pub = 2131034113;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131165226;
        public static final int UMBreak_Network = 2131165218;
        public static final int UMDialog_InstallAPK = 2131165230;
        public static final int UMGprsCondition = 2131165224;
        public static final int UMIgnore = 2131165228;
        public static final int UMNewVersion = 2131165220;
        public static final int UMNotNow = 2131165227;
        public static final int UMTargetSize = 2131165223;
        public static final int UMToast_IsUpdating = 2131165229;
        public static final int UMUpdateContent = 2131165221;
        public static final int UMUpdateNow = 2131165225;
        public static final int UMUpdateSize = 2131165222;
        public static final int UMUpdateTitle = 2131165219;
        public static final int VideoView_error_button = 2131165195;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131165193;
        public static final int VideoView_error_text_unknown = 2131165194;
        public static final int VideoView_error_title = 2131165192;
        public static final int app_name = 2131165197;
        public static final int cancel = 2131165201;
        public static final int common_message_pleaseWait = 2131165204;
        public static final int db_ver = 2131165199;
        public static final int exit_tips = 2131165198;
        public static final int init_decoders = 2131165205;
        public static final int mediacontroller_play_pause = 2131165196;
        public static final int menu_settings = 2131165202;
        public static final int ok = 2131165200;
        public static final int permission_group_tools_description = 2131165187;
        public static final int permission_group_tools_label = 2131165186;
        public static final int permission_receive_messages_description = 2131165189;
        public static final int permission_receive_messages_label = 2131165188;
        public static final int permission_write_providers_description = 2131165191;
        public static final int permission_write_providers_label = 2131165190;
        public static final int title_activity_main = 2131165203;
        public static final int umeng_common_action_cancel = 2131165210;
        public static final int umeng_common_action_continue = 2131165209;
        public static final int umeng_common_action_info_exist = 2131165206;
        public static final int umeng_common_action_pause = 2131165208;
        public static final int umeng_common_download_failed = 2131165215;
        public static final int umeng_common_download_finish = 2131165216;
        public static final int umeng_common_download_notification_prefix = 2131165211;
        public static final int umeng_common_info_interrupt = 2131165207;
        public static final int umeng_common_network_break_alert = 2131165214;
        public static final int umeng_common_patch_finish = 2131165217;
        public static final int umeng_common_start_download_notification = 2131165212;
        public static final int umeng_common_start_patch_notification = 2131165213;
        public static final int vitamio_init_decoders = 2131165185;
        public static final int vitamio_library_app_name = 2131165184;
    }

    public static final class style {
        public static final int AndroidAppDialog = 2131230735;
        public static final int AppBaseTheme = 2131230722;
        public static final int H720P_20sp_FontSize = 2131230728;
        public static final int H720P_24sp_FontSize = 2131230727;
        public static final int H720P_28sp_FontSize = 2131230726;
        public static final int H720P_30sp_FontSize = 2131230725;
        public static final int H720P_32sp_FontSize = 2131230724;
        public static final int H720P_46sp_FontSize = 2131230723;
        public static final int MediaController_SeekBar = 2131230720;
        public static final int MediaController_Text = 2131230721;
        public static final int TVLiveDialog = 2131230733;
        public static final int VideoPalyDialog = 2131230734;
        public static final int loadingDialog = 2131230731;
        public static final int loadingProgressStyle = 2131230730;
        public static final int main_tab_bottom = 2131230729;
        public static final int title = 2131230732;
    }

    public static final class styleable {
        public static final int[] custom_view = {R.attr.custom_id, R.attr.src, R.attr.background, R.attr.text, R.attr.textColor, R.attr.textSize};
        public static final int custom_view_background = 2;
        public static final int custom_view_custom_id = 0;
        public static final int custom_view_src = 1;
        public static final int custom_view_text = 3;
        public static final int custom_view_textColor = 4;
        public static final int custom_view_textSize = 5;
    }
}
