/*
 * Index constants into the ViewPagerTabs array: each ViewPagerTabs_ name gives the position of its
 * entry, and the twelve indices use every value from 0 to 11 exactly once.
 */
package com.evrarel.euninstall;

public final class ViewPagerTabsStyleable
{
    public static final int ViewPagerTabs_backgroundColor = 0;
    public static final int ViewPagerTabs_backgroundColorPressed = 1;
    public static final int ViewPagerTabs_lineColorCenter = 4;
    public static final int ViewPagerTabs_lineHeight = 5;
    public static final int ViewPagerTabs_outsideOffset = 11;
    public static final int ViewPagerTabs_tabPaddingBottom = 9;
    public static final int ViewPagerTabs_tabPaddingLeft = 6;
    public static final int ViewPagerTabs_tabPaddingRight = 8;
    public static final int ViewPagerTabs_tabPaddingTop = 7;
    public static final int ViewPagerTabs_textColor = 2;
    public static final int ViewPagerTabs_textColorCenter = 3;
    public static final int ViewPagerTabs_textSize = 10;
    /**
     * Twelve entries, one per index constant above; reordering or inserting here shifts positions,
     * so those constants must change with it.
     */
    public static final int[] ViewPagerTabs = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
}
