/*
 * Names 78 int constants that between them take every value from 2130837504 to 2130837581 exactly
 * once, listed by name rather than by value. Each is a public static final int with a literal
 * initializer, so the compiler copies the value into any class that reads it, and a changed value
 * only reaches those classes once they are recompiled. The compiler does not check that values
 * stay distinct, so a duplicate would build without complaint.
 */
package com.evrarel.euninstall;

public final class DrawableIds {
	
	/**
	 * Lowest value here; values then rise by one per entry in name order up to unselectall at
	 * 2130837568, skipping the 13 entries that hold 2130837569 and above.
	 */
	public static final int a1 = 2130837504;
	
	public static final int back_down = 2130837505;
	
	public static final int bootup_no = 2130837506;
	
	public static final int bootup_yes = 2130837507;
	
	public static final int button_blue_bg = 2130837508;
	
	public static final int button_blue_normal = 2130837509;
	
	public static final int button_blue_pressed = 2130837510;
	
	/**
	 * The _bg entry keeps the sequential 2130837511, while its _normal and _press siblings below
	 * hold 2130837580 and 2130837581, the two highest values in the class.
	 */
	public static final int domarket_list_item_double_bg = 2130837511;
	
	public static final int domarket_list_item_double_normal = 2130837580;
	
	public static final int domarket_list_item_double_press = 2130837581;
	
	/**
	 * Sequential at 2130837512, whereas the single _normal and _press entries sit at 2130837578
	 * and 2130837579.
	 */
	public static final int domarket_list_item_single_bg = 2130837512;	
	
	public static final int domarket_list_item_single_normal = 2130837578;
	
	public static final int domarket_list_item_single_press = 2130837579;
	
	public static final int domarket_noimage = 2130837513;
	
	public static final int domo_back = 2130837514;
	
	public static final int domo_button_bg = 2130837515;
	
	public static final int domo_checkbox = 2130837516;
	
	public static final int domo_checkbox_bg = 2130837517;
	
	public static final int domo_checkbox_press = 2130837518;
	
	public static final int domo_exit = 2130837519;
	
	public static final int domo_goup = 2130837520;
	
	public static final int domo_help = 2130837521;
	
	public static final int domo_help_item_bg = 2130837522;
	
	public static final int domo_hline = 2130837523;
	
	public static final int domo_hline_t = 2130837524;
	
	public static final int domo_listview_divider_horizontal = 2130837525;
	
	public static final int domo_logo = 2130837526;
	
	public static final int domo_logo_down = 2130837527;
	
	public static final int domo_market = 2130837528;
	
	public static final int domo_menu_item_bg = 2130837529;
	
	public static final int domo_more = 2130837530;
	
	public static final int domo_rate = 2130837531;
	
	public static final int domo_search = 2130837532;
	
	public static final int domo_setting = 2130837533;
	
	public static final int domo_share = 2130837534;
	
	public static final int domo_switch_bg = 2130837535;
	
	public static final int domo_switch_slide = 2130837536;
	
	public static final int domo_tabs_bg = 2130837537;
	
	public static final int domo_tabs_item_bg = 2130837538;
	
	public static final int domo_tabs_toolbar_bg = 2130837539;
	
	public static final int domo_titlebar_bg = 2130837540;
	
	public static final int domo_toolbar_bg = 2130837541;
	
	public static final int domo_user_center = 2130837542;
	
	public static final int domo_vline = 2130837543;
	
	public static final int grouplist_title_arrow_down = 2130837544;
	
	public static final int hline_t = 2130837545;
	
	public static final int icon = 2130837546;
	
	public static final int install_down = 2130837547;
	
	/**
	 * list_background, ltgray and ltyellow break the run with 2130837576, 2130837569 and
	 * 2130837570, between install_down at 2130837547 and market at 2130837548.
	 */
	public static final int list_background = 2130837576;
	
	public static final int ltgray = 2130837569;
	
	public static final int ltyellow = 2130837570;
	
	public static final int market = 2130837548;
	
	public static final int market_c = 2130837549;
	
	/**
	 * menu_box_pressed at 2130837572 comes before popup_bg at 2130837571 by name.
	 */
	public static final int menu_box_pressed = 2130837572;
	
	public static final int popup_bg = 2130837571;
	
	/**
	 * The six push_dialog_ entries run consecutively from 2130837550 to 2130837555.
	 */
	public static final int push_dialog_button = 2130837550;
	
	public static final int push_dialog_button_bg = 2130837551;
	
	public static final int push_dialog_button_down = 2130837552;
	
	public static final int push_dialog_footer_bg = 2130837553;
	
	public static final int push_dialog_mid_bg = 2130837554;
	
	public static final int push_dialog_title_bg = 2130837555;
	
	public static final int refresh = 2130837556;
	
	public static final int refresh_down = 2130837557;
	
	public static final int selectall = 2130837558;
	
	public static final int sort = 2130837559;
	
	public static final int startup_red = 2130837560;
	
	public static final int system = 2130837561;
	
	public static final int system_c = 2130837562;
	
	/**
	 * The three transparent entries take 2130837573, 2130837575 and 2130837577, with
	 * widget_edit_block_bg_normal at 2130837574 and list_background at 2130837576 falling between
	 * them.
	 */
	public static final int transparent = 2130837573;
	
	public static final int transparent_background = 2130837575;
	
	public static final int transparent_background2 = 2130837577;
	
	public static final int trash = 2130837563;
	
	public static final int trash_down = 2130837564;
	
	public static final int trash_open = 2130837565;
	
	public static final int uninstall_silent = 2130837566;
	
	public static final int uninstall_slient_down = 2130837567;
	
	public static final int unselectall = 2130837568;
	
	/**
	 * Last by name, yet its value 2130837574 sits inside the out-of-sequence block that starts at
	 * 2130837569.
	 */
	public static final int widget_edit_block_bg_normal = 2130837574;
}
