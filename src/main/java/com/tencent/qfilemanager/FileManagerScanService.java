/*
 * Runs SD card scans on the IntentService worker thread, one intent at a time. Each intent makes
 * the shared scanner report to this service's ScanEventHandler. The intent's extras choose whether
 * the cache is ignored and whether a finished broadcast is sent.
 */
package com.tencent.qfilemanager;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.qfilemanager.filescanner.FileScanManager;
import com.tencent.qfilemanager.filescanner.ScanListener;

import qrom.component.log.LogUtils;

public class FileManagerScanService extends IntentService {

	static final String TAG = FileManagerScanService.class.getSimpleName();

	private ScanListener scanListener;
	/**
	 * Set just before the scan starts; onFinished subtracts it to log the elapsed time.
	 */
	long scanStartTime;
	boolean sendFinishedMessage;

	public FileManagerScanService() {
		super(TAG);
		scanListener = new ScanEventHandler(FileManagerScanService.this);
		scanStartTime = 0;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		FileScanManager scanner = FileManagerApplication.getInstance().getSDCardScanner();
		// Clearing first leaves only this service's handler registered, so repeated intents do not
		// pile up listeners.
		scanner.clearScanListeners();
		scanner.addScanListener(scanListener, null);
		scanStartTime = System.currentTimeMillis();
		LogUtils.log(TAG, "scanner.startScan(false)");
		scanner.startScan(intent.getBooleanExtra("ignore_cache", false));
		sendFinishedMessage = intent.getBooleanExtra("send_scanning_finished_msg", false);
	}
}
