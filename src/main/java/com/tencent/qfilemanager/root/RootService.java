package com.tencent.qfilemanager.root;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.cache.CacheFactory;
import com.tencent.core.api.Request;
import com.tencent.core.exception.ResultException;

import java.util.ArrayList;

import qrom.component.log.LogUtils;

/**
 * Runs shell commands as root for a bound client: its binder is the request stub, and each run
 * calls the client back with the output lines of all its commands.
 */
public final class RootService extends Service {
	private static final String TAG = RootService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return new RootRequestService(this);
	}

	/**
	 * Runs the commands one after another on the root console, off the binder thread. A command
	 * that fails still gives its output; a console that cannot be had gives no lines.
	 */
	final boolean runCommands(final int id, final RootRequestCallback callback, final String[] commands) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> lines = new ArrayList<String>();
				try {
					for (String command : commands) {
						Request request = new Request(command);
						try {
							// getDefault() is the su console
							CacheFactory.getDefault().execute(request);
						} catch (ResultException e) {
							LogUtils.d(TAG, command + " failed: " + e.getMessage());
						}
						lines.addAll(request.getOutput());
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "runCommands failed, " + e.getMessage());
				}
				try {
					callback.onCommandResult(id, lines.toArray(new String[lines.size()]));
				} catch (RemoteException e) {
					LogUtils.e(TAG, "callback failed, " + e.getMessage());
				}
			}
		}, TAG).start();
		return true;
	}
}
