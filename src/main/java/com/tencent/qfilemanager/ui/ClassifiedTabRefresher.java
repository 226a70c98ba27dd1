/*
 * Recomputes the classified tab's counts, then sends message 0 to its mainHandler, so the handler
 * acts after the counts are updated.
 */
package com.tencent.qfilemanager.ui;

final class ClassifiedTabRefresher implements Runnable {
	final ClassifiedTabMainView classifiedView;
	
	ClassifiedTabRefresher(ClassifiedTabMainView view){
		classifiedView = view;
	}

	@Override
	public void run() {
		classifiedView.updateCounts();
		classifiedView.mainHandler.sendEmptyMessage(0);
	}	
}
