/*
 * Maps each named string resource of the app to a fixed integer ID. Code refers to a string
 * through a Java constant and gets the text at run time through calls such as Context.getString or
 * Resources.getString. The class holds only public static final int fields and a private
 * constructor, so it has no shared state and no call order. Each value follows the Android ID
 * layout 0xPPTTEEEE. Every field here starts with 0x7f0f, so the names differ only in the low
 * 16-bit entry number.
 */
package com.selvavio.chaozhi;

/**
 * Holds 370 constants whose values run without a gap from 0x7f0f0000 to 0x7f0f0171, each one more
 * than the field before it. The fields are static and final with constant initializers, so Java
 * treats them as constant variables and they may serve as case labels in a switch. Two fields
 * sharing a value would then be rejected as duplicate labels wherever both appear in one switch.
 */
public final class R$string {
  /**
   * Entry 0, the lowest ID in the class. Fields are ordered by character code, so the three names
   * that open with an upper-case letter come before every lower-case name: 'D', 'N' and 'T' (0x44,
   * 0x4E, 0x54) all lie below 'a' (0x61).
   */
  public static final int Downloading_tip = 0x7f0f0000;

  public static final int Not_enough_memory = 0x7f0f0001;

  public static final int ToDownload_tip = 0x7f0f0002;

  /**
   * Tracing 0x7f0f0003: the top byte 0x7f is the package byte Android gives an app's own
   * resources, and the next byte 0x0f is the type shared by the whole class. The low 16 bits give
   * entry 3, which matches this field's place as the fourth in the list.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0003;

  public static final int abc_action_bar_up_description = 0x7f0f0004;

  public static final int abc_action_menu_overflow_description = 0x7f0f0005;

  public static final int abc_action_mode_done = 0x7f0f0006;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0007;

  /**
   * Sorts after abc_activity_chooser_view_see_all. Both names share the prefix abc_activity, and
   * at the first differing character the other name has '_' (0x5F) where this one has 'c' (0x63).
   * An underscore therefore sorts ahead of any lower-case letter, and this field takes entry 8
   * rather than 7.
   */
  public static final int abc_activitychooserview_choose_application = 0x7f0f0008;

  public static final int abc_capital_off = 0x7f0f0009;

  public static final int abc_capital_on = 0x7f0f000a;

  public static final int abc_menu_alt_shortcut_label = 0x7f0f000b;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0f000c;

  public static final int abc_menu_delete_shortcut_label = 0x7f0f000d;

  public static final int abc_menu_enter_shortcut_label = 0x7f0f000e;

  public static final int abc_menu_function_shortcut_label = 0x7f0f000f;

  public static final int abc_menu_meta_shortcut_label = 0x7f0f0010;

  public static final int abc_menu_shift_shortcut_label = 0x7f0f0011;

  public static final int abc_menu_space_shortcut_label = 0x7f0f0012;

  public static final int abc_menu_sym_shortcut_label = 0x7f0f0013;

  public static final int abc_prepend_shortcut_label = 0x7f0f0014;

  public static final int abc_search_hint = 0x7f0f0015;

  public static final int abc_searchview_description_clear = 0x7f0f0016;

  public static final int abc_searchview_description_query = 0x7f0f0017;

  public static final int abc_searchview_description_search = 0x7f0f0018;

  public static final int abc_searchview_description_submit = 0x7f0f0019;

  public static final int abc_searchview_description_voice = 0x7f0f001a;

  public static final int abc_shareactionprovider_share_with = 0x7f0f001b;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f001c;

  public static final int abc_toolbar_collapse_description = 0x7f0f001d;

  public static final int activity_live_one_to_multi_left_cancel = 0x7f0f001e;

  public static final int album = 0x7f0f001f;

  /**
   * Entry 0x20, which is 32 in decimal, so exactly 32 names sort ahead of this one. This field and
   * the five api_ fields after it hold the six consecutive entries 32 through 37.
   */
  public static final int api_config = 0x7f0f0020;

  public static final int api_editPassword = 0x7f0f0021;

  public static final int api_login = 0x7f0f0022;

  public static final int api_register = 0x7f0f0023;

  public static final int api_resetPassword = 0x7f0f0024;

  public static final int api_sms = 0x7f0f0025;

  /**
   * Holds the number 0x7f0f0026 (38), not the app's title. Code that concatenates or logs this
   * field directly prints that number. The text is reached only by passing the ID to
   * Resources.getString or to a view's setText(int).
   */
  public static final int app_name = 0x7f0f0026;

  public static final int app_protocol = 0x7f0f0027;

  public static final int appbar_scrolling_view_behavior = 0x7f0f0028;

  public static final int apply_platform = 0x7f0f0029;

  public static final int apply_platform_tip = 0x7f0f002a;

  public static final int applying_platform = 0x7f0f002b;

  public static final int assistants = 0x7f0f002c;

  public static final int audio_off = 0x7f0f002d;

  public static final int audio_on = 0x7f0f002e;

  public static final int bottom_sheet_behavior = 0x7f0f002f;

  public static final int brand_id = 0x7f0f0030;

  public static final int brvah_app_name = 0x7f0f0031;

  public static final int brvah_load_end = 0x7f0f0032;

  public static final int brvah_load_failed = 0x7f0f0033;

  public static final int brvah_loading = 0x7f0f0034;

  public static final int btn_send = 0x7f0f0035;

  public static final int buildType = 0x7f0f0036;

  public static final int cancel = 0x7f0f0037;

  public static final int cancel_select_all = 0x7f0f0038;

  /**
   * A separate entry from cancel, two fields above: cancel is 0x37 (55), cancel_select_all is 0x38
   * (56) and this name is 0x39 (57). Swapping one of these constants for another in a call loads a
   * different string instead of failing.
   */
  public static final int cancle = 0x7f0f0039;

  public static final int cancle_platform = 0x7f0f003a;

  public static final int cancle_platform_tip = 0x7f0f003b;

  public static final int change_courses = 0x7f0f003c;

  public static final int character_counter_content_description = 0x7f0f003d;

  public static final int character_counter_overflowed_content_description = 0x7f0f003e;

  public static final int character_counter_pattern = 0x7f0f003f;

  public static final int chat = 0x7f0f0040;

  public static final int chat_disable = 0x7f0f0041;

  public static final int chat_enable = 0x7f0f0042;

  public static final int chat_message_tips = 0x7f0f0043;

  public static final int chip_text = 0x7f0f0044;

  public static final int clear_text_end_icon_content_description = 0x7f0f0045;

  public static final int close_platform = 0x7f0f0046;

  public static final int close_user_success = 0x7f0f0047;

  public static final int close_video_audio = 0x7f0f0048;

  public static final int confirm = 0x7f0f0049;

  public static final int confirm_redo = 0x7f0f004a;

  public static final int course_question_num = 0x7f0f004b;

  public static final int course_times = 0x7f0f004c;

  public static final int crashID = 0x7f0f004d;

  public static final int daily_new_knowledge = 0x7f0f004e;

  public static final int database = 0x7f0f004f;

  /**
   * The two default_filedownloader_notification_ names differ only in their last word. content
   * (0x50, 80) precedes title (0x51, 81) because 'c' sorts below 't'.
   */
  public static final int default_filedownloader_notification_content = 0x7f0f0050;

  public static final int default_filedownloader_notification_title = 0x7f0f0051;

  public static final int delete = 0x7f0f0052;

  public static final int delete_fail = 0x7f0f0053;

  public static final int delete_success = 0x7f0f0054;

  public static final int dialog_exam_text = 0x7f0f0055;

  public static final int down_platform = 0x7f0f0056;

  public static final int down_platform_tip = 0x7f0f0057;

  public static final int download_goon = 0x7f0f0058;

  public static final int download_pause = 0x7f0f0059;

  public static final int download_reload = 0x7f0f005a;

  public static final int download_start = 0x7f0f005b;

  public static final int download_tip = 0x7f0f005c;

  public static final int download_wait = 0x7f0f005d;

  public static final int editor = 0x7f0f005e;

  public static final int elective = 0x7f0f005f;

  public static final int empty_datalibrary = 0x7f0f0060;

  public static final int empty_download = 0x7f0f0061;

  public static final int empty_learn_des = 0x7f0f0062;

  public static final int empty_learn_sub_des = 0x7f0f0063;

  public static final int enter_to_audience_mode_tips = 0x7f0f0064;

  public static final int enter_to_desktop_mode_tips = 0x7f0f0065;

  public static final int enter_to_rtc_mode_tips = 0x7f0f0066;

  public static final int error_icon_content_description = 0x7f0f0067;

  public static final int evaluate = 0x7f0f0068;

  public static final int evaluate_btn = 0x7f0f0069;

  public static final int exam_join = 0x7f0f006a;

  public static final int exam_onemore = 0x7f0f006b;

  public static final int exciting_activities = 0x7f0f006c;

  public static final int exit = 0x7f0f006d;

  public static final int experience_now = 0x7f0f006e;

  public static final int exposed_dropdown_menu_content_description = 0x7f0f006f;

  public static final int fab_transformation_scrim_behavior = 0x7f0f0070;

  public static final int fab_transformation_sheet_behavior = 0x7f0f0071;

  public static final int findback_password = 0x7f0f0072;

  public static final int forgot_password = 0x7f0f0073;

  public static final int free = 0x7f0f0074;

  /**
   * Ordering here is case-sensitive. getCodeFormat precedes getSmsCode because 'C' (0x43) is below
   * 'S' (0x53), which gives entries 0x75 (117) and 0x76 (118).
   */
  public static final int getCodeFormat = 0x7f0f0075;

  public static final int getSmsCode = 0x7f0f0076;

  public static final int goback = 0x7f0f0077;

  public static final int gold_lecturer = 0x7f0f0078;

  public static final int guide_tip = 0x7f0f0079;

  public static final int has_no_learn = 0x7f0f007a;

  public static final int hello_blank_fragment = 0x7f0f007b;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f007c;

  /**
   * First of 17 ht_ entries that run from 0x7d (125) to 0x8d (141). No other name sits between
   * them, because every name in that span shares the prefix and nothing else sorts into it.
   */
  public static final int ht_achieve_limit = 0x7f0f007d;

  public static final int ht_change_network = 0x7f0f007e;

  public static final int ht_change_network_tips = 0x7f0f007f;

  public static final int ht_check_vote_result = 0x7f0f0080;

  public static final int ht_notify = 0x7f0f0081;

  public static final int ht_page = 0x7f0f0082;

  /**
   * A name that is a prefix of another comes first. ht_sign takes 0x83 (131), and ht_sign_in,
   * ht_sign_start and ht_sign_stop take 0x84 to 0x86 (132 to 134).
   */
  public static final int ht_sign = 0x7f0f0083;

  public static final int ht_sign_in = 0x7f0f0084;

  public static final int ht_sign_start = 0x7f0f0085;

  public static final int ht_sign_stop = 0x7f0f0086;

  public static final int ht_switch_line = 0x7f0f0087;

  public static final int ht_switch_line_tip = 0x7f0f0088;

  public static final int ht_vote = 0x7f0f0089;

  public static final int ht_vote_new_notify = 0x7f0f008a;

  public static final int ht_vote_result_notify = 0x7f0f008b;

  public static final int ht_vote_success = 0x7f0f008c;

  public static final int ht_vote_success_tip = 0x7f0f008d;

  public static final int icon_content_description = 0x7f0f008e;

  public static final int iknow = 0x7f0f008f;

  public static final int input_account_code = 0x7f0f0090;

  public static final int input_confirm_new_password = 0x7f0f0091;

  public static final int input_confirm_password = 0x7f0f0092;

  public static final int input_edt_hint = 0x7f0f0093;

  public static final int input_login_password = 0x7f0f0094;

  public static final int input_new_password = 0x7f0f0095;

  public static final int input_password = 0x7f0f0096;

  public static final int input_phone = 0x7f0f0097;

  public static final int input_register_phone = 0x7f0f0098;

  public static final int input_sms_code = 0x7f0f0099;

  public static final int input_your_name = 0x7f0f009a;

  public static final int input_your_text = 0x7f0f009b;

  public static final int into_live = 0x7f0f009c;

  public static final int invite_rtc_up_tips = 0x7f0f009d;

  /**
   * Four jg_channel_name_p_ entries fill 0x9e to 0xa1 (158 to 161). Their suffixes default, high,
   * low and min appear in plain letter order.
   */
  public static final int jg_channel_name_p_default = 0x7f0f009e;

  public static final int jg_channel_name_p_high = 0x7f0f009f;

  public static final int jg_channel_name_p_low = 0x7f0f00a0;

  public static final int jg_channel_name_p_min = 0x7f0f00a1;

  public static final int kick_platform = 0x7f0f00a2;

  public static final int learn_start_time_format = 0x7f0f00a3;

  public static final int line_one = 0x7f0f00a4;

  public static final int line_two = 0x7f0f00a5;

  public static final int link_about = 0x7f0f00a6;

  public static final int link_privacy = 0x7f0f00a7;

  public static final int link_user = 0x7f0f00a8;

  public static final int listen_now = 0x7f0f00a9;

  public static final int live_course = 0x7f0f00aa;

  public static final int live_course_s = 0x7f0f00ab;

  public static final int live_fail = 0x7f0f00ac;

  public static final int live_member_out = 0x7f0f00ad;

  public static final int live_one_to_one_chat_message_tips = 0x7f0f00ae;

  public static final int live_playback = 0x7f0f00af;

  public static final int live_stop = 0x7f0f00b0;

  public static final int live_stop_title = 0x7f0f00b1;

  public static final int live_wait = 0x7f0f00b2;

  public static final int live_wait_title = 0x7f0f00b3;

  public static final int load_fail_default_tip = 0x7f0f00b4;

  public static final int load_more_complete = 0x7f0f00b5;

  public static final int load_more_ing = 0x7f0f00b6;

  public static final int login = 0x7f0f00b7;

  public static final int logout = 0x7f0f00b8;

  /**
   * lotterty_won_tips comes before lottery_not_won_tips because the names first differ at the
   * seventh character, 't' (0x74) against 'y' (0x79). The two IDs are 0xb9 (185) and 0xba (186).
   */
  public static final int lotterty_won_tips = 0x7f0f00b9;

  public static final int lottery_not_won_tips = 0x7f0f00ba;

  public static final int member_forceout = 0x7f0f00bb;

  public static final int member_kick = 0x7f0f00bc;

  public static final int message_delete_datalibrary = 0x7f0f00bd;

  public static final int message_delete_video = 0x7f0f00be;

  public static final int message_delete_video_tip = 0x7f0f00bf;

  public static final int micro_lesson = 0x7f0f00c0;

  public static final int mobile_connect = 0x7f0f00c1;

  public static final int more_class = 0x7f0f00c2;

  public static final int more_courses = 0x7f0f00c3;

  public static final int more_exam = 0x7f0f00c4;

  public static final int more_video = 0x7f0f00c5;

  /**
   * Opens a run of 34 mtrl_ entries, 0xc6 (198) through 0xe7 (231). Within it, mtrl_badge,
   * mtrl_chip and mtrl_exceed sort ahead of the 31 mtrl_picker_ names by their second word.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0f00c6;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0f00c7;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0f00c8;

  public static final int mtrl_picker_a11y_next_month = 0x7f0f00c9;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0f00ca;

  public static final int mtrl_picker_announce_current_selection = 0x7f0f00cb;

  public static final int mtrl_picker_cancel = 0x7f0f00cc;

  public static final int mtrl_picker_confirm = 0x7f0f00cd;

  /**
   * The three date_header names order as selected (0xce, 206), title (0xcf, 207) and unselected
   * (0xd0, 208), since 's', 't' and 'u' follow one another.
   */
  public static final int mtrl_picker_date_header_selected = 0x7f0f00ce;

  public static final int mtrl_picker_date_header_title = 0x7f0f00cf;

  public static final int mtrl_picker_date_header_unselected = 0x7f0f00d0;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0f00d1;

  public static final int mtrl_picker_invalid_format = 0x7f0f00d2;

  public static final int mtrl_picker_invalid_format_example = 0x7f0f00d3;

  public static final int mtrl_picker_invalid_format_use = 0x7f0f00d4;

  public static final int mtrl_picker_invalid_range = 0x7f0f00d5;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0f00d6;

  public static final int mtrl_picker_out_of_range = 0x7f0f00d7;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0f00d8;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0f00d9;

  public static final int mtrl_picker_range_header_selected = 0x7f0f00da;

  public static final int mtrl_picker_range_header_title = 0x7f0f00db;

  public static final int mtrl_picker_range_header_unselected = 0x7f0f00dc;

  public static final int mtrl_picker_save = 0x7f0f00dd;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0f00de;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f00df;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f00e0;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0f00e1;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0f00e2;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0f00e3;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f00e4;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0f00e5;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0f00e6;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0f00e7;

  public static final int multiple_choice = 0x7f0f00e8;

  public static final int my_calendar = 0x7f0f00e9;

  public static final int my_courses = 0x7f0f00ea;

  public static final int my_data = 0x7f0f00eb;

  public static final int my_download = 0x7f0f00ec;

  public static final int my_exam = 0x7f0f00ed;

  public static final int my_exam_data = 0x7f0f00ee;

  public static final int my_fav = 0x7f0f00ef;

  public static final int my_message = 0x7f0f00f0;

  public static final int my_order = 0x7f0f00f1;

  public static final int my_question = 0x7f0f00f2;

  public static final int my_setting = 0x7f0f00f3;

  public static final int my_teacher = 0x7f0f00f4;

  public static final int my_timetable = 0x7f0f00f5;

  public static final int my_video = 0x7f0f00f6;

  public static final int net_mobile = 0x7f0f00f7;

  public static final int network_4G_tip = 0x7f0f00f8;

  public static final int newest_exam = 0x7f0f00f9;

  public static final int newest_live_course = 0x7f0f00fa;

  public static final int newest_study_course = 0x7f0f00fb;

  public static final int nick_name = 0x7f0f00fc;

  public static final int no_permission = 0x7f0f00fd;

  public static final int no_use_paint = 0x7f0f00fe;

  public static final int not_agree = 0x7f0f00ff;

  /**
   * Entry 0x100 (256), the first whose entry number needs more than one byte. The type byte 0x0f
   * stays unchanged, because the carry stays inside the low 16 bits, which have room for 65,536
   * entries.
   */
  public static final int not_connect = 0x7f0f0100;

  public static final int notice = 0x7f0f0101;

  public static final int notice_default = 0x7f0f0102;

  public static final int obligatory = 0x7f0f0103;

  public static final int ok = 0x7f0f0104;

  public static final int open_class = 0x7f0f0105;

  public static final int open_video_audio = 0x7f0f0106;

  public static final int password_toggle_content_description = 0x7f0f0107;

  public static final int path_password_eye = 0x7f0f0108;

  public static final int path_password_eye_mask_strike_through = 0x7f0f0109;

  public static final int path_password_eye_mask_visible = 0x7f0f010a;

  public static final int path_password_strike_through = 0x7f0f010b;

  public static final int permission_rationale = 0x7f0f010c;

  public static final int play = 0x7f0f010d;

  public static final int play_title = 0x7f0f010e;

  /**
   * The five please_intput_ names must be used exactly as spelled. They hold entries 0x10f to
   * 0x113 (271 to 275), in the order confirm_password, name, password, phone, smscode.
   */
  public static final int please_intput_confirm_password = 0x7f0f010f;

  public static final int please_intput_name = 0x7f0f0110;

  public static final int please_intput_password = 0x7f0f0111;

  public static final int please_intput_phone = 0x7f0f0112;

  public static final int please_intput_smscode = 0x7f0f0113;

  public static final int pop_live_otm_chat_award_tips = 0x7f0f0114;

  public static final int pop_live_otm_chat_input_hint = 0x7f0f0115;

  public static final int privacy_protocol = 0x7f0f0116;

  /**
   * privacy_user_protocol (0x117, 279) comes before its longer forms _content, _no and _yes (280
   * to 282). This shows again that a name comes before every name it is a prefix of.
   */
  public static final int privacy_user_protocol = 0x7f0f0117;

  public static final int privacy_user_protocol_content = 0x7f0f0118;

  public static final int privacy_user_protocol_no = 0x7f0f0119;

  public static final int privacy_user_protocol_yes = 0x7f0f011a;

  public static final int private_chat = 0x7f0f011b;

  public static final int promote = 0x7f0f011c;

  public static final int protocol_content = 0x7f0f011d;

  public static final int protocol_content_span_text = 0x7f0f011e;

  public static final int protocol_title = 0x7f0f011f;

  public static final int provide_service = 0x7f0f0120;

  public static final int public_broadcast = 0x7f0f0121;

  public static final int question = 0x7f0f0122;

  public static final int question_bank = 0x7f0f0123;

  public static final int quick_click_tips = 0x7f0f0124;

  public static final int read_agree = 0x7f0f0125;

  public static final int recommend_courses = 0x7f0f0126;

  public static final int recording_course = 0x7f0f0127;

  public static final int refresh = 0x7f0f0128;

  public static final int register = 0x7f0f0129;

  public static final int register_account = 0x7f0f012a;

  public static final int reject_apply_tips = 0x7f0f012b;

  public static final int rtc_sign_end = 0x7f0f012c;

  public static final int rtc_sign_fail = 0x7f0f012d;

  public static final int rtc_sign_success = 0x7f0f012e;

  public static final int runs_vote = 0x7f0f012f;

  public static final int scoreUnit = 0x7f0f0130;

  public static final int search_menu_title = 0x7f0f0131;

  public static final int select_all = 0x7f0f0132;

  public static final int session = 0x7f0f0133;

  public static final int setting_about = 0x7f0f0134;

  public static final int setting_account = 0x7f0f0135;

  public static final int setting_contact_us = 0x7f0f0136;

  public static final int setting_modify_password = 0x7f0f0137;

  public static final int setting_phone = 0x7f0f0138;

  public static final int setting_protocol = 0x7f0f0139;

  public static final int setting_protocol_user = 0x7f0f013a;

  public static final int setting_reset_account = 0x7f0f013b;

  public static final int setting_wifi_des = 0x7f0f013c;

  public static final int shutUp_all_close = 0x7f0f013d;

  public static final int shutUp_all_open = 0x7f0f013e;

  public static final int shutUp_input_tip = 0x7f0f013f;

  public static final int single_choice = 0x7f0f0140;

  public static final int start_now = 0x7f0f0141;

  public static final int start_platform = 0x7f0f0142;

  public static final int status_bar_notification_info_overflow = 0x7f0f0143;

  public static final int study_report = 0x7f0f0144;

  public static final int submit = 0x7f0f0145;

  public static final int switch_api = 0x7f0f0146;

  public static final int switch_net_fail = 0x7f0f0147;

  public static final int switch_net_success = 0x7f0f0148;

  /**
   * The four tab_ IDs, 0x149 to 0x14c (329 to 332), are adjacent, but nothing in the class groups
   * them. A caller that needs all four should list the fields by name rather than compute them by
   * adding to tab_home.
   */
  public static final int tab_home = 0x7f0f0149;

  public static final int tab_learn = 0x7f0f014a;

  public static final int tab_mine = 0x7f0f014b;

  public static final int tab_wx = 0x7f0f014c;

  public static final int teacher = 0x7f0f014d;

  public static final int teacher_reply_tip = 0x7f0f014e;

  public static final int tips = 0x7f0f014f;

  public static final int tips_live = 0x7f0f0150;

  public static final int tips_warm = 0x7f0f0151;

  public static final int title_dataLibrary = 0x7f0f0152;

  public static final int title_learn_course = 0x7f0f0153;

  public static final int title_my_download = 0x7f0f0154;

  public static final int title_pay = 0x7f0f0155;

  public static final int title_protocol = 0x7f0f0156;

  public static final int title_setting = 0x7f0f0157;

  public static final int title_subject = 0x7f0f0158;

  /**
   * Opens four toast_ entries, 0x159 to 0x15c (345 to 348). toast_please_input_password_not_same
   * sits before toast_select_subject because 'p' sorts below 's'.
   */
  public static final int toast_agree_protocol = 0x7f0f0159;

  public static final int toast_auto_login_fail = 0x7f0f015a;

  public static final int toast_please_input_password_not_same = 0x7f0f015b;

  public static final int toast_select_subject = 0x7f0f015c;

  public static final int token = 0x7f0f015d;

  public static final int umKey = 0x7f0f015e;

  public static final int use_paint = 0x7f0f015f;

  public static final int user_center = 0x7f0f0160;

  public static final int user_protocol = 0x7f0f0161;

  public static final int validate_account = 0x7f0f0162;

  public static final int video_off = 0x7f0f0163;

  public static final int video_on = 0x7f0f0164;

  public static final int video_token_error = 0x7f0f0165;

  public static final int view_all_courses = 0x7f0f0166;

  public static final int vote_empty = 0x7f0f0167;

  public static final int wifi_connect = 0x7f0f0168;

  /**
   * wifi_connect precedes wxReferer because 'i' (0x69) is below 'x' (0x78). The upper-case 'R'
   * inside wxReferer plays no part, since the names already differ at the second character.
   */
  public static final int wxReferer = 0x7f0f0169;

  public static final int x_prefix = 0x7f0f016a;

  public static final int your_account = 0x7f0f016b;

  /**
   * your_account (0x16b, 363) precedes yuan (0x16c, 364) because 'o' (0x6F) sorts below 'u'
   * (0x75).
   */
  public static final int yuan = 0x7f0f016c;

  public static final int zero_percent = 0x7f0f016d;

  public static final int zhubo_close_audio = 0x7f0f016e;

  public static final int zhubo_close_video = 0x7f0f016f;

  public static final int zhubo_open_audio = 0x7f0f0170;

  /**
   * Last and highest ID, entry 0x171 (369), which confirms 370 fields counting from entry 0. No
   * field here holds an ID with prefix 0x7f0f above this value. Resources.getString throws
   * Resources.NotFoundException for an ID the app's resource table lacks.
   */
  public static final int zhubo_open_video = 0x7f0f0171;

  /**
   * The private constructor and the final class mean no instance or subclass can be created, so
   * all use goes through the static fields.
   */
  private R$string() {}
}
