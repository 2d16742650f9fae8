/*
 * Builds the data binding object for each of the app's layouts and answers the id and name lookups
 * that the androidx data binding runtime asks of a mapper. getDataBinder turns a layout resource
 * id into a case index through a static SparseIntArray, checks the root view's tag against the one
 * string that layout expects, and constructs the matching binding class. getLayoutId goes the
 * other way, from a tag string to a layout resource id through a HashMap, and convertBrIdToString
 * turns a binding variable id into its name. collectDependencies adds the androidx base adapters
 * mapper. All three tables are filled in static initializers when their class first loads, and the
 * methods here only read them afterward.
 */
package com.selvavio.chaozhi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.selvavio.chaozhi.binding.ActivitySmsBinding;
import com.selvavio.chaozhi.binding.FragmentLearnBinding;
import com.selvavio.chaozhi.binding.ItemLiveTipBinding;
import com.selvavio.chaozhi.binding.ActivityAccountBinding;
import com.selvavio.chaozhi.binding.FragmentMineBinding;
import com.selvavio.chaozhi.binding.ItemMineBinding;
import com.selvavio.chaozhi.binding.ActivityDataLibraryBinding;
import com.selvavio.chaozhi.binding.ActivitySplashBinding;
import com.selvavio.chaozhi.binding.FragmentWebBinding;
import com.selvavio.chaozhi.binding.ItemSubjectBinding;
import com.selvavio.chaozhi.binding.ActivityForgotPasswordBinding;
import com.selvavio.chaozhi.binding.ActivitySubjectBinding;
import com.selvavio.chaozhi.binding.FragmentWebX5Binding;
import com.selvavio.chaozhi.binding.ItemVideoDownloadBinding;
import com.selvavio.chaozhi.binding.ActivityForgotPasswordConfirmBinding;
import com.selvavio.chaozhi.binding.ActivityGuildBinding;
import com.selvavio.chaozhi.binding.ActivityToastBinding;
import com.selvavio.chaozhi.binding.ItemCourseBinding;
import com.selvavio.chaozhi.binding.ActivityLoginBinding;
import com.selvavio.chaozhi.binding.ActivityWebBinding;
import com.selvavio.chaozhi.binding.ItemCourseSelectBinding;
import com.selvavio.chaozhi.binding.ActivityLoginSmsBinding;
import com.selvavio.chaozhi.binding.ActivityWebviewBinding;
import com.selvavio.chaozhi.binding.ItemCourseSelectSubBinding;
import com.selvavio.chaozhi.binding.ActivityMainBinding;
import com.selvavio.chaozhi.binding.DialogConfirmBinding;
import com.selvavio.chaozhi.binding.ItemDatalibraryBinding;
import com.selvavio.chaozhi.binding.ActivityMyDataLibraryBinding;
import com.selvavio.chaozhi.binding.DialogDeleteAccountBinding;
import com.selvavio.chaozhi.binding.ItemDatalibraryDownloadBinding;
import com.selvavio.chaozhi.binding.ActivityProtocolBinding;
import com.selvavio.chaozhi.binding.FragmentCourseBinding;
import com.selvavio.chaozhi.binding.ItemHomeActivityBinding;
import com.selvavio.chaozhi.binding.ActivityRegisterBinding;
import com.selvavio.chaozhi.binding.FragmentCourseSelectBinding;
import com.selvavio.chaozhi.binding.ItemHomeNewsBinding;
import com.selvavio.chaozhi.binding.ActivityResetAccountBinding;
import com.selvavio.chaozhi.binding.FragmentCourseSelectSubBinding;
import com.selvavio.chaozhi.binding.ItemLearnBinding;
import com.selvavio.chaozhi.binding.ActivitySettingBinding;
import com.selvavio.chaozhi.binding.ActivityShowDataLibraryBinding;
import com.selvavio.chaozhi.binding.FragmentHomeBinding;
import com.selvavio.chaozhi.binding.ItemLearnLiveBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two tables have to agree. Each key here must appear as a value in InnerLayoutIdLookup, and each
 * case number must test the tag string that maps back to the same id. For example,
 * R.layout.activity_account maps to case 1, case 1 tests "layout/activity_account_0", and that tag
 * maps back to R.layout.activity_account.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the internal index used by getDataBinder
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);
  
  static {
    // Indices run from 1 to 43 in the same order as the switch cases in getDataBinder, and none is
    // 0. SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as "not one of
    // these layouts", so an index of 0 could never be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account, 1);
    // This key is given as a literal rather than an R.layout field. The same literal is the value
    // stored for "layout/activity_data_library_0" in InnerLayoutIdLookup, and case 2 tests that
    // tag, so changing it here means changing it there too.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131427357, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password_confirm, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guild, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_sms, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_data_library, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_protocol, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_account, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_data_library, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sms, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subject, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_toast, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_account, 22);
    // The fragment layouts take indices 23 to 30. Their cases in getDataBinder follow the same
    // numbering, so inserting an entry in the middle would shift every case below it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_select, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_select_sub, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_learn, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_x5, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_select, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_select_sub, 33);
    // This is a literal key like the one for index 2. It must equal the value stored for
    // "layout/item_datalibrary_0", which case 34 tests.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131427475, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_datalibrary_download, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_activity, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_news, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_learn, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_learn_live, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_tip, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mine, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject, 42);
    // The last index, 43, equals the capacity given to the SparseIntArray and is the last switch
    // case. A new layout needs index 44, a case 44 that tests its tag, and a matching tag entry in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_download, 43);
  }
  
  /**
   * A new list is built on every call, holding the base adapter mapper, so layouts and binding
   * ids from that library also resolve. The framework (com.draroro, com.draroro.frame) is part of
   * the app and the live-class module a stand-in; neither has binding layouts, so no mapper here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx base adapters mapper is the only dependency this mapper reports.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each call hands back a list it has just built, so a caller that changes the list does not
    // affect later calls.
    return result;
  }
  
  /**
   * Looks up the name for a binding variable id in InnerBrLookup. Only ids 0 to 10 are present, so
   * 7 gives "questionEntity" and 11 gives null, since SparseArray.get returns null for an absent
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }
  
  /**
   * Builds the binding for a layout inflated with a single root view. Example for a known layout:
   * R.layout.item_mine maps to index 41, case 41 finds the tag "layout/item_mine_0", and the
   * result is a new ItemMineBinding. For a layout not in the table, the method returns null
   * without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a layout id with no entry, and that 0 is what the next check
    // rejects.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for layouts in the table, so a view from any other layout is never
    // required to carry a tag here.
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      // For a known layout, a view without a tag fails with this RuntimeException before any case
      // runs, instead of yielding null as an unknown layout does.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      // Each case compares its string with the tag using equals. The tag is any Object, so a tag
      // that is not a String never matches and ends in that case's IllegalArgumentException, which
      // includes the tag received.
      switch (localizedLayoutId) {
        // A matching tag returns the binding, and any other tag throws. Because every case ends in
        // a return or a throw, control never falls through into the next case.
        case 1:
          if ("layout/activity_account_0".equals(tag))
            return new ActivityAccountBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        // This index comes from the literal key registered for 2, so the case is reached only when
        // the caller passes that same number.
        case 2:
          if ("layout/activity_data_library_0".equals(tag))
            return new ActivityDataLibraryBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_data_library is invalid. Received: " + tag);
        case 3:
          if ("layout/activity_forgot_password_0".equals(tag))
            return new ActivityForgotPasswordBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
        case 4:
          if ("layout/activity_forgot_password_confirm_0".equals(tag))
            return new ActivityForgotPasswordConfirmBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_forgot_password_confirm is invalid. Received: " + tag);
        case 5:
          if ("layout/activity_guild_0".equals(tag))
            return new ActivityGuildBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_guild is invalid. Received: " + tag);
        case 6:
          if ("layout/activity_login_0".equals(tag))
            return new ActivityLoginBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        case 7:
          if ("layout/activity_login_sms_0".equals(tag))
            return new ActivityLoginSmsBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_login_sms is invalid. Received: " + tag);
        case 8:
          if ("layout/activity_main_0".equals(tag))
            return new ActivityMainBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        case 9:
          if ("layout/activity_my_data_library_0".equals(tag))
            return new ActivityMyDataLibraryBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_my_data_library is invalid. Received: " + tag);
        case 10:
          if ("layout/activity_protocol_0".equals(tag))
            return new ActivityProtocolBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_protocol is invalid. Received: " + tag);
        case 11:
          if ("layout/activity_register_0".equals(tag))
            return new ActivityRegisterBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        case 12:
          if ("layout/activity_reset_account_0".equals(tag))
            return new ActivityResetAccountBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_reset_account is invalid. Received: " + tag);
        case 13:
          if ("layout/activity_setting_0".equals(tag))
            return new ActivitySettingBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        case 14:
          if ("layout/activity_show_data_library_0".equals(tag))
            return new ActivityShowDataLibraryBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_show_data_library is invalid. Received: " + tag);
        case 15:
          if ("layout/activity_sms_0".equals(tag))
            return new ActivitySmsBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_sms is invalid. Received: " + tag);
        case 16:
          if ("layout/activity_splash_0".equals(tag))
            return new ActivitySplashBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        case 17:
          if ("layout/activity_subject_0".equals(tag))
            return new ActivitySubjectBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_subject is invalid. Received: " + tag);
        case 18:
          if ("layout/activity_toast_0".equals(tag))
            return new ActivityToastBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_toast is invalid. Received: " + tag);
        case 19:
          if ("layout/activity_web_0".equals(tag))
            return new ActivityWebBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        case 20:
          if ("layout/activity_webview_0".equals(tag))
            return new ActivityWebviewBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        case 21:
          if ("layout/dialog_confirm_0".equals(tag))
            return new DialogConfirmBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + tag);
        case 22:
          if ("layout/dialog_delete_account_0".equals(tag))
            return new DialogDeleteAccountBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for dialog_delete_account is invalid. Received: " + tag);
        // Cases 23 to 30 cover the fragment layouts, and each one follows the same test-then-throw
        // pattern as the activity cases above.
        case 23:
          if ("layout/fragment_course_0".equals(tag))
            return new FragmentCourseBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
        case 24:
          if ("layout/fragment_course_select_0".equals(tag))
            return new FragmentCourseSelectBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_course_select is invalid. Received: " + tag);
        case 25:
          if ("layout/fragment_course_select_sub_0".equals(tag))
            return new FragmentCourseSelectSubBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_course_select_sub is invalid. Received: " + tag);
        case 26:
          if ("layout/fragment_home_0".equals(tag))
            return new FragmentHomeBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        case 27:
          if ("layout/fragment_learn_0".equals(tag))
            return new FragmentLearnBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_learn is invalid. Received: " + tag);
        case 28:
          if ("layout/fragment_mine_0".equals(tag))
            return new FragmentMineBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        case 29:
          if ("layout/fragment_web_0".equals(tag))
            return new FragmentWebBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
        case 30:
          if ("layout/fragment_web_x5_0".equals(tag))
            return new FragmentWebX5Binding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for fragment_web_x5 is invalid. Received: " + tag);
        case 31:
          if ("layout/item_course_0".equals(tag))
            return new ItemCourseBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_course is invalid. Received: " + tag);
        case 32:
          if ("layout/item_course_select_0".equals(tag))
            return new ItemCourseSelectBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_course_select is invalid. Received: " + tag);
        case 33:
          if ("layout/item_course_select_sub_0".equals(tag))
            return new ItemCourseSelectSubBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_course_select_sub is invalid. Received: " + tag);
        // Like case 2, this index comes from a literal key, the one registered for 34.
        case 34:
          if ("layout/item_datalibrary_0".equals(tag))
            return new ItemDatalibraryBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_datalibrary is invalid. Received: " + tag);
        case 35:
          if ("layout/item_datalibrary_download_0".equals(tag))
            return new ItemDatalibraryDownloadBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_datalibrary_download is invalid. Received: " + tag);
        case 36:
          if ("layout/item_home_activity_0".equals(tag))
            return new ItemHomeActivityBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_home_activity is invalid. Received: " + tag);
        case 37:
          if ("layout/item_home_news_0".equals(tag))
            return new ItemHomeNewsBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_home_news is invalid. Received: " + tag);
        case 38:
          if ("layout/item_learn_0".equals(tag))
            return new ItemLearnBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_learn is invalid. Received: " + tag);
        case 39:
          if ("layout/item_learn_live_0".equals(tag))
            return new ItemLearnLiveBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_learn_live is invalid. Received: " + tag);
        case 40:
          if ("layout/item_live_tip_0".equals(tag))
            return new ItemLiveTipBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_live_tip is invalid. Received: " + tag);
        case 41:
          if ("layout/item_mine_0".equals(tag))
            return new ItemMineBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_mine is invalid. Received: " + tag);
        case 42:
          if ("layout/item_subject_0".equals(tag))
            return new ItemSubjectBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_subject is invalid. Received: " + tag);
        // This is the highest index in the table. The switch has no default, so an index outside 1
        // to 43 would skip every case and return null, but the table holds no such index.
        case 43:
          if ("layout/item_video_download_0".equals(tag))
            return new ItemVideoDownloadBinding(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for item_video_download is invalid. Received: " + tag);
      } 
    } 
    // This line is reached only when the layout id is absent from the table, since every case for
    // indices 1 to 43 returns or throws.
    return null;
  }
  
  /**
   * This is the variant for a layout inflated into several root views. It checks only the first
   * view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the layout table is consulted.
    if (views == null || views.length == 0)
      return null; 
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only views[0] is examined; the tags of any other views in the array are not read.
      Object tag = views[0].getTag();
      // A known layout whose first view has no tag throws, just as in the single-view variant.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
    } 
    // Every call that does not throw ends here with null, whether or not the layout is in the
    // table, so this mapper builds no binding from a view array.
    return null;
  }
  
  /**
   * Maps a layout tag string back to its layout resource id, using 0 to mean "unknown". That
   * mirrors the 0 that SparseIntArray.get returns in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 explicitly, without a map lookup.
    if (tag == null)
      return 0; 
    // For example, "layout/item_mine_0" gives R.layout.item_mine, while "layout/item_mine_1" has
    // no entry and gives null here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing entry becomes 0 instead of being unboxed, which would throw a
    // NullPointerException.
    return (tmpVal == null) ? 0 : tmpVal.intValue();
  }
  
  // Binding variable ids to their names
  private static class InnerBrLookup {
    /**
     * The capacity of 11 matches the ids 0 to 10 filled in below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);
    
    static {
      // Id 0 holds "_all", the name data binding uses for a change to all properties at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "awardEntity");
      sKeys.put(2, "broadcastEntity");
      sKeys.put(3, "chatEntity");
      sKeys.put(4, "emptyData");
      sKeys.put(5, "fullscreen");
      sKeys.put(6, "memberRole");
      sKeys.put(7, "questionEntity");
      sKeys.put(8, "tips");
      sKeys.put(9, "videoData");
      // Id 10 is the highest id. convertBrIdToString returns null for any id above it or below 0.
      sKeys.put(10, "xmlmodel");
    }
  }
  
  // Layout tags to layout resource ids
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the initial capacity of 43 up to 64, which with the default load factor of
     * 0.75 gives a resize threshold of 48. All 43 entries therefore fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);
    
    static {
      // Each key must be exactly the string tested by the case its layout id leads to in
      // getDataBinder. If a tag exists here but not in a case, or in a case but not here,
      // getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/activity_account_0", R.layout.activity_account);
      // This value is the same literal used as the key for index 2 in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_data_library_0", 2131427357);
      sKeys.put("layout/activity_forgot_password_0", R.layout.activity_forgot_password);
      sKeys.put("layout/activity_forgot_password_confirm_0", R.layout.activity_forgot_password_confirm);
      sKeys.put("layout/activity_guild_0", R.layout.activity_guild);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_sms_0", R.layout.activity_login_sms);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_my_data_library_0", R.layout.activity_my_data_library);
      sKeys.put("layout/activity_protocol_0", R.layout.activity_protocol);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_reset_account_0", R.layout.activity_reset_account);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_show_data_library_0", R.layout.activity_show_data_library);
      sKeys.put("layout/activity_sms_0", R.layout.activity_sms);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_subject_0", R.layout.activity_subject);
      sKeys.put("layout/activity_toast_0", R.layout.activity_toast);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/dialog_confirm_0", R.layout.dialog_confirm);
      sKeys.put("layout/dialog_delete_account_0", R.layout.dialog_delete_account);
      sKeys.put("layout/fragment_course_0", R.layout.fragment_course);
      sKeys.put("layout/fragment_course_select_0", R.layout.fragment_course_select);
      sKeys.put("layout/fragment_course_select_sub_0", R.layout.fragment_course_select_sub);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_learn_0", R.layout.fragment_learn);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_web_0", R.layout.fragment_web);
      sKeys.put("layout/fragment_web_x5_0", R.layout.fragment_web_x5);
      sKeys.put("layout/item_course_0", R.layout.item_course);
      sKeys.put("layout/item_course_select_0", R.layout.item_course_select);
      sKeys.put("layout/item_course_select_sub_0", R.layout.item_course_select_sub);
      // This value is the same literal used as the key for index 34 in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/item_datalibrary_0", 2131427475);
      sKeys.put("layout/item_datalibrary_download_0", R.layout.item_datalibrary_download);
      sKeys.put("layout/item_home_activity_0", R.layout.item_home_activity);
      sKeys.put("layout/item_home_news_0", R.layout.item_home_news);
      sKeys.put("layout/item_learn_0", R.layout.item_learn);
      sKeys.put("layout/item_learn_live_0", R.layout.item_learn_live);
      sKeys.put("layout/item_live_tip_0", R.layout.item_live_tip);
      sKeys.put("layout/item_mine_0", R.layout.item_mine);
      sKeys.put("layout/item_subject_0", R.layout.item_subject);
      // This is the 43rd entry, which matches the 43 indices and 43 switch cases above.
      sKeys.put("layout/item_video_download_0", R.layout.item_video_download);
    }
  }
}
