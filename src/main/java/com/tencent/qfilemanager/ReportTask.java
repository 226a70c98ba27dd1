/*
 * Runs full-path reporting on the thread that onFinished starts, using a new FullPathReporter each
 * time.
 */
package com.tencent.qfilemanager;

import com.tencent.qfilemanager.cache.FullPathReporter;

final class ReportTask implements Runnable {
	final ScanEventHandler owner;

	ReportTask(ScanEventHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		new FullPathReporter().reportFullPaths();
	}
}
