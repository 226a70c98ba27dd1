/*
 * Receives layout changes, page scroll progress as an id and an offset, and page selection from a
 * ViewPager.
 */
package com.tencent.qfilemanager.ui;

public interface ViewPagerListener {
	public void onLayoutChanged(int left, int top, int right, int bottom);

	public void onPageScrolled(ViewPager viewPager, int id, int offset);

	public void onPageSelected(ViewPager viewPager, int id);
}
