/*
 * Named int constants held in a final class with only static fields. Because each is static final
 * with a literal initializer, Java inlines the value into every class that reads it, so a changed
 * number reaches other classes only after they are recompiled.
 */
package com.evrarel.euninstall;

public final class DomoResourceIds
{
    /**
     * The 34 values are all distinct and together fill one unbroken run of consecutive integers,
     * so a new constant taken from outside that run cannot collide with any existing one.
     */
    public static final int button_blue = 2131427329;
    public static final int domo_button = 2131427328;
    public static final int domo_checkbox = 2131427333;
    public static final int domo_h_line = 2131427332;
    public static final int domo_listview = 2131427346;
    public static final int domo_listview_item = 2131427347;
    public static final int domo_listview_item_icon = 2131427348;
    public static final int domo_listview_item_title = 2131427349;
    public static final int domo_main_tab_bottom = 2131427330;
    public static final int domo_menu_animations = 2131427350;
    public static final int domo_menu_animations_popdown = 2131427351;
    public static final int domo_menu_animations_popdown_center = 2131427352;
    public static final int domo_menu_animations_popdown_left = 2131427353;
    /**
     * Numeric order does not follow the names: popdown_reflect is one above popdown_right, and the
     * popup reflect and right pair is swapped the same way, so never derive one value from a
     * neighbour's name.
     */
    public static final int domo_menu_animations_popdown_reflect = 2131427355;
    public static final int domo_menu_animations_popdown_right = 2131427354;
    public static final int domo_menu_animations_popup = 2131427356;
    public static final int domo_menu_animations_popup_center = 2131427357;
    public static final int domo_menu_animations_popup_left = 2131427358;
    public static final int domo_menu_animations_popup_reflect = 2131427360;
    public static final int domo_menu_animations_popup_right = 2131427359;
    public static final int domo_menu_text = 2131427334;
    public static final int domo_setting_theme = 2131427361;
    public static final int domo_titlebar = 2131427339;
    public static final int domo_titlebar_bar = 2131427340;
    public static final int domo_titlebar_button = 2131427342;
    public static final int domo_titlebar_edittext = 2131427344;
    public static final int domo_titlebar_logo = 2131427345;
    public static final int domo_titlebar_text = 2131427343;
    public static final int domo_titlebar_title = 2131427341;
    public static final int domo_toolbar = 2131427336;
    public static final int domo_toolbar_bar = 2131427337;
    public static final int domo_toolbar_button = 2131427338;
    public static final int domo_toolbar_sup_text = 2131427335;
    public static final int domo_v_line = 2131427331;
}
