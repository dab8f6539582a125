package com.alrebex.open;

public final class R {
  private R() {}

  public static final class anim {
    public static final int roulax_wall_loading_temp1 = 2130772024;

    private anim() {}
  }

  public static final class attr {
    public static final int mhsv_max_height = 2130969486;

    public static final int noDataText = 2130969557;

    public static final int owBackground = 2130969572;

    public static final int owText = 2130969573;

    public static final int refreshMode = 2130969648;

    public static final int slv_size = 2130969759;

    public static final int slv_space = 2130969760;

    private attr() {}
  }

  public static final class bool {
    public static final int rxtrace_enable_job_service = 2131034119;

    public static final int rxtrace_enable_legacy_service = 2131034120;

    private bool() {}
  }

  public static final class color {
    public static final int roulax_ow_disc_tv_primary = 2131100493;

    public static final int roulax_ow_disc_tv_secondary = 2131100494;

    public static final int roulax_ow_level_completed_notification_color = 2131100495;

    public static final int roulax_ow_theme_color1 = 2131100496;

    public static final int roulax_ow_theme_color2 = 2131100497;

    public static final int roulax_ow_theme_nav_inactive = 2131100498;

    public static final int roulax_ow_theme_prize_record_inactive = 2131100499;

    public static final int roulax_ow_theme_regular_text = 2131100500;

    public static final int roulax_pull_label_text_color = 2131100501;

    public static final int roulax_sub_text_black = 2131100502;

    public static final int roulax_text_black = 2131100503;

    public static final int roulax_white = 2131100504;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_rsdk_back = 2131231271;

    public static final int ic_rsdk_banner_close = 2131231272;

    public static final int ic_rskd_webview_progressbar_bg = 2131231273;

    public static final int roulax_app_icon = 2131231412;

    public static final int roulax_bg_button_inter_cta = 2131231413;

    public static final int roulax_bg_close_alert = 2131231414;

    public static final int roulax_bg_download_button = 2131231415;

    public static final int roulax_bg_end_card_2 = 2131231416;

    public static final int roulax_bg_interstitial_cta = 2131231417;

    public static final int roulax_bg_video_alert_cancel = 2131231418;

    public static final int roulax_bg_video_loading = 2131231419;

    public static final int roulax_bg_video_play_button = 2131231420;

    public static final int roulax_bg_video_shadow = 2131231421;

    public static final int roulax_bg_video_shadow_all = 2131231422;

    public static final int roulax_bg_video_shadow_bottom = 2131231423;

    public static final int roulax_bg_wall_button_event_temp1 = 2131231424;

    public static final int roulax_bg_wall_button_temp1 = 2131231425;

    public static final int roulax_bg_wall_circle = 2131231426;

    public static final int roulax_bg_wall_dialog_temp1 = 2131231427;

    public static final int roulax_bg_wall_discovery = 2131231428;

    public static final int roulax_bg_wall_discovery_task = 2131231429;

    public static final int roulax_bg_wall_discovery_task_desc = 2131231430;

    public static final int roulax_bg_wall_item_qa = 2131231431;

    public static final int roulax_bg_wall_item_reward_temp1 = 2131231432;

    public static final int roulax_bg_wall_item_reward_temp2 = 2131231433;

    public static final int roulax_bg_wall_myapps_nav = 2131231434;

    public static final int roulax_bg_wall_myapps_nav_btn = 2131231435;

    public static final int roulax_bg_wall_myapps_nav_btn_active = 2131231436;

    public static final int roulax_bg_wall_nav = 2131231437;

    public static final int roulax_bg_wall_nav_active_temp1 = 2131231438;

    public static final int roulax_bg_wall_notification = 2131231439;

    public static final int roulax_bg_wall_prize_desc = 2131231440;

    public static final int roulax_bg_wall_prize_listitem = 2131231441;

    public static final int roulax_bg_wall_prize_phone_edit = 2131231442;

    public static final int roulax_bg_wall_prize_record_listitem = 2131231443;

    public static final int roulax_bg_wall_prize_rxp = 2131231444;

    public static final int roulax_bg_wall_reject = 2131231445;

    public static final int roulax_bg_wall_reward_per_min_temp1 = 2131231446;

    public static final int roulax_bg_wall_sold_out = 2131231447;

    public static final int roulax_bg_wall_sold_out_score = 2131231448;

    public static final int roulax_bg_wall_task_index_inactive = 2131231449;

    public static final int roulax_bg_wall_task_index_temp1 = 2131231450;

    public static final int roulax_bg_wall_task_status_available = 2131231451;

    public static final int roulax_bg_wall_task_status_pending = 2131231452;

    public static final int roulax_dot_wall_more = 2131231453;

    public static final int roulax_flowicon_halfhidden_bg = 2131231454;

    public static final int roulax_flowicon_temp1_blame = 2131231455;

    public static final int roulax_flowicon_temp1_close = 2131231456;

    public static final int roulax_flowicon_temp2_blame = 2131231457;

    public static final int roulax_gif_wall_usagestats = 2131231458;

    public static final int roulax_ic_ad_close = 2131231459;

    public static final int roulax_ic_close_no_background = 2131231460;

    public static final int roulax_ic_loading = 2131231461;

    public static final int roulax_ic_logo = 2131231462;

    public static final int roulax_ic_logo_ad = 2131231463;

    public static final int roulax_ic_logo_ad_white = 2131231464;

    public static final int roulax_ic_logo_white = 2131231465;

    public static final int roulax_ic_more = 2131231466;

    public static final int roulax_ic_no = 2131231467;

    public static final int roulax_ic_sound_mute = 2131231468;

    public static final int roulax_ic_sound_open = 2131231469;

    public static final int roulax_ic_star1 = 2131231470;

    public static final int roulax_ic_star2 = 2131231471;

    public static final int roulax_ic_why = 2131231472;

    public static final int roulax_icon_collapsed = 2131231473;

    public static final int roulax_icon_crystal = 2131231474;

    public static final int roulax_icon_expanded = 2131231475;

    public static final int roulax_icon_lock = 2131231476;

    public static final int roulax_icon_myprize_close = 2131231477;

    public static final int roulax_icon_myprize_record_failed = 2131231478;

    public static final int roulax_icon_myprize_record_issued = 2131231479;

    public static final int roulax_icon_myprize_record_submitted = 2131231480;

    public static final int roulax_icon_nav_discovery = 2131231481;

    public static final int roulax_icon_nav_myapps = 2131231482;

    public static final int roulax_icon_nav_myprize = 2131231483;

    public static final int roulax_icon_phoneprize_edit = 2131231484;

    public static final int roulax_icon_question = 2131231485;

    public static final int roulax_icon_tick = 2131231486;

    public static final int roulax_icon_wall_return = 2131231487;

    public static final int roulax_icon_wall_rxp = 2131231488;

    public static final int roulax_icon_wall_rxp_refresh = 2131231489;

    public static final int roulax_img_dialog_discovery_timelimit = 2131231490;

    public static final int roulax_img_dialog_myapps_timelimit = 2131231491;

    public static final int roulax_img_dialog_no_auth = 2131231492;

    public static final int roulax_img_fragment_no_auth = 2131231493;

    public static final int roulax_img_loading_temp1 = 2131231494;

    public static final int roulax_img_nodata = 2131231495;

    public static final int roulax_img_wall_button_loading = 2131231496;

    public static final int roulax_img_wall_cheat = 2131231497;

    public static final int roulax_img_wall_inapp_prize_submitted = 2131231498;

    public static final int roulax_img_wall_phoneprize_empty = 2131231499;

    public static final int roulax_img_wall_phoneprize_number_edit = 2131231500;

    public static final int roulax_img_wall_termes = 2131231501;

    public static final int roulax_img_wall_termesusage_secconfirm = 2131231502;

    public static final int roulax_img_wall_usagestats_permission = 2131231503;

    public static final int roulax_loading_inner = 2131231504;

    public static final int roulax_loading_outer = 2131231505;

    public static final int roulax_ow_flowicon_halfhidden_bg = 2131231506;

    public static final int roulax_ow_flowicon_temp1_blame = 2131231507;

    public static final int roulax_ow_flowicon_temp1_close = 2131231508;

    public static final int roulax_progress_bar_video = 2131231509;

    public static final int roulax_pull_down_refresh_loading = 2131231510;

    public static final int roulax_pull_refresh_arrow = 2131231511;

    public static final int roulax_pull_up_loading = 2131231512;

    public static final int roulax_selector_video_sound = 2131231513;

    public static final int roulax_splash_cta_bg = 2131231514;

    public static final int roulax_splash_shack = 2131231515;

    public static final int roulax_splash_skip_bg = 2131231516;

    public static final int roulax_wall_img_bg_task_status_down = 2131231517;

    public static final int roulax_wall_img_bg_task_status_up = 2131231518;

    public static final int roulax_wall_main_topbg = 2131231519;

    public static final int rsdk_bg_video_end_card_info = 2131231521;

    public static final int rsdk_webview_loading = 2131231522;

    private drawable() {}
  }

  public static final class font {
    public static final int alibaba_sans_viet = 2131296257;

    public static final int alibaba_sans_viet_bold = 2131296258;

    public static final int alibaba_sans_viet_medium = 2131296259;

    private font() {}
  }

  public static final class id {
    public static final int btn_question_back = 2131362037;

    public static final int glide_custom_view_target_tag = 2131362448;

    public static final int guidelineH1 = 2131362462;

    public static final int guidelineH2 = 2131362463;

    public static final int guidelineV1 = 2131362464;

    public static final int guidelineV2 = 2131362465;

    public static final int guidelineV3 = 2131362466;

    public static final int guidelineV4 = 2131362467;

    public static final int guideline_v_1 = 2131362468;

    public static final int guideline_v_2 = 2131362469;

    public static final int guideline_v_3 = 2131362470;

    public static final int guideline_v_4 = 2131362471;

    public static final int ic_rsdk_webview_layout = 2131362508;

    public static final int iv_item_collapse = 2131362577;

    public static final int iv_pull_arrow = 2131362583;

    public static final int pb_loading = 2131362803;

    public static final int pb_refreshing = 2131362804;

    public static final int refresh_layout = 2131362879;

    public static final int roulax_ad = 2131362938;

    public static final int roulax_ad_close = 2131362939;

    public static final int roulax_ad_cta = 2131362940;

    public static final int roulax_ad_desc = 2131362941;

    public static final int roulax_btn_banner_close = 2131362942;

    public static final int roulax_btn_banner_install = 2131362943;

    public static final int roulax_btn_native_install = 2131362944;

    public static final int roulax_btn_native_more = 2131362945;

    public static final int roulax_btn_native_more_cancel = 2131362946;

    public static final int roulax_btn_native_more_close = 2131362947;

    public static final int roulax_btn_native_more_why = 2131362948;

    public static final int roulax_btn_native_single_more = 2131362949;

    public static final int roulax_completed_data_group = 2131362950;

    public static final int roulax_completed_item_end_time = 2131362951;

    public static final int roulax_completed_item_icon = 2131362952;

    public static final int roulax_completed_item_reward_icon = 2131362953;

    public static final int roulax_completed_item_reward_num = 2131362954;

    public static final int roulax_completed_item_title = 2131362955;

    public static final int roulax_completed_nodata = 2131362956;

    public static final int roulax_completed_nodata_group = 2131362957;

    public static final int roulax_completed_rv = 2131362958;

    public static final int roulax_completed_support = 2131362959;

    public static final int roulax_completed_support_2 = 2131362960;

    public static final int roulax_dialog_discovery_timelimit_confirm = 2131362961;

    public static final int roulax_dialog_discovery_timelimit_content = 2131362962;

    public static final int roulax_dialog_discovery_timelimit_title = 2131362963;

    public static final int roulax_dialog_discovery_timelimit_topimg = 2131362964;

    public static final int roulax_dialog_myapps_timelimit_confirm = 2131362965;

    public static final int roulax_dialog_myapps_timelimit_content = 2131362966;

    public static final int roulax_dialog_myapps_timelimit_title = 2131362967;

    public static final int roulax_dialog_myapps_timelimit_topimg = 2131362968;

    public static final int roulax_dialog_no_auth_confirm_btn = 2131362969;

    public static final int roulax_dialog_no_auth_hint = 2131362970;

    public static final int roulax_dialog_no_auth_img = 2131362971;

    public static final int roulax_dialog_no_auth_title = 2131362972;

    public static final int roulax_dialog_secc_termes_content = 2131362973;

    public static final int roulax_dialog_secc_termes_no = 2131362974;

    public static final int roulax_dialog_secc_termes_topimg = 2131362975;

    public static final int roulax_dialog_secc_termes_yes = 2131362976;

    public static final int roulax_dialog_termes_content = 2131362977;

    public static final int roulax_dialog_termes_nsv = 2131362978;

    public static final int roulax_dialog_termes_title = 2131362979;

    public static final int roulax_dialog_termes_topimg = 2131362980;

    public static final int roulax_discovery_banner = 2131362981;

    public static final int roulax_discovery_barrier = 2131362982;

    public static final int roulax_discovery_error_nodata = 2131362983;

    public static final int roulax_discovery_imprint = 2131362984;

    public static final int roulax_discovery_item_btn = 2131362985;

    public static final int roulax_discovery_item_coin_iv_1 = 2131362986;

    public static final int roulax_discovery_item_coin_iv_2 = 2131362987;

    public static final int roulax_discovery_item_desc = 2131362988;

    public static final int roulax_discovery_item_desc_tv = 2131362989;

    public static final int roulax_discovery_item_detail_bg = 2131362990;

    public static final int roulax_discovery_item_img = 2131362991;

    public static final int roulax_discovery_item_loading = 2131362992;

    public static final int roulax_discovery_item_name = 2131362993;

    public static final int roulax_discovery_item_name_tv = 2131362994;

    public static final int roulax_discovery_item_per_min_tv = 2131362995;

    public static final int roulax_discovery_item_play_now_tv = 2131362996;

    public static final int roulax_discovery_item_plus_tv = 2131362997;

    public static final int roulax_discovery_item_plus_tv_2 = 2131362998;

    public static final int roulax_discovery_item_task_bg = 2131362999;

    public static final int roulax_discovery_item_task_desc_tv = 2131363000;

    public static final int roulax_discovery_item_todetail = 2131363001;

    public static final int roulax_discovery_item_totalreward = 2131363002;

    public static final int roulax_discovery_item_totalreward_icon = 2131363003;

    public static final int roulax_discovery_item_totalreward_text = 2131363004;

    public static final int roulax_discovery_item_totalreward_tv = 2131363005;

    public static final int roulax_discovery_item_type_tv_1 = 2131363006;

    public static final int roulax_discovery_item_type_tv_2 = 2131363007;

    public static final int roulax_discovery_item_up_to_tv = 2131363008;

    public static final int roulax_discovery_nodata = 2131363009;

    public static final int roulax_discovery_recyclerview = 2131363010;

    public static final int roulax_discovery_return = 2131363011;

    public static final int roulax_discovery_scrollview = 2131363012;

    public static final int roulax_discovery_support = 2131363013;

    public static final int roulax_discovery_task_reward = 2131363014;

    public static final int roulax_exo_back_image = 2131363015;

    public static final int roulax_exo_content_frame = 2131363016;

    public static final int roulax_exo_surface_view = 2131363017;

    public static final int roulax_exo_video_shadow = 2131363018;

    public static final int roulax_flowicon_blame = 2131363019;

    public static final int roulax_flowicon_close = 2131363020;

    public static final int roulax_flowicon_close_halfhidden = 2131363021;

    public static final int roulax_flowicon_content = 2131363022;

    public static final int roulax_flowicon_content_halfhidden = 2131363023;

    public static final int roulax_flowicon_placeholder = 2131363024;

    public static final int roulax_flowicon_template = 2131363025;

    public static final int roulax_inapp_prize_desc_sv = 2131363026;

    public static final int roulax_inapp_prize_desc_text = 2131363027;

    public static final int roulax_inapp_prize_exchange_btn = 2131363028;

    public static final int roulax_inapp_prize_exchange_close = 2131363029;

    public static final int roulax_inapp_prize_exchange_coinicon = 2131363030;

    public static final int roulax_inapp_prize_exchange_icon = 2131363031;

    public static final int roulax_inapp_prize_exchange_title = 2131363032;

    public static final int roulax_inapp_prize_exchange_value = 2131363033;

    public static final int roulax_inapp_prize_item_icon = 2131363034;

    public static final int roulax_inapp_prize_item_score_icon = 2131363035;

    public static final int roulax_inapp_prize_item_score_layout = 2131363036;

    public static final int roulax_inapp_prize_item_score_text = 2131363037;

    public static final int roulax_inapp_prize_item_soldout = 2131363038;

    public static final int roulax_inapp_prize_item_title = 2131363039;

    public static final int roulax_inter_image = 2131363040;

    public static final int roulax_inter_image_lay = 2131363041;

    public static final int roulax_item_answer_container = 2131363042;

    public static final int roulax_item_answer_tv = 2131363043;

    public static final int roulax_item_currtask_layer_playnow = 2131363044;

    public static final int roulax_item_currtask_loading = 2131363045;

    public static final int roulax_item_currtask_playnow = 2131363046;

    public static final int roulax_item_currtask_reward_per_min_icon = 2131363047;

    public static final int roulax_item_currtask_reward_per_min_num = 2131363048;

    public static final int roulax_item_currtask_reward_per_min_plus = 2131363049;

    public static final int roulax_item_currtask_reward_per_min_type = 2131363050;

    public static final int roulax_item_question_button = 2131363051;

    public static final int roulax_item_question_container = 2131363052;

    public static final int roulax_item_question_tv = 2131363053;

    public static final int roulax_iv_banner_ad_logo = 2131363054;

    public static final int roulax_iv_banner_icon = 2131363055;

    public static final int roulax_iv_banner_img = 2131363056;

    public static final int roulax_iv_banner_sdk_logo = 2131363057;

    public static final int roulax_iv_gif_webview_loading = 2131363058;

    public static final int roulax_iv_native_ad_logo = 2131363059;

    public static final int roulax_iv_native_icon = 2131363060;

    public static final int roulax_iv_native_img = 2131363061;

    public static final int roulax_iv_native_more_1 = 2131363062;

    public static final int roulax_iv_native_more_2 = 2131363063;

    public static final int roulax_iv_native_more_3 = 2131363064;

    public static final int roulax_iv_native_sdk_logo = 2131363065;

    public static final int roulax_iv_single = 2131363066;

    public static final int roulax_layer_banner_adm = 2131363067;

    public static final int roulax_layer_banner_normal = 2131363068;

    public static final int roulax_layer_banner_single_img = 2131363069;

    public static final int roulax_layer_native_normal = 2131363070;

    public static final int roulax_layer_native_single_img = 2131363071;

    public static final int roulax_layer_webview_loading = 2131363072;

    public static final int roulax_layout_banner_large = 2131363073;

    public static final int roulax_layout_banner_small = 2131363074;

    public static final int roulax_logo = 2131363075;

    public static final int roulax_myapps_banner = 2131363076;

    public static final int roulax_myapps_navigation = 2131363077;

    public static final int roulax_myapps_vp = 2131363078;

    public static final int roulax_myprize_balance_icon = 2131363079;

    public static final int roulax_myprize_balance_layout = 2131363080;

    public static final int roulax_myprize_balance_refresh = 2131363081;

    public static final int roulax_myprize_balance_text = 2131363082;

    public static final int roulax_myprize_banner = 2131363083;

    public static final int roulax_myprize_inappprize_list = 2131363084;

    public static final int roulax_myprize_inappprize_title = 2131363085;

    public static final int roulax_myprize_phone_empty_desc = 2131363086;

    public static final int roulax_myprize_phone_empty_img = 2131363087;

    public static final int roulax_myprize_phone_empty_layout = 2131363088;

    public static final int roulax_myprize_phone_list = 2131363089;

    public static final int roulax_myprize_phone_title = 2131363090;

    public static final int roulax_myprize_record_close = 2131363091;

    public static final int roulax_myprize_record_go = 2131363092;

    public static final int roulax_myprize_record_item_coinicon = 2131363093;

    public static final int roulax_myprize_record_item_icon = 2131363094;

    public static final int roulax_myprize_record_item_status = 2131363095;

    public static final int roulax_myprize_record_item_time = 2131363096;

    public static final int roulax_myprize_record_item_title = 2131363097;

    public static final int roulax_myprize_record_item_value = 2131363098;

    public static final int roulax_myprize_record_list = 2131363099;

    public static final int roulax_myprize_record_navigation = 2131363100;

    public static final int roulax_myprize_record_nodata = 2131363101;

    public static final int roulax_myprize_record_title = 2131363102;

    public static final int roulax_myprize_record_vp = 2131363103;

    public static final int roulax_nodata_content = 2131363104;

    public static final int roulax_nodata_img = 2131363105;

    public static final int roulax_ongoing_data_group = 2131363106;

    public static final int roulax_ongoing_item_arrow = 2131363107;

    public static final int roulax_ongoing_item_big_lock = 2131363108;

    public static final int roulax_ongoing_item_big_lock_countdown = 2131363109;

    public static final int roulax_ongoing_item_big_lock_img = 2131363110;

    public static final int roulax_ongoing_item_bottom_container = 2131363111;

    public static final int roulax_ongoing_item_container = 2131363112;

    public static final int roulax_ongoing_item_expand_group = 2131363113;

    public static final int roulax_ongoing_item_header_container = 2131363114;

    public static final int roulax_ongoing_item_icon = 2131363115;

    public static final int roulax_ongoing_item_reward = 2131363116;

    public static final int roulax_ongoing_item_reward_icon = 2131363117;

    public static final int roulax_ongoing_item_reward_per_min = 2131363118;

    public static final int roulax_ongoing_item_reward_play_btn_big = 2131363119;

    public static final int roulax_ongoing_item_reward_text = 2131363120;

    public static final int roulax_ongoing_item_task_desc_text = 2131363121;

    public static final int roulax_ongoing_item_task_rv = 2131363122;

    public static final int roulax_ongoing_item_task_status_container = 2131363123;

    public static final int roulax_ongoing_item_title = 2131363124;

    public static final int roulax_ongoing_more_dot = 2131363125;

    public static final int roulax_ongoing_nodata = 2131363126;

    public static final int roulax_ongoing_nodata_group = 2131363127;

    public static final int roulax_ongoing_rv = 2131363128;

    public static final int roulax_ongoing_support = 2131363129;

    public static final int roulax_ongoing_support_2 = 2131363130;

    public static final int roulax_ow_flowicon_blame = 2131363131;

    public static final int roulax_ow_flowicon_close = 2131363132;

    public static final int roulax_ow_flowicon_close_halfhidden = 2131363133;

    public static final int roulax_ow_flowicon_content = 2131363134;

    public static final int roulax_ow_flowicon_content_halfhidden = 2131363135;

    public static final int roulax_ow_flowicon_placeholder = 2131363136;

    public static final int roulax_ow_flowicon_template = 2131363137;

    public static final int roulax_phone_prize_exchange_btn = 2131363138;

    public static final int roulax_phone_prize_exchange_close = 2131363139;

    public static final int roulax_phone_prize_exchange_coinicon = 2131363140;

    public static final int roulax_phone_prize_exchange_icon = 2131363141;

    public static final int roulax_phone_prize_exchange_value = 2131363142;

    public static final int roulax_phone_prize_number_cancel = 2131363143;

    public static final int roulax_phone_prize_number_confirm = 2131363144;

    public static final int roulax_phone_prize_number_confirm_text = 2131363145;

    public static final int roulax_phone_prize_number_confirm_title = 2131363146;

    public static final int roulax_phone_prize_number_edit = 2131363147;

    public static final int roulax_phone_prize_number_edit_btn = 2131363148;

    public static final int roulax_phone_prize_number_img = 2131363149;

    public static final int roulax_phone_prize_number_pref_icon = 2131363150;

    public static final int roulax_phone_prize_number_pref_layout = 2131363151;

    public static final int roulax_phone_prize_number_pref_value = 2131363152;

    public static final int roulax_phone_prize_number_tips = 2131363153;

    public static final int roulax_phoneprize_record_list = 2131363154;

    public static final int roulax_phoneprize_record_nodata = 2131363155;

    public static final int roulax_prize_check = 2131363156;

    public static final int roulax_prize_record_gift_navigation_indicate = 2131363157;

    public static final int roulax_prize_record_gift_navigation_text = 2131363158;

    public static final int roulax_prize_record_inappprize_navigation_indicate = 2131363159;

    public static final int roulax_prize_record_inappprize_navigation_text = 2131363160;

    public static final int roulax_prize_submitted_close = 2131363161;

    public static final int roulax_prize_submitted_desc = 2131363162;

    public static final int roulax_prize_submitted_icon = 2131363163;

    public static final int roulax_prize_submitted_title = 2131363164;

    public static final int roulax_question_content = 2131363165;

    public static final int roulax_question_rv_1 = 2131363166;

    public static final int roulax_question_rv_2 = 2131363167;

    public static final int roulax_question_rv_3 = 2131363168;

    public static final int roulax_question_title_bg = 2131363169;

    public static final int roulax_question_type_tv_1 = 2131363170;

    public static final int roulax_question_type_tv_2 = 2131363171;

    public static final int roulax_question_type_tv_3 = 2131363172;

    public static final int roulax_rv_end_card_cta = 2131363173;

    public static final int roulax_splash_content = 2131363174;

    public static final int roulax_splash_cta = 2131363175;

    public static final int roulax_splash_shack_content = 2131363176;

    public static final int roulax_splash_shack_hand = 2131363177;

    public static final int roulax_splash_shack_lay = 2131363178;

    public static final int roulax_splash_skip = 2131363179;

    public static final int roulax_task_detail_appicon = 2131363180;

    public static final int roulax_task_detail_close = 2131363181;

    public static final int roulax_task_detail_dot = 2131363182;

    public static final int roulax_task_detail_layout_playnow = 2131363183;

    public static final int roulax_task_detail_loading = 2131363184;

    public static final int roulax_task_detail_name = 2131363185;

    public static final int roulax_task_detail_playnow = 2131363186;

    public static final int roulax_task_detail_rv = 2131363187;

    public static final int roulax_task_detail_totalreward = 2131363188;

    public static final int roulax_task_detail_totalreward_icon = 2131363189;

    public static final int roulax_task_detail_totalreward_text = 2131363190;

    public static final int roulax_task_item_icon = 2131363191;

    public static final int roulax_task_item_index = 2131363192;

    public static final int roulax_task_item_reward = 2131363193;

    public static final int roulax_task_item_title = 2131363194;

    public static final int roulax_task_status = 2131363195;

    public static final int roulax_task_status_qa = 2131363196;

    public static final int roulax_termes_accept = 2131363197;

    public static final int roulax_termes_reject = 2131363198;

    public static final int roulax_tv_banner_intro = 2131363199;

    public static final int roulax_tv_banner_name = 2131363200;

    public static final int roulax_tv_container_banner = 2131363201;

    public static final int roulax_tv_native_intro = 2131363202;

    public static final int roulax_tv_native_name = 2131363203;

    public static final int roulax_tv_webview_loading = 2131363204;

    public static final int roulax_usagestats_accept = 2131363205;

    public static final int roulax_usagestats_appicon = 2131363206;

    public static final int roulax_usagestats_appname = 2131363207;

    public static final int roulax_usagestats_content = 2131363208;

    public static final int roulax_usagestats_demo = 2131363209;

    public static final int roulax_usagestats_demogif = 2131363210;

    public static final int roulax_usagestats_line1 = 2131363211;

    public static final int roulax_usagestats_line2 = 2131363212;

    public static final int roulax_usagestats_permission = 2131363213;

    public static final int roulax_usagestats_reject = 2131363214;

    public static final int roulax_usagestats_title = 2131363215;

    public static final int roulax_usagestats_topimg = 2131363216;

    public static final int roulax_video_alert_cancel = 2131363217;

    public static final int roulax_video_alert_confirm = 2131363218;

    public static final int roulax_video_alert_content = 2131363219;

    public static final int roulax_video_alert_text = 2131363220;

    public static final int roulax_video_circle_progress_view = 2131363221;

    public static final int roulax_video_end_card_close = 2131363222;

    public static final int roulax_video_end_card_desc = 2131363223;

    public static final int roulax_video_end_card_icon = 2131363224;

    public static final int roulax_video_end_card_image = 2131363225;

    public static final int roulax_video_end_card_info_layer = 2131363226;

    public static final int roulax_video_end_card_offer_info = 2131363227;

    public static final int roulax_video_end_card_star = 2131363228;

    public static final int roulax_video_end_card_star_view = 2131363229;

    public static final int roulax_video_end_card_title = 2131363230;

    public static final int roulax_video_layer = 2131363231;

    public static final int roulax_video_loading_image = 2131363232;

    public static final int roulax_video_loading_text = 2131363233;

    public static final int roulax_video_mute = 2131363234;

    public static final int roulax_video_progress_bar = 2131363235;

    public static final int roulax_video_view = 2131363236;

    public static final int roulax_wall_cheat_content = 2131363237;

    public static final int roulax_wall_cheat_ok = 2131363238;

    public static final int roulax_wall_cheat_title = 2131363239;

    public static final int roulax_wall_cheat_topimg = 2131363240;

    public static final int roulax_wall_loading_img = 2131363241;

    public static final int roulax_wall_nav_completed = 2131363242;

    public static final int roulax_wall_nav_discovery_active = 2131363243;

    public static final int roulax_wall_nav_discovery_icon = 2131363244;

    public static final int roulax_wall_nav_discovery_text = 2131363245;

    public static final int roulax_wall_nav_layer = 2131363246;

    public static final int roulax_wall_nav_myapps_active = 2131363247;

    public static final int roulax_wall_nav_myapps_icon = 2131363248;

    public static final int roulax_wall_nav_myapps_text = 2131363249;

    public static final int roulax_wall_nav_ongoing = 2131363250;

    public static final int roulax_wall_nav_prize_active = 2131363251;

    public static final int roulax_wall_nav_prize_icon = 2131363252;

    public static final int roulax_wall_nav_prize_text = 2131363253;

    public static final int roulax_wall_task_status_ques_bg = 2131363254;

    public static final int roulax_wall_task_status_ques_content = 2131363255;

    public static final int roulax_wall_tf_notification_appicon = 2131363256;

    public static final int roulax_wall_tf_notification_reward = 2131363257;

    public static final int roulax_wall_tf_notification_reward_layout = 2131363258;

    public static final int roulax_wall_tf_notification_reward_name = 2131363259;

    public static final int roulax_wall_tf_notification_vcicon = 2131363260;

    public static final int roulax_wall_viewpager = 2131363261;

    public static final int roulax_webview = 2131363262;

    public static final int roulax_webview_back = 2131363263;

    public static final int roulax_webview_container = 2131363264;

    public static final int rx_bridge_splash_bottom = 2131363272;

    public static final int rx_bridge_splash_container = 2131363273;

    public static final int rx_bridge_splash_game_icon = 2131363274;

    public static final int rx_bridge_splash_game_name = 2131363275;

    public static final int tv_item_ans = 2131363459;

    public static final int tv_item_ques = 2131363460;

    public static final int tv_load_label = 2131363463;

    public static final int tv_refresh_label = 2131363476;

    private id() {}
  }

  public static final class layout {
    public static final int include_shack_layer = 2131558567;

    public static final int roulax_activity_bridge_splash = 2131558696;

    public static final int roulax_activity_full_video = 2131558697;

    public static final int roulax_activity_interstitial = 2131558698;

    public static final int roulax_activity_interstitial_half = 2131558699;

    public static final int roulax_activity_layout_webview = 2131558700;

    public static final int roulax_activity_video_end_card = 2131558701;

    public static final int roulax_activity_video_end_card_2 = 2131558702;

    public static final int roulax_activity_video_end_card_3 = 2131558703;

    public static final int roulax_activity_wall = 2131558704;

    public static final int roulax_banner_large = 2131558705;

    public static final int roulax_banner_small = 2131558706;

    public static final int roulax_dialog_cheating = 2131558707;

    public static final int roulax_dialog_discovery_timelimit = 2131558708;

    public static final int roulax_dialog_myapps_timelimit = 2131558709;

    public static final int roulax_dialog_native_more = 2131558710;

    public static final int roulax_dialog_no_auth = 2131558711;

    public static final int roulax_dialog_secconfirm_termesofusage = 2131558712;

    public static final int roulax_dialog_termesofusage = 2131558713;

    public static final int roulax_dialog_usagestats_permission = 2131558714;

    public static final int roulax_dialog_video_close_alert = 2131558715;

    public static final int roulax_include_end_card_basic_info = 2131558716;

    public static final int roulax_include_logo = 2131558717;

    public static final int roulax_item_step_reward = 2131558718;

    public static final int roulax_layout_custom_pullrefresh = 2131558719;

    public static final int roulax_layout_fragment_qa = 2131558720;

    public static final int roulax_layout_item_discovery = 2131558721;

    public static final int roulax_layout_item_discovery_event = 2131558722;

    public static final int roulax_layout_nodata = 2131558723;

    public static final int roulax_layout_pull_down_refreshing = 2131558724;

    public static final int roulax_layout_pull_up_loading = 2131558725;

    public static final int roulax_layout_qa_item = 2131558726;

    public static final int roulax_native_large = 2131558727;

    public static final int roulax_native_single_image = 2131558728;

    public static final int roulax_ow_dialog_native_more = 2131558729;

    public static final int roulax_ow_native_single_image = 2131558730;

    public static final int roulax_template_splash_land = 2131558731;

    public static final int roulax_template_splash_port = 2131558732;

    public static final int roulax_video_view = 2131558733;

    public static final int roulax_view_video_loading = 2131558734;

    public static final int roulax_wall_dialog_inapp_prize_exchange = 2131558735;

    public static final int roulax_wall_dialog_myprize_record = 2131558736;

    public static final int roulax_wall_dialog_phone_prize_exchange = 2131558737;

    public static final int roulax_wall_dialog_phone_prize_numberconfirm = 2131558738;

    public static final int roulax_wall_dialog_phone_prize_numberedit = 2131558739;

    public static final int roulax_wall_dialog_prize_submitted = 2131558740;

    public static final int roulax_wall_dialog_task_detail = 2131558741;

    public static final int roulax_wall_fragment_completed = 2131558742;

    public static final int roulax_wall_fragment_discovery = 2131558743;

    public static final int roulax_wall_fragment_myapps = 2131558744;

    public static final int roulax_wall_fragment_myprize = 2131558745;

    public static final int roulax_wall_fragment_ongoing = 2131558746;

    public static final int roulax_wall_item_completed_layout = 2131558747;

    public static final int roulax_wall_item_inapp_prize = 2131558748;

    public static final int roulax_wall_item_myprize_record = 2131558749;

    public static final int roulax_wall_item_ongoing_layout = 2131558750;

    public static final int roulax_wall_item_qa = 2131558751;

    public static final int roulax_wall_layout_loading = 2131558752;

    public static final int roulax_wall_layout_task_status_ques = 2131558753;

    public static final int roulax_wall_layout_taskfinished_notification = 2131558754;

    public static final int roulax_wall_myapps_navigation = 2131558755;

    public static final int roulax_wall_myprize_record_inappprize = 2131558756;

    public static final int roulax_wall_myprize_record_phoneprize = 2131558757;

    public static final int roulax_wall_navigation = 2131558758;

    public static final int roulax_wall_prize_record_navigation = 2131558759;

    public static final int roulax_wall_task_item = 2131558760;

    public static final int roulax_webview = 2131558761;

    private layout() {}
  }

  public static final class string {
    public static final int roulax_accept = 2131952271;

    public static final int roulax_available = 2131952272;

    public static final int roulax_cancel = 2131952273;

    public static final int roulax_cheat_content = 2131952274;

    public static final int roulax_cheat_title = 2131952275;

    public static final int roulax_check_prize = 2131952276;

    public static final int roulax_completed = 2131952277;

    public static final int roulax_confirm = 2131952278;

    public static final int roulax_content_available = 2131952279;

    public static final int roulax_content_pending = 2131952280;

    public static final int roulax_discovery = 2131952281;

    public static final int roulax_discovery_timelimit_content = 2131952282;

    public static final int roulax_exchange = 2131952283;

    public static final int roulax_general = 2131952284;

    public static final int roulax_gift = 2131952285;

    public static final int roulax_imprint = 2131952286;

    public static final int roulax_inapp_prize = 2131952287;

    public static final int roulax_insufficient_rxp = 2131952288;

    public static final int roulax_my_apps = 2131952289;

    public static final int roulax_my_prize = 2131952290;

    public static final int roulax_my_prize_go = 2131952291;

    public static final int roulax_myapps_timelimit_content = 2131952292;

    public static final int roulax_myprize_record = 2131952293;

    public static final int roulax_no = 2131952294;

    public static final int roulax_no_auth_hint = 2131952295;

    public static final int roulax_no_data = 2131952296;

    public static final int roulax_no_data_completed = 2131952297;

    public static final int roulax_no_data_ongoing = 2131952298;

    public static final int roulax_ongoing = 2131952299;

    public static final int roulax_ow_cancel = 2131952300;

    public static final int roulax_ow_cancel_string = 2131952301;

    public static final int roulax_ow_stop_showing_this_ad = 2131952302;

    public static final int roulax_ow_why_this_ad = 2131952303;

    public static final int roulax_pending = 2131952304;

    public static final int roulax_permission_dialog_content = 2131952305;

    public static final int roulax_permission_dialog_title = 2131952306;

    public static final int roulax_play_now = 2131952307;

    public static final int roulax_play_per_mins = 2131952308;

    public static final int roulax_prize_fill_phonenum = 2131952309;

    public static final int roulax_prize_insufficient_capital = 2131952310;

    public static final int roulax_prize_nodata = 2131952311;

    public static final int roulax_prize_phone_dialog_desc = 2131952312;

    public static final int roulax_prize_phone_limit = 2131952313;

    public static final int roulax_prize_phone_num_error = 2131952314;

    public static final int roulax_prize_phoneprize_submitted = 2131952315;

    public static final int roulax_prize_product_removed = 2131952316;

    public static final int roulax_prize_redeemed_7days = 2131952317;

    public static final int roulax_prize_secconfirm_phonenum = 2131952318;

    public static final int roulax_prize_sold_out = 2131952319;

    public static final int roulax_pull_down_refresh_label = 2131952320;

    public static final int roulax_pull_down_refreshing_label = 2131952321;

    public static final int roulax_pull_down_release_label = 2131952322;

    public static final int roulax_pull_up_load_label = 2131952323;

    public static final int roulax_pull_up_loading_label = 2131952324;

    public static final int roulax_reject = 2131952325;

    public static final int roulax_reward = 2131952326;

    public static final int roulax_reward_in_mins = 2131952327;

    public static final int roulax_reward_process = 2131952328;

    public static final int roulax_rewards = 2131952329;

    public static final int roulax_risk_limit_playnow = 2131952330;

    public static final int roulax_sorry = 2131952331;

    public static final int roulax_stop_showing_this_ad = 2131952332;

    public static final int roulax_submitted_desc = 2131952333;

    public static final int roulax_submitted_successfully = 2131952334;

    public static final int roulax_support = 2131952335;

    public static final int roulax_task_finish_time = 2131952336;

    public static final int roulax_termes_secconfirm = 2131952337;

    public static final int roulax_termes_secconfirm_bold1 = 2131952338;

    public static final int roulax_termes_secconfirm_bold2 = 2131952339;

    public static final int roulax_terms_content = 2131952340;

    public static final int roulax_terms_of_usage = 2131952341;

    public static final int roulax_timelimit_title = 2131952342;

    public static final int roulax_unknown_error = 2131952343;

    public static final int roulax_up_to = 2131952344;

    public static final int roulax_why_this_ad = 2131952345;

    public static final int roulax_yes = 2131952346;

    private string() {}
  }

  public static final class styleable {
    public static final int[] MaxHeightScrollView = new int[] { 2130969486 };

    public static final int MaxHeightScrollView_mhsv_max_height = 0;

    public static final int[] OWThemeTextView = new int[] { 2130969572, 2130969573 };

    public static final int OWThemeTextView_owBackground = 0;

    public static final int OWThemeTextView_owText = 1;

    public static final int[] RoulaxNoDataView = new int[] { 2130969557 };

    public static final int RoulaxNoDataView_noDataText = 0;

    public static final int[] RoulaxPullRefreshLayout = new int[] { 2130969648 };

    public static final int RoulaxPullRefreshLayout_refreshMode = 0;

    public static final int[] StarLevelView = new int[] { 2130969759, 2130969760 };

    public static final int StarLevelView_slv_size = 0;

    public static final int StarLevelView_slv_space = 1;

    private styleable() {}
  }

  public static final class xml {
    public static final int rsdk_network_security_config = 2132148228;

    private xml() {}
  }
}
