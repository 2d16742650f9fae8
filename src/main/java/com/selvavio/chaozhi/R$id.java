/*
 * Gives 1050 public static final int names, each a fixed and distinct integer identifier, inside
 * one holder class that cannot be instantiated. The values run from 2131230720 to 2131231769. They
 * rise by exactly one per field in declaration order. Each name sorts after the one before it by
 * character code, so names starting with an uppercase letter come first and digits in names sort
 * as text, not as numbers. Every field is a compile-time constant, so javac copies the literal
 * value into any class that reads it. Code compiled against these values keeps them until it is
 * recompiled. The class has no state or behaviour beyond these reads.
 */
package com.selvavio.chaozhi;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated, and callers reach every value statically as R$id.NAME. The dollar sign is an
 * ordinary Java identifier character here. The class is a normal top-level type whose simple name
 * happens to contain it, and it is not nested inside any other class.
 */
public final class R$id {
  /**
   * Lowest value in the class. Each later field equals 2131230720 plus the number of fields
   * declared before it. For example, the 501st field is 2131230720 + 500 = 2131231220. Adding a
   * field that reuses any value from 2131230720 to 2131231769 would give two names one identifier,
   * and the one-step sequence would no longer hold.
   */
  public static final int ALT = 2131230720;
  
  public static final int BLOCK = 2131230721;
  
  public static final int BOTH = 2131230722;
  
  /**
   * BOTTOM (2131230723) and the lowercase bottom (2131230869) are separate fields with separate
   * values. Java names are case-sensitive, so swapping one spelling for the other compiles without
   * complaint but yields a different identifier. The same holds for TOP and top, NONE and none,
   * RIGHT and right, and the other case pairs further down.
   */
  public static final int BOTTOM = 2131230723;
  
  public static final int BOTTOM_END = 2131230724;
  
  public static final int BOTTOM_START = 2131230725;
  
  /**
   * This name sorts after BOTTOM_START because the second characters differ: uppercase O has a
   * lower character code than lowercase a. It takes 2131230726, one above BOTTOM_START's
   * 2131230725. The four names sharing this prefix take 2131230726 through 2131230729, one each.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131230726;
  
  public static final int BaseQuickAdapter_dragging_support = 2131230727;
  
  public static final int BaseQuickAdapter_swiping_support = 2131230728;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131230729;
  
  public static final int CTRL = 2131230730;
  
  /**
   * Down is one of five mixed-case names among the all-caps ones; the others are Left, None, Right
   * and Up. It sorts after CTRL because lowercase o follows uppercase T in character code, giving
   * 2131230731, one above CTRL's 2131230730.
   */
  public static final int Down = 2131230731;
  
  public static final int FUNCTION = 2131230732;
  
  /**
   * LEFT (2131230733), Left (2131230734) and the lowercase left (2131231220) are three fields with
   * three values. Only the exact spelling picks the intended one, and any of the three used as a
   * switch case label matches only its own value.
   */
  public static final int LEFT = 2131230733;
  
  public static final int Left = 2131230734;
  
  public static final int META = 2131230735;
  
  /**
   * NONE (2131230736), None (2131230739) and none (2131231335) are distinct. Between NONE and None
   * sit NORMAL and NO_DEBUG. In NO_DEBUG, the underscore (code 95) sorts after uppercase R (82),
   * which puts NO_DEBUG after NORMAL. Both still come before None, whose lowercase o (111) is
   * higher than either.
   */
  public static final int NONE = 2131230736;
  
  /**
   * NORMAL is 2131230737. The lowercase normal is 2131231336, exactly 599 higher, because 599
   * other names sort between them.
   */
  public static final int NORMAL = 2131230737;
  
  public static final int NO_DEBUG = 2131230738;
  
  public static final int None = 2131230739;
  
  /**
   * RIGHT (2131230740), Right (2131230741) and right (2131231456) follow the same three-way case
   * split as the LEFT group. Right's value is RIGHT's plus one only because no other name sorts
   * between them.
   */
  public static final int RIGHT = 2131230740;
  
  public static final int Right = 2131230741;
  
  public static final int SELECT = 2131230742;
  
  public static final int SHIFT = 2131230743;
  
  public static final int SHOW_ALL = 2131230744;
  
  public static final int SHOW_PATH = 2131230745;
  
  public static final int SHOW_PROGRESS = 2131230746;
  
  public static final int SYM = 2131230747;
  
  /**
   * SelfBegin, SelfCenter and SelfEnd come after SYM and SHIFT because their second character is
   * lowercase e (101), which is above any uppercase letter. They take 2131230748 to 2131230750.
   * Among themselves B, C and E set the order.
   */
  public static final int SelfBegin = 2131230748;
  
  public static final int SelfCenter = 2131230749;
  
  public static final int SelfEnd = 2131230750;
  
  /**
   * TOP is 2131230751. The lowercase top is 2131231644, 893 steps later, so the two cannot be used
   * interchangeably in lookups or switch statements.
   */
  public static final int TOP = 2131230751;
  
  public static final int TOP_END = 2131230752;
  
  public static final int TOP_START = 2131230753;
  
  /**
   * TRIANGLE (2131230754) sorts before TargetCenter (2131230755) because uppercase R precedes
   * lowercase a. The lowercase triangle is a separate field at 2131231655.
   */
  public static final int TRIANGLE = 2131230754;
  
  public static final int TargetCenter = 2131230755;
  
  /**
   * Up is the last name that starts with an uppercase letter. Every such name therefore has a
   * value between 2131230720 and 2131230756 inclusive, which is 2131230756 − 2131230720 + 1 = 37
   * fields. The lowercase up sits far later, at 2131231728.
   */
  public static final int Up = 2131230756;
  
  /**
   * The first lowercase-initial name; every field from here to the end has a value of at least
   * 2131230757.
   */
  public static final int accelerate = 2131230757;
  
  public static final int accessibility_action_clickable_span = 2131230758;
  
  /**
   * The 32 suffixed names run from 2131230759 to 2131230790. They follow text order of the suffix,
   * not numeric order: _0, _1, _10 … _19, _2, _20 … _29, _3, _30, _31, _4 … _9. A value therefore
   * cannot be computed as 2131230759 plus the suffix. Looping over suffixes 0..31 needs an
   * explicit table of these fields.
   */
  public static final int accessibility_custom_action_0 = 2131230759;
  
  public static final int accessibility_custom_action_1 = 2131230760;
  
  public static final int accessibility_custom_action_10 = 2131230761;
  
  public static final int accessibility_custom_action_11 = 2131230762;
  
  public static final int accessibility_custom_action_12 = 2131230763;
  
  public static final int accessibility_custom_action_13 = 2131230764;
  
  public static final int accessibility_custom_action_14 = 2131230765;
  
  public static final int accessibility_custom_action_15 = 2131230766;
  
  public static final int accessibility_custom_action_16 = 2131230767;
  
  public static final int accessibility_custom_action_17 = 2131230768;
  
  public static final int accessibility_custom_action_18 = 2131230769;
  
  public static final int accessibility_custom_action_19 = 2131230770;
  
  /**
   * Worked case of the text ordering above: suffix 2 sorts after suffixes 10 to 19, so this field
   * is 2131230771, not 2131230761. The value 2131230761 belongs to accessibility_custom_action_10.
   */
  public static final int accessibility_custom_action_2 = 2131230771;
  
  public static final int accessibility_custom_action_20 = 2131230772;
  
  public static final int accessibility_custom_action_21 = 2131230773;
  
  public static final int accessibility_custom_action_22 = 2131230774;
  
  public static final int accessibility_custom_action_23 = 2131230775;
  
  public static final int accessibility_custom_action_24 = 2131230776;
  
  public static final int accessibility_custom_action_25 = 2131230777;
  
  public static final int accessibility_custom_action_26 = 2131230778;
  
  public static final int accessibility_custom_action_27 = 2131230779;
  
  public static final int accessibility_custom_action_28 = 2131230780;
  
  public static final int accessibility_custom_action_29 = 2131230781;
  
  public static final int accessibility_custom_action_3 = 2131230782;
  
  public static final int accessibility_custom_action_30 = 2131230783;
  
  public static final int accessibility_custom_action_31 = 2131230784;
  
  public static final int accessibility_custom_action_4 = 2131230785;
  
  public static final int accessibility_custom_action_5 = 2131230786;
  
  public static final int accessibility_custom_action_6 = 2131230787;
  
  public static final int accessibility_custom_action_7 = 2131230788;
  
  public static final int accessibility_custom_action_8 = 2131230789;
  
  public static final int accessibility_custom_action_9 = 2131230790;
  
  public static final int account = 2131230791;
  
  /**
   * action0 (2131230792) sorts before action_bar (2131230793) because the digit 0 (48) has a lower
   * code than the underscore (95). Any name with a digit after a shared prefix lands before its
   * underscore-continued siblings.
   */
  public static final int action0 = 2131230792;
  
  public static final int action_bar = 2131230793;
  
  public static final int action_bar_activity_content = 2131230794;
  
  public static final int action_bar_container = 2131230795;
  
  public static final int action_bar_root = 2131230796;
  
  public static final int action_bar_spinner = 2131230797;
  
  public static final int action_bar_subtitle = 2131230798;
  
  public static final int action_bar_title = 2131230799;
  
  public static final int action_container = 2131230800;
  
  public static final int action_context_bar = 2131230801;
  
  public static final int action_divider = 2131230802;
  
  public static final int action_image = 2131230803;
  
  public static final int action_menu_divider = 2131230804;
  
  public static final int action_menu_presenter = 2131230805;
  
  public static final int action_mode_bar = 2131230806;
  
  public static final int action_mode_bar_stub = 2131230807;
  
  public static final int action_mode_close_button = 2131230808;
  
  public static final int action_text = 2131230809;
  
  public static final int actionbarLayoutId = 2131230810;
  
  public static final int actions = 2131230811;
  
  public static final int activity_chooser_view_content = 2131230812;
  
  public static final int activity_recycler = 2131230813;
  
  public static final int activity_small_back_rl = 2131230814;
  
  public static final int activity_small_container = 2131230815;
  
  public static final int activity_small_play_total_time_tv = 2131230816;
  
  public static final int activity_small_refresh_iv = 2131230817;
  
  public static final int activity_small_title_tv = 2131230818;
  
  public static final int activity_small_titlebar = 2131230819;
  
  public static final int add = 2131230820;
  
  /**
   * agree (2131230821) and agreeNO (2131230822) are adjacent because a name that is a prefix of
   * another always sorts first. The longer name is a separate identifier, not a variant of the
   * shorter.
   */
  public static final int agree = 2131230821;
  
  public static final int agreeNO = 2131230822;
  
  public static final int album_list = 2131230823;
  
  public static final int alertTitle = 2131230824;
  
  public static final int alert_iv = 2131230825;
  
  public static final int aligned = 2131230826;
  
  public static final int all = 2131230827;
  
  public static final int all_close = 2131230828;
  
  public static final int always = 2131230829;
  
  public static final int animateToEnd = 2131230830;
  
  public static final int animateToStart = 2131230831;
  
  public static final int answer_correct = 2131230832;
  
  public static final int answer_yourself = 2131230833;
  
  public static final int appProtocol = 2131230834;
  
  public static final int arrow_iv = 2131230835;
  
  public static final int asConfigured = 2131230836;
  
  public static final int async = 2131230837;
  
  public static final int attention_subject_tip = 2131230838;
  
  public static final int audio_iv = 2131230839;
  
  public static final int audio_switch_iv = 2131230840;
  
  public static final int auto = 2131230841;
  
  public static final int autoComplete = 2131230842;
  
  public static final int autoCompleteToEnd = 2131230843;
  
  public static final int autoCompleteToStart = 2131230844;
  
  public static final int avatar = 2131230845;
  
  public static final int award_ll = 2131230846;
  
  public static final int back_iv = 2131230847;
  
  public static final int bad_netStatus_ll = 2131230848;
  
  public static final int bannerContainer = 2131230849;
  
  public static final int bannerDefaultImage = 2131230850;
  
  public static final int bannerTitle = 2131230851;
  
  public static final int bannerViewPager = 2131230852;
  
  public static final int banner_body = 2131230853;
  
  public static final int banner_content_root = 2131230854;
  
  public static final int banner_image = 2131230855;
  
  public static final int banner_image_only = 2131230856;
  
  public static final int banner_pop_layout = 2131230857;
  
  public static final int banner_root = 2131230858;
  
  public static final int banner_text_container = 2131230859;
  
  public static final int banner_title = 2131230860;
  
  public static final int barrier = 2131230861;
  
  public static final int base_container = 2131230862;
  
  public static final int base_popup_content_root = 2131230863;
  
  public static final int baseline = 2131230864;
  
  public static final int beginOnFirstDraw = 2131230865;
  
  public static final int beginning = 2131230866;
  
  public static final int bg_fl = 2131230867;
  
  public static final int blocking = 2131230868;
  
  /**
   * This lowercase bottom is 2131230869, while the uppercase BOTTOM is 2131230723. They are 146
   * steps apart because all the uppercase-initial names and the early lowercase names fall between
   * them.
   */
  public static final int bottom = 2131230869;
  
  public static final int bottom_bar = 2131230870;
  
  public static final int bottom_chat_iv = 2131230871;
  
  public static final int bottom_chat_message_tv = 2131230872;
  
  public static final int bottom_layout = 2131230873;
  
  public static final int bottom_ll = 2131230874;
  
  public static final int bounce = 2131230875;
  
  public static final int btn_all_select = 2131230876;
  
  public static final int btn_back = 2131230877;
  
  public static final int btn_check = 2131230878;
  
  public static final int btn_delete = 2131230879;
  
  public static final int btn_download = 2131230880;
  
  public static final int btn_guide_start = 2131230881;
  
  public static final int btn_play = 2131230882;
  
  public static final int btn_refresh = 2131230883;
  
  public static final int btn_send = 2131230884;
  
  public static final int btn_send_vote = 2131230885;
  
  public static final int btn_submit = 2131230886;
  
  public static final int buttonPanel = 2131230887;
  
  public static final int cache_measures = 2131230888;
  
  public static final int cancel = 2131230889;
  
  public static final int cancel_action = 2131230890;
  
  public static final int cancel_button = 2131230891;
  
  public static final int cb_check = 2131230892;
  
  public static final int cb_delete = 2131230893;
  
  public static final int cb_guide_tip = 2131230894;
  
  public static final int center = 2131230895;
  
  public static final int center_crop = 2131230896;
  
  public static final int center_horizontal = 2131230897;
  
  public static final int center_inside = 2131230898;
  
  public static final int center_vertical = 2131230899;
  
  public static final int chain = 2131230900;
  
  public static final int chains = 2131230901;
  
  public static final int change_tip = 2131230902;
  
  public static final int chat_iv = 2131230903;
  
  public static final int chat_layout = 2131230904;
  
  public static final int chat_lv = 2131230905;
  
  public static final int chat_message_edit = 2131230906;
  
  public static final int chat_message_tv = 2131230907;
  
  public static final int check_vote = 2131230908;
  
  public static final int checkbox = 2131230909;
  
  /**
   * checked (2131230910) and unchecked (2131231725) have unrelated values. Code that derives one
   * from the other by arithmetic would get some other field's identifier.
   */
  public static final int checked = 2131230910;
  
  public static final int chip = 2131230911;
  
  public static final int chip_group = 2131230912;
  
  public static final int choiceTv = 2131230913;
  
  public static final int choice_content = 2131230914;
  
  public static final int choice_item = 2131230915;
  
  public static final int chronometer = 2131230916;
  
  public static final int circle = 2131230917;
  
  public static final int circleIndicator = 2131230918;
  
  public static final int cl_lottery = 2131230919;
  
  public static final int class_name = 2131230920;
  
  public static final int class_teacher = 2131230921;
  
  public static final int class_teacher_avatar = 2131230922;
  
  public static final int clear_text = 2131230923;
  
  public static final int clip_horizontal = 2131230924;
  
  public static final int clip_vertical = 2131230925;
  
  public static final int close = 2131230926;
  
  public static final int closePopBanner = 2131230927;
  
  public static final int close_iv = 2131230928;
  
  public static final int cmd_btn = 2131230929;
  
  public static final int code = 2131230930;
  
  public static final int collapseActionView = 2131230931;
  
  public static final int color_cv = 2131230932;
  
  public static final int color_rv = 2131230933;
  
  public static final int column = 2131230934;
  
  public static final int column_reverse = 2131230935;
  
  public static final int commit = 2131230936;
  
  public static final int common_tablayout = 2131230937;
  
  public static final int confirm = 2131230938;
  
  public static final int confirm_button = 2131230939;
  
  public static final int container = 2131230940;
  
  public static final int content = 2131230941;
  
  public static final int contentPanel = 2131230942;
  
  public static final int coordinator = 2131230943;
  
  public static final int cos = 2131230944;
  
  public static final int course = 2131230945;
  
  public static final int courseSelectLayout = 2131230946;
  
  public static final int course_img = 2131230947;
  
  public static final int course_title = 2131230948;
  
  public static final int course_type = 2131230949;
  
  public static final int current_duration = 2131230950;
  
  public static final int custom = 2131230951;
  
  public static final int customPanel = 2131230952;
  
  public static final int customView = 2131230953;
  
  public static final int cut = 2131230954;
  
  public static final int cv_cardview = 2131230955;
  
  public static final int danmaku_view = 2131230956;
  
  public static final int dark = 2131230957;
  
  public static final int dataBinding = 2131230958;
  
  public static final int date = 2131230959;
  
  public static final int date_picker_actions = 2131230960;
  
  public static final int day_news_recycler = 2131230961;
  
  public static final int decelerate = 2131230962;
  
  public static final int decelerateAndComplete = 2131230963;
  
  public static final int decor_content_parent = 2131230964;
  
  public static final int default_activity_button = 2131230965;
  
  public static final int delete = 2131230966;
  
  public static final int deltaRelative = 2131230967;
  
  public static final int dependency_ordering = 2131230968;
  
  public static final int des = 2131230969;
  
  public static final int design_bottom_sheet = 2131230970;
  
  public static final int design_menu_item_action_area = 2131230971;
  
  public static final int design_menu_item_action_area_stub = 2131230972;
  
  public static final int design_menu_item_text = 2131230973;
  
  public static final int design_navigation_view = 2131230974;
  
  public static final int desktop_video_container = 2131230975;
  
  public static final int dialog_button = 2131230976;
  
  public static final int dimensions = 2131230977;
  
  public static final int direct = 2131230978;
  
  public static final int disableHome = 2131230979;
  
  public static final int disablePostScroll = 2131230980;
  
  public static final int disableScroll = 2131230981;
  
  public static final int divider = 2131230982;
  
  public static final int dkv_danmu = 2131230983;
  
  public static final int doc_layout = 2131230984;
  
  public static final int down_platform_iv = 2131230985;
  
  public static final int download_success_size = 2131230986;
  
  public static final int dragDown = 2131230987;
  
  public static final int dragEnd = 2131230988;
  
  public static final int dragLeft = 2131230989;
  
  public static final int dragRight = 2131230990;
  
  public static final int dragStart = 2131230991;
  
  public static final int dragUp = 2131230992;
  
  public static final int draw_gv = 2131230993;
  
  public static final int draw_iv = 2131230994;
  
  public static final int draw_parent_fl = 2131230995;
  
  public static final int draw_rv = 2131230996;
  
  public static final int draw_type_iv = 2131230997;
  
  public static final int dropdown_menu = 2131230998;
  
  public static final int duration = 2131230999;
  
  public static final int easeIn = 2131231000;
  
  public static final int easeInOut = 2131231001;
  
  public static final int easeOut = 2131231002;
  
  public static final int editLayout = 2131231003;
  
  public static final int editText = 2131231004;
  
  public static final int editTextNumber = 2131231005;
  
  public static final int edit_query = 2131231006;
  
  /**
   * edtInput (2131231007), edt_content (2131231008) and edt_input (2131231009) are three separate
   * fields. edtInput comes first because uppercase I (73) sorts below the underscore (95). The two
   * input-like spellings differ by 2, not 1, because edt_content sorts between them.
   */
  public static final int edtInput = 2131231007;
  
  public static final int edt_content = 2131231008;
  
  public static final int edt_input = 2131231009;
  
  /**
   * empty (2131231010) precedes empty_view (2131231011) because a prefix sorts before any longer
   * name that starts with it.
   */
  public static final int empty = 2131231010;
  
  public static final int empty_view = 2131231011;
  
  public static final int end = 2131231012;
  
  public static final int end_padder = 2131231013;
  
  public static final int enterAlways = 2131231014;
  
  public static final int enterAlwaysCollapsed = 2131231015;
  
  public static final int eraser_iv = 2131231016;
  
  public static final int es_color = 2131231017;
  
  public static final int es_draw_type = 2131231018;
  
  public static final int es_stroke = 2131231019;
  
  public static final int et_fullScreen_input = 2131231020;
  
  public static final int et_msg = 2131231021;
  
  public static final int exchange = 2131231022;
  
  public static final int exitUntilCollapsed = 2131231023;
  
  public static final int exit_screen_iv = 2131231024;
  
  public static final int expand_activities_button = 2131231025;
  
  public static final int expanded_menu = 2131231026;
  
  public static final int fab_float_window = 2131231027;
  
  public static final int fade = 2131231028;
  
  public static final int fill = 2131231029;
  
  public static final int fill_horizontal = 2131231030;
  
  public static final int fill_vertical = 2131231031;
  
  public static final int filled = 2131231032;
  
  public static final int filter_chip = 2131231033;
  
  public static final int fitToContents = 2131231034;
  
  public static final int fit_center = 2131231035;
  
  public static final int fit_end = 2131231036;
  
  public static final int fit_start = 2131231037;
  
  public static final int fit_xy = 2131231038;
  
  public static final int fixed = 2131231039;
  
  public static final int fl_ad = 2131231040;
  
  public static final int fl_ad_parent = 2131231041;
  
  public static final int fl_content = 2131231042;
  
  public static final int fl_desktop_layout = 2131231043;
  
  public static final int fl_full_screen = 2131231044;
  
  public static final int fl_inter_action = 2131231045;
  
  public static final int fl_lottery = 2131231046;
  
  public static final int fl_multi_media = 2131231047;
  
  public static final int fl_multi_media_parent = 2131231048;
  
  public static final int fl_rmtp_video = 2131231049;
  
  public static final int fl_rmtp_video_parent = 2131231050;
  
  public static final int fl_switch_mode = 2131231051;
  
  public static final int flex_end = 2131231052;
  
  public static final int flex_start = 2131231053;
  
  public static final int flip = 2131231054;
  
  public static final int flower_btn = 2131231055;
  
  public static final int flower_num = 2131231056;
  
  public static final int forever = 2131231057;
  
  public static final int fragment_container_view_tag = 2131231058;
  
  public static final int frameLayout = 2131231059;
  
  /**
   * fullScreen_iv (2131231060) and full_screen_iv (2131231061) differ only in spelling style, yet
   * they are distinct identifiers one apart. Uppercase S (83) sorts below the underscore, which
   * places fullScreen_iv first.
   */
  public static final int fullScreen_iv = 2131231060;
  
  public static final int full_screen_iv = 2131231061;
  
  public static final int get_code = 2131231062;
  
  public static final int ghost_view = 2131231063;
  
  public static final int ghost_view_holder = 2131231064;
  
  public static final int glide_custom_view_target_tag = 2131231065;
  
  public static final int gone = 2131231066;
  
  public static final int graph = 2131231067;
  
  public static final int graph_wrap = 2131231068;
  
  public static final int group_danmu = 2131231069;
  
  public static final int group_direction = 2131231070;
  
  public static final int group_divider = 2131231071;
  
  public static final int group_top = 2131231072;
  
  public static final int grouping = 2131231073;
  
  public static final int groups = 2131231074;
  
  public static final int guide_start = 2131231075;
  
  /**
   * guideline, guideline2 and guideline4 take 2131231076, 2131231077 and 2131231078. The digit
   * suffixes sort as text right after the bare prefix.
   */
  public static final int guideline = 2131231076;
  
  public static final int guideline2 = 2131231077;
  
  public static final int guideline4 = 2131231078;
  
  public static final int gv_operator = 2131231079;
  
  public static final int hideable = 2131231080;
  
  public static final int home = 2131231081;
  
  public static final int homeAsUp = 2131231082;
  
  public static final int home_banner = 2131231083;
  
  public static final int home_banner_pop = 2131231084;
  
  public static final int home_teachers = 2131231085;
  
  public static final int honorRequest = 2131231086;
  
  public static final int icon = 2131231087;
  
  public static final int icon_group = 2131231088;
  
  public static final int icon_iv = 2131231089;
  
  public static final int idcard = 2131231090;
  
  public static final int identity = 2131231091;
  
  public static final int ifRoom = 2131231092;
  
  public static final int ignore = 2131231093;
  
  public static final int ignoreRequest = 2131231094;
  
  public static final int iknow = 2131231095;
  
  /**
   * image (2131231096), imageButton, imageView and imageView1 (2131231099) sort as prefix first,
   * then by the uppercase letter that follows (B before V). A trailing digit comes after the name
   * it extends.
   */
  public static final int image = 2131231096;
  
  public static final int imageButton = 2131231097;
  
  public static final int imageView = 2131231098;
  
  public static final int imageView1 = 2131231099;
  
  public static final int imgRichpushBtnBack = 2131231100;
  
  public static final int imgView = 2131231101;
  
  public static final int include_fl_switch_mode = 2131231102;
  
  public static final int indicatorInside = 2131231103;
  
  public static final int info = 2131231104;
  
  public static final int inputEdt_layout = 2131231105;
  
  public static final int insideInset = 2131231106;
  
  public static final int insideOverlay = 2131231107;
  
  public static final int instructions_iv = 2131231108;
  
  public static final int invisible = 2131231109;
  
  public static final int italic = 2131231110;
  
  public static final int item_activity_content = 2131231111;
  
  public static final int item_activity_img = 2131231112;
  
  public static final int item_activity_title = 2131231113;
  
  public static final int item_datalibrary_delete = 2131231114;
  
  public static final int item_datalibrary_icon = 2131231115;
  
  public static final int item_datalibrary_img = 2131231116;
  
  public static final int item_datalibrary_size = 2131231117;
  
  public static final int item_layout = 2131231118;
  
  public static final int item_mine_point = 2131231119;
  
  public static final int item_new_content = 2131231120;
  
  public static final int item_new_img = 2131231121;
  
  public static final int item_new_title = 2131231122;
  
  public static final int item_product_img = 2131231123;
  
  public static final int item_product_text = 2131231124;
  
  public static final int item_touch_helper_previous_elevation = 2131231125;
  
  /**
   * iv_0 is 2131231126 and iv_1 is 2131231127. Here the digit order matches numeric order only
   * because each suffix is a single digit.
   */
  public static final int iv_0 = 2131231126;
  
  public static final int iv_1 = 2131231127;
  
  public static final int iv_ad_full_screen = 2131231128;
  
  public static final int iv_ad_go_back = 2131231129;
  
  public static final int iv_all_close_avatar = 2131231130;
  
  public static final int iv_audio = 2131231131;
  
  public static final int iv_audio_process = 2131231132;
  
  public static final int iv_avatar = 2131231133;
  
  public static final int iv_award = 2131231134;
  
  public static final int iv_award_bg = 2131231135;
  
  public static final int iv_back = 2131231136;
  
  public static final int iv_ball = 2131231137;
  
  public static final int iv_chat = 2131231138;
  
  public static final int iv_close = 2131231139;
  
  public static final int iv_close_video_center = 2131231140;
  
  public static final int iv_danmu = 2131231141;
  
  public static final int iv_danmu_switch = 2131231142;
  
  public static final int iv_delete = 2131231143;
  
  public static final int iv_dial_turntable = 2131231144;
  
  public static final int iv_draw = 2131231145;
  
  public static final int iv_emoticons = 2131231146;
  
  public static final int iv_eraser = 2131231147;
  
  public static final int iv_exchange_video_ppt = 2131231148;
  
  public static final int iv_expression = 2131231149;
  
  public static final int iv_expression_fullScreen = 2131231150;
  
  public static final int iv_expression_view = 2131231151;
  
  public static final int iv_forward = 2131231152;
  
  public static final int iv_full_screen = 2131231153;
  
  public static final int iv_go_back = 2131231154;
  
  public static final int iv_ico = 2131231155;
  
  public static final int iv_icon = 2131231156;
  
  public static final int iv_image_url = 2131231157;
  
  public static final int iv_large_image = 2131231158;
  
  public static final int iv_line_select = 2131231159;
  
  public static final int iv_lottery_close = 2131231160;
  
  public static final int iv_lottery_other_title = 2131231161;
  
  public static final int iv_lottery_won_title = 2131231162;
  
  public static final int iv_multi_media_doctype = 2131231163;
  
  public static final int iv_net_state = 2131231164;
  
  public static final int iv_notice_delete = 2131231165;
  
  public static final int iv_photo = 2131231166;
  
  public static final int iv_photo_enlarge = 2131231167;
  
  public static final int iv_play = 2131231168;
  
  public static final int iv_pop_input = 2131231169;
  
  public static final int iv_question = 2131231170;
  
  public static final int iv_refresh = 2131231171;
  
  public static final int iv_remove = 2131231172;
  
  public static final int iv_responder = 2131231173;
  
  public static final int iv_rtc_apply = 2131231174;
  
  public static final int iv_rtc_applying = 2131231175;
  
  public static final int iv_rtc_exit_screen = 2131231176;
  
  public static final int iv_rtc_full__exit_screen = 2131231177;
  
  public static final int iv_send_flower = 2131231178;
  
  public static final int iv_send_fullScreen = 2131231179;
  
  public static final int iv_shringimage = 2131231180;
  
  public static final int iv_shrink = 2131231181;
  
  public static final int iv_start_download = 2131231182;
  
  public static final int iv_swap_video = 2131231183;
  
  public static final int iv_tab_icon = 2131231184;
  
  public static final int iv_util = 2131231185;
  
  public static final int iv_video = 2131231186;
  
  public static final int iv_vote = 2131231187;
  
  public static final int iv_vote_image = 2131231188;
  
  public static final int jad_action = 2131231189;
  
  public static final int jad_desc = 2131231190;
  
  public static final int jad_download_size = 2131231191;
  
  public static final int jad_download_status = 2131231192;
  
  public static final int jad_download_success = 2131231193;
  
  public static final int jad_download_success_status = 2131231194;
  
  public static final int jad_download_text = 2131231195;
  
  public static final int jad_icon = 2131231196;
  
  public static final int jad_root_view = 2131231197;
  
  public static final int jumpToEnd = 2131231198;
  
  public static final int jumpToStart = 2131231199;
  
  public static final int kown_iv = 2131231200;
  
  public static final int labeled = 2131231201;
  
  public static final int largeLabel = 2131231202;
  
  public static final int lay_down = 2131231203;
  
  public static final int layout = 2131231204;
  
  public static final int layout_activity = 2131231205;
  
  public static final int layout_button = 2131231206;
  
  public static final int layout_class = 2131231207;
  
  public static final int layout_container = 2131231208;
  
  public static final int layout_empty = 2131231209;
  
  public static final int layout_expression = 2131231210;
  
  public static final int layout_news = 2131231211;
  
  public static final int layout_subject = 2131231212;
  
  public static final int layout_teacher = 2131231213;
  
  public static final int layout_user = 2131231214;
  
  public static final int layout_version_2 = 2131231215;
  
  public static final int layout_wk = 2131231216;
  
  public static final int learn_none = 2131231217;
  
  public static final int learn_plan_time = 2131231218;
  
  public static final int learn_plan_title = 2131231219;
  
  /**
   * This lowercase left is the 501st field, so its value is 2131230720 + 500 = 2131231220. That
   * makes it 487 above the uppercase LEFT's 2131230733.
   */
  public static final int left = 2131231220;
  
  public static final int left_image = 2131231221;
  
  public static final int left_layout = 2131231222;
  
  public static final int left_msg = 2131231223;
  
  public static final int left_oprator_rl = 2131231224;
  
  public static final int library_layout = 2131231225;
  
  public static final int light = 2131231226;
  
  public static final int line1 = 2131231227;
  
  public static final int line2 = 2131231228;
  
  public static final int line3 = 2131231229;
  
  public static final int linear = 2131231230;
  
  public static final int listMode = 2131231231;
  
  public static final int list_item = 2131231232;
  
  public static final int list_pop_item = 2131231233;
  
  public static final int live_into = 2131231234;
  
  public static final int live_layout = 2131231235;
  
  public static final int live_name = 2131231236;
  
  public static final int live_start = 2131231237;
  
  public static final int live_status_iv = 2131231238;
  
  public static final int live_teacher = 2131231239;
  
  public static final int live_time = 2131231240;
  
  public static final int live_title = 2131231241;
  
  public static final int ll = 2131231242;
  
  public static final int ll_bad_netStatus = 2131231243;
  
  public static final int ll_bottom = 2131231244;
  
  public static final int ll_bottom_menu = 2131231245;
  
  public static final int ll_button_edit = 2131231246;
  
  public static final int ll_content = 2131231247;
  
  public static final int ll_expression_view_ipad = 2131231248;
  
  public static final int ll_input_fullScreen = 2131231249;
  
  public static final int ll_input_fullScreen_open = 2131231250;
  
  public static final int ll_lanch_question = 2131231251;
  
  public static final int ll_parent = 2131231252;
  
  public static final int ll_roll_layout = 2131231253;
  
  public static final int ll_score = 2131231254;
  
  public static final int ll_status = 2131231255;
  
  public static final int ll_tap = 2131231256;
  
  public static final int ll_tip_layout = 2131231257;
  
  public static final int ll_title = 2131231258;
  
  public static final int ll_top = 2131231259;
  
  public static final int ll_vote_body = 2131231260;
  
  public static final int ll_webView_rootLayout = 2131231261;
  
  public static final int load_fail_tv = 2131231262;
  
  public static final int load_more_load_end_view = 2131231263;
  
  public static final int load_more_load_fail_view = 2131231264;
  
  public static final int load_more_loading_view = 2131231265;
  
  public static final int loading_progress = 2131231266;
  
  public static final int loading_text = 2131231267;
  
  public static final int logo = 2131231268;
  
  public static final int lottery_area = 2131231269;
  
  public static final int lv_option = 2131231270;
  
  public static final int lv_playList = 2131231271;
  
  public static final int marquee_view = 2131231272;
  
  public static final int masked = 2131231273;
  
  public static final int matrix = 2131231274;
  
  public static final int media_actions = 2131231275;
  
  public static final int media_iv = 2131231276;
  
  public static final int message = 2131231277;
  
  public static final int middle = 2131231278;
  
  public static final int mini = 2131231279;
  
  public static final int ml_multi_status = 2131231280;
  
  public static final int mode_text_tv = 2131231281;
  
  public static final int month_grid = 2131231282;
  
  public static final int month_navigation_bar = 2131231283;
  
  public static final int month_navigation_fragment_toggle = 2131231284;
  
  public static final int month_navigation_next = 2131231285;
  
  public static final int month_navigation_previous = 2131231286;
  
  public static final int month_title = 2131231287;
  
  public static final int more_progress = 2131231288;
  
  public static final int motion_base = 2131231289;
  
  public static final int msg = 2131231290;
  
  public static final int msl__multi_status_layout = 2131231291;
  
  public static final int mtrl_calendar_day_selector_frame = 2131231292;
  
  public static final int mtrl_calendar_days_of_week = 2131231293;
  
  public static final int mtrl_calendar_frame = 2131231294;
  
  public static final int mtrl_calendar_main_pane = 2131231295;
  
  public static final int mtrl_calendar_months = 2131231296;
  
  public static final int mtrl_calendar_selection_frame = 2131231297;
  
  public static final int mtrl_calendar_text_input_frame = 2131231298;
  
  public static final int mtrl_calendar_year_selector_frame = 2131231299;
  
  public static final int mtrl_card_checked_layer_id = 2131231300;
  
  public static final int mtrl_child_content_container = 2131231301;
  
  public static final int mtrl_internal_children_alpha_tag = 2131231302;
  
  public static final int mtrl_picker_fullscreen = 2131231303;
  
  public static final int mtrl_picker_header = 2131231304;
  
  public static final int mtrl_picker_header_selection_text = 2131231305;
  
  public static final int mtrl_picker_header_title_and_selection = 2131231306;
  
  public static final int mtrl_picker_header_toggle = 2131231307;
  
  public static final int mtrl_picker_text_input_date = 2131231308;
  
  public static final int mtrl_picker_text_input_range_end = 2131231309;
  
  public static final int mtrl_picker_text_input_range_start = 2131231310;
  
  public static final int mtrl_picker_title_text = 2131231311;
  
  public static final int multimedia_layout = 2131231312;
  
  public static final int multiply = 2131231313;
  
  public static final int myDataLibrary = 2131231314;
  
  public static final int myVideo = 2131231315;
  
  public static final int name = 2131231316;
  
  public static final int name_tv = 2131231317;
  
  public static final int navigation = 2131231318;
  
  public static final int navigation_header_container = 2131231319;
  
  public static final int navigation_home = 2131231320;
  
  public static final int navigation_learn = 2131231321;
  
  public static final int navigation_user = 2131231322;
  
  public static final int navigation_wx = 2131231323;
  
  public static final int negative = 2131231324;
  
  public static final int network_choice_iv = 2131231325;
  
  public static final int network_state_tv = 2131231326;
  
  public static final int never = 2131231327;
  
  public static final int newest_live_course_content = 2131231328;
  
  public static final int newest_live_course_title = 2131231329;
  
  public static final int newest_study_course_title = 2131231330;
  
  public static final int next_iv = 2131231331;
  
  public static final int nickname = 2131231332;
  
  public static final int noScroll = 2131231333;
  
  public static final int no_book_tip2 = 2131231334;
  
  /**
   * This lowercase none (2131231335) is separate from NONE (2131230736) and None (2131230739). A
   * lookup keyed by one of these values never matches the other two.
   */
  public static final int none = 2131231335;
  
  /**
   * The lowercase normal is 2131231336, one above none. That gap comes only from their positions
   * in the sort, and it is not related to NORMAL's 2131230737.
   */
  public static final int normal = 2131231336;
  
  public static final int notAgree = 2131231337;
  
  public static final int notice_tv = 2131231338;
  
  public static final int notification_background = 2131231339;
  
  public static final int notification_main_column = 2131231340;
  
  public static final int notification_main_column_container = 2131231341;
  
  public static final int nowrap = 2131231342;
  
  public static final int num = 2131231343;
  
  public static final int numIndicator = 2131231344;
  
  public static final int numIndicatorInside = 2131231345;
  
  public static final int off = 2131231346;
  
  public static final int on = 2131231347;
  
  public static final int onAttachStateChangeListener = 2131231348;
  
  public static final int onDateChanged = 2131231349;
  
  public static final int operation_btn_container = 2131231350;
  
  public static final int otm_roll = 2131231351;
  
  public static final int outline = 2131231352;
  
  public static final int outsideInset = 2131231353;
  
  public static final int outsideOverlay = 2131231354;
  
  public static final int packed = 2131231355;
  
  public static final int page = 2131231356;
  
  public static final int paint_iv = 2131231357;
  
  public static final int paint_sl = 2131231358;
  
  public static final int parallax = 2131231359;
  
  public static final int parent = 2131231360;
  
  public static final int parentPanel = 2131231361;
  
  public static final int parentRelative = 2131231362;
  
  public static final int parent_Layout = 2131231363;
  
  public static final int parent_matrix = 2131231364;
  
  public static final int parent_rl = 2131231365;
  
  public static final int parent_viewgroup = 2131231366;
  
  public static final int password_toggle = 2131231367;
  
  public static final int path = 2131231368;
  
  public static final int pathRelative = 2131231369;
  
  public static final int pb_delete = 2131231370;
  
  public static final int pb_loading = 2131231371;
  
  public static final int pb_progress = 2131231372;
  
  public static final int pdf = 2131231373;
  
  public static final int peekHeight = 2131231374;
  
  public static final int percent = 2131231375;
  
  public static final int phone = 2131231376;
  
  public static final int pin = 2131231377;
  
  public static final int platform_iv = 2131231378;
  
  public static final int play_back_input = 2131231379;
  
  public static final int play_container = 2131231380;
  
  public static final int playing_label = 2131231381;
  
  public static final int popLayoutId = 2131231382;
  
  public static final int pop_rv_list = 2131231383;
  
  public static final int popup_bubble = 2131231384;
  
  public static final int position = 2131231385;
  
  public static final int positive = 2131231386;
  
  public static final int postLayout = 2131231387;
  
  public static final int ppt_Layout = 2131231388;
  
  public static final int ppt_container = 2131231389;
  
  public static final int ppt_fl_layout = 2131231390;
  
  public static final int preview = 2131231391;
  
  public static final int progress = 2131231392;
  
  public static final int progressBar = 2131231393;
  
  public static final int progress_circular = 2131231394;
  
  public static final int progress_horizontal = 2131231395;
  
  public static final int progress_loading = 2131231396;
  
  public static final int ptr_layout = 2131231397;
  
  public static final int public_class_tip = 2131231398;
  
  public static final int public_class_try = 2131231399;
  
  public static final int pull_out = 2131231400;
  
  public static final int pushPrograssBar = 2131231401;
  
  public static final int push_notification_banner_icon = 2131231402;
  
  public static final int push_notification_banner_img = 2131231403;
  
  public static final int push_notification_banner_layout = 2131231404;
  
  public static final int push_notification_big_icon = 2131231405;
  
  public static final int push_notification_content = 2131231406;
  
  public static final int push_notification_content_one_line = 2131231407;
  
  public static final int push_notification_date = 2131231408;
  
  public static final int push_notification_dot = 2131231409;
  
  public static final int push_notification_fb_content = 2131231410;
  
  public static final int push_notification_fb_content_no_like1 = 2131231411;
  
  public static final int push_notification_fb_content_no_like2 = 2131231412;
  
  public static final int push_notification_fb_content_no_like3 = 2131231413;
  
  public static final int push_notification_fb_content_no_like4 = 2131231414;
  
  public static final int push_notification_for_bottom_margin = 2131231415;
  
  public static final int push_notification_header_expand = 2131231416;
  
  public static final int push_notification_header_neg_fb = 2131231417;
  
  public static final int push_notification_layout_lefttop = 2131231418;
  
  public static final int push_notification_layout_time = 2131231419;
  
  public static final int push_notification_main_layout = 2131231420;
  
  public static final int push_notification_null = 2131231421;
  
  public static final int push_notification_small_icon = 2131231422;
  
  public static final int push_notification_style_1 = 2131231423;
  
  public static final int push_notification_style_1_banner_icon = 2131231424;
  
  public static final int push_notification_style_1_big_icon = 2131231425;
  
  public static final int push_notification_style_1_content = 2131231426;
  
  public static final int push_notification_style_1_date = 2131231427;
  
  public static final int push_notification_style_1_main_layout = 2131231428;
  
  public static final int push_notification_style_1_title = 2131231429;
  
  public static final int push_notification_style_default = 2131231430;
  
  public static final int push_notification_sub_title = 2131231431;
  
  public static final int push_notification_title = 2131231432;
  
  public static final int push_root_view = 2131231433;
  
  public static final int question_input_layout = 2131231434;
  
  public static final int question_lv = 2131231435;
  
  public static final int question_num = 2131231436;
  
  public static final int radio = 2131231437;
  
  /**
   * ratingBar (2131231438) and rating_bar (2131231439) are distinct identifiers one apart. As with
   * the other camel-case and underscore pairs, the camel-case spelling sorts first.
   */
  public static final int ratingBar = 2131231438;
  
  public static final int rating_bar = 2131231439;
  
  public static final int ratio = 2131231440;
  
  /**
   * reSend (2131231441) comes before readAgree (2131231442) because uppercase S (83) sorts below
   * lowercase a (97). Sorting here is by character code, not case-insensitive.
   */
  public static final int reSend = 2131231441;
  
  public static final int readAgree = 2131231442;
  
  public static final int rectangle = 2131231443;
  
  public static final int rectangles = 2131231444;
  
  public static final int recyclerView = 2131231445;
  
  public static final int recyclerViewCourse = 2131231446;
  
  public static final int recyclerViewLive = 2131231447;
  
  public static final int recyclerViewVideo = 2131231448;
  
  public static final int recyclerview_swipe = 2131231449;
  
  public static final int refreshLayout = 2131231450;
  
  public static final int refresh_iv = 2131231451;
  
  public static final int register_get_code = 2131231452;
  
  public static final int relativeLayout = 2131231453;
  
  public static final int reportImage = 2131231454;
  
  public static final int reverseSawtooth = 2131231455;
  
  /**
   * The lowercase right is 2131231456, 716 above RIGHT (2131230740) and 715 above Right
   * (2131230741).
   */
  public static final int right = 2131231456;
  
  public static final int right_icon = 2131231457;
  
  public static final int right_layout = 2131231458;
  
  public static final int right_msg = 2131231459;
  
  public static final int right_oprator_rl = 2131231460;
  
  public static final int right_side = 2131231461;
  
  public static final int ripple_view_cancle = 2131231462;
  
  public static final int rlRichpushTitleBar = 2131231463;
  
  public static final int rl_bottom_bar = 2131231464;
  
  public static final int rl_editor = 2131231465;
  
  public static final int rl_editor_s = 2131231466;
  
  public static final int rl_empty_whiteboard = 2131231467;
  
  public static final int rl_flower_parent = 2131231468;
  
  public static final int rl_image_url = 2131231469;
  
  public static final int rl_input_fullScreen_layout = 2131231470;
  
  public static final int rl_notice = 2131231471;
  
  public static final int rl_toolbar = 2131231472;
  
  public static final int roll_layout = 2131231473;
  
  public static final int rounded = 2131231474;
  
  public static final int row = 2131231475;
  
  public static final int row_reverse = 2131231476;
  
  public static final int rtv_msg_tip = 2131231477;
  
  public static final int rv_lottery = 2131231478;
  
  public static final int rv_lottery_winning_list = 2131231479;
  
  public static final int rv_question = 2131231480;
  
  public static final int rv_scroll_center = 2131231481;
  
  public static final int rv_scroll_left = 2131231482;
  
  public static final int rv_scroll_right = 2131231483;
  
  public static final int rv_useful_expression = 2131231484;
  
  public static final int rv_video = 2131231485;
  
  public static final int rv_vote = 2131231486;
  
  public static final int save_non_transition_alpha = 2131231487;
  
  public static final int save_overlay_view = 2131231488;
  
  public static final int sawtooth = 2131231489;
  
  public static final int scale = 2131231490;
  
  public static final int screen = 2131231491;
  
  public static final int scroll = 2131231492;
  
  public static final int scrollIndicatorDown = 2131231493;
  
  public static final int scrollIndicatorUp = 2131231494;
  
  public static final int scrollView = 2131231495;
  
  public static final int scrollable = 2131231496;
  
  public static final int searchView = 2131231497;
  
  public static final int search_badge = 2131231498;
  
  public static final int search_bar = 2131231499;
  
  public static final int search_button = 2131231500;
  
  public static final int search_close_btn = 2131231501;
  
  public static final int search_edit_frame = 2131231502;
  
  public static final int search_go_btn = 2131231503;
  
  public static final int search_mag_icon = 2131231504;
  
  public static final int search_plate = 2131231505;
  
  public static final int search_src_text = 2131231506;
  
  public static final int search_voice_btn = 2131231507;
  
  public static final int section_list = 2131231508;
  
  public static final int section_time = 2131231509;
  
  public static final int sector_layout_cmd_iv = 2131231510;
  
  public static final int sector_layout_color_cv = 2131231511;
  
  public static final int sector_layout_eraser_iv = 2131231512;
  
  public static final int sector_layout_paint_iv = 2131231513;
  
  public static final int sector_layout_stroke_cv = 2131231514;
  
  public static final int seek_bar = 2131231515;
  
  public static final int seek_bar_layout = 2131231516;
  
  public static final int select_dialog_listview = 2131231517;
  
  public static final int selected = 2131231518;
  
  public static final int send_btn = 2131231519;
  
  public static final int send_message_btn = 2131231520;
  
  public static final int setting_version = 2131231521;
  
  public static final int setting_wifi = 2131231522;
  
  public static final int shade_iv = 2131231523;
  
  public static final int shade_rl = 2131231524;
  
  public static final int shortcut = 2131231525;
  
  public static final int showCustom = 2131231526;
  
  public static final int showHome = 2131231527;
  
  public static final int showTitle = 2131231528;
  
  public static final int sign = 2131231529;
  
  public static final int sign_text = 2131231530;
  
  public static final int sin = 2131231531;
  
  public static final int single_choice_item = 2131231532;
  
  public static final int skipCollapsed = 2131231533;
  
  public static final int slide = 2131231534;
  
  public static final int smallLabel = 2131231535;
  
  public static final int small_room_chat_lv = 2131231536;
  
  public static final int snackbar_action = 2131231537;
  
  public static final int snackbar_text = 2131231538;
  
  public static final int snap = 2131231539;
  
  public static final int snapMargins = 2131231540;
  
  public static final int soft_down_iv = 2131231541;
  
  public static final int space = 2131231542;
  
  public static final int space_around = 2131231543;
  
  public static final int space_between = 2131231544;
  
  public static final int space_evenly = 2131231545;
  
  public static final int spacer = 2131231546;
  
  public static final int special_effects_controller_view_tag = 2131231547;
  
  public static final int spline = 2131231548;
  
  public static final int split_action_bar = 2131231549;
  
  public static final int spread = 2131231550;
  
  public static final int spread_inside = 2131231551;
  
  public static final int square = 2131231552;
  
  public static final int src_atop = 2131231553;
  
  public static final int src_in = 2131231554;
  
  public static final int src_over = 2131231555;
  
  public static final int standard = 2131231556;
  
  public static final int start = 2131231557;
  
  public static final int startHorizontal = 2131231558;
  
  public static final int startVertical = 2131231559;
  
  public static final int staticLayout = 2131231560;
  
  public static final int staticPostLayout = 2131231561;
  
  public static final int status_bar_latest_event_content = 2131231562;
  
  public static final int status_layout = 2131231563;
  
  public static final int stoke_dv = 2131231564;
  
  public static final int stoke_rv = 2131231565;
  
  public static final int stop = 2131231566;
  
  public static final int stop_roll = 2131231567;
  
  public static final int stretch = 2131231568;
  
  public static final int stroke_gv = 2131231569;
  
  public static final int stroke_sv = 2131231570;
  
  public static final int subject_recycler = 2131231571;
  
  public static final int submenuarrow = 2131231572;
  
  public static final int submit_area = 2131231573;
  
  public static final int sv_danmu = 2131231574;
  
  public static final int sv_direction = 2131231575;
  
  public static final int sv_mirror = 2131231576;
  
  public static final int swipe = 2131231577;
  
  public static final int system_msg = 2131231578;
  
  public static final int tabLayout = 2131231579;
  
  public static final int tabMode = 2131231580;
  
  public static final int tab_container = 2131231581;
  
  /**
   * tag1 to tag4 take 2131231582 to 2131231585. They sort before tag_accessibility_actions because
   * every digit code is below the underscore.
   */
  public static final int tag1 = 2131231582;
  
  public static final int tag2 = 2131231583;
  
  public static final int tag3 = 2131231584;
  
  public static final int tag4 = 2131231585;
  
  public static final int tag_accessibility_actions = 2131231586;
  
  public static final int tag_accessibility_clickable_spans = 2131231587;
  
  public static final int tag_accessibility_heading = 2131231588;
  
  public static final int tag_accessibility_pane_title = 2131231589;
  
  public static final int tag_on_apply_window_listener = 2131231590;
  
  public static final int tag_on_receive_content_listener = 2131231591;
  
  public static final int tag_on_receive_content_mime_types = 2131231592;
  
  public static final int tag_screen_reader_focusable = 2131231593;
  
  public static final int tag_second = 2131231594;
  
  public static final int tag_state_description = 2131231595;
  
  public static final int tag_transition_group = 2131231596;
  
  public static final int tag_unhandled_key_event_manager = 2131231597;
  
  public static final int tag_unhandled_key_listeners = 2131231598;
  
  public static final int tag_window_insets_animation_callback = 2131231599;
  
  public static final int tasks_view = 2131231600;
  
  public static final int tb_cdn_line = 2131231601;
  
  public static final int teacher_img = 2131231602;
  
  public static final int teacher_name = 2131231603;
  
  public static final int teacher_position = 2131231604;
  
  public static final int test_checkbox_android_button_tint = 2131231605;
  
  public static final int test_checkbox_app_button_tint = 2131231606;
  
  /**
   * text (2131231607) leads a run where digits come first (text1 to text4), then uppercase
   * continuations (textEnd, textSpacer…, textStart, textView…, textWatcher), then the underscore
   * names. The order follows character codes 48–57, then 65–90, then 95.
   */
  public static final int text = 2131231607;
  
  public static final int text1 = 2131231608;
  
  public static final int text2 = 2131231609;
  
  public static final int text3 = 2131231610;
  
  public static final int text4 = 2131231611;
  
  public static final int textEnd = 2131231612;
  
  public static final int textSpacerNoButtons = 2131231613;
  
  public static final int textSpacerNoTitle = 2131231614;
  
  public static final int textStart = 2131231615;
  
  public static final int textView = 2131231616;
  
  public static final int textView1 = 2131231617;
  
  public static final int textView2 = 2131231618;
  
  public static final int textWatcher = 2131231619;
  
  /**
   * text_input_end_icon (2131231620) sorts after textWatcher (2131231619) because the underscore
   * (95) is above uppercase W (87). It sorts before textinput_counter because the underscore is
   * below lowercase i (105).
   */
  public static final int text_input_end_icon = 2131231620;
  
  public static final int text_input_start_icon = 2131231621;
  
  /**
   * textinput_counter (2131231622) follows text_input_start_icon (2131231621). This shows that
   * text_input… and textinput… are unrelated name families with interleaved values.
   */
  public static final int textinput_counter = 2131231622;
  
  public static final int textinput_error = 2131231623;
  
  public static final int textinput_helper_text = 2131231624;
  
  public static final int third = 2131231625;
  
  public static final int thumbnail = 2131231626;
  
  public static final int time = 2131231627;
  
  public static final int time_iv = 2131231628;
  
  public static final int time_progress = 2131231629;
  
  public static final int time_tv = 2131231630;
  
  public static final int title = 2131231631;
  
  /**
   * titleBar (2131231632), title_bar (2131231637) and titlebar (2131231640) are three distinct
   * identifiers. The ordering uppercase B, then underscore, then lowercase b follows codes 66, 95
   * and 98.
   */
  public static final int titleBar = 2131231632;
  
  public static final int titleDes = 2131231633;
  
  public static final int titleDividerNoCustom = 2131231634;
  
  public static final int titleName = 2131231635;
  
  public static final int titleView = 2131231636;
  
  /**
   * title_bar is the second of the three spellings. Five names lie between it and titleBar:
   * titleDes, titleDividerNoCustom, titleName, titleView and title_bar itself at the end, which
   * gives 2131231632 + 5 = 2131231637.
   */
  public static final int title_bar = 2131231637;
  
  public static final int title_template = 2131231638;
  
  public static final int title_tv = 2131231639;
  
  /**
   * titlebar (2131231640) is the last of the three spellings. It sits three past title_bar because
   * title_template and title_tv sort between them.
   */
  public static final int titlebar = 2131231640;
  
  public static final int toggle = 2131231641;
  
  /**
   * tool_bar (2131231642) and toolbar (2131231643) differ only by the underscore. The underscore
   * (95) sorts below lowercase b (98), which puts tool_bar first.
   */
  public static final int tool_bar = 2131231642;
  
  public static final int toolbar = 2131231643;
  
  /**
   * The lowercase top is 2131231644, directly after toolbar. It has no numeric relation to the
   * uppercase TOP's 2131230751.
   */
  public static final int top = 2131231644;
  
  public static final int topPanel = 2131231645;
  
  public static final int total_duration = 2131231646;
  
  public static final int touch_outside = 2131231647;
  
  public static final int transitionToEnd = 2131231648;
  
  public static final int transitionToStart = 2131231649;
  
  public static final int transition_current_scene = 2131231650;
  
  public static final int transition_layout_save = 2131231651;
  
  public static final int transition_position = 2131231652;
  
  public static final int transition_scene_layoutid_cache = 2131231653;
  
  public static final int transition_transform = 2131231654;
  
  /**
   * This lowercase triangle (2131231655) is separate from TRIANGLE (2131230754). Equality checks
   * between the two always fail.
   */
  public static final int triangle = 2131231655;
  
  public static final int tvRichpushTitle = 2131231656;
  
  public static final int tv_1 = 2131231657;
  
  public static final int tv_answer = 2131231658;
  
  public static final int tv_award_count = 2131231659;
  
  public static final int tv_cancle = 2131231660;
  
  public static final int tv_chat = 2131231661;
  
  public static final int tv_check_type = 2131231662;
  
  public static final int tv_choice = 2131231663;
  
  public static final int tv_choice_content = 2131231664;
  
  public static final int tv_comment = 2131231665;
  
  public static final int tv_commit = 2131231666;
  
  public static final int tv_content = 2131231667;
  
  public static final int tv_content_title = 2131231668;
  
  public static final int tv_count_down = 2131231669;
  
  public static final int tv_count_down_time = 2131231670;
  
  public static final int tv_danmu = 2131231671;
  
  public static final int tv_dialog_speed = 2131231672;
  
  public static final int tv_dialog_title = 2131231673;
  
  public static final int tv_direction = 2131231674;
  
  public static final int tv_discount = 2131231675;
  
  public static final int tv_download_status = 2131231676;
  
  public static final int tv_duration = 2131231677;
  
  public static final int tv_editor = 2131231678;
  
  public static final int tv_empty_text = 2131231679;
  
  public static final int tv_flower_num = 2131231680;
  
  public static final int tv_flower_tips_time = 2131231681;
  
  /**
   * tv_forwardDetailTime (2131231682), tv_forwardTime (2131231683) and tv_forward_time
   * (2131231684) are three consecutive, distinct values. The uppercase D and T sort before the
   * underscore, so the underscore spelling comes last.
   */
  public static final int tv_forwardDetailTime = 2131231682;
  
  public static final int tv_forwardTime = 2131231683;
  
  public static final int tv_forward_time = 2131231684;
  
  public static final int tv_label = 2131231685;
  
  public static final int tv_line = 2131231686;
  
  public static final int tv_lottery_start = 2131231687;
  
  public static final int tv_lottery_tips = 2131231688;
  
  public static final int tv_lottery_wonners = 2131231689;
  
  public static final int tv_mirror = 2131231690;
  
  public static final int tv_money = 2131231691;
  
  public static final int tv_msg = 2131231692;
  
  public static final int tv_name = 2131231693;
  
  public static final int tv_navigate = 2131231694;
  
  public static final int tv_netInfo_tip = 2131231695;
  
  public static final int tv_nickname = 2131231696;
  
  public static final int tv_notice = 2131231697;
  
  public static final int tv_operator_tip = 2131231698;
  
  public static final int tv_page = 2131231699;
  
  public static final int tv_params = 2131231700;
  
  public static final int tv_percent = 2131231701;
  
  public static final int tv_playback_title = 2131231702;
  
  public static final int tv_positive = 2131231703;
  
  public static final int tv_progress = 2131231704;
  
  public static final int tv_prompt = 2131231705;
  
  public static final int tv_responder_people = 2131231706;
  
  public static final int tv_responder_result = 2131231707;
  
  public static final int tv_role = 2131231708;
  
  public static final int tv_roll_content = 2131231709;
  
  public static final int tv_skip_ad = 2131231710;
  
  public static final int tv_speed = 2131231711;
  
  public static final int tv_sub_title = 2131231712;
  
  public static final int tv_tab_title = 2131231713;
  
  public static final int tv_time = 2131231714;
  
  public static final int tv_timer = 2131231715;
  
  public static final int tv_tips = 2131231716;
  
  public static final int tv_title = 2131231717;
  
  public static final int tv_totalSie = 2131231718;
  
  public static final int tv_useful_expression = 2131231719;
  
  public static final int tv_vote_start_time = 2131231720;
  
  public static final int tv_vote_status = 2131231721;
  
  /**
   * tv_win_list_nickName (2131231722) sorts before tv_winning_nickName (2131231723). After the
   * shared tv_win, the underscore (95) is below lowercase n (110).
   */
  public static final int tv_win_list_nickName = 2131231722;
  
  public static final int tv_winning_nickName = 2131231723;
  
  public static final int tv_you_answer = 2131231724;
  
  /**
   * unchecked is 2131231725. It shares no arithmetic link with checked (2131230910), because 814
   * names sort between them.
   */
  public static final int unchecked = 2131231725;
  
  public static final int uniform = 2131231726;
  
  public static final int unlabeled = 2131231727;
  
  /**
   * The lowercase up (2131231728) is separate from Up (2131230756), the last uppercase-initial
   * field.
   */
  public static final int up = 2131231728;
  
  public static final int update_img = 2131231729;
  
  public static final int update_later = 2131231730;
  
  public static final int update_message = 2131231731;
  
  public static final int update_now = 2131231732;
  
  public static final int useLogo = 2131231733;
  
  public static final int user_name_tv = 2131231734;
  
  /**
   * v21 (2131231735) sorts before version (2131231736) because the digit 2 (50) is below lowercase
   * e (101). The name stays a plain identifier like the rest.
   */
  public static final int v21 = 2131231735;
  
  public static final int version = 2131231736;
  
  public static final int video_container = 2131231737;
  
  public static final int video_layout = 2131231738;
  
  public static final int video_offline_progress_rl = 2131231739;
  
  public static final int video_switch_iv = 2131231740;
  
  public static final int video_view_container = 2131231741;
  
  public static final int video_view_container_rv = 2131231742;
  
  public static final int video_visibility_iv = 2131231743;
  
  public static final int view = 2131231744;
  
  /**
   * viewPager (2131231745) and view_pager (2131231749) are four apart. view_indicator, view_line
   * and view_offset_helper sort between them, since uppercase P sorts before the underscore and i,
   * l, o sort before p.
   */
  public static final int viewPager = 2131231745;
  
  public static final int view_indicator = 2131231746;
  
  public static final int view_line = 2131231747;
  
  public static final int view_offset_helper = 2131231748;
  
  public static final int view_pager = 2131231749;
  
  public static final int view_tree_lifecycle_owner = 2131231750;
  
  public static final int view_tree_saved_state_registry_owner = 2131231751;
  
  public static final int view_tree_view_model_store_owner = 2131231752;
  
  public static final int visible = 2131231753;
  
  public static final int visible_removing_fragment_view_tag = 2131231754;
  
  public static final int voice = 2131231755;
  
  public static final int vote = 2131231756;
  
  public static final int vote_success_countdown = 2131231757;
  
  public static final int vp_guide = 2131231758;
  
  public static final int webView = 2131231759;
  
  public static final int weike_avatar = 2131231760;
  
  public static final int weike_count = 2131231761;
  
  public static final int weike_teacher = 2131231762;
  
  public static final int whiboard_oprator = 2131231763;
  
  public static final int whiteboard_fl = 2131231764;
  
  public static final int withText = 2131231765;
  
  public static final int wrap = 2131231766;
  
  public static final int wrap_content = 2131231767;
  
  public static final int wrap_reverse = 2131231768;
  
  /**
   * Highest value in the class and the 1050th field: 2131230720 + 1049 = 2131231769. A field
   * appended after it with 2131231770 would keep the one-step sequence. Placing it anywhere else
   * by sort order would require renumbering every later field, and classes compiled earlier would
   * keep the old inlined values.
   */
  public static final int wvPopwin = 2131231769;
  
  /**
   * Private and empty so that no instance can exist. All access goes through the static constants,
   * which need no object and no initialisation work at run time.
   */
  private R$id() {}
}
