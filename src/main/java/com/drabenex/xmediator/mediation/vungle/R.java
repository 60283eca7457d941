package com.drabenex.xmediator.mediation.vungle;

public final class R {
    private R() {}

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130771992;

        private anim() {}
    }

    public static final class attr {
        public static int alpha = 2130968663;
        public static int buttonSize = 2130968694;
        public static int circleCrop = 2130968701;
        public static int color = 2130968706;
        public static int colorScheme = 2130968716;
        public static int font = 2130968765;
        public static int fontProviderAuthority = 2130968767;
        public static int fontProviderCerts = 2130968768;
        public static int fontProviderFetchStrategy = 2130968769;
        public static int fontProviderFetchTimeout = 2130968770;
        public static int fontProviderPackage = 2130968771;
        public static int fontProviderQuery = 2130968772;
        public static int fontProviderSystemFontFamily = 2130968773;
        public static int fontStyle = 2130968774;
        public static int fontVariationSettings = 2130968775;
        public static int fontWeight = 2130968776;
        public static int imageAspectRatio = 2130968793;
        public static int imageAspectRatioAdjust = 2130968794;
        public static int lStar = 2130968802;
        public static int nestedScrollViewStyle = 2130968844;
        public static int queryPatterns = 2130968865;
        public static int scopeUris = 2130968875;
        public static int shortcutMatchRequired = 2130968887;
        public static int showNavigationAsArrow = 2130968890;
        public static int title = 2130968949;
        public static int ttcIndex = 2130968968;

        private attr() {}
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099683;
        public static int androidx_core_secondary_text_default_material_light = 2131099684;
        public static int com_weldedor_color_accent = 2131099729;
        public static int com_weldedor_color_background = 2131099730;
        public static int com_weldedor_color_background_inverse = 2131099734;
        public static int com_weldedor_color_black = 2131099735;
        public static int com_weldedor_color_container_selected_partner_background = 2131099736;
        public static int com_weldedor_color_container_selected_partner_stroke = 2131099737;
        public static int com_weldedor_color_dark_gray = 2131099738;
        public static int com_weldedor_color_divider = 2131099739;
        public static int com_weldedor_color_extra_light_gray = 2131099740;
        public static int com_weldedor_color_green_chip_background = 2131099744;
        public static int com_weldedor_color_green_chip_text = 2131099745;
        public static int com_weldedor_color_light_gray = 2131099746;
        public static int com_weldedor_color_on_background = 2131099747;
        public static int com_weldedor_color_on_background_highlight = 2131099748;
        public static int com_weldedor_color_primary = 2131099749;
        public static int com_weldedor_color_primary_dark = 2131099750;
        public static int com_weldedor_color_white = 2131099753;
        public static int com_weldedor_color_x3m_red = 2131099754;
        public static int common_google_signin_btn_text_dark = 2131099757;
        public static int common_google_signin_btn_text_dark_default = 2131099758;
        public static int common_google_signin_btn_text_dark_disabled = 2131099759;
        public static int common_google_signin_btn_text_dark_focused = 2131099760;
        public static int common_google_signin_btn_text_dark_pressed = 2131099761;
        public static int common_google_signin_btn_text_light = 2131099762;
        public static int common_google_signin_btn_text_light_default = 2131099763;
        public static int common_google_signin_btn_text_light_disabled = 2131099764;
        public static int common_google_signin_btn_text_light_focused = 2131099765;
        public static int common_google_signin_btn_text_light_pressed = 2131099766;
        public static int common_google_signin_btn_tint = 2131099767;
        public static int notification_action_color_filter = 2131099895;
        public static int notification_icon_bg_color = 2131099896;
        public static int ripple_material_light = 2131099907;
        public static int secondary_text_default_material_light = 2131099909;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165314;
        public static int compat_button_inset_vertical_material = 2131165315;
        public static int compat_button_padding_horizontal_material = 2131165316;
        public static int compat_button_padding_vertical_material = 2131165317;
        public static int compat_control_corner_material = 2131165318;
        public static int compat_notification_large_icon_max_height = 2131165319;
        public static int compat_notification_large_icon_max_width = 2131165320;
        public static int notification_action_icon_size = 2131165435;
        public static int notification_action_text_size = 2131165436;
        public static int notification_big_circle_margin = 2131165437;
        public static int notification_content_margin_start = 2131165438;
        public static int notification_large_icon_height = 2131165439;
        public static int notification_large_icon_width = 2131165440;
        public static int notification_main_column_padding_top = 2131165441;
        public static int notification_media_narrow_margin = 2131165442;
        public static int notification_right_icon_size = 2131165443;
        public static int notification_right_side_padding_top = 2131165444;
        public static int notification_small_icon_background_padding = 2131165445;
        public static int notification_small_icon_size_as_large = 2131165446;
        public static int notification_subtext_size = 2131165447;
        public static int notification_top_pad = 2131165448;
        public static int notification_top_pad_large_text = 2131165449;

        private dimen() {}
    }

    public static final class drawable {
        public static int com_weldedor_drawable_baseline_arrow_back = 2131230963;
        public static int com_weldedor_drawable_baseline_image_not_supported = 2131230964;
        public static int com_weldedor_drawable_baseline_menu = 2131230965;
        public static int com_weldedor_drawable_button_open_debugging_suite = 2131230966;
        public static int com_weldedor_drawable_container_selected_partner = 2131230971;
        public static int com_weldedor_drawable_list_divider = 2131230977;
        public static int com_weldedor_drawable_rounded_button = 2131230980;
        public static int com_weldedor_drawable_share = 2131230981;
        public static int com_weldedor_drawable_text_underline = 2131230982;
        public static int com_weldedor_drawable_toolbar_ripple_effect = 2131230983;
        public static int com_weldedor_drawable_vector_close = 2131230984;
        public static int com_weldedor_drawable_x3m_logo = 2131230986;
        public static int common_full_open_on_phone = 2131230987;
        public static int common_google_signin_btn_icon_dark = 2131230988;
        public static int common_google_signin_btn_icon_dark_focused = 2131230989;
        public static int common_google_signin_btn_icon_dark_normal = 2131230990;
        public static int common_google_signin_btn_icon_dark_normal_background = 2131230991;
        public static int common_google_signin_btn_icon_disabled = 2131230992;
        public static int common_google_signin_btn_icon_light = 2131230993;
        public static int common_google_signin_btn_icon_light_focused = 2131230994;
        public static int common_google_signin_btn_icon_light_normal = 2131230995;
        public static int common_google_signin_btn_icon_light_normal_background = 2131230996;
        public static int common_google_signin_btn_text_dark = 2131230997;
        public static int common_google_signin_btn_text_dark_focused = 2131230998;
        public static int common_google_signin_btn_text_dark_normal = 2131230999;
        public static int common_google_signin_btn_text_dark_normal_background = 2131231000;
        public static int common_google_signin_btn_text_disabled = 2131231001;
        public static int common_google_signin_btn_text_light = 2131231002;
        public static int common_google_signin_btn_text_light_focused = 2131231003;
        public static int common_google_signin_btn_text_light_normal = 2131231004;
        public static int common_google_signin_btn_text_light_normal_background = 2131231005;
        public static int googleg_disabled_color_18 = 2131231148;
        public static int googleg_standard_color_18 = 2131231149;
        public static int notification_action_background = 2131231341;
        public static int notification_bg = 2131231342;
        public static int notification_bg_low = 2131231343;
        public static int notification_bg_low_normal = 2131231344;
        public static int notification_bg_low_pressed = 2131231345;
        public static int notification_bg_normal = 2131231346;
        public static int notification_bg_normal_pressed = 2131231347;
        public static int notification_icon_background = 2131231348;
        public static int notification_template_icon_bg = 2131231349;
        public static int notification_template_icon_low_bg = 2131231350;
        public static int notification_tile_bg = 2131231351;
        public static int notify_panel_notification_icon_bg = 2131231352;

        private drawable() {}
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361818;
        public static int accessibility_custom_action_0 = 2131361819;
        public static int accessibility_custom_action_1 = 2131361820;
        public static int accessibility_custom_action_10 = 2131361821;
        public static int accessibility_custom_action_11 = 2131361822;
        public static int accessibility_custom_action_12 = 2131361823;
        public static int accessibility_custom_action_13 = 2131361824;
        public static int accessibility_custom_action_14 = 2131361825;
        public static int accessibility_custom_action_15 = 2131361826;
        public static int accessibility_custom_action_16 = 2131361827;
        public static int accessibility_custom_action_17 = 2131361828;
        public static int accessibility_custom_action_18 = 2131361829;
        public static int accessibility_custom_action_19 = 2131361830;
        public static int accessibility_custom_action_2 = 2131361831;
        public static int accessibility_custom_action_20 = 2131361832;
        public static int accessibility_custom_action_21 = 2131361833;
        public static int accessibility_custom_action_22 = 2131361834;
        public static int accessibility_custom_action_23 = 2131361835;
        public static int accessibility_custom_action_24 = 2131361836;
        public static int accessibility_custom_action_25 = 2131361837;
        public static int accessibility_custom_action_26 = 2131361838;
        public static int accessibility_custom_action_27 = 2131361839;
        public static int accessibility_custom_action_28 = 2131361840;
        public static int accessibility_custom_action_29 = 2131361841;
        public static int accessibility_custom_action_3 = 2131361842;
        public static int accessibility_custom_action_30 = 2131361843;
        public static int accessibility_custom_action_31 = 2131361844;
        public static int accessibility_custom_action_4 = 2131361845;
        public static int accessibility_custom_action_5 = 2131361846;
        public static int accessibility_custom_action_6 = 2131361847;
        public static int accessibility_custom_action_7 = 2131361848;
        public static int accessibility_custom_action_8 = 2131361849;
        public static int accessibility_custom_action_9 = 2131361850;
        public static int action_container = 2131361859;
        public static int action_divider = 2131361861;
        public static int action_image = 2131361862;
        public static int action_text = 2131361869;
        public static int actions = 2131361870;
        public static int adapter_missing_integrations = 2131361876;
        public static int adjust_height = 2131361878;
        public static int adjust_width = 2131361879;
        public static int app_key = 2131361926;
        public static int app_version = 2131361929;
        public static int async = 2131361948;
        public static int auto = 2131361955;
        public static int blocking = 2131361965;
        public static int btnLaunchDebuggerSuite = 2131361973;
        public static int bundle_id = 2131361975;
        public static int buttonFinishTest = 2131361977;
        public static int buttonInAppTesting = 2131361978;
        public static int buttonIntegrationReport = 2131361979;
        public static int button_share = 2131361984;
        public static int buttonsContainer = 2131361985;
        public static int chronometer = 2131361992;
        public static int containerSelectedPartner = 2131362000;
        public static int containerSelectedPartnerPartnerName = 2131362001;
        public static int dark = 2131362007;
        public static int description = 2131362012;
        public static int dialog_button = 2131362016;
        public static int forever = 2131362090;
        public static int fragment_container_view_tag = 2131362091;
        public static int icon = 2131362129;
        public static int iconToolbarClose = 2131362130;
        public static int icon_group = 2131362131;
        public static int icon_only = 2131362132;
        public static int ifa_id = 2131362134;
        public static int image = 2131362135;
        public static int info = 2131362138;
        public static int italic = 2131362160;
        public static int iv_network_image = 2131362164;
        public static int labelActive = 2131362168;
        public static int light = 2131362173;
        public static int line1 = 2131362174;
        public static int line3 = 2131362175;
        public static int name = 2131362374;
        public static int navigationButton = 2131362380;
        public static int networkImage = 2131362381;
        public static int networksList = 2131362386;
        public static int none = 2131362389;
        public static int normal = 2131362390;
        public static int notification_background = 2131362392;
        public static int notification_main_column = 2131362393;
        public static int notification_main_column_container = 2131362394;
        public static int right_icon = 2131362441;
        public static int right_side = 2131362442;
        public static int sdk_integrations = 2131362449;
        public static int sdk_integrations_error_message = 2131362450;
        public static int sdk_version = 2131362451;
        public static int standard = 2131362481;
        public static int tag_accessibility_actions = 2131362490;
        public static int tag_accessibility_clickable_spans = 2131362491;
        public static int tag_accessibility_heading = 2131362492;
        public static int tag_accessibility_pane_title = 2131362493;
        public static int tag_on_apply_window_listener = 2131362494;
        public static int tag_on_receive_content_listener = 2131362495;
        public static int tag_on_receive_content_mime_types = 2131362496;
        public static int tag_screen_reader_focusable = 2131362497;
        public static int tag_state_description = 2131362498;
        public static int tag_transition_group = 2131362499;
        public static int tag_unhandled_key_event_manager = 2131362500;
        public static int tag_unhandled_key_listeners = 2131362501;
        public static int tag_window_insets_animation_callback = 2131362502;
        public static int text = 2131362504;
        public static int text2 = 2131362505;
        public static int time = 2131362516;
        public static int title = 2131362517;
        public static int title_app_key = 2131362519;
        public static int title_app_version = 2131362520;
        public static int title_bundle_id = 2131362521;
        public static int title_ifa_id = 2131362522;
        public static int title_sdk_version = 2131362523;
        public static int title_xifa_id = 2131362525;
        public static int toolbar = 2131362526;
        public static int tv_adapter_error = 2131362543;
        public static int tv_adapter_version = 2131362544;
        public static int tv_adapter_version_label = 2131362545;
        public static int tv_network_name = 2131362547;
        public static int tv_sdk_version = 2131362548;
        public static int tv_sdk_version_label = 2131362549;
        public static int view_tree_lifecycle_owner = 2131362560;
        public static int visible_removing_fragment_view_tag = 2131362564;
        public static int wide = 2131362568;
        public static int x3m_missing_integrations_view = 2131362577;
        public static int x3m_title_has_user_consent_id = 2131362582;
        public static int xifa_id = 2131362588;

        private id() {}
    }

    public static final class integer {
        public static int google_play_services_version = 2131427340;
        public static int status_bar_notification_info_maxnum = 2131427343;

        private integer() {}
    }

    public static final class layout {
        public static int com_weldedor_in_app_network_testing_list_item = 2131558448;
        public static int com_weldedor_layout_activity_debugging_suite = 2131558450;
        public static int com_weldedor_layout_activity_in_app_network_testing = 2131558453;
        public static int com_weldedor_layout_activity_integration_report = 2131558454;
        public static int com_weldedor_layout_button_debugger_launch = 2131558456;
        public static int com_weldedor_layout_debugging_suite_container_selected_partner = 2131558457;
        public static int com_weldedor_layout_debugging_suite_toolbar = 2131558458;
        public static int com_weldedor_layout_list_item_missing_partner = 2131558461;
        public static int com_weldedor_layout_list_item_success_partner = 2131558462;
        public static int com_weldedor_layout_toolbar = 2131558465;
        public static int com_weldedor_layout_toolbar_button = 2131558466;
        public static int com_weldedor_list_item_in_app_network = 2131558472;
        public static int custom_dialog = 2131558475;
        public static int notification_action = 2131558597;
        public static int notification_action_tombstone = 2131558598;
        public static int notification_template_custom_big = 2131558605;
        public static int notification_template_icon_group = 2131558606;
        public static int notification_template_part_chronometer = 2131558610;
        public static int notification_template_part_time = 2131558611;

        private layout() {}
    }

    public static final class string {
        public static int com_weldedor_string_active = 2131886192;
        public static int com_weldedor_string_adapter_missing = 2131886193;
        public static int com_weldedor_string_adapter_version_label = 2131886194;
        public static int com_weldedor_string_app_info_label = 2131886195;
        public static int com_weldedor_string_app_key_label = 2131886196;
        public static int com_weldedor_string_app_version_label = 2131886197;
        public static int com_weldedor_string_bundle_id_label = 2131886198;
        public static int com_weldedor_string_button_finish_test = 2131886200;
        public static int com_weldedor_string_button_in_app_testing = 2131886201;
        public static int com_weldedor_string_button_integration_report = 2131886202;
        public static int com_weldedor_string_cancel = 2131886204;
        public static int com_weldedor_string_cd_navigate_back = 2131886206;
        public static int com_weldedor_string_cd_network_image = 2131886207;
        public static int com_weldedor_string_cd_x3m_logo = 2131886208;
        public static int com_weldedor_string_container_selected_partner_subtitle = 2131886212;
        public static int com_weldedor_string_do_not_sell = 2131886215;
        public static int com_weldedor_string_has_user_consent = 2131886230;
        public static int com_weldedor_string_ifa = 2131886238;
        public static int com_weldedor_string_in_app_testing = 2131886239;
        public static int com_weldedor_string_in_app_testing_description = 2131886240;
        public static int com_weldedor_string_in_app_testing_dialog_start_message = 2131886241;
        public static int com_weldedor_string_in_app_testing_dialog_start_test = 2131886242;
        public static int com_weldedor_string_in_app_testing_dialog_stop_message = 2131886243;
        public static int com_weldedor_string_in_app_testing_dialog_stop_test = 2131886244;
        public static int com_weldedor_string_in_app_testing_dialog_title = 2131886245;
        public static int com_weldedor_string_missing_integrations_label = 2131886247;
        public static int com_weldedor_string_sdk_integrations_empty = 2131886249;
        public static int com_weldedor_string_sdk_integrations_init_failed = 2131886250;
        public static int com_weldedor_string_sdk_integrations_label = 2131886251;
        public static int com_weldedor_string_sdk_integrations_missing_init = 2131886252;
        public static int com_weldedor_string_sdk_version_label = 2131886253;
        public static int com_weldedor_string_sdk_version_text = 2131886254;
        public static int com_weldedor_string_select_network = 2131886255;
        public static int com_weldedor_string_share = 2131886256;
        public static int com_weldedor_string_title_debugging_suite = 2131886261;
        public static int com_weldedor_string_xifa = 2131886265;
        public static int common_google_play_services_enable_button = 2131886266;
        public static int common_google_play_services_enable_text = 2131886267;
        public static int common_google_play_services_enable_title = 2131886268;
        public static int common_google_play_services_install_button = 2131886269;
        public static int common_google_play_services_install_text = 2131886270;
        public static int common_google_play_services_install_title = 2131886271;
        public static int common_google_play_services_notification_channel_name = 2131886272;
        public static int common_google_play_services_notification_ticker = 2131886273;
        public static int common_google_play_services_unknown_issue = 2131886274;
        public static int common_google_play_services_unsupported_text = 2131886275;
        public static int common_google_play_services_update_button = 2131886276;
        public static int common_google_play_services_update_text = 2131886277;
        public static int common_google_play_services_update_title = 2131886278;
        public static int common_google_play_services_updating_text = 2131886279;
        public static int common_google_play_services_wear_update_text = 2131886280;
        public static int common_open_on_phone = 2131886281;
        public static int common_signin_button_text = 2131886282;
        public static int common_signin_button_text_long = 2131886283;
        public static int status_bar_notification_info_overflow = 2131886532;

        private string() {}
    }

    public static final class style {
        public static int DebuggingSuiteTheme = 2131951814;
        public static int DebuggingSuiteTheme_Button = 2131951815;
        public static int DebuggingSuiteTheme_Text = 2131951816;
        public static int DebuggingSuiteTheme_Text_Body = 2131951817;
        public static int DebuggingSuiteTheme_Text_Chip = 2131951818;
        public static int DebuggingSuiteTheme_Text_h4 = 2131951823;
        public static int DebuggingSuiteTheme_Text_h5 = 2131951824;
        public static int DebuggingSuiteTheme_Text_h6 = 2131951825;
        public static int TextAppearance_Compat_Notification = 2131951959;
        public static int TextAppearance_Compat_Notification_Info = 2131951960;
        public static int TextAppearance_Compat_Notification_Line2 = 2131951962;
        public static int TextAppearance_Compat_Notification_Time = 2131951965;
        public static int TextAppearance_Compat_Notification_Title = 2131951967;
        public static int Widget_Compat_NotificationActionContainer = 2131952080;
        public static int Widget_Compat_NotificationActionText = 2131952081;

        private style() {}
    }

    public static final class styleable {
        public static int[] Capability = {2130968865, 2130968887};
        public static int Capability_queryPatterns;
        public static int Capability_shortcutMatchRequired = 1;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968663, 2130968802};
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772,
                2130968773};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968765, 2130968774,
                2130968775, 2130968776, 2130968968};
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int FragmentContainerView_android_name;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name;
        public static int Fragment_android_tag = 2;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] LoadingImageView = {2130968701, 2130968793, 2130968794};
        public static int LoadingImageView_circleCrop;
        public static int LoadingImageView_imageAspectRatio = 1;
        public static int LoadingImageView_imageAspectRatioAdjust = 2;
        public static int[] SignInButton = {2130968694, 2130968716, 2130968875};
        public static int SignInButton_buttonSize;
        public static int SignInButton_colorScheme = 1;
        public static int SignInButton_scopeUris = 2;
        public static int[] X3MToolbar = {2130968706, 2130968890, 2130968949};
        public static int X3MToolbar_color;
        public static int X3MToolbar_showNavigationAsArrow = 1;
        public static int X3MToolbar_title = 2;

        private styleable() {}
    }
}
