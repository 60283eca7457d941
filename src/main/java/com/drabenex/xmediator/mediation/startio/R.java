package com.drabenex.xmediator.mediation.startio;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fragment_fast_out_extra_slow_in = 0x7f010018;
  }

  public static final class attr {
    private attr() {}

    public static int alpha = 0x7f040057;

    public static int color = 0x7f040082;

    public static int font = 0x7f0400bd;

    public static int fontProviderAuthority = 0x7f0400bf;

    public static int fontProviderCerts = 0x7f0400c0;

    public static int fontProviderFetchStrategy = 0x7f0400c1;

    public static int fontProviderFetchTimeout = 0x7f0400c2;

    public static int fontProviderPackage = 0x7f0400c3;

    public static int fontProviderQuery = 0x7f0400c4;

    public static int fontStyle = 0x7f0400c6;

    public static int fontVariationSettings = 0x7f0400c7;

    public static int fontWeight = 0x7f0400c8;

    public static int showNavigationAsArrow = 0x7f04013a;

    public static int title = 0x7f040175;

    public static int ttcIndex = 0x7f040188;
  }

  public static final class color {
    private color() {}

    public static int com_weldedor_color_accent = 0x7f060051;

    public static int com_weldedor_color_background = 0x7f060052;

    public static int com_weldedor_color_background_inverse = 0x7f060056;

    public static int com_weldedor_color_black = 0x7f060057;

    public static int com_weldedor_color_container_selected_partner_background = 0x7f060058;

    public static int com_weldedor_color_container_selected_partner_stroke = 0x7f060059;

    public static int com_weldedor_color_dark_gray = 0x7f06005a;

    public static int com_weldedor_color_divider = 0x7f06005b;

    public static int com_weldedor_color_extra_light_gray = 0x7f06005c;

    public static int com_weldedor_color_green_chip_background = 0x7f060060;

    public static int com_weldedor_color_green_chip_text = 0x7f060061;

    public static int com_weldedor_color_light_gray = 0x7f060062;

    public static int com_weldedor_color_on_background = 0x7f060063;

    public static int com_weldedor_color_on_background_highlight = 0x7f060064;

    public static int com_weldedor_color_primary = 0x7f060065;

    public static int com_weldedor_color_primary_dark = 0x7f060066;

    public static int com_weldedor_color_white = 0x7f060069;

    public static int com_weldedor_color_x3m_red = 0x7f06006a;

    public static int notification_action_color_filter = 0x7f0600f7;

    public static int notification_icon_bg_color = 0x7f0600f8;

    public static int ripple_material_light = 0x7f060103;

    public static int secondary_text_default_material_light = 0x7f060105;
  }

  public static final class dimen {
    private dimen() {}

    public static int compat_button_inset_horizontal_material = 0x7f070082;

    public static int compat_button_inset_vertical_material = 0x7f070083;

    public static int compat_button_padding_horizontal_material = 0x7f070084;

    public static int compat_button_padding_vertical_material = 0x7f070085;

    public static int compat_control_corner_material = 0x7f070086;

    public static int compat_notification_large_icon_max_height = 0x7f070087;

    public static int compat_notification_large_icon_max_width = 0x7f070088;

    public static int notification_action_icon_size = 0x7f0700fb;

    public static int notification_action_text_size = 0x7f0700fc;

    public static int notification_big_circle_margin = 0x7f0700fd;

    public static int notification_content_margin_start = 0x7f0700fe;

    public static int notification_large_icon_height = 0x7f0700ff;

    public static int notification_large_icon_width = 0x7f070100;

    public static int notification_main_column_padding_top = 0x7f070101;

    public static int notification_media_narrow_margin = 0x7f070102;

    public static int notification_right_icon_size = 0x7f070103;

    public static int notification_right_side_padding_top = 0x7f070104;

    public static int notification_small_icon_background_padding = 0x7f070105;

    public static int notification_small_icon_size_as_large = 0x7f070106;

    public static int notification_subtext_size = 0x7f070107;

    public static int notification_top_pad = 0x7f070108;

    public static int notification_top_pad_large_text = 0x7f070109;
  }

  public static final class drawable {
    private drawable() {}

    public static int com_weldedor_drawable_baseline_arrow_back = 0x7f0800f3;

    public static int com_weldedor_drawable_baseline_image_not_supported = 0x7f0800f4;

    public static int com_weldedor_drawable_baseline_menu = 0x7f0800f5;

    public static int com_weldedor_drawable_button_open_debugging_suite = 0x7f0800f6;

    public static int com_weldedor_drawable_container_selected_partner = 0x7f0800fb;

    public static int com_weldedor_drawable_list_divider = 0x7f080101;

    public static int com_weldedor_drawable_rounded_button = 0x7f080104;

    public static int com_weldedor_drawable_share = 0x7f080105;

    public static int com_weldedor_drawable_text_underline = 0x7f080106;

    public static int com_weldedor_drawable_toolbar_ripple_effect = 0x7f080107;

    public static int com_weldedor_drawable_vector_close = 0x7f080108;

    public static int com_weldedor_drawable_x3m_logo = 0x7f08010a;

    public static int notification_action_background = 0x7f08026d;

    public static int notification_bg = 0x7f08026e;

    public static int notification_bg_low = 0x7f08026f;

    public static int notification_bg_low_normal = 0x7f080270;

    public static int notification_bg_low_pressed = 0x7f080271;

    public static int notification_bg_normal = 0x7f080272;

    public static int notification_bg_normal_pressed = 0x7f080273;

    public static int notification_icon_background = 0x7f080274;

    public static int notification_template_icon_bg = 0x7f080275;

    public static int notification_template_icon_low_bg = 0x7f080276;

    public static int notification_tile_bg = 0x7f080277;

    public static int notify_panel_notification_icon_bg = 0x7f080278;
  }

  public static final class id {
    private id() {}

    public static int accessibility_action_clickable_span = 0x7f0a001a;

    public static int accessibility_custom_action_0 = 0x7f0a001b;

    public static int accessibility_custom_action_1 = 0x7f0a001c;

    public static int accessibility_custom_action_10 = 0x7f0a001d;

    public static int accessibility_custom_action_11 = 0x7f0a001e;

    public static int accessibility_custom_action_12 = 0x7f0a001f;

    public static int accessibility_custom_action_13 = 0x7f0a0020;

    public static int accessibility_custom_action_14 = 0x7f0a0021;

    public static int accessibility_custom_action_15 = 0x7f0a0022;

    public static int accessibility_custom_action_16 = 0x7f0a0023;

    public static int accessibility_custom_action_17 = 0x7f0a0024;

    public static int accessibility_custom_action_18 = 0x7f0a0025;

    public static int accessibility_custom_action_19 = 0x7f0a0026;

    public static int accessibility_custom_action_2 = 0x7f0a0027;

    public static int accessibility_custom_action_20 = 0x7f0a0028;

    public static int accessibility_custom_action_21 = 0x7f0a0029;

    public static int accessibility_custom_action_22 = 0x7f0a002a;

    public static int accessibility_custom_action_23 = 0x7f0a002b;

    public static int accessibility_custom_action_24 = 0x7f0a002c;

    public static int accessibility_custom_action_25 = 0x7f0a002d;

    public static int accessibility_custom_action_26 = 0x7f0a002e;

    public static int accessibility_custom_action_27 = 0x7f0a002f;

    public static int accessibility_custom_action_28 = 0x7f0a0030;

    public static int accessibility_custom_action_29 = 0x7f0a0031;

    public static int accessibility_custom_action_3 = 0x7f0a0032;

    public static int accessibility_custom_action_30 = 0x7f0a0033;

    public static int accessibility_custom_action_31 = 0x7f0a0034;

    public static int accessibility_custom_action_4 = 0x7f0a0035;

    public static int accessibility_custom_action_5 = 0x7f0a0036;

    public static int accessibility_custom_action_6 = 0x7f0a0037;

    public static int accessibility_custom_action_7 = 0x7f0a0038;

    public static int accessibility_custom_action_8 = 0x7f0a0039;

    public static int accessibility_custom_action_9 = 0x7f0a003a;

    public static int action_container = 0x7f0a0043;

    public static int action_divider = 0x7f0a0045;

    public static int action_image = 0x7f0a0046;

    public static int action_text = 0x7f0a004d;

    public static int actions = 0x7f0a004e;

    public static int adapter_missing_integrations = 0x7f0a0054;

    public static int app_key = 0x7f0a0086;

    public static int app_version = 0x7f0a0089;

    public static int async = 0x7f0a009c;

    public static int blocking = 0x7f0a00ad;

    public static int btnLaunchDebuggerSuite = 0x7f0a00b5;

    public static int bundle_id = 0x7f0a00b7;

    public static int buttonFinishTest = 0x7f0a00b9;

    public static int buttonInAppTesting = 0x7f0a00ba;

    public static int buttonIntegrationReport = 0x7f0a00bb;

    public static int button_share = 0x7f0a00c0;

    public static int buttonsContainer = 0x7f0a00c1;

    public static int chronometer = 0x7f0a00c8;

    public static int containerSelectedPartner = 0x7f0a00d0;

    public static int containerSelectedPartnerPartnerName = 0x7f0a00d1;

    public static int description = 0x7f0a00dc;

    public static int dialog_button = 0x7f0a00e0;

    public static int forever = 0x7f0a012a;

    public static int fragment_container_view_tag = 0x7f0a012b;

    public static int icon = 0x7f0a0151;

    public static int iconToolbarClose = 0x7f0a0152;

    public static int icon_group = 0x7f0a0153;

    public static int ifa_id = 0x7f0a0156;

    public static int image = 0x7f0a0157;

    public static int info = 0x7f0a015a;

    public static int italic = 0x7f0a0170;

    public static int iv_network_image = 0x7f0a0174;

    public static int labelActive = 0x7f0a0178;

    public static int line1 = 0x7f0a017e;

    public static int line3 = 0x7f0a017f;

    public static int name = 0x7f0a0246;

    public static int navigationButton = 0x7f0a024c;

    public static int networkImage = 0x7f0a024d;

    public static int networksList = 0x7f0a0252;

    public static int normal = 0x7f0a0256;

    public static int notification_background = 0x7f0a0258;

    public static int notification_main_column = 0x7f0a0259;

    public static int notification_main_column_container = 0x7f0a025a;

    public static int right_icon = 0x7f0a0289;

    public static int right_side = 0x7f0a028a;

    public static int sdk_integrations = 0x7f0a0291;

    public static int sdk_integrations_error_message = 0x7f0a0292;

    public static int sdk_version = 0x7f0a0293;

    public static int tag_accessibility_actions = 0x7f0a02ba;

    public static int tag_accessibility_clickable_spans = 0x7f0a02bb;

    public static int tag_accessibility_heading = 0x7f0a02bc;

    public static int tag_accessibility_pane_title = 0x7f0a02bd;

    public static int tag_screen_reader_focusable = 0x7f0a02c1;

    public static int tag_transition_group = 0x7f0a02c3;

    public static int tag_unhandled_key_event_manager = 0x7f0a02c4;

    public static int tag_unhandled_key_listeners = 0x7f0a02c5;

    public static int text = 0x7f0a02c8;

    public static int text2 = 0x7f0a02c9;

    public static int time = 0x7f0a02d4;

    public static int title = 0x7f0a02d5;

    public static int title_app_key = 0x7f0a02d7;

    public static int title_app_version = 0x7f0a02d8;

    public static int title_bundle_id = 0x7f0a02d9;

    public static int title_ifa_id = 0x7f0a02da;

    public static int title_sdk_version = 0x7f0a02db;

    public static int title_xifa_id = 0x7f0a02dd;

    public static int toolbar = 0x7f0a02de;

    public static int tv_adapter_error = 0x7f0a02ef;

    public static int tv_adapter_version = 0x7f0a02f0;

    public static int tv_adapter_version_label = 0x7f0a02f1;

    public static int tv_network_name = 0x7f0a02f3;

    public static int tv_sdk_version = 0x7f0a02f4;

    public static int tv_sdk_version_label = 0x7f0a02f5;

    public static int visible_removing_fragment_view_tag = 0x7f0a0304;

    public static int x3m_missing_integrations_view = 0x7f0a0311;

    public static int x3m_title_has_user_consent_id = 0x7f0a0316;

    public static int xifa_id = 0x7f0a031c;
  }

  public static final class integer {
    private integer() {}

    public static int com_startapp_sdk_aar = 0x7f0b0005;

    public static int google_play_services_version = 0x7f0b000c;

    public static int status_bar_notification_info_maxnum = 0x7f0b000f;
  }

  public static final class layout {
    private layout() {}

    public static int com_startapp_sdk_webview = 0x7f0d002f;

    public static int com_weldedor_in_app_network_testing_list_item = 0x7f0d0030;

    public static int com_weldedor_layout_activity_debugging_suite = 0x7f0d0032;

    public static int com_weldedor_layout_activity_in_app_network_testing = 0x7f0d0035;

    public static int com_weldedor_layout_activity_integration_report = 0x7f0d0036;

    public static int com_weldedor_layout_button_debugger_launch = 0x7f0d0038;

    public static int com_weldedor_layout_debugging_suite_container_selected_partner = 0x7f0d0039;

    public static int com_weldedor_layout_debugging_suite_toolbar = 0x7f0d003a;

    public static int com_weldedor_layout_list_item_missing_partner = 0x7f0d003d;

    public static int com_weldedor_layout_list_item_success_partner = 0x7f0d003e;

    public static int com_weldedor_layout_toolbar = 0x7f0d0041;

    public static int com_weldedor_layout_toolbar_button = 0x7f0d0042;

    public static int com_weldedor_list_item_in_app_network = 0x7f0d0048;

    public static int custom_dialog = 0x7f0d004b;

    public static int notification_action = 0x7f0d00c5;

    public static int notification_action_tombstone = 0x7f0d00c6;

    public static int notification_template_custom_big = 0x7f0d00cd;

    public static int notification_template_icon_group = 0x7f0d00ce;

    public static int notification_template_part_chronometer = 0x7f0d00d2;

    public static int notification_template_part_time = 0x7f0d00d3;
  }

  public static final class string {
    private string() {}

    public static int com_weldedor_string_active = 0x7f120070;

    public static int com_weldedor_string_adapter_missing = 0x7f120071;

    public static int com_weldedor_string_adapter_version_label = 0x7f120072;

    public static int com_weldedor_string_app_info_label = 0x7f120073;

    public static int com_weldedor_string_app_key_label = 0x7f120074;

    public static int com_weldedor_string_app_version_label = 0x7f120075;

    public static int com_weldedor_string_bundle_id_label = 0x7f120076;

    public static int com_weldedor_string_button_finish_test = 0x7f120078;

    public static int com_weldedor_string_button_in_app_testing = 0x7f120079;

    public static int com_weldedor_string_button_integration_report = 0x7f12007a;

    public static int com_weldedor_string_cancel = 0x7f12007c;

    public static int com_weldedor_string_cd_navigate_back = 0x7f12007e;

    public static int com_weldedor_string_cd_network_image = 0x7f12007f;

    public static int com_weldedor_string_cd_x3m_logo = 0x7f120080;

    public static int com_weldedor_string_container_selected_partner_subtitle = 0x7f120084;

    public static int com_weldedor_string_do_not_sell = 0x7f120087;

    public static int com_weldedor_string_has_user_consent = 0x7f120096;

    public static int com_weldedor_string_ifa = 0x7f12009e;

    public static int com_weldedor_string_in_app_testing = 0x7f12009f;

    public static int com_weldedor_string_in_app_testing_description = 0x7f1200a0;

    public static int com_weldedor_string_in_app_testing_dialog_start_message = 0x7f1200a1;

    public static int com_weldedor_string_in_app_testing_dialog_start_test = 0x7f1200a2;

    public static int com_weldedor_string_in_app_testing_dialog_stop_message = 0x7f1200a3;

    public static int com_weldedor_string_in_app_testing_dialog_stop_test = 0x7f1200a4;

    public static int com_weldedor_string_in_app_testing_dialog_title = 0x7f1200a5;

    public static int com_weldedor_string_missing_integrations_label = 0x7f1200a7;

    public static int com_weldedor_string_sdk_integrations_empty = 0x7f1200a9;

    public static int com_weldedor_string_sdk_integrations_init_failed = 0x7f1200aa;

    public static int com_weldedor_string_sdk_integrations_label = 0x7f1200ab;

    public static int com_weldedor_string_sdk_integrations_missing_init = 0x7f1200ac;

    public static int com_weldedor_string_sdk_version_label = 0x7f1200ad;

    public static int com_weldedor_string_sdk_version_text = 0x7f1200ae;

    public static int com_weldedor_string_select_network = 0x7f1200af;

    public static int com_weldedor_string_share = 0x7f1200b0;

    public static int com_weldedor_string_title_debugging_suite = 0x7f1200b5;

    public static int com_weldedor_string_xifa = 0x7f1200b9;

    public static int common_google_play_services_unknown_issue = 0x7f1200c2;

    public static int status_bar_notification_info_overflow = 0x7f1201c4;
  }

  public static final class style {
    private style() {}

    public static int DebuggingSuiteTheme = 0x7f1300c6;

    public static int DebuggingSuiteTheme_Button = 0x7f1300c7;

    public static int DebuggingSuiteTheme_Text = 0x7f1300c8;

    public static int DebuggingSuiteTheme_Text_Body = 0x7f1300c9;

    public static int DebuggingSuiteTheme_Text_Chip = 0x7f1300ca;

    public static int DebuggingSuiteTheme_Text_h4 = 0x7f1300cf;

    public static int DebuggingSuiteTheme_Text_h5 = 0x7f1300d0;

    public static int DebuggingSuiteTheme_Text_h6 = 0x7f1300d1;

    public static int TextAppearance_Compat_Notification = 0x7f130157;

    public static int TextAppearance_Compat_Notification_Info = 0x7f130158;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f13015a;

    public static int TextAppearance_Compat_Notification_Time = 0x7f13015d;

    public static int TextAppearance_Compat_Notification_Title = 0x7f13015f;

    public static int Widget_Compat_NotificationActionContainer = 0x7f1301d0;

    public static int Widget_Compat_NotificationActionText = 0x7f1301d1;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ColorStateListItem = new int[] {
        0x010101a5, 0x0101031f, 0x01010647, 0x7f040057, 0x7f0400e2
    };

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = new int[] {
        0x7f0400bf, 0x7f0400c0, 0x7f0400c1, 0x7f0400c2, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5
    };

    public static int[] FontFamilyFont = new int[] {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0400bd, 0x7f0400c6, 0x7f0400c7,
        0x7f0400c8, 0x7f040188
    };

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFetchStrategy = 2;

    public static int FontFamily_fontProviderFetchTimeout = 3;

    public static int FontFamily_fontProviderPackage = 4;

    public static int FontFamily_fontProviderQuery = 5;

    public static int FontFamily_fontProviderSystemFontFamily = 6;

    public static int[] Fragment = new int[] {
        0x01010003, 0x010100d0, 0x010100d1
    };

    public static int Fragment_android_id = 1;

    public static int Fragment_android_name = 0;

    public static int Fragment_android_tag = 2;

    public static int[] FragmentContainerView = new int[] {
        0x01010003, 0x010100d1
    };

    public static int FragmentContainerView_android_name = 0;

    public static int FragmentContainerView_android_tag = 1;

    public static int[] GradientColor = new int[] {
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
        0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;

    public static int[] GradientColorItem = new int[] {
        0x010101a5, 0x01010514
    };

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int[] X3MToolbar = new int[] {
        0x7f040082, 0x7f04013a, 0x7f040175
    };

    public static int X3MToolbar_color = 0;

    public static int X3MToolbar_showNavigationAsArrow = 1;

    public static int X3MToolbar_title = 2;
  }
}
