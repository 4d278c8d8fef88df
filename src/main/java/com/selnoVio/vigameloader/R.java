package com.selnoVio.vigameloader;

public final class R {
    public static final class color {
        public static final int about_gray = 2131034136;
        public static final int black = 2131034150;
        public static final int bottom_nav_text = 2131034152;
        public static final int btn_text_blue = 2131034163;
        public static final int btn_text_gray = 2131034164;
        public static final int buy_color = 2131034167;
        public static final int buy_text = 2131034168;
        public static final int cache_color_hint = 2131034169;
        public static final int colorAccent = 2131034174;
        public static final int colorPressed = 2131034175;
        public static final int colorPrimary = 2131034176;
        public static final int colorPrimaryDark = 2131034177;
        public static final int color_selector = 2131034178;
        public static final int default_circle_indicator_fill_color = 2131034180;
        public static final int default_circle_indicator_stroke_color = 2131034181;
        public static final int default_title_indicator_footer_color = 2131034182;
        public static final int default_title_indicator_selected_color = 2131034183;
        public static final int default_title_indicator_text_color = 2131034184;
        public static final int detail_bg = 2131034199;
        public static final int detail_image_bg = 2131034200;
        public static final int dialog_btn_blue = 2131034201;
        public static final int dialog_btn_pressed_blue = 2131034202;
        public static final int diliver_color = 2131034203;
        public static final int disable_color = 2131034208;
        public static final int frame_background_color = 2131034213;
        public static final int history_version_btn_text_color = 2131034217;
        public static final int network_check = 2131034319;
        public static final int network_connect = 2131034320;
        public static final int no_data_link = 2131034321;
        public static final int payresult_title = 2131034325;
        public static final int payresult_youhui = 2131034326;
        public static final int progress_color = 2131034336;
        public static final int recommend_color = 2131034337;
        public static final int resource_item_other_color = 2131034338;
        public static final int resource_item_other_selected_color = 2131034339;
        public static final int resource_item_title_color = 2131034340;
        public static final int resource_item_title_selected_color = 2131034341;
        public static final int search_title_color = 2131034344;
        public static final int second_title_color = 2131034345;
        public static final int slide_gallery_divider_bg = 2131034350;
        public static final int state_blue_color = 2131034351;
        public static final int state_green_color = 2131034352;
        public static final int state_orange_color = 2131034353;
        public static final int telephone_color = 2131034360;
        public static final int ten_color = 2131034361;
        public static final int text_color_selector = 2131034362;
        public static final int text_small = 2131034363;
        public static final int title_color = 2131034364;
        public static final int topic_des_color = 2131034367;
        public static final int topic_des_color_bg = 2131034368;
        public static final int topic_des_text = 2131034369;
        public static final int translucent = 2131034370;
        public static final int transparent_background = 2131034371;
        public static final int uninstall_text_color = 2131034431;
        public static final int upgrade_bottom_bg = 2131034432;
        public static final int upgrade_state = 2131034433;
        public static final int upgrade_text = 2131034434;
        public static final int weixin_color = 2131034435;
        public static final int white = 2131034436;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099726;
        public static final int activity_vertical_margin = 2131099727;
    }

    public static final class drawable {
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2131165212;
        public static final int background_protocol_activity = 2131165339;
        public static final int btn_bg_cancel = 2131165344;
        public static final int btn_bg_cancel_nomal = 2131165345;
        public static final int btn_bg_cancel_press = 2131165346;
        public static final int btn_bg_material_negative = 2131165347;
        public static final int btn_bg_material_positive = 2131165348;
        public static final int btn_bg_ok = 2131165349;
        public static final int btn_bg_ok_nomal = 2131165350;
        public static final int btn_bg_ok_press = 2131165351;
        public static final int community_down = 2131165364;
        public static final int community_up = 2131165365;
        public static final int dialog_background = 2131165372;
        public static final int dialog_close = 2131165373;
        public static final int dialog_hint = 2131165374;
        public static final int ic_album = 2131165409;
        public static final int ic_back = 2131165410;
        public static final int ic_checked = 2131165411;
        public static final int ic_default_image = 2131165412;
        public static final int ic_folder_selected = 2131165413;
        public static final int ic_take_photo = 2131165418;
        public static final int ic_uncheck = 2131165419;
        public static final int pill_background = 2131165616;
        public static final int protocol_icon = 2131165620;
        public static final int raiders_down = 2131165621;
        public static final int raiders_up = 2131165622;
        public static final int scrollbar_gray = 2131165627;
        public static final int service_down = 2131165628;
        public static final int service_up = 2131165629;
        public static final int shap_permission = 2131165630;
        public static final int shap_permission2 = 2131165631;
        public static final int top_back = 2131165638;
        public static final int top_background = 2131165639;
        public static final int top_close = 2131165640;
        public static final int wb_english_permission_open = 2131165777;
        public static final int wb_permission_bottom = 2131165782;
        public static final int wb_permission_close = 2131165783;
        public static final int wb_permission_goopen = 2131165784;
        public static final int wb_permission_item = 2131165785;
        public static final int wb_permission_location = 2131165786;
        public static final int wb_permission_open = 2131165787;
        public static final int wb_permission_phone = 2131165788;
        public static final int wb_permission_radio1 = 2131165789;
        public static final int wb_permission_radio2 = 2131165790;
        public static final int wb_permission_sdcard = 2131165791;
    }

    public static final class id {
        public static final int btn_close = 2131230912;
        public static final int btn_confirm = 2131230913;
        public static final int btn_negative = 2131230914;
        public static final int btn_positive = 2131230915;
        public static final int dialog_close = 2131230954;
        public static final int dialog_message = 2131230956;
        public static final int img_to_open = 2131230993;
        public static final int layout2_location = 2131231204;
        public static final int layout2_phone = 2131231205;
        public static final int layout2_storage = 2131231206;
        public static final int layout_location = 2131231207;
        public static final int layout_phone = 2131231208;
        public static final int layout_storage = 2131231209;
        public static final int prorocol_container = 2131231353;
        public static final int protocol_cannel = 2131231354;
        public static final int protocol_close = 2131231355;
        public static final int protocol_ok = 2131231356;
        public static final int tag_first = 2131231416;
        public static final int textView = 2131231428;
        public static final int tv_path = 2131231648;
        public static final int tv_permission_location = 2131231649;
        public static final int tv_permission_phone = 2131231650;
        public static final int tv_permission_storage = 2131231651;
        public static final int vigame_splash_bg = 2131231667;
        public static final int vigame_splash_copyright = 2131231668;
        public static final int vigame_splash_health_msg1 = 2131231669;
        public static final int vigame_splash_health_msg2 = 2131231670;
        public static final int vigame_splash_health_title = 2131231671;
        public static final int vigame_splash_publication = 2131231672;
        public static final int vigame_splash_registeredNum = 2131231673;
        public static final int vigame_splash_tip = 2131231674;
        public static final int wb_protocol_content_1 = 2131231681;
        public static final int wb_protocol_content_2 = 2131231682;
        public static final int wb_protocol_content_3 = 2131231683;
        public static final int wb_protocol_permission_1 = 2131231684;
        public static final int wb_protocol_permission_2 = 2131231685;
        public static final int wb_protocol_permission_3 = 2131231686;
        public static final int wb_protocol_tv_title = 2131231687;
    }

    public static final class layout {
        public static final int activity_permission = 2131427356;
        public static final int activity_permission2 = 2131427357;
        public static final int activity_permission2_english = 2131427358;
        public static final int activity_wb_protocol_dialog = 2131427359;
        public static final int dialog_layout = 2131427396;
        public static final int vigame_splash_layout = 2131427578;
    }

    public static final class string {
        public static final int agree = 2131558427;
        public static final int cancel_dialog_msg = 2131558476;
        public static final int decline = 2131558479;
        public static final int permission_imei_imsi = 2131558560;
        public static final int permission_introduce = 2131558561;
        public static final int permission_introduce2 = 2131558562;
        public static final int permission_location = 2131558563;
        public static final int permission_location2 = 2131558564;
        public static final int permission_location_introduce = 2131558565;
        public static final int permission_phone = 2131558566;
        public static final int permission_setting_path = 2131558567;
        public static final int permission_storage = 2131558568;
        public static final int permission_storage2 = 2131558569;
        public static final int permission_storage_introduce = 2131558570;
        public static final int permission_storage_location = 2131558571;
        public static final int protocol_bottom = 2131558572;
        public static final int protocol_content_1 = 2131558573;
        public static final int protocol_content_2 = 2131558574;
        public static final int protocol_content_3 = 2131558575;
        public static final int protocol_content_html = 2131558576;
        public static final int protocol_permission_1 = 2131558577;
        public static final int protocol_permission_2 = 2131558578;
        public static final int protocol_permission_3 = 2131558579;
        public static final int protocol_permission_4 = 2131558580;
        public static final int protocol_permission_5 = 2131558581;
        public static final int protocol_permission_6 = 2131558582;
        public static final int protocol_title = 2131558583;
        public static final int vigame_health_msg1 = 2131558651;
        public static final int vigame_health_msg2 = 2131558652;
        public static final int vigame_health_title = 2131558653;
    }

    public static final class style {
        public static final int ActivityDialogStyle = 2131623936;
        public static final int AppTheme = 2131623944;
        public static final int BaseAppTheme = 2131624135;
        public static final int DialogButtonNegative = 2131624140;
        public static final int DialogButtonPositive = 2131624141;
        public static final int SelTheme = 2131624183;
        public static final int WbPermissionDialog = 2131624339;
        public static final int dialog = 2131624472;
    }

    public static final class xml {
        public static final int network_security_config = 2131755017;
    }
}
