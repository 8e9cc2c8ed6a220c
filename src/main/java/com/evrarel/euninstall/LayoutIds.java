/*
 * Names 23 int constants, sorted by name, whose values rise by one from 2130903040 at domarket to
 * 2130903062 at push_more_apps_item. As public static final ints with literal initializers they
 * are compiled into every class that reads them, so those classes must be recompiled before a
 * changed value here takes effect there.
 */
package com.evrarel.euninstall;

public final class LayoutIds {
	
  public static final int domarket = 2130903040;
  
  public static final int domarket_list = 2130903041;
  
  public static final int domarket_list_item = 2130903042;
  
  public static final int domo_exit_dialog = 2130903043;
  
  public static final int domo_footer = 2130903044;
  
  public static final int domo_help = 2130903045;
  
  public static final int domo_help_item = 2130903046;
  
  public static final int domo_menu = 2130903047;
  
  public static final int domo_menu_item = 2130903048;
  
  public static final int domo_setting = 2130903049;
  
  /**
   * The eu_ entries continue the run at 2130903050, directly after domo_setting at 2130903049.
   */
  public static final int eu_app_gridview = 2130903050;
  
  public static final int eu_app_gridview_items = 2130903051;
  
  public static final int eu_applist_items = 2130903052;
  
  public static final int eu_backuped_apps = 2130903053;
  
  public static final int eu_backuped_apps_item = 2130903054;
  
  public static final int eu_header = 2130903055;
  
  public static final int eu_home_page = 2130903056;
  
  public static final int eu_main_modules = 2130903057;
  
  public static final int file_detail = 2130903058;
  
  public static final int push_anim_zone = 2130903059;
  
  public static final int push_dialog = 2130903060;
  
  public static final int push_more_apps = 2130903061;
  
  public static final int push_more_apps_item = 2130903062;
}
