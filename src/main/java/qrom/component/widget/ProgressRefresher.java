/*
 * Runnable that redraws its ProgressBar, then stores itself back as the bar's reusable refresher.
 */
package qrom.component.widget;

final class ProgressRefresher implements Runnable {

	ProgressRefresher(ProgressBar progressBar) {
		bar = progressBar;
	}
	
	public final void run() {
		bar.refreshProgress();
		bar.refreshTask = this;
	}
	
	final ProgressBar bar;
}
