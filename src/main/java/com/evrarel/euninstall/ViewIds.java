/*
 * Names 81 int constants that take every value from 2131230720 to 2131230800 exactly once, sorted
 * by name rather than by value. They are public static final ints with literal initializers, so
 * the compiler copies each one into the classes that read it; changing a value here has no effect
 * on those classes until they are recompiled. The compiler does not enforce distinct values.
 */
package com.evrarel.euninstall;

public final class ViewIds {
	
	/**
	 * Lowest value; tabs_layout, tabs and pager follow at 2131230721 to 2131230723.
	 */
	public static final int ad_view = 2131230720;
	
	/**
	 * dialog_title comes first by value at 2131230725, then this entry at 2131230726.
	 */
	public static final int dialog_message = 2131230726;
	
	public static final int dialog_title = 2131230725;
	
	public static final int domarket_alert_text = 2131230724;
	
	/**
	 * The exit dialog pair is ordered by value as yes at 2131230727, then no at 2131230728.
	 */
	public static final int domo_exit_dialog_no_button = 2131230728;
	
	public static final int domo_exit_dialog_yes_button = 2131230727;
	
	public static final int domo_help_back_button = 2131230730;
	
	public static final int domo_help_list = 2131230731;
	
	/**
	 * The nine domo_main_ entries take 2131230768 to 2131230776, starting with
	 * domo_main_search_edittext and ending with this one, right after main_header_bar and
	 * main_search_bar at 2131230766 and 2131230767.
	 */
	public static final int domo_main_domo_button = 2131230776;
	
	public static final int domo_main_market = 2131230775;
	
	public static final int domo_main_progressbar = 2131230772;
	
	public static final int domo_main_search_back_button = 2131230770;
	
	public static final int domo_main_search_bar_button = 2131230769;
	
	public static final int domo_main_search_button = 2131230774;
	
	public static final int domo_main_search_button_vline = 2131230773;
	
	public static final int domo_main_search_edittext = 2131230768;
	
	public static final int domo_main_title_bar = 2131230771;
	
	public static final int domo_menu_item_icon = 2131230736;
	
	public static final int domo_menu_item_title = 2131230737;
	
	public static final int domo_menu_scroller = 2131230734;
	
	public static final int domo_menu_tracks = 2131230735;
	
	public static final int eu_app_gridview_items_app_icon = 2131230739;
	
	public static final int eu_app_gridview_items_app_name = 2131230740;
	
	public static final int eu_app_gridviews = 2131230738;
	
	/**
	 * The eu_applist_items_ group takes 2131230741 to 2131230745 in the order icon, name,
	 * version_name, size, checkbox.
	 */
	public static final int eu_applist_items_app_checkbox = 2131230745;
	
	public static final int eu_applist_items_app_icon = 2131230741;
	
	public static final int eu_applist_items_app_name = 2131230742;
	
	public static final int eu_applist_items_app_size = 2131230744;
	
	public static final int eu_applist_items_version_name = 2131230743;
	
	public static final int eu_backuped_apps_list = 2131230746;
	
	/**
	 * The eu_home_page_ entries take 2131230755 to 2131230765: apps_list, sort_btn, refresh_btn,
	 * normal_uninstall_layout, normal_uninstall_btn, uninstall_count, silent_uninstall_layout,
	 * silent_uninstall_btn, silent_uninstall_count, select_all_btn, apps_mode_icon.
	 */
	public static final int eu_home_page_apps_list = 2131230755;
	
	public static final int eu_home_page_apps_mode_icon = 2131230765;
	
	public static final int eu_home_page_normal_uninstall_btn = 2131230759;
	
	public static final int eu_home_page_normal_uninstall_layout = 2131230758;
	
	public static final int eu_home_page_refresh_btn = 2131230757;
	
	public static final int eu_home_page_select_all_btn = 2131230764;
	
	public static final int eu_home_page_silent_uninstall_btn = 2131230762;
	
	public static final int eu_home_page_silent_uninstall_count = 2131230763;
	
	public static final int eu_home_page_silent_uninstall_layout = 2131230761;
	
	public static final int eu_home_page_sort_btn = 2131230756;
	
	public static final int eu_home_page_uninstall_count = 2131230760;
	
	public static final int eu_main_modules_modules = 2131230777;
	
	/**
	 * The file_detail_ group takes 2131230778 to 2131230786: imageview_icon lowest, then filename,
	 * position, size, time, canread, canwrite, ishidden, and this button highest.
	 */
	public static final int file_detail_button_sure = 2131230786;
	
	public static final int file_detail_imageview_icon = 2131230778;
	
	public static final int file_detail_textview_canread = 2131230783;
	
	public static final int file_detail_textview_canwrite = 2131230784;
	
	public static final int file_detail_textview_filename = 2131230779;
	
	public static final int file_detail_textview_ishidden = 2131230785;
	
	public static final int file_detail_textview_position = 2131230780;
	
	public static final int file_detail_textview_size = 2131230781;
	
	public static final int file_detail_textview_time = 2131230782;
	
	/**
	 * header_view, header_iv and header_tv hold 2131230752, 2131230753 and 2131230754.
	 */
	public static final int header_iv = 2131230753;
	
	public static final int header_tv = 2131230754;
	
	public static final int header_view = 2131230752;
	
	public static final int help_item_content = 2131230733;
	
	public static final int help_item_icon = 2131230732;
	
	/**
	 * The list_item_ group takes 2131230747 to 2131230751 in the order imageview_icon,
	 * checkbox_choose, textview_name, textview_filepath, textview_state.
	 */
	public static final int list_item_checkbox_choose = 2131230748;
	
	public static final int list_item_imageview_icon = 2131230747;
	
	public static final int list_item_textview_filepath = 2131230750;
	
	public static final int list_item_textview_name = 2131230749;
	
	public static final int list_item_textview_state = 2131230751;
	
	public static final int main_header_bar = 2131230766;
	
	public static final int main_search_bar = 2131230767;
	
	public static final int main_title_textview = 2131230729;
	
	/**
	 * The four menu_euninstall_long_click_item_ entries hold the highest values, 2131230797 to
	 * 2131230800, ordered normal_uninstall, app_detail, backup, silent_uninstall.
	 */
	public static final int menu_euninstall_long_click_item_app_detail = 2131230798;
	
	public static final int menu_euninstall_long_click_item_backup = 2131230799;
	
	public static final int menu_euninstall_long_click_item_normal_uninstall = 2131230797;
	
	public static final int menu_euninstall_long_click_item_silent_uninstall = 2131230800;
	
	public static final int pager = 2131230723;
	
	public static final int push_anim_zone_button = 2131230787;
	
	/**
	 * The push_dialog_ entries take 2131230788 to 2131230796: title, top_content, content_icon,
	 * content_maintitle, content_subtitle, content_msg, then button1 to button3.
	 */
	public static final int push_dialog_button1 = 2131230794;
	
	public static final int push_dialog_button2 = 2131230795;
	
	public static final int push_dialog_button3 = 2131230796;
	
	public static final int push_dialog_content_icon = 2131230790;
	
	public static final int push_dialog_content_maintitle = 2131230791;
	
	public static final int push_dialog_content_msg = 2131230793;
	
	public static final int push_dialog_content_subtitle = 2131230792;
	
	public static final int push_dialog_title = 2131230788;
	
	public static final int push_dialog_top_content = 2131230789;
	
	public static final int tabs = 2131230722;
	
	public static final int tabs_layout = 2131230721;
}
