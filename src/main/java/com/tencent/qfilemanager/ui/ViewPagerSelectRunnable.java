/*
 * When run, jumps the pager to its stored currentItem without smooth scrolling.
 */
package com.tencent.qfilemanager.ui;

final class ViewPagerSelectRunnable implements Runnable {
	
	final ViewPager pager;
	
	ViewPagerSelectRunnable(ViewPager viewPager){
		pager = viewPager;
	}

	@Override
	public void run() {
		pager.setCurrentItem(pager.currentItem,false);
	}
	
}
