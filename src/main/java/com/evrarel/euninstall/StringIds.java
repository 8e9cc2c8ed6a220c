/*
 * Names 105 int constants that between them take every value from 2131296256 to 2131296360 exactly
 * once. Entries are sorted by name, so value order differs: app_name holds the lowest value and
 * delete_dialog_title the highest, while delete_dialog_msg is 2131296289. Being public static
 * final ints with literal initializers, they are copied into any class that reads them, so after a
 * value changes those classes need recompiling before they see it. Nothing in the compiler keeps
 * the values distinct.
 */
package com.evrarel.euninstall;

public final class StringIds {
	
  public static final int alert_no_files = 2131296285;
  
  /**
   * Lowest value in the class; backuped_module_name and app_title follow at 2131296257 and
   * 2131296258.
   */
  public static final int app_name = 2131296256;
  
  public static final int app_none_select = 2131296262;
  
  public static final int app_title = 2131296258;
  
  public static final int appdetails = 2131296342;
  
  public static final int appdetailsnew = 2131296343;
  
  public static final int back = 2131296307;
  
  /**
   * The backup_ trio sits at 2131296270 to 2131296272, with backup_sucess first at 2131296270
   * though it sorts last of the three.
   */
  public static final int backup_failed = 2131296271;
  
  public static final int backup_running = 2131296272;
  
  public static final int backup_sucess = 2131296270;
  
  public static final int backuped_module_name = 2131296257;
  
  public static final int batch_uninstall_start = 2131296263;
  
  public static final int can_read = 2131296301;
  
  public static final int can_write = 2131296302;
  
  public static final int cancel = 2131296308;
  
  public static final int cancel_this_operate_msg = 2131296277;
  
  public static final int cancel_this_operate_title = 2131296276;
  
  public static final int continued = 2131296309;
  
  public static final int delete = 2131296288;
  
  public static final int delete_dialog_msg = 2131296289;
  
  /**
   * Highest value in the class, well away from delete_dialog_msg at 2131296289 and delete_success
   * at 2131296290.
   */
  public static final int delete_dialog_title = 2131296360;
  
  public static final int delete_fail = 2131296291;
  
  public static final int delete_success = 2131296290;
  
  public static final int delete_these_apps = 2131296283;
  
  public static final int disabled = 2131296274;
  
  /**
   * The domo_ entries fall in two blocks: domo_ok at 2131296304 with the update pair at 2131296305
   * and 2131296306, then the other 13 at 2131296319 to 2131296331.
   */
  public static final int domo_apps = 2131296322;
  
  public static final int domo_cancel = 2131296330;
  
  public static final int domo_center = 2131296324;
  
  public static final int domo_exit_tip = 2131296329;
  
  public static final int domo_help = 2131296320;
  
  public static final int domo_ok = 2131296304;
  
  public static final int domo_rate = 2131296321;
  
  public static final int domo_search_input_tip = 2131296325;
  
  public static final int domo_setting = 2131296319;
  
  public static final int domo_share = 2131296323;
  
  public static final int domo_share_by = 2131296328;
  
  public static final int domo_share_message = 2131296326;
  
  public static final int domo_share_message_title = 2131296327;
  
  public static final int domo_update_content = 2131296306;
  
  public static final int domo_update_title = 2131296305;
  
  public static final int domo_yes = 2131296331;
  
  public static final int done = 2131296310;
  
  public static final int exit = 2131296318;
  
  public static final int exit_tip = 2131296317;
  
  public static final int fail = 2131296311;
  
  /**
   * The file_ entries are not contiguous: file_detail and file_name take 2131296294 and
   * 2131296295, file_path and file_size 2131296299 and 2131296300, with position, size and
   * modified_time at 2131296296 to 2131296298 between them.
   */
  public static final int file_detail = 2131296294;
  
  public static final int file_name = 2131296295;
  
  public static final int file_path = 2131296299;
  
  public static final int file_size = 2131296300;
  
  public static final int g_notify = 2131296345;
  
  public static final int g_view = 2131296344;
  
  public static final int hidden_silent_trash = 2131296350;
  
  public static final int hidden_silent_trash_info = 2131296351;
  
  public static final int ignore = 2131296316;
  
  public static final int install = 2131296286;
  
  public static final int installed_app = 2131296265;
  
  public static final int is_hide = 2131296303;
  
  public static final int is_notify_summary = 2131296347;
  
  public static final int is_notify_title = 2131296346;
  
  public static final int loading_text = 2131296357;
  
  /**
   * The five menu_ entries take 2131296278 to 2131296282 in the order title_operate,
   * normal_uninstall, app_detail, silent_uninstall, backup_app.
   */
  public static final int menu_app_detail = 2131296280;
  
  public static final int menu_backup_app = 2131296282;
  
  public static final int menu_normal_uninstall = 2131296279;
  
  public static final int menu_silent_uninstall = 2131296281;
  
  public static final int menu_title_operate = 2131296278;
  
  public static final int modified_time = 2131296298;
  
  public static final int network_disconnect_msg = 2131296358;
  
  public static final int network_disconnect_title = 2131296359;
  
  public static final int no = 2131296313;
  
  public static final int no_items = 2131296355;
  
  public static final int normal_setting = 2131296349;
  
  public static final int normal_uninstall = 2131296334;
  
  public static final int not_root_message = 2131296275;
  
  public static final int not_root_title = 2131296273;
  
  public static final int ok = 2131296314;
  
  public static final int open_quickly = 2131296348;
  
  public static final int operation = 2131296293;
  
  public static final int pkg = 2131296339;
  
  public static final int pkgo = 2131296340;
  
  public static final int position = 2131296296;
  
  public static final int refresh = 2131296333;
  
  public static final int retry = 2131296315;
  
  public static final int rorate_to_sys_apps_summary = 2131296261;
  
  /**
   * The rorate_ trio is 2131296259 to 2131296261 in the order system_apps, third_apps,
   * sys_apps_summary.
   */
  public static final int rorate_to_system_apps = 2131296259;
  
  public static final int rorate_to_third_apps = 2131296260;
  
  public static final int search = 2131296338;
  
  public static final int selectall = 2131296336;
  
  public static final int selectnone = 2131296337;
  
  public static final int send = 2131296287;
  
  public static final int setting = 2131296356;
  
  public static final int settingspkg = 2131296341;
  
  public static final int silent_uinstall_failed_summary = 2131296267;
  
  /**
   * Its summary partner follows at 2131296267.
   */
  public static final int silent_uinstall_failed_title = 2131296266;
  
  public static final int silent_uninstall = 2131296335;
  
  public static final int size = 2131296297;
  
  public static final int size_of_app = 2131296269;
  
  public static final int sort = 2131296332;
  
  public static final int sort_mode_dialog_title = 2131296354;
  
  public static final int sort_mode_summary = 2131296353;
  
  /**
   * The sort_mode_ trio runs title 2131296352, summary 2131296353, dialog_title 2131296354.
   */
  public static final int sort_mode_title = 2131296352;
  
  public static final int sure = 2131296292;
  
  public static final int uninstall_commit = 2131296284;
  
  public static final int uninstalled_app = 2131296264;
  
  public static final int version_of_app = 2131296268;
  
  /**
   * 2131296312 opens a run where no, ok, retry and ignore take 2131296313 to 2131296316.
   */
  public static final int yes = 2131296312;
}
