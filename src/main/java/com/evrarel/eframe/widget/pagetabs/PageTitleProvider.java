/*
 * Maps a page position to its title string for the pagetabs widget.
 */
package com.evrarel.eframe.widget.pagetabs;

public interface PageTitleProvider
{
  String getTitle(int position);
}
